/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.URIRef;

/** A property with a value of a forbidden class. */
public class AllValuesFromViolation extends InvalidityReason {
    public AllValuesFromViolation(URIRef property, Class<?> requiredClass) {
        super(property, requiredClass);
    }
}
