/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.util.Set;

/** Maps RDF classes to bean classes, and individuals to enum constants. */
public interface Rdf2BeansHelper {

    RdfBean matchIndividual(Element e);

    /** @return the bean class mapped to the type, or null */
    Class<?> getBeanClass(Element type);

    /** @return the type and all its descendants in the class hierarchy */
    Set<URIRef> getDescendants(URIRef type);

    /** @return the ancestors of the type in the class hierarchy */
    Set<URIRef> getAncestors(Element type);
}
