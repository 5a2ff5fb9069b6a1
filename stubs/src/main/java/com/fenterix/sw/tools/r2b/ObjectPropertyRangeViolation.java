/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.util.Collection;

/** A value that does not resolve to a bean of the expected class. */
public class ObjectPropertyRangeViolation extends InvalidityReason {
    public ObjectPropertyRangeViolation(URIRef property, Element value, Class<?> expectedClass,
            Collection<Element> foundTypes) {
        super(property, value, expectedClass, foundTypes);
    }
}
