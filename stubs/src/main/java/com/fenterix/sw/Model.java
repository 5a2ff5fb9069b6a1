/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementPattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.TriplePattern;
import com.fenterix.sw.elements.TriplePos;
import com.fenterix.sw.elements.URIRef;

import java.util.Collection;
import java.util.Set;

/** An in-memory set of triples. Every query returns a new collection, never a live view. */
public interface Model extends Cloneable {

    boolean add(Triple... triples);

    boolean add(Collection<? extends Triple> triples);

    boolean add(Element s, URIRef p, Element o);

    boolean remove(Triple... triples);

    boolean remove(Collection<? extends Triple> triples);

    boolean remove(TriplePattern pattern);

    boolean remove(TriplePos pos, Element e);

    boolean contains(TriplePattern pattern);

    Set<Triple> getTriples();

    Set<Triple> find(TriplePattern pattern);

    Set<Triple> find(TriplePos pos, Element e);

    Set<Element> find(TriplePos pos, TriplePattern pattern);

    /** @return the distinct elements of the model, at any position, that the pattern matches */
    Set<Element> find(ElementPattern pattern);

    Element findOne(TriplePos pos, TriplePattern pattern);

    /** Null arguments are wildcards. */
    Triple findOne(Element s, URIRef p, Element o);

    Set<Element> getTypes(Element e);

    boolean hasType(Element e, URIRef type);

    Set<Element> findByType(URIRef type);

    /** @return the subjects that never occur as an object, in insertion order */
    Set<Element> getRootNodes();

    Object clone() throws CloneNotSupportedException;
}
