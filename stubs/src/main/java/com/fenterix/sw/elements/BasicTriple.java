/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.elements;

import java.util.Objects;

/** An immutable triple, equal by subject, predicate and object. */
public class BasicTriple implements Triple {

    private final Element subject;
    private final URIRef predicate;
    private final Element object;

    public BasicTriple(Element subject, URIRef predicate, Element object) {
        this.subject = subject;
        this.predicate = predicate;
        this.object = object;
    }

    public Element getSubject() {
        return subject;
    }

    public URIRef getPredicate() {
        return predicate;
    }

    public Element getObject() {
        return object;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Triple)) {
            return false;
        }
        Triple t = (Triple) o;
        return subject.equals(t.getSubject()) && predicate.equals(t.getPredicate())
                && object.equals(t.getObject());
    }

    @Override
    public int hashCode() {
        return Objects.hash(subject, predicate, object);
    }

    @Override
    public String toString() {
        return "(" + subject + " " + predicate + " " + object + ")";
    }
}
