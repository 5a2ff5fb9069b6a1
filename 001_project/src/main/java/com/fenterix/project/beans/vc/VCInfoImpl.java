/*
 * Stores a VCInfo bean's values as RDF triples in its bean space's model. It handles four status
 * properties whose values must resolve to VCStatusEnum individuals, and one isLocked property
 * holding xsd:boolean literals. Setters remove every triple of a property before adding one, so
 * setting replaces earlier values; getters read values through getValues and return any one of
 * them. Each property has a boolean check that stops at the first bad value and a reasons method
 * that reports every bad value; isValid and getValidity combine all five properties.
 */
package com.fenterix.project.beans.vc;

import com.fenterix.project.beans.custom.vc.AbstractVCInfo;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.Cardinality;
import com.fenterix.sw.tools.r2b.InvalidCardinality;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.LiteralRangeViolation;
import com.fenterix.sw.tools.r2b.LiteralRangeViolationType;
import com.fenterix.sw.tools.r2b.ObjectPropertyRangeViolation;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Basic implementation of the class VCInfo.
**/
public class VCInfoImpl extends AbstractVCInfo
{

	/**
	 * Binds the bean to a given subject in the space; the one-argument form passes only the space
	 * to the superclass.
	 */
	public VCInfoImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	public VCInfoImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	/**
	 * The single class URI reported as this bean's type.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES=  Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
		new URIRef[] {
			R2bHelper.C_VC_VC_INFO
		}
	)));

	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_VC_VC_INFO;

	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}

	@Override
	public void setVcTreeStatus(VCStatusEnum pVcTreeStatus) {
		// Removing first makes this a replace: any number of earlier values are dropped before the
		// new triple is added.
		removeTriples(R2bHelper.P_VC_VC_TREE_STATUS);
		getModel().add(newTriple(R2bHelper.P_VC_VC_TREE_STATUS, pVcTreeStatus));
	}

	/** Gets the value of the vcTreeStatus property.
	  * @return  Actually, returns one of the values of the vcTreeStatus property 
	  *  that can be cast to an instance of the class {@link VCStatusEnum},
	  *  or <code>null</code> if no such value exists.
	  */
	@Override public VCStatusEnum getVcTreeStatus() {
		// With two or more matching values, the one returned follows the collection's iteration
		// order, so callers cannot rely on which one they get.
		Collection<VCStatusEnum> values = getValues(VCStatusEnum.class, R2bHelper.P_VC_VC_TREE_STATUS);
		return values.isEmpty() ? null : values.iterator().next();
	}

	@Override public void removeVcTreeStatus() {
		removeTriples(R2bHelper.P_VC_VC_TREE_STATUS);
	}

	@Override public boolean hasVcTreeStatus() {
		// Matches any triple with this subject and predicate, whatever the object, so this returns
		// true even when the stored value is not a valid status.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VC_VC_TREE_STATUS));
	}

	@Override public boolean isVcTreeStatusValid() {
		// Reads raw elements, unlike the getter, so values that are not status beans are still
		// seen and can fail the check.
		Collection<Element> values = getValues(R2bHelper.P_VC_VC_TREE_STATUS);
		boolean result = true;
		for (Element value : values) {
			try {
					// A value passes only if the space resolves it to a bean whose class is
					// VCStatusEnum or a subtype; a null result or any exception from the lookup
					// marks it invalid.
					RdfBean aux = getSpace().get(value);
					if (aux != null) {
						result = VCStatusEnum.class.isAssignableFrom(aux.getClass());
					} else {
						result = false;
					}
			}
			catch (Exception ex) {
					result = false;
			}
			// Stops at the first invalid value; with no values the loop never runs and the result
			// stays true.
			if (!result) {
				break;
			}
		}
		return result;
	}

	@Override public Collection<InvalidityReason> getVcTreeStatusInvalidityReasons() {
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_VC_VC_TREE_STATUS);
		boolean result = true;
		for (Element value : values) {
			// Types are read before the lookup, so the reason can report the offending value's
			// types even when the lookup throws.
			Collection<Element> types = getModel().getTypes(value);
			try {
					RdfBean aux = getSpace().get(value);
					if (aux != null) {
						// A wrong bean class, a missing bean and a lookup exception each add the
						// same kind of ObjectPropertyRangeViolation, naming the property, the
						// value, the expected class and the value's types.
						if (!VCStatusEnum.class.isAssignableFrom(aux.getClass())) {
							reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_TREE_STATUS, value, VCStatusEnum.class, types));
						}
					} else {
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_TREE_STATUS, value, VCStatusEnum.class, types));
					}
			}
			catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_TREE_STATUS, value, VCStatusEnum.class, types));
			}
		}
		// Empty when there are no values or when every value resolves to a status bean.
		return reasons;
	}

	@Override
	public void setVcContentStatus(VCStatusEnum pVcContentStatus) {
		// Same replace-then-add pattern as setVcTreeStatus, applied to vcContentStatus.
		removeTriples(R2bHelper.P_VC_VC_CONTENT_STATUS);
		getModel().add(newTriple(R2bHelper.P_VC_VC_CONTENT_STATUS, pVcContentStatus));
	}

	/** Gets the value of the vcContentStatus property.
	  * @return  Actually, returns one of the values of the vcContentStatus property 
	  *  that can be cast to an instance of the class {@link VCStatusEnum},
	  *  or <code>null</code> if no such value exists.
	  */
	@Override public VCStatusEnum getVcContentStatus() {
		Collection<VCStatusEnum> values = getValues(VCStatusEnum.class, R2bHelper.P_VC_VC_CONTENT_STATUS);
		return values.isEmpty() ? null : values.iterator().next();
	}

	@Override public void removeVcContentStatus() {
		removeTriples(R2bHelper.P_VC_VC_CONTENT_STATUS);
	}

	@Override public boolean hasVcContentStatus() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VC_VC_CONTENT_STATUS));
	}

	@Override public boolean isVcContentStatusValid() {
		// Same resolution rule as isVcTreeStatusValid: no bean, a wrong class or an exception
		// fails the value.
		Collection<Element> values = getValues(R2bHelper.P_VC_VC_CONTENT_STATUS);
		boolean result = true;
		for (Element value : values) {
			try {
					RdfBean aux = getSpace().get(value);
					if (aux != null) {
						result = VCStatusEnum.class.isAssignableFrom(aux.getClass());
					} else {
						result = false;
					}
			}
			catch (Exception ex) {
					result = false;
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	@Override public Collection<InvalidityReason> getVcContentStatusInvalidityReasons() {
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_VC_VC_CONTENT_STATUS);
		boolean result = true;
		for (Element value : values) {
			Collection<Element> types = getModel().getTypes(value);
			try {
					RdfBean aux = getSpace().get(value);
					if (aux != null) {
						if (!VCStatusEnum.class.isAssignableFrom(aux.getClass())) {
							reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_CONTENT_STATUS, value, VCStatusEnum.class, types));
						}
					} else {
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_CONTENT_STATUS, value, VCStatusEnum.class, types));
					}
			}
			catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_CONTENT_STATUS, value, VCStatusEnum.class, types));
			}
		}
		return reasons;
	}

	@Override
	public void setIsLocked(Boolean pIsLocked) {
		removeTriples(R2bHelper.P_VC_IS_LOCKED);
		// Drops every earlier isLocked triple, then stores the Boolean as an xsd:boolean literal,
		// leaving one value.
		getModel().add(newTriple(R2bHelper.P_VC_IS_LOCKED, pIsLocked, XSD.BOOLEAN));
	}

	@Override
	public void setIsLocked(Collection<Boolean> pIsLocked) {
		// Clears the property first, then adds each element. An empty collection leaves the
		// property with no value; a collection holding both true and false leaves two values,
		// which isIsLockedValid then rejects.
		removeIsLocked();
		for (Boolean aux : pIsLocked) {
			addIsLocked(aux);
		}
	}

	@Override
	public void addIsLocked(Boolean pIsLocked) {
		// Adds without removing anything, so repeated calls can give the property several values.
		getModel().add(newTriple(R2bHelper.P_VC_IS_LOCKED, pIsLocked, XSD.BOOLEAN));
	}

	@Override
	public void removeIsLocked(Boolean pIsLocked) {
		// Removes only the triple whose literal matches this Boolean typed as xsd:boolean; other
		// isLocked triples are kept.
		removeTriple(R2bHelper.P_VC_IS_LOCKED, pIsLocked, XSD.BOOLEAN);
	}

	@Override
	public void removeIsLocked() {
		removeTriples(R2bHelper.P_VC_IS_LOCKED);
	}

	@Override
	public Collection<Boolean> getIsLocked() {
		Collection<Element> literals = getValues(R2bHelper.P_VC_IS_LOCKED);
		Collection<Boolean> values = new HashSet<Boolean>(literals.size());
		for (Element literal : literals) {
			// Non-literal values are skipped rather than reported, and literals that map to the
			// same Boolean collapse into one HashSet entry, so the result can be smaller than the
			// number of stored values.
			if (literal.isLiteral()) {
					values.add((Boolean) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.BOOLEAN));
			}
		}
		return values;
	}

	@Override public Boolean getOneIsLocked() {
		// Built on getIsLocked, so when the stored values are true and false it returns whichever
		// the set yields first.
		Collection<Boolean> all = getIsLocked();
		if (all.isEmpty()) {
			return null;
		}
		return all.iterator().next();
	}

	@Override
	public boolean hasIsLocked() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VC_IS_LOCKED));
	}

	@Override
	public boolean isIsLockedValid() {
		Collection<Element> values = getValues(R2bHelper.P_VC_IS_LOCKED);
		boolean result = true;
		for (Element value : values) {
				if (!value.isLiteral()) {
					result = false;
				} else {
					// A literal passes only if it has a datatype, that datatype is xsd:boolean,
					// and the datatype mappings accept its lexical form.
					if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !this.getDtMappings().isValid(value.asLiteral())) {
						result = false;
					}
				}
				if (!result) {
					break;
				}
		}
		// Cardinality is checked only after every value has passed; for example, two valid
		// literals, true and false, give a size of 2 and a false result.
		if (result) {
			int aux = values.size();
			result = aux <= 1;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getIsLockedInvalidityReasons() {
		// Unlike isIsLockedValid, this does not stop at the first failure; it reports both
		// per-value range problems and the cardinality problem.
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_VC_IS_LOCKED);
		boolean result = true;
		for (Element value : values) {
				if (!value.isLiteral()) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_VC_IS_LOCKED, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
				} else {
					// The checks run in order, so each value gets at most one reason: a missing
					// datatype is reported as NO_TYPE before the datatype or lexical form is
					// examined.
					LiteralRangeViolationType type = null;
					if (!value.asLiteral().hasDatatype()) {
						type = LiteralRangeViolationType.NO_TYPE;
					} else {
						if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
							type = LiteralRangeViolationType.WRONG_TYPE;
						} else {
							if (!this.getDtMappings().isValid(value.asLiteral())) {
								type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
							}
						}
					}
					if (type != null) {
						reasons.add(new LiteralRangeViolation(R2bHelper.P_VC_IS_LOCKED, value, XSD.BOOLEAN, type));
					}
				}
		}
		{
			// Counts every stored value, including invalid ones; three values, one of them not a
			// literal, give one NOT_A_LITERAL reason plus an InvalidCardinality expecting exactly
			// 1 and finding 3.
			int aux = values.size();
			if (aux > 1) {
				reasons.add(new InvalidCardinality(R2bHelper.P_VC_IS_LOCKED, Cardinality.EXACT, 1, aux));
			}
		}
		return reasons;
	}

	@Override
	public void setVcMetadataStatus(VCStatusEnum pVcMetadataStatus) {
		removeTriples(R2bHelper.P_VC_VC_METADATA_STATUS);
		// Same replace-then-add pattern, applied to vcMetadataStatus.
		getModel().add(newTriple(R2bHelper.P_VC_VC_METADATA_STATUS, pVcMetadataStatus));
	}

	/** Gets the value of the vcMetadataStatus property.
	  * @return  Actually, returns one of the values of the vcMetadataStatus property 
	  *  that can be cast to an instance of the class {@link VCStatusEnum},
	  *  or <code>null</code> if no such value exists.
	  */
	@Override public VCStatusEnum getVcMetadataStatus() {
		Collection<VCStatusEnum> values = getValues(VCStatusEnum.class, R2bHelper.P_VC_VC_METADATA_STATUS);
		return values.isEmpty() ? null : values.iterator().next();
	}

	@Override public void removeVcMetadataStatus() {
		removeTriples(R2bHelper.P_VC_VC_METADATA_STATUS);
	}

	@Override public boolean hasVcMetadataStatus() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VC_VC_METADATA_STATUS));
	}

	@Override public boolean isVcMetadataStatusValid() {
		Collection<Element> values = getValues(R2bHelper.P_VC_VC_METADATA_STATUS);
		boolean result = true;
		for (Element value : values) {
			try {
					RdfBean aux = getSpace().get(value);
					if (aux != null) {
						result = VCStatusEnum.class.isAssignableFrom(aux.getClass());
					} else {
						result = false;
					}
			}
			catch (Exception ex) {
					result = false;
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	@Override public Collection<InvalidityReason> getVcMetadataStatusInvalidityReasons() {
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_VC_VC_METADATA_STATUS);
		boolean result = true;
		for (Element value : values) {
			Collection<Element> types = getModel().getTypes(value);
			try {
					RdfBean aux = getSpace().get(value);
					if (aux != null) {
						if (!VCStatusEnum.class.isAssignableFrom(aux.getClass())) {
							reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_METADATA_STATUS, value, VCStatusEnum.class, types));
						}
					} else {
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_METADATA_STATUS, value, VCStatusEnum.class, types));
					}
			}
			catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_METADATA_STATUS, value, VCStatusEnum.class, types));
			}
		}
		return reasons;
	}

	@Override
	public void setVcStatus(VCStatusEnum pVcStatus) {
		removeTriples(R2bHelper.P_VC_VC_STATUS);
		// Same replace-then-add pattern, applied to vcStatus.
		getModel().add(newTriple(R2bHelper.P_VC_VC_STATUS, pVcStatus));
	}

	/** Gets the value of the vcStatus property.
	  * @return  Actually, returns one of the values of the vcStatus property 
	  *  that can be cast to an instance of the class {@link VCStatusEnum},
	  *  or <code>null</code> if no such value exists.
	  */
	@Override public VCStatusEnum getVcStatus() {
		Collection<VCStatusEnum> values = getValues(VCStatusEnum.class, R2bHelper.P_VC_VC_STATUS);
		return values.isEmpty() ? null : values.iterator().next();
	}

	@Override public void removeVcStatus() {
		removeTriples(R2bHelper.P_VC_VC_STATUS);
	}

	@Override public boolean hasVcStatus() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VC_VC_STATUS));
	}

	@Override public boolean isVcStatusValid() {
		// Same resolution rule as the other status checks, applied to vcStatus values.
		Collection<Element> values = getValues(R2bHelper.P_VC_VC_STATUS);
		boolean result = true;
		for (Element value : values) {
			try {
					RdfBean aux = getSpace().get(value);
					if (aux != null) {
						result = VCStatusEnum.class.isAssignableFrom(aux.getClass());
					} else {
						result = false;
					}
			}
			catch (Exception ex) {
					result = false;
			}
			if (!result) {
				break;
			}
		}
		return result;
	}

	@Override public Collection<InvalidityReason> getVcStatusInvalidityReasons() {
		final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_VC_VC_STATUS);
		boolean result = true;
		for (Element value : values) {
			Collection<Element> types = getModel().getTypes(value);
			try {
					RdfBean aux = getSpace().get(value);
					if (aux != null) {
						if (!VCStatusEnum.class.isAssignableFrom(aux.getClass())) {
							reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_STATUS, value, VCStatusEnum.class, types));
						}
					} else {
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_STATUS, value, VCStatusEnum.class, types));
					}
			}
			catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_STATUS, value, VCStatusEnum.class, types));
			}
		}
		return reasons;
	}

	/**
	 * Of the five properties, only isLocked is listed; the four status properties are not.
	 */
	private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(
		new URIRef[] {
				R2bHelper.P_VC_IS_LOCKED	}
	);

	protected Collection<URIRef> getRestrictedProperties() {
		return RESTRICTED_PROPERTIES;
	}

	/**
	 * Short-circuits, so checking stops at the first failing property, in the order tree, content,
	 * isLocked, metadata, status.
	 */
	public boolean isValid() {
		return isVcTreeStatusValid()
			&& isVcContentStatusValid()
			&& isIsLockedValid()
			&& isVcMetadataStatusValid()
			&& isVcStatusValid();
	}

	public Validity getValidity() {
		// Unlike isValid, this runs every property's reasons method, so the result lists all
		// problems at once.
		Validity validity = new Validity();
		for (InvalidityReason reason : getVcTreeStatusInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getVcContentStatusInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getIsLockedInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getVcMetadataStatusInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getVcStatusInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		return validity;
	}

}
