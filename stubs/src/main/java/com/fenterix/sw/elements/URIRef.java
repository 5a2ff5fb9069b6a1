/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.elements;

/** A resource named by a URI; equal by URI. */
public class URIRef implements Element {

    private final String uri;

    public URIRef(String uri) {
        this.uri = uri;
    }

    public URIRef(String ns, String localName) {
        this(ns + localName);
    }

    public String getURI() {
        return uri;
    }

    /** @return the URI up to and including its last '#', else its last '/' */
    public String getNS() {
        int i = uri.lastIndexOf('#');
        if (i < 0) {
            i = uri.lastIndexOf('/');
        }
        return uri.substring(0, i + 1);
    }

    public String getLocalName() {
        return uri.substring(getNS().length());
    }

    @Override
    public boolean isURIRef() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof URIRef && uri.equals(((URIRef) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return uri;
    }
}
