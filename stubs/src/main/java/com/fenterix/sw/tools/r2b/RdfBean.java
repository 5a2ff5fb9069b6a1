/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;

import java.util.Collection;
import java.util.Set;

/** A Java view of one resource of an {@link RdfBeanSpace}. */
public interface RdfBean {
    Element getIdentity();

    RdfBeanSpace getSpace();

    Set<Triple> getTriples();

    URIRef getOneAssociatedType();

    Set<URIRef> getAssociatedTypes();

    boolean isValid();

    Validity getValidity();

    boolean hasJustOneType();

    void add(Element property, Element value);

    void add(Element property, RdfBean value);

    void add(URIRef property, RdfBean value);

    void add(URIRef property, Literal value);

    void remove(Element property, Element value);

    void remove(Element property, RdfBean value);

    Collection<Element> get(Element property);

    boolean copyInto(RdfBeanSpace space);

    boolean moveInto(RdfBeanSpace space);

    boolean delete();
}
