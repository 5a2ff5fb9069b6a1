/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.elements;

import java.io.Serializable;

/** A node of a triple: a URI reference, a literal or a container. Equal by value. */
public interface Element extends ElementPattern, Serializable {

    default boolean matches(Element e) {
        return equals(e);
    }

    default boolean isLiteral() {
        return false;
    }

    default Literal asLiteral() {
        return (Literal) this;
    }

    default boolean isURIRef() {
        return false;
    }

    default URIRef asURIRef() {
        return (URIRef) this;
    }

    default boolean isElementContainer() {
        return false;
    }

    default ElementContainer asElementContainer() {
        return (ElementContainer) this;
    }
}
