/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.epatterns;

import com.fenterix.sw.elements.ContainerType;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementPattern;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/** Matches containers (of a type, or any when null) holding the given elements. */
public class ContainerByContent implements ElementPattern {

    private final ContainerType type;
    private final Collection<Element> content;
    private final boolean exact;

    public ContainerByContent(ContainerType type, Collection<? extends Element> content,
            ContainerByContentType mode, boolean exact) {
        this.type = type;
        this.content = new ArrayList<>(content);
        this.exact = exact;
    }

    public boolean matches(Element e) {
        if (!e.isElementContainer() || (type != null && e.asElementContainer().getContainerType() != type)) {
            return false;
        }
        Collection<Element> members = e.asElementContainer().getElements();
        return members.containsAll(content)
                && (!exact || new HashSet<>(content).containsAll(members));
    }
}
