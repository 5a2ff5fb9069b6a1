/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.elements;

/** A position in a triple. */
public enum TriplePos {
    SUBJECT, OBJECT;

    public Element of(Triple t) {
        return this == SUBJECT ? t.getSubject() : t.getObject();
    }
}
