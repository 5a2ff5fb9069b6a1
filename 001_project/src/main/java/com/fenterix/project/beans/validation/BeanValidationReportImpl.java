/*
 * Keeps a validation report as triples on its identity under three properties: target and
 * targetName as xsd:string literals, and rule as links to other beans resolved through the bean
 * space. Each property has the same operations: setters clear every existing triple for the
 * property before adding, add appends without any check, getters read the stored values back,
 * has-methods test for any triple at all, and validity methods check value form and count. Target
 * must hold exactly one value, targetName at most one, and rule any number of RuleApplication
 * beans; isValid and getValidity combine the three checks.
 */
package com.fenterix.project.beans.validation;

import com.fenterix.project.beans.custom.validation.AbstractBeanValidationReport;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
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

public class BeanValidationReportImpl extends AbstractBeanValidationReport  {
	
	/**
	 * Returned to every caller of getAssociatedTypes, so it is wrapped as unmodifiable to keep the
	 * shared static set unchanged.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(R2bHelper.C_VAL_BEAN_VALIDATION_REPORT)));
	
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_VAL_BEAN_VALIDATION_REPORT;
	
	public BeanValidationReportImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}
	
	public BeanValidationReportImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}
		
	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}
	
	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}
	@Override
	public void setTarget(String pTarget) {	
		// Clearing before adding leaves pTarget as the only target, stored as a literal typed
		// xsd:string so that isTargetValid accepts it.
		removeTriples(R2bHelper.P_VAL_TARGET);
		getModel().add(newTriple(R2bHelper.P_VAL_TARGET,pTarget, XSD.STRING));
	}
	@Override
	public void setTarget(Collection<String> pTarget) {
		// The old values are removed before the loop, so an empty collection leaves no target,
		// which isTargetValid rejects, and a null collection throws NullPointerException after the
		// old values are gone.
		removeTarget();
		for (String aux : pTarget) {
			addTarget(aux);
		}
	}
	@Override
	public void addTarget(String pTarget) {
		// Adds without checking the count, so a second call leaves two targets and isTargetValid
		// then returns false because exactly one is required.
		getModel().add(newTriple(R2bHelper.P_VAL_TARGET,pTarget, XSD.STRING));
	}
	@Override
	public void removeTarget(String pTarget) {
		// Passes the datatype as well as the text, in the same form addTarget uses to write the
		// literal.
		removeTriple(R2bHelper.P_VAL_TARGET,pTarget, XSD.STRING);
	}
	@Override
	public void removeTarget() {
		removeTriples(R2bHelper.P_VAL_TARGET);
	}
	@Override
	public Collection<String> getTarget() {
		// Values that are not literals are skipped without notice, and the result is a HashSet, so
		// equal strings collapse and order is lost; a model holding the literal a and a resource
		// returns just a.
		Collection<Element> literals = getValues(R2bHelper.P_VAL_TARGET);
		Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) {
			if (literal.isLiteral()) {
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}
	@Override
	public String getOneTarget() {
		// Returns null when no target literal is stored; with several it returns an arbitrary one
		// from the HashSet.
		Collection<String> all = getTarget();
		if (all.isEmpty()) {
			return null;
		} else {
			return all.iterator().next();
		}
	}
	@Override
	public boolean hasTarget() {
		// True for any stored triple, including a non-literal value that getTarget would skip.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VAL_TARGET));
	}
	@Override
	public boolean isTargetValid() {
		Collection<Element> values = getValues(R2bHelper.P_VAL_TARGET);
		boolean result = true;
		for (Element value : values) {
			// Checks run in order: the value must be a literal, have a datatype, have xsd:string
			// as that datatype, and pass the datatype mappings' lexical check; the first failure
			// ends the loop.
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()) {
				result = false;
			} else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
				result = false;
			} else if (!getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result) {
				break;
			}
		}
		// The count is checked only when every value passed, and exactly one is required: zero
		// values pass the loop but fail here, as do two valid strings.
		if (result) {
			int aux = values.size();
			result = (aux==1);
		}
		return result;
	}
	@Override
	public Collection<InvalidityReason> getTargetInvalidityReasons() {
		// Collects every problem instead of stopping, one literal reason per bad value plus one
		// cardinality reason.
		Collection<InvalidityReason> reasons = new HashSet< InvalidityReason> (3);
		Collection<Element> values = getValues(R2bHelper.P_VAL_TARGET);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_VAL_TARGET, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				// The violation type comes from the first failing check, so an untyped literal
				// gives NO_TYPE, a literal of another datatype gives WRONG_TYPE, and a malformed
				// string gives WRONG_LEXICAL_REPRESENTATION.
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_VAL_TARGET, value, XSD.STRING, type));
				}
			}
		}
		// The count is reported whether or not the values were well formed, so two untyped
		// literals give two NO_TYPE reasons plus InvalidCardinality with expected 1 and actual 2.
		int aux = values.size();
		if (!(aux==1)) {
			reasons.add(new InvalidCardinality(R2bHelper.P_VAL_TARGET, Cardinality.EXACT, 1, aux));
		}
		return reasons;
	}	
	@Override
	public void setTargetName(String pTargetName) {	
		removeTriples(R2bHelper.P_VAL_TARGET_NAME);
		// Same replace pattern as setTarget: all old targetName triples go before the new string
		// literal is added.
		getModel().add(newTriple(R2bHelper.P_VAL_TARGET_NAME,pTargetName, XSD.STRING));
	}
	@Override
	public void setTargetName(Collection<String> pTargetName) {
		// An empty collection leaves targetName unset, which is still valid because this property
		// allows zero values.
		removeTargetName();
		for (String aux : pTargetName) {
			addTargetName(aux);
		}
	}
	@Override
	public void addTargetName(String pTargetName) {
		getModel().add(newTriple(R2bHelper.P_VAL_TARGET_NAME,pTargetName, XSD.STRING));
	}
	@Override
	public void removeTargetName(String pTargetName) {
		removeTriple(R2bHelper.P_VAL_TARGET_NAME,pTargetName, XSD.STRING);
	}
	@Override
	public void removeTargetName() {
		removeTriples(R2bHelper.P_VAL_TARGET_NAME);
	}
	@Override
	public Collection<String> getTargetName() {
		// As in getTarget, non-literal values are skipped and duplicate strings collapse in the
		// HashSet.
		Collection<Element> literals = getValues(R2bHelper.P_VAL_TARGET_NAME);
		Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) {
			if (literal.isLiteral()) {
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}
	@Override
	public String getOneTargetName() {
		Collection<String> all = getTargetName();
		if (all.isEmpty()) {
			return null;
		} else {
			return all.iterator().next();
		}
	}
	@Override
	public boolean hasTargetName() {
		// True for any stored triple, whether or not the value is a well-formed string literal.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VAL_TARGET_NAME));
	}
	@Override
	public boolean isTargetNameValid() {
		Collection<Element> values = getValues(R2bHelper.P_VAL_TARGET_NAME);
		boolean result = true;
		for (Element value : values) {
			// Same form checks as for target: literal, typed, typed xsd:string and lexically
			// valid, stopping at the first failure.
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype()) {
				result = false;
			} else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
				result = false;
			} else if (!getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result) {
				break;
			}
		}
		if (result) {
			int aux = values.size();
			// At most one value is allowed, so zero or one valid strings pass and two fail.
			result = (aux<=1);
		}
		return result;
	}
	@Override
	public Collection<InvalidityReason> getTargetNameInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet< InvalidityReason> (3);
		Collection<Element> values = getValues(R2bHelper.P_VAL_TARGET_NAME);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_VAL_TARGET_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				LiteralRangeViolationType type = null;
				if (!value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (!getDtMappings().isValid(value.asLiteral())) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_VAL_TARGET_NAME, value, XSD.STRING, type));
				}
			}
		}
		int aux = values.size();
		// The reason is built with Cardinality.EXACT and 1, the same arguments as for target;
		// three values record an actual count of 3, and zero values add no reason.
		if (!(aux<=1)) {
			reasons.add(new InvalidCardinality(R2bHelper.P_VAL_TARGET_NAME, Cardinality.EXACT, 1, aux));
		}
		return reasons;
	}	
	@Override
	public void setRule(RuleApplication pRule) {	
		removeTriples(R2bHelper.P_VAL_RULE);
		// Replaces every existing rule link with a single link to pRule.
		getModel().add(newTriple(R2bHelper.P_VAL_RULE,pRule));
	}
	@Override
	public void setRule(Collection<RuleApplication> pRule) {
		// An empty collection leaves no rules, which isRuleValid accepts; a null one throws after
		// the old links are gone.
		removeRule();
		for (RuleApplication aux : pRule) {
			addRule(aux);
		}
	}
	@Override
	public void addRule(RuleApplication pRule) {
		getModel().add(newTriple(R2bHelper.P_VAL_RULE,pRule));
	}
	@Override
	public void removeRule(RuleApplication pRule) {
		removeTriple(R2bHelper.P_VAL_RULE,pRule);
	}
	@Override
	public void removeRule() {
		removeTriples(R2bHelper.P_VAL_RULE);
	}
	@Override
	public Collection<RuleApplication> getRule() {
		// Reads the rule values typed as RuleApplication beans through getValues.
		return getValues(RuleApplication.class, R2bHelper.P_VAL_RULE);
	}
	@Override
	public RuleApplication getOneRule() {
		// Returns null when no rule is stored; otherwise whichever bean the iterator yields first.
		Collection<RuleApplication> all = getRule();
		if (all.isEmpty()) {
			return null;
		} else {
			return all.iterator().next();
		}
	}
	@Override
	public boolean hasRule() {
		// Tests only for some rule triple, without building or checking the linked bean.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VAL_RULE));
	}
	@Override
	public boolean isRuleValid() {
		// Each linked value must build through the bean space into a RuleApplication bean; a null
		// bean or an exception counts as invalid, and there is no limit on the count, so no rules
		// is valid.
		Collection<Element> values = getValues(R2bHelper.P_VAL_RULE);
		boolean result = true;
		for (Element value : values) {
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					result = RuleApplication.class.isAssignableFrom(aux.getClass());
				} else {
					result = false;
				}
			} catch (Exception ex) {
				// if the building of the objects throws an
				// exception, we evaluate false to the validity.
				result = false;
			}
			
			if (!result) {
				break;
			}
		}
		return result;
	}
	@Override
	public Collection<InvalidityReason> getRuleInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet< InvalidityReason> (3);
		Collection<Element> values = getValues(R2bHelper.P_VAL_RULE);
		boolean result = true;
		for (Element value : values) {
			// Types are read before building the bean so that the violation can report them even
			// when building throws.
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					if (!RuleApplication.class.isAssignableFrom(aux.getClass())) {
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_RULE, value, RuleApplication.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_RULE, value, RuleApplication.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_RULE, value, RuleApplication.class, types));
			}
		}
		return reasons;
	}	
		
	
	/**
	 * Lists the two literal properties, target and targetName; rule is not included.
	 */
	private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(R2bHelper.P_VAL_TARGET,R2bHelper.P_VAL_TARGET_NAME);
	
	protected Collection<URIRef> getRestrictedProperties() {
		return RESTRICTED_PROPERTIES;
	}
	
	public boolean isValid() {
		// Short-circuits, so a missing target returns false without checking targetName or rule.
		return isTargetValid() && isTargetNameValid()
				 && isRuleValid();
	}

	public Validity getValidity() {
		// Unlike isValid, every property is checked, so reasons from target, targetName and rule
		// all end up together in one Validity.
		Validity validity = new Validity();
		for (InvalidityReason reason : getTargetInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getTargetNameInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getRuleInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		return validity;
	}
}
