/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.URIRef;

/** A property with a count of values off its restriction. */
public class InvalidCardinality extends InvalidityReason {
    public InvalidCardinality(URIRef property, Cardinality kind, int expected, int actual) {
        super(property, kind, expected, actual);
    }
}
