/*
 * Gives a Java bean view of one RDF resource of the rule-application class. Four text properties
 * (target point, validation text, rule id, error code) are stored as xsd:string literal triples
 * under the resource's identity, and level is stored as a link to an ErrorLevelEnum bean. Every
 * property uses the same set of operations: set replaces, add appends, remove deletes one or all,
 * get reads and converts, has probes the model, and two validity checks inspect what is stored.
 * The isXValid checks stop at the first problem and return a boolean, while getXInvalidityReasons
 * collect every problem. isValid and getValidity combine these per-property results for the whole
 * bean.
 */
package com.fenterix.project.beans.validation;

import com.fenterix.project.beans.custom.validation.AbstractRuleApplication;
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

/**
 * The model, identity, bean space, datatype mappings, getValues, newTriple and the remove helpers
 * used below are all inherited, not defined here, so each accessor reads and writes shared model
 * state through the superclass.
 */
public class RuleApplicationImpl extends AbstractRuleApplication {

    /**
     * Shared static set returned by getAssociatedTypes; the unmodifiable wrapper stops callers
     * from changing the one instance every bean hands out. It holds only the class also returned
     * as ONE_ASSOCIATED_TYPE.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
        new URIRef[] {R2bHelper.C_VAL_RULE_APPLICATION })));
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_VAL_RULE_APPLICATION;

    /**
     * Binds the bean to the given identity within the bean space; the one-argument form leaves the
     * identity to the superclass constructor.
     */
    public RuleApplicationImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    public RuleApplicationImpl(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }

    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }

    @Override
    public void setTargetPoint(String pTargetPoint) {
        removeTriples(R2bHelper.P_VAL_TARGET_POINT);
        getModel().add(
            new Triple[] { newTriple(R2bHelper.P_VAL_TARGET_POINT, pTargetPoint, XSD.STRING) });
    }

    @Override
    public void setTargetPoint(Collection<String> pTargetPoint) {
        // Clearing first means an empty collection leaves no target point at all; each element is
        // then appended one by one through addTargetPoint.
        removeTargetPoint();
        for (String aux : pTargetPoint) {
            addTargetPoint(aux);
        }
    }

    @Override
    public void addTargetPoint(String pTargetPoint) {
        getModel().add(
            new Triple[] { newTriple(R2bHelper.P_VAL_TARGET_POINT, pTargetPoint, XSD.STRING) });
    }

    @Override
    public void removeTargetPoint(String pTargetPoint) {
        // Removes only the triple whose literal is this exact string typed xsd:string; any other
        // target points stay.
        removeTriple(R2bHelper.P_VAL_TARGET_POINT, pTargetPoint, XSD.STRING);
    }

    @Override
    public void removeTargetPoint() {
        removeTriples(R2bHelper.P_VAL_TARGET_POINT);
    }

    @Override
    public Collection<String> getTargetPoint() {
        // Non-literal values are skipped silently. Results go into a HashSet, so two literals that
        // convert to the same Java string yield one entry. The cast relies on the mappings
        // returning a String for xsd:string.
        Collection<Element> literals = getValues(R2bHelper.P_VAL_TARGET_POINT);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    @Override
    public String getOneTargetPoint() {
        // Returns null when no literal value exists; with several values, the one returned is
        // whatever the HashSet iterator yields first, so no order is guaranteed.
        Collection<String> all = getTargetPoint();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    @Override
    public boolean hasTargetPoint() {
        // Matches any triple with this subject and predicate, so it is true even when the only
        // value is a non-literal that getTargetPoint would drop.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VAL_TARGET_POINT));
    }

    @Override
    public boolean isTargetPointValid() {
        // Each value must be a literal whose datatype is exactly xsd:string and whose lexical form
        // the datatype mappings accept; the loop breaks at the first failure.
        Collection<Element> values = getValues(R2bHelper.P_VAL_TARGET_POINT);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        // check cardinality
        if (result) {
            int aux = values.size();
            result = (aux <= 1);
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getTargetPointInvalidityReasons() {
        // Unlike isTargetPointValid, this never stops early: each bad value adds its own reason
        // and the cardinality reason is added on top, so the caller sees every problem at once.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_VAL_TARGET_POINT);

        boolean result = true;

        // check the ranges
        for (Element value : values) {
            LiteralRangeViolationType type = null;
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(R2bHelper.P_VAL_TARGET_POINT, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // The checks are ordered so each literal gets at most one violation type: a
                // missing datatype first, then a datatype other than xsd:string, then a lexical
                // form the mappings reject.
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_VAL_TARGET_POINT, value, XSD.STRING, type));
                }
            }
        }

        // check the cardinality
        int aux = values.size();
        // Only more than one value is reported; an absent target point raises no reason, matching
        // the <= 1 test in isTargetPointValid. For three values, the reason records expected 1 and
        // actual 3.
        if (aux > 1) {
            reasons.add(new InvalidCardinality(R2bHelper.P_VAL_TARGET_POINT, Cardinality.EXACT, 1, aux));
        }

        return reasons;
    }

    @Override
    public void setValidationText(String pValidationText) {
        removeTriples(R2bHelper.P_VAL_VALIDATION_TEXT);
        getModel().add(
            new Triple[] { newTriple(R2bHelper.P_VAL_VALIDATION_TEXT, pValidationText, XSD.STRING) });
    }

    @Override
    public void setValidationText(Collection<String> pValidationText) {
        removeValidationText();
        for (String aux : pValidationText) {
            addValidationText(aux);
        }
    }

    @Override
    public void addValidationText(String pValidationText) {
        // Appends; a second call leaves two values, which the at-most-one check below rejects.
        getModel().add(
            new Triple[] { newTriple(R2bHelper.P_VAL_VALIDATION_TEXT, pValidationText, XSD.STRING) });
    }

    @Override
    public void removeValidationText(String pValidationText) {
        removeTriple(R2bHelper.P_VAL_VALIDATION_TEXT, pValidationText, XSD.STRING);
    }

    @Override
    public void removeValidationText() {
        removeTriples(R2bHelper.P_VAL_VALIDATION_TEXT);
    }

    @Override
    public Collection<String> getValidationText() {
        // Drops non-literals and merges duplicate strings, like getTargetPoint.
        Collection<Element> literals = getValues(R2bHelper.P_VAL_VALIDATION_TEXT);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    @Override
    public String getOneValidationText() {
        Collection<String> all = getValidationText();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    @Override
    public boolean hasValidationText() {
        // True for any value under the predicate, literal or not.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VAL_VALIDATION_TEXT));
    }

    @Override
    public boolean isValidationTextValid() {
        Collection<Element> values = getValues(R2bHelper.P_VAL_VALIDATION_TEXT);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        // check cardinality
        if (result) {
            // Validation text is optional: zero or one value passes, two or more fail.
            int aux = values.size();
            result = (aux <= 1);
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getValidationTextInvalidityReasons() {
        // Collects every range violation plus any cardinality violation without stopping early.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_VAL_VALIDATION_TEXT);

        boolean result = true;

        // check the ranges
        for (Element value : values) {
            LiteralRangeViolationType type = null;
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(R2bHelper.P_VAL_VALIDATION_TEXT, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_VAL_VALIDATION_TEXT, value, XSD.STRING, type));
                }
            }
        }

        // check the cardinality
        int aux = values.size();
        // An absent validation text is not reported; only a count above one is.
        if (aux > 1) {
            reasons.add(new InvalidCardinality(R2bHelper.P_VAL_VALIDATION_TEXT, Cardinality.EXACT, 1, aux));
        }

        return reasons;
    }

    @Override
    public void setLevel(ErrorLevelEnum pLevel) {
        removeTriples(R2bHelper.P_VAL_LEVEL);
        getModel().add(new Triple[] { newTriple(R2bHelper.P_VAL_LEVEL, pLevel) });
    }

    @Override
    public void setLevel(Collection<ErrorLevelEnum> pLevel) {
        // Clears all levels first, so an empty collection leaves none.
        removeLevel();
        for (ErrorLevelEnum aux : pLevel) {
            addLevel(aux);
        }
    }

    @Override
    public void addLevel(ErrorLevelEnum pLevel) {
        getModel().add(new Triple[] { newTriple(R2bHelper.P_VAL_LEVEL, pLevel) });
    }

    @Override
    public void removeLevel(ErrorLevelEnum pLevel) {
        // Removes only the link to this level bean; other levels remain.
        removeTriple(R2bHelper.P_VAL_LEVEL, pLevel);
    }

    @Override
    public void removeLevel() {
        removeTriples(R2bHelper.P_VAL_LEVEL);
    }

    @Override
    public Collection<ErrorLevelEnum> getLevel() {
        // Unlike the string getters, conversion to ErrorLevelEnum objects is left to the typed
        // getValues overload.
        return getValues(ErrorLevelEnum.class, R2bHelper.P_VAL_LEVEL);
    }

    @Override
    public ErrorLevelEnum getOneLevel() {
        // Null when no level is set; otherwise an arbitrary element of the returned collection.
        Collection<ErrorLevelEnum> all = getLevel();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    @Override
    public boolean hasLevel() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VAL_LEVEL));
    }

    @Override
    public boolean isLevelValid() {
        // Each value must resolve through the bean space to a bean whose class is ErrorLevelEnum
        // or a subtype. A null lookup or any exception counts as invalid. No count check follows,
        // so zero or several levels pass.
        Collection<Element> values = getValues(R2bHelper.P_VAL_LEVEL);
        boolean result = true;
        for (Element value : values) {
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    result = ErrorLevelEnum.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getLevelInvalidityReasons() {
        // Only range violations are reported for level; unlike the text properties, no cardinality
        // reason is produced.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_VAL_LEVEL);
        boolean result = true;

        for (Element value : values) {
            // The model's types for the value are fetched before the lookup, so each violation can
            // report what the value actually is.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if (aux != null) {
                    if (!ErrorLevelEnum.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(
                            new ObjectPropertyRangeViolation(R2bHelper.P_VAL_LEVEL, value, ErrorLevelEnum.class, types));
                    }
                } else {
                    reasons.add(
                        new ObjectPropertyRangeViolation(R2bHelper.P_VAL_LEVEL, value, ErrorLevelEnum.class, types));
                }
            } catch (Exception ex) {
                reasons.add(
                    new ObjectPropertyRangeViolation(R2bHelper.P_VAL_LEVEL, value, ErrorLevelEnum.class, types));
            }
        }
        return reasons;
    }

    @Override
    public void setRuleId(String pRuleId) {
        removeTriples(R2bHelper.P_VAL_RULE_ID);
        getModel().add(
            new Triple[] { newTriple(R2bHelper.P_VAL_RULE_ID, pRuleId, XSD.STRING) });
    }

    @Override
    public void setRuleId(Collection<String> pRuleId) {
        removeRuleId();
        for (String aux : pRuleId) {
            addRuleId(aux);
        }
    }

    @Override
    public void addRuleId(String pRuleId) {
        getModel().add(
            new Triple[] { newTriple(R2bHelper.P_VAL_RULE_ID, pRuleId, XSD.STRING) });
    }

    @Override
    public void removeRuleId(String pRuleId) {
        // Removes only this exact string; removing the last one leaves the bean invalid.
        removeTriple(R2bHelper.P_VAL_RULE_ID, pRuleId, XSD.STRING);
    }

    @Override
    public void removeRuleId() {
        removeTriples(R2bHelper.P_VAL_RULE_ID);
    }

    @Override
    public Collection<String> getRuleId() {
        Collection<Element> literals = getValues(R2bHelper.P_VAL_RULE_ID);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    @Override
    public String getOneRuleId() {
        Collection<String> all = getRuleId();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    @Override
    public boolean hasRuleId() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VAL_RULE_ID));
    }

    @Override
    public boolean isRuleIdValid() {
        Collection<Element> values = getValues(R2bHelper.P_VAL_RULE_ID);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        // check cardinality
        if (result) {
            int aux = values.size();
            // Rule id is the one mandatory property: exactly one value is required, so an absent
            // rule id fails here, while absent target point, validation text or error code do not.
            result = (aux == 1);
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getRuleIdInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_VAL_RULE_ID);

        boolean result = true;

        // check the ranges
        for (Element value : values) {
            LiteralRangeViolationType type = null;
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(R2bHelper.P_VAL_RULE_ID, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_VAL_RULE_ID, value, XSD.STRING, type));
                }
            }
        }

        // check the cardinality
        int aux = values.size();
        // Both zero and several values are reported here; with none, the reason carries expected 1
        // and actual 0.
        if (aux != 1) {
            reasons.add(new InvalidCardinality(R2bHelper.P_VAL_RULE_ID, Cardinality.EXACT, 1, aux));
        }

        return reasons;
    }

    @Override
    public void setErrorCode(String pErrorCode) {
        removeTriples(R2bHelper.P_VAL_ERROR_CODE);
        getModel().add(
            new Triple[] { newTriple(R2bHelper.P_VAL_ERROR_CODE, pErrorCode, XSD.STRING) });
    }

    @Override
    public void setErrorCode(Collection<String> pErrorCode) {
        removeErrorCode();
        for (String aux : pErrorCode) {
            addErrorCode(aux);
        }
    }

    @Override
    public void addErrorCode(String pErrorCode) {
        // Appends without clearing; two codes fail the at-most-one check.
        getModel().add(
            new Triple[] { newTriple(R2bHelper.P_VAL_ERROR_CODE, pErrorCode, XSD.STRING) });
    }

    @Override
    public void removeErrorCode(String pErrorCode) {
        removeTriple(R2bHelper.P_VAL_ERROR_CODE, pErrorCode, XSD.STRING);
    }

    @Override
    public void removeErrorCode() {
        removeTriples(R2bHelper.P_VAL_ERROR_CODE);
    }

    @Override
    public Collection<String> getErrorCode() {
        // Drops non-literals and merges duplicate strings, like the other text getters.
        Collection<Element> literals = getValues(R2bHelper.P_VAL_ERROR_CODE);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    @Override
    public String getOneErrorCode() {
        Collection<String> all = getErrorCode();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    @Override
    public boolean hasErrorCode() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VAL_ERROR_CODE));
    }

    @Override
    public boolean isErrorCodeValid() {
        Collection<Element> values = getValues(R2bHelper.P_VAL_ERROR_CODE);
        boolean result = true;

        for (Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        // check cardinality
        if (result) {
            int aux = values.size();
            // Error code is optional: zero or one value passes.
            result = (aux <= 1);
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getErrorCodeInvalidityReasons() {
        // Reports every bad value and, separately, a count above one.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_VAL_ERROR_CODE);

        boolean result = true;

        // check the ranges
        for (Element value : values) {
            LiteralRangeViolationType type = null;
            if (!value.isLiteral()) {
                reasons.add(
                    new LiteralRangeViolation(R2bHelper.P_VAL_ERROR_CODE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_VAL_ERROR_CODE, value, XSD.STRING, type));
                }
            }
        }

        // check the cardinality
        int aux = values.size();
        // A missing error code is not reported, matching isErrorCodeValid.
        if (aux > 1) {
            reasons.add(new InvalidCardinality(R2bHelper.P_VAL_ERROR_CODE, Cardinality.EXACT, 1, aux));
        }

        return reasons;
    }

    /**
     * Lists the four string-valued predicates returned by getRestrictedProperties; the level
     * predicate is not among them.
     */
    private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(new URIRef[] {
        R2bHelper.P_VAL_TARGET_POINT,
        R2bHelper.P_VAL_VALIDATION_TEXT,
        R2bHelper.P_VAL_RULE_ID,
        R2bHelper.P_VAL_ERROR_CODE });

    /**
     * Returns the shared static list itself, not a copy.
     */
    protected Collection<URIRef> getRestrictedProperties() {
        return RESTRICTED_PROPERTIES;
    }

    public boolean isValid() {
        // The && chain stops at the first failing property, in this order: target point,
        // validation text, level, rule id, error code.
        return isTargetPointValid() && isValidationTextValid() && isLevelValid() && isRuleIdValid() && isErrorCodeValid();
    }

    public Validity getValidity() {
        // Runs every property's reason collector, even after one has found problems, and merges
        // all their reasons into one fresh Validity. It covers the same checks as isValid but
        // gives the full set of reasons.
        Validity validity = new Validity();
        for (InvalidityReason reason : getTargetPointInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getValidationTextInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getLevelInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getRuleIdInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason : getErrorCodeInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        return validity;
    }
}
