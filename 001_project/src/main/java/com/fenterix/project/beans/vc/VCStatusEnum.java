/*
 * Defines the fixed set of version-control status individuals as read-only RDF beans. Each
 * constant stores its identity URI and a triple set built once in the constructor from paired
 * property/value arrays; every constant here passes empty arrays, so each triple set is empty. The
 * reading methods (get, getTriples, copyInto) all work from that set. Every add and remove
 * overload, moveInto and delete throw UnsupportedOperationException. All constants report the same
 * single associated type.
 */
package com.fenterix.project.beans.vc;

import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.EnumUtils;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public enum VCStatusEnum implements VCStatus {

    VCSTATUS_NOTSYNCHRONIZED(R2bHelper.I_VC_VCSTATUS_NOTSYNCHRONIZED, new URIRef[] { },
        new Element[] { }),

    VCSTATUS_NOTVC(R2bHelper.I_VC_VCSTATUS_NOTVC, new URIRef[] { }, new Element[] { }),

    VCSTATUS_CONFLICTED(R2bHelper.I_VC_VCSTATUS_CONFLICTED, new URIRef[] { },
        new Element[] { }),

    VCSTATUS_SYSTEM(R2bHelper.I_VC_VCSTATUS_SYSTEM, new URIRef[] { }, new Element[] { }),

    VCSTATUS_SYNCHRONIZED(R2bHelper.I_VC_VCSTATUS_SYNCHRONIZED, new URIRef[] { },
        new Element[] { }),

    VCSTATUS_DELETED(R2bHelper.I_VC_VCSTATUS_DELETED, new URIRef[] { }, new Element[] { });

    /**
     * One shared, unmodifiable set for every constant, so callers of getAssociatedTypes cannot
     * change it.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(
        Arrays.asList(new URIRef[] { R2bHelper.C_VC_VC_STATUS })));

    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_VC_VC_STATUS;

    private Element _identity;

    private Set<Triple> _triples;

    private static DatatypeMappings DT_HELPER = DatatypeMappings.getInstance();

    VCStatusEnum(URIRef pIdentity, URIRef[] pProperties, Element[] pValues) {

        _identity = pIdentity;

        // Properties and values are paired by index, so unequal lengths are rejected before any
        // triple is built; for example, 2 properties with 1 value throw here.
        if (pProperties.length != pValues.length) {
            throw new IllegalArgumentException("Property/value length mismatch: " + pProperties.length + " vs. "
                + pValues.length);
        }

        _triples = new HashSet<Triple>(pProperties.length);
        for (int i = pProperties.length - 1; i >= 0; i--) {
            // getIdentity() already works inside the constructor because _identity is assigned
            // above; moving that assignment below this loop would give triples a null subject.
            _triples.add(new BasicTriple(this.getIdentity(), pProperties[i], pValues[i]));
        }
        // Wrapped so that callers of getTriples cannot add or remove triples.
        _triples = Collections.unmodifiableSet(_triples);

    }

    public Element getIdentity() {
        return _identity;
    }

    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }

    /**
     * Always true here, since ASSOCIATED_TYPES holds exactly one type.
     */
    public boolean hasJustOneType() {
        return getAssociatedTypes().size() == 1;
    }

    public Set<Triple> getTriples() {
        return _triples;
    }

    public void add(Element pProperty, Element pValue) {
        illegalModificationAttempt();
    }

    public void add(Element pProperty, RdfBean pRdfBean) {
        illegalModificationAttempt();
    }

    public void remove(Element pElement, Element pElement1) {
        illegalModificationAttempt();
    }

    public void remove(Element pElement, RdfBean pRdfBean) {
        illegalModificationAttempt();
    }

    public Collection<Element> get(Element pElement) {
        // Delegates to EnumUtils with this constant's own triples and identity, so only values
        // stored on this constant can be returned.
        return EnumUtils.get(getTriples(), _identity, pElement);
    }

    public void add(URIRef pProperty, RdfBean pValue) {
        illegalModificationAttempt();
    }

    public void add(URIRef pProperty, Literal pValue) {
        illegalModificationAttempt();
    }

    public boolean copyInto(RdfBeanSpace pRdfBeanSpace) {
        // Adds this constant's triples to the target space's model and returns that add call's
        // result; the constant itself is unchanged.
        return pRdfBeanSpace.getModel().add(getTriples());
    }

    public boolean moveInto(RdfBeanSpace pRdfBeanSpace) {
        throw new UnsupportedOperationException("Property values of individuals cannot be modified");
    }

    public boolean delete() {
        throw new UnsupportedOperationException("Property values of individuals cannot be modified");
    }

    /**
     * Fixed individuals are always valid; getValidity likewise returns a new Validity on each
     * call.
     */
    public boolean isValid() {
        return true;
    }

    public RdfBeanSpace getSpace() {
        throw new UnsupportedOperationException();
    }

    public Validity getValidity() {
        return new Validity();
    }

    /**
     * Returns the first triple whose predicate equals the argument, or null; if several match, the
     * hash set's iteration order decides which.
     */
    private Triple findTriple(Element pPredicate) {
        for (Triple t : getTriples()) {
            if (pPredicate.equals(t.getPredicate())) {
                return t;
            }
        }
        return null;
    }

    /**
     * Shared by every mutating overload so that all of them fail with the same exception and
     * message.
     */
    private void illegalModificationAttempt() {
        throw new UnsupportedOperationException("Property values of individuals cannot be modified");
    }

    /**
     * Returns its argument unchanged, or throws IllegalArgumentException on null.
     */
    private static <T> T checkNonNull(T t) {
        if (t == null) {
            throw new IllegalArgumentException("Null not allowed");
        }
        return t;
    }

}
