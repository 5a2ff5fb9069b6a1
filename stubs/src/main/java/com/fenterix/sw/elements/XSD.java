/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.elements;

/** XML Schema datatypes. */
public final class XSD {
    public static final String NS = "http://www.w3.org/2001/XMLSchema#";
    public static final URIRef STRING = new URIRef(NS + "string");
    public static final URIRef BOOLEAN = new URIRef(NS + "boolean");
    public static final URIRef DATE_TIME = new URIRef(NS + "dateTime");
    public static final URIRef ANY_URI = new URIRef(NS + "anyURI");

    private XSD() {
    }
}
