/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.util.Set;

/** A bean view over one {@link Model}. */
public interface RdfBeanSpace {

    Model getModel();

    /** @return the bean for the resource, or null when it is unknown */
    RdfBean get(Element id);

    RdfBean get(Element id, Element type);

    /** @return beans of every resource typed with the type or one of its descendants */
    <T extends RdfBean> Set<T> getBeansByType(URIRef type);

    /** @return beans of the resources whose most specific type is the type */
    <T extends RdfBean> Set<T> getBeansByStrictType(URIRef type);

    RdfBean newBean(URIRef type);

    void put(RdfBean bean, boolean recursive);

    void remove(Element id);

    void setMissingBeanResolver(MissingBeanResolver resolver);

    MissingBeanResolver getMissingBeanResolver();

    Rdf2BeansHelper getHelper();

    /** @return a fresh identity for a new bean */
    Element newIdentity();
}
