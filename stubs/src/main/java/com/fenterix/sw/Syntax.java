/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw;

/** Serialization syntaxes. */
public enum Syntax {
    RDF_XML
}
