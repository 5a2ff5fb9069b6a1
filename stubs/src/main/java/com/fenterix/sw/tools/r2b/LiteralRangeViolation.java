/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

/** A bad literal value of a datatype property. */
public class LiteralRangeViolation extends InvalidityReason {
    public LiteralRangeViolation(URIRef property, Element value, URIRef expectedDatatype,
            LiteralRangeViolationType kind) {
        super(property, value, expectedDatatype, kind);
    }
}
