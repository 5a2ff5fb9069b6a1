/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.URIRef;

import java.util.List;

/** Why a property of a bean is invalid; equal when of the same kind with the same parts. */
public abstract class InvalidityReason {

    private final List<Object> parts;

    protected InvalidityReason(URIRef property, Object... details) {
        this.parts = new java.util.ArrayList<>(List.of(property));
        for (Object d : details) {
            parts.add(d);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && parts.equals(((InvalidityReason) o).parts);
    }

    @Override
    public int hashCode() {
        return parts.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + parts;
    }
}
