/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.elements;

/** Matches triples. */
public interface TriplePattern {

    TriplePattern ALL = new MutablePattern(null, null, null);

    boolean matches(Triple t);

    /** @return the position of the triple that this pattern holds to one element, for lookups */
    Element getSubject();
}
