/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.tools.r2b;

/** An individual that is not an enum constant. */
public interface NonEnumeratedIndividual extends RdfBean {
}
