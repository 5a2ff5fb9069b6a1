/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.epatterns;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementPattern;

/** Matches URI references of one namespace. */
public class FixedNS implements ElementPattern {

    private final String namespace;

    public FixedNS(String namespace) {
        this.namespace = namespace;
    }

    public boolean matches(Element e) {
        return e.isURIRef() && namespace.equals(e.asURIRef().getNS());
    }
}
