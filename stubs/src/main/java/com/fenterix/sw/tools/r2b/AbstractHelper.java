/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Base of the generated helpers, which fill its maps and hierarchy. */
public abstract class AbstractHelper implements Rdf2BeansHelper {

    protected Map<Element, Class<?>> _element2Class = new HashMap<>();
    protected Map<Class<?>, URIRef> _class2Element = new HashMap<>();
    protected Map<Element, RdfBean> _individuals = new HashMap<>();
    protected ClassHierarchy _hierarchy = new ClassHierarchy();

    protected AbstractHelper() {
        initClasses();
        initIndividuals();
        initHierarchy();
    }

    protected abstract void initClasses();

    protected abstract void initIndividuals();

    protected abstract void initHierarchy();

    public RdfBean matchIndividual(Element e) {
        return _individuals.get(e);
    }

    public Class<?> getBeanClass(Element type) {
        return _element2Class.get(type);
    }

    public Set<URIRef> getDescendants(URIRef type) {
        Set<URIRef> result = new LinkedHashSet<>();
        result.add(type);
        result.addAll(_hierarchy.closure(type, true));
        return result;
    }

    public Set<URIRef> getAncestors(Element type) {
        return _hierarchy.closure(type, false);
    }
}
