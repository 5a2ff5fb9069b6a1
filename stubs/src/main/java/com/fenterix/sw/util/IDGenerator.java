/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.util;

import com.fenterix.sw.elements.URIRef;

/** Mints fresh URIs in one fixed namespace. */
public interface IDGenerator {
    String getNs();

    String newAbout();

    default URIRef newURIRef() {
        return new URIRef(newAbout());
    }
}
