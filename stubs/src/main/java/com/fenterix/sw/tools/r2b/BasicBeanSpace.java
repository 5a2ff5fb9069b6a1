/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.RDF;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.util.IDGenerator;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A bean space that builds a new bean on every lookup. A resource's bean class comes from the
 * individuals first, else from the most specific of its types that has a class (or of their
 * nearest ancestors that do), else the missing-bean resolver is asked.
 */
public class BasicBeanSpace implements RdfBeanSpace {

    private final Model model;
    private final Rdf2BeansHelper helper;
    private final IDGenerator idGen;
    private MissingBeanResolver resolver;

    public BasicBeanSpace(Model model, Rdf2BeansHelper helper, IDGenerator idGen) {
        this.model = model;
        this.helper = helper;
        this.idGen = idGen;
    }

    public Model getModel() {
        return model;
    }

    public Rdf2BeansHelper getHelper() {
        return helper;
    }

    public Element newIdentity() {
        return idGen.newURIRef();
    }

    public void setMissingBeanResolver(MissingBeanResolver resolver) {
        this.resolver = resolver;
    }

    public MissingBeanResolver getMissingBeanResolver() {
        return resolver;
    }

    public RdfBean get(Element id) {
        return get(id, null);
    }

    /** A null type restricts nothing. */
    public RdfBean get(Element id, Element type) {
        RdfBean individual = helper.matchIndividual(id);
        if (individual != null) {
            return individual;
        }
        if (!model.contains(MutablePattern.newS(id))) {
            if (resolver == null || !resolver.everHeardAbout(id)) {
                return null;
            }
            return type == null ? resolver.resolve(id) : resolver.resolve(id, type);
        }
        Set<Element> types = model.getTypes(id);
        if (type != null) {
            types.retainAll(helper.getDescendants(type.asURIRef()));
        }
        return types.isEmpty() ? null : build(id, types);
    }

    /** Builds the bean of the most specific class among the types; null when none has one. */
    protected RdfBean build(Element id, Set<Element> types) {
        Set<Element> candidates = new LinkedHashSet<>();
        Set<Element> level = types;
        while (candidates.isEmpty() && !level.isEmpty()) {
            Set<Element> up = new LinkedHashSet<>();
            for (Element t : level) {
                if (helper.getBeanClass(t) != null) {
                    candidates.add(t);
                } else {
                    up.addAll(helper.getAncestors(t));
                }
            }
            level = up;
        }
        Set<Element> ancestors = new HashSet<>();
        for (Element c : candidates) {
            ancestors.addAll(helper.getAncestors(c));
        }
        candidates.removeAll(ancestors);
        if (candidates.isEmpty()) {
            return null;
        }
        Class<?> beanClass = helper.getBeanClass(candidates.iterator().next());
        try {
            return (RdfBean) beanClass.getConstructor(RdfBeanSpace.class, Element.class).newInstance(this, id);
        } catch (ReflectiveOperationException e) {
            throw new BeanSpaceException("Cannot build a " + beanClass.getName() + " for " + id, e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends RdfBean> Set<T> getBeansByType(URIRef type) {
        Set<T> beans = new LinkedHashSet<>();
        for (URIRef t : helper.getDescendants(type)) {
            for (Element id : model.findByType(t)) {
                RdfBean bean = get(id);
                if (bean != null) {
                    beans.add((T) bean);
                }
            }
        }
        return beans;
    }

    @SuppressWarnings("unchecked")
    public <T extends RdfBean> Set<T> getBeansByStrictType(URIRef type) {
        Set<T> beans = new LinkedHashSet<>();
        Set<URIRef> below = helper.getDescendants(type);
        below.remove(type);
        for (Element id : model.findByType(type)) {
            Set<Element> types = model.getTypes(id);
            types.retainAll(below);
            RdfBean bean = types.isEmpty() ? get(id) : null;
            if (bean != null) {
                beans.add((T) bean);
            }
        }
        return beans;
    }

    public RdfBean newBean(URIRef type) {
        if (helper.getBeanClass(type) == null) {
            throw new BeanSpaceException("No bean class for " + type, null);
        }
        Element id = newIdentity();
        model.add(id, RDF.TYPE, type);
        return get(id);
    }

    public void put(RdfBean bean, boolean recursive) {
        put(bean, recursive, new HashSet<Element>());
    }

    private void put(RdfBean bean, boolean recursive, Set<Element> done) {
        if (!done.add(bean.getIdentity())) {
            return;
        }
        Set<Triple> triples = bean.getTriples();
        model.add(triples);
        if (recursive) {
            for (Triple t : triples) {
                if (!t.getObject().isLiteral() && !t.getPredicate().equals(RDF.TYPE)) {
                    RdfBean value = bean.getSpace().get(t.getObject());
                    if (value != null && value.getSpace() != null) {
                        put(value, true, done);
                    }
                }
            }
        }
    }

    public void remove(Element id) {
        model.remove(MutablePattern.newS(id));
    }
}
