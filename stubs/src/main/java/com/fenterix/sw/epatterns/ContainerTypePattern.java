/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.epatterns;

import com.fenterix.sw.elements.ContainerType;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementPattern;

/** Matches containers of one type. */
public class ContainerTypePattern implements ElementPattern {

    private final ContainerType type;

    public ContainerTypePattern(ContainerType type) {
        this.type = type;
    }

    public boolean matches(Element e) {
        return e.isElementContainer() && e.asElementContainer().getContainerType() == type;
    }
}
