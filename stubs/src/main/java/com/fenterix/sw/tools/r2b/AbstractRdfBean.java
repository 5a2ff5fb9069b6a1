/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.Model;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.TriplePos;
import com.fenterix.sw.elements.URIRef;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/** Base of the generated beans: their state is the triples of the space's model about the identity. */
public abstract class AbstractRdfBean implements RdfBean {

    private final RdfBeanSpace space;
    private final Element identity;

    protected AbstractRdfBean(RdfBeanSpace space, Element identity) {
        this.space = space;
        this.identity = identity;
    }

    protected AbstractRdfBean(RdfBeanSpace space) {
        this(space, space.newIdentity());
    }

    protected abstract Collection<URIRef> getRestrictedProperties();

    public Element getIdentity() {
        return identity;
    }

    public RdfBeanSpace getSpace() {
        return space;
    }

    public Model getModel() {
        return space.getModel();
    }

    public DatatypeMappings getDtMappings() {
        return DatatypeMappings.getInstance();
    }

    public Collection<Element> getValues(URIRef property) {
        return getModel().find(TriplePos.OBJECT, MutablePattern.newSP(identity, property));
    }

    public <T> Collection<T> getValues(Class<T> type, URIRef property) {
        Collection<T> values = new ArrayList<>();
        for (Element value : getValues(property)) {
            try {
                RdfBean bean = space.get(value);
                if (type.isInstance(bean)) {
                    values.add(type.cast(bean));
                }
            } catch (RuntimeException e) {
                // a value that gives no bean is left out
            }
        }
        return values;
    }

    public Element getValue(URIRef property) {
        return getModel().findOne(TriplePos.OBJECT, MutablePattern.newSP(identity, property));
    }

    public Triple newTriple(URIRef property, Object value, URIRef datatype) {
        return value == null ? null
                : new BasicTriple(identity, property, new Literal(getDtMappings().toLexical(value), datatype));
    }

    public Triple newTriple(URIRef property, RdfBean value) {
        return value == null ? null : new BasicTriple(identity, property, value.getIdentity());
    }

    public void removeTriples(URIRef property) {
        getModel().remove(MutablePattern.newSP(identity, property));
    }

    public void removeTriple(URIRef property, Object value, URIRef datatype) {
        getModel().remove(newTriple(property, value, datatype));
    }

    public void removeTriple(URIRef property, RdfBean value) {
        getModel().remove(newTriple(property, value));
    }

    public Set<Triple> getTriples() {
        return getModel().find(MutablePattern.newS(identity));
    }

    public boolean hasJustOneType() {
        return getAssociatedTypes().size() == 1;
    }

    public void add(Element property, Element value) {
        getModel().add(identity, property.asURIRef(), value);
    }

    public void add(Element property, RdfBean value) {
        add(property, value.getIdentity());
    }

    public void add(URIRef property, RdfBean value) {
        add(property, value.getIdentity());
    }

    public void add(URIRef property, Literal value) {
        add(property, (Element) value);
    }

    public void remove(Element property, Element value) {
        getModel().remove(new BasicTriple(identity, property.asURIRef(), value));
    }

    public void remove(Element property, RdfBean value) {
        remove(property, value.getIdentity());
    }

    public Collection<Element> get(Element property) {
        return getValues(property.asURIRef());
    }

    public boolean copyInto(RdfBeanSpace target) {
        return target.getModel().add(getTriples());
    }

    public boolean moveInto(RdfBeanSpace target) {
        boolean changed = copyInto(target);
        delete();
        return changed;
    }

    public boolean delete() {
        return getModel().remove(getTriples());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RdfBean && identity.equals(((RdfBean) o).getIdentity());
    }

    @Override
    public int hashCode() {
        return identity.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + identity + "]";
    }
}
