/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.elements;

import java.util.Collection;
import java.util.List;

/** An RDF container whose members live in the element itself. */
public interface ElementContainer extends Element {

    /** @return a copy of the members */
    Collection<Element> getElements();

    /** @return the live member list */
    List<Element> getActualElements();

    ContainerType getContainerType();

    void add(Element e);

    void clear();
}
