/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.elements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A container with a URI; equal by URI only, as it is changed while stored in triples. */
public class NamedElementContainer extends URIRef implements ElementContainer {

    private final List<Element> elements;
    private final ContainerType type;

    public NamedElementContainer(String uri, ContainerType type) {
        this(uri, new ArrayList<Element>(), type);
    }

    public NamedElementContainer(String uri, Collection<Element> members, ContainerType type) {
        super(uri);
        this.elements = new ArrayList<>(members);
        this.type = type;
    }

    public Collection<Element> getElements() {
        return new ArrayList<>(elements);
    }

    public List<Element> getActualElements() {
        return elements;
    }

    public ContainerType getContainerType() {
        return type;
    }

    public void add(Element e) {
        elements.add(e);
    }

    public void clear() {
        elements.clear();
    }

    @Override
    public boolean isElementContainer() {
        return true;
    }
}
