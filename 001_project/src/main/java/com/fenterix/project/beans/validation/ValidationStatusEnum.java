/*
 * Represents three fixed validation status individuals as enum constants, each identified by a URI
 * from R2bHelper and carrying an immutable set of triples built in the constructor. Read methods
 * return that identity, the single associated type and the triples. Every method that would change
 * property values, move the individual or delete it throws UnsupportedOperationException, while
 * copyInto writes the triples into a bean space's model.
 */
package com.fenterix.project.beans.validation;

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

/** The enumeration of the different validation status.
**/
@SuppressWarnings("rawtypes")
public enum ValidationStatusEnum implements ValidationStatus {
	/** Validation status instance..
	**/
	VALIDATIONSTATUS_VALID(R2bHelper.I_VAL_VALIDATIONSTATUS_VALID, new URIRef[]{} , new Element[]{}),
	/** Validation status instance..
	**/
	VALIDATIONSTATUS_UNKNOWN(R2bHelper.I_VAL_VALIDATIONSTATUS_UNKNOWN, new URIRef[]{} , new Element[]{}),
	/** Validation status instance..
	**/
	VALIDATIONSTATUS_INVALID(R2bHelper.I_VAL_VALIDATIONSTATUS_INVALID, new URIRef[]{} , new Element[]{});

	/**
	 * Identity URI passed to the constructor; it is the subject of every triple in _triples.
	 */
	private Element _identity;
	/**
	 * Unmodifiable once construction ends, and empty for all three constants, since each passes
	 * zero properties.
	 */
	private Set<Triple> _triples;

	/**
	 * Holds a single class URI, so hasJustOneType returns true.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
		new URIRef[] {
			R2bHelper.C_VAL_VALIDATION_STATUS
		}
	)));
	/** Unique type.
	**/
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_VAL_VALIDATION_STATUS;

	/**
	 * Properties and values are paired by index, so pProperties[i] and pValues[i] form one triple;
	 * a mismatch such as 2 properties against 1 value throws IllegalArgumentException while the
	 * enum constants are being created.
	 */
	private ValidationStatusEnum(URIRef pIdentity, URIRef[] pProperties, Element[] pValues) {
		// Must be assigned before the loop, because each BasicTriple takes its subject from
		// getIdentity().
		_identity = pIdentity;
		if (pProperties.length != pValues.length) {
			throw new IllegalArgumentException(
				"Property/value length mismatch: " + pProperties.length + " vs. " + pValues.length);
		}
		_triples = new HashSet<Triple>(pProperties.length);
		// The loop runs from the last index down, but the order has no effect because the triples
		// go into a HashSet.
		for (int i = pProperties.length - 1 ; i >= 0 ; --i) {
			_triples.add(new BasicTriple(getIdentity(), pProperties[i], pValues[i]));
		}
		// Wrapped so that callers of getTriples cannot change the individual's triples.
		_triples = Collections.unmodifiableSet(_triples);
	}

	private static DatatypeMappings DT_HELPER = DatatypeMappings.getInstance();

	@Override
	public Element getIdentity() {
		return _identity;
	}

	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}

	public boolean hasJustOneType() {
		return getAssociatedTypes().size() == 1;
	}

	@Override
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

	/**
	 * Looks up values in this constant's own triple set, not in any bean space's model.
	 */
	public Collection<Element> get(Element pElement) {
		return EnumUtils.get(getTriples(), _identity, pElement);
	}

	public void add(URIRef pProperty, RdfBean pValue) {
		illegalModificationAttempt();
	}

	public void add(URIRef pProperty, Literal pValue) {
		illegalModificationAttempt();
	}

	/**
	 * Passes this constant's triples to the target space's model and returns the model's add
	 * result; with the empty sets used here, no triple is written.
	 */
	public boolean copyInto(RdfBeanSpace pRdfBeanSpace) {
		return pRdfBeanSpace.getModel().add(getTriples());
	}

	public boolean moveInto(RdfBeanSpace pRdfBeanSpace) {
		throw new UnsupportedOperationException("Property values of individuals cannot be modified");
	}

	public boolean delete() {
		throw new UnsupportedOperationException("Property values of individuals cannot be modified");
	}

	/**
	 * A constant has no property values to check, so it always reports valid, and getValidity
	 * returns a fresh Validity with no reasons added.
	 */
	public boolean isValid() {
		return true;
	}

	/**
	 * Enum constants are not bound to a bean space, so this always throws.
	 */
	@Override
	public RdfBeanSpace getSpace() {
		throw new UnsupportedOperationException();
	}

	public Validity getValidity() {
		return new Validity();
	}

	private Triple findTriple(Element pPredicate) {
		for (Triple t : getTriples()) {
			if (pPredicate.equals(t.getPredicate())) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Shared by every add and remove overload, so they all fail with the same message.
	 */
	private void illegalModificationAttempt() {
		throw new UnsupportedOperationException("Property values of individuals cannot be modified");
	}

	private static <T> T checkNonNull(T t) {
		if (t == null) {
			throw new IllegalArgumentException("Null not allowed");
		}
		return t;
	}

}
