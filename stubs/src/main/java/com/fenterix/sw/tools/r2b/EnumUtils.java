/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Triple;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/** Helpers of the enum beans. */
public final class EnumUtils {

    private EnumUtils() {
    }

    /** @return the objects of the triples with that subject and predicate */
    public static Collection<Element> get(Set<Triple> triples, Element subject, Element predicate) {
        Collection<Element> values = new ArrayList<>();
        for (Triple t : triples) {
            if (t.getSubject().equals(subject) && t.getPredicate().equals(predicate)) {
                values.add(t.getObject());
            }
        }
        return values;
    }
}
