/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.tools.r2b;

import java.util.ArrayList;
import java.util.List;

/** The reasons a bean is invalid; none means valid. */
public class Validity {

    private final List<InvalidityReason> reasons = new ArrayList<>();

    public void addInvalidityReason(InvalidityReason reason) {
        reasons.add(reason);
    }

    @Override
    public String toString() {
        return reasons.isEmpty() ? "valid" : reasons.toString();
    }
}
