/*
 * Presents a package resource stored in an RDF model as a Java bean. Every property is read and
 * written as triples whose subject is this bean's identity and whose predicate is an R2bHelper
 * constant, so the instance holds no per-object property state. Literal properties are converted
 * between lexical form and Java values through the datatype mappings, and object properties are
 * resolved to other beans through the bean space. Each property gets the same family of methods:
 * set replaces, add appends for multi-valued properties, get and getOne read, has tests presence,
 * and a check and a reason collector inspect every stored value. isValid folds the thirteen
 * per-property checks into one boolean, and getValidity gathers every per-property reason into a
 * single report.
 */
package com.fenterix.project.beans;

import com.fenterix.project.beans.custom.AbstractPackage;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.beans.validation.ValidationStatusEnum;
import com.fenterix.project.beans.vc.VCInfo;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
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

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * No property value is cached here: every getter queries the model returned by getModel() again,
 * so changes made to the same triples through another bean or direct model access are visible at
 * once.
 */
public class PackageImpl extends AbstractPackage {

    /**
     * The seven type URIs are wrapped in an unmodifiable set, so the one shared instance can be
     * handed to every caller without copying.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
        R2bHelper.C_PR_PACKAGE,
        R2bHelper.C_PR_CONTAINER,
        R2bHelper.C_COMMONS_HAS_DESCRIPTION,
        R2bHelper.C_PR_CHILD,
        R2bHelper.C_COMMONS_IS_DEPRECABLE,
        R2bHelper.C_COMMONS_HAS_NAME,
        R2bHelper.C_PR_NODE
    )));

    /**
     * The single type reported by getOneAssociatedType, chosen from the members of
     * ASSOCIATED_TYPES.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PR_PACKAGE;

    /**
     * Both arguments go straight to the parent constructor, and the accessors below rely on the
     * inherited getIdentity(), getModel() and getSpace() for all their work.
     */
    public PackageImpl(final RdfBeanSpace pBeanSpace, final Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }

    /**
     * The choice of identity is left to the parent constructor; every accessor then works on
     * whatever getIdentity() returns.
     */
    public PackageImpl(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }

    public Set<URIRef> getAssociatedTypes() {
        // Callers get the shared unmodifiable set, so an attempt to add or remove a type throws
        // UnsupportedOperationException instead of changing the types of every package bean.
        return ASSOCIATED_TYPES;
    }

    @Override
    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }

    @Override
    public void setDeprecated(Boolean pDeprecated) {
        // Removing before adding is what keeps the property single-valued; in the reverse order
        // the removal would also delete the triple just written, leaving no value at all.
        removeTriples(R2bHelper.P_COMMONS_DEPRECATED);
        getModel().add(newTriple(R2bHelper.P_COMMONS_DEPRECATED, pDeprecated, XSD.BOOLEAN));
    }

    public Boolean getDeprecated() {
        Element aux = getValue(R2bHelper.P_COMMONS_DEPRECATED);
        // Returns null when no triple exists, so an unset flag can be told apart from an explicit
        // false; the stored lexical form is turned into a Boolean by the mappings for xsd:boolean.
        return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(),  XSD.BOOLEAN);
    }

    public void removeDeprecated() {
        removeTriples(R2bHelper.P_COMMONS_DEPRECATED);
    }

    public boolean hasDeprecated() {
        // Presence is tested on subject and predicate only, so this returns true even when the
        // stored object would fail isDeprecatedValid, for example an untyped literal.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_DEPRECATED));
    }

    /**
     * With no stored values the loop never runs and the result stays true, so an absent property
     * counts as valid; on the first bad value the loop breaks, because one failure already decides
     * the answer.
     */
    public boolean isDeprecatedValid() {
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_DEPRECATED);
        boolean result = true;
        for(Element value : values) {
            if(!value.isLiteral()) {
                result = false;
            } else {
                // The checks short-circuit from left to right: the datatype is compared only when
                // the literal has one, and the mappings' lexical check runs only for literals
                // already typed xsd:boolean.
                if(!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
                }
            }
            if(!result) {
                break;
            }
        }
        return result;
    }

    /**
     * Unlike isDeprecatedValid this visits every value and records one reason per offending value,
     * so two bad literals yield two reasons.
     */
    public Collection<InvalidityReason> getDeprecatedInvalidityReasons() {
        // The capacity of 3 is only an initial size; the set grows if more values fail.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_DEPRECATED);
        boolean result = true;
        for(Element value : values) {
            if(!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_DEPRECATED, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // A null type after the nested checks means the literal passed all three tests and
                // no reason is added.
                LiteralRangeViolationType type = null;
                if(!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    // Example: a literal typed xsd:string stored under the deprecated predicate
                    // reaches this branch and is reported as WRONG_TYPE; its lexical form is never
                    // checked because the datatype already failed.
                    if(!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        // Reached only for literals typed xsd:boolean; whether the lexical form is
                        // acceptable is decided entirely by the datatype mappings.
                        if(!getDtMappings().isValid(value.asLiteral())) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if(type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_DEPRECATED, value, XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }

    @Override
    public void setAbsoluteContentPath(String pAbsoluteContentPath) {
        // Same replace-then-add order as setDeprecated, so the content path stays single-valued.
        removeTriples(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
        getModel().add(newTriple(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, pAbsoluteContentPath, XSD.STRING));
    }

    @Override
    public String getAbsoluteContentPath() {
        Element aux = getValue(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
        // The literal's value is converted with the xsd:string mapping; null means no triple is
        // stored.
        return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(),  XSD.STRING);
    }

    @Override
    public void removeAbsoluteContentPath() {
        removeTriples(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
    }

    @Override
    public boolean hasAbsoluteContentPath() {
        // True whenever any object is stored under the predicate, valid or not.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH));
    }

    @Override
    public boolean isAbsoluteContentPathValid() {
        Collection<Element> values = getValues(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
        boolean result = true;
        for(Element value : values) {
            if(!value.isLiteral()) {
                result = false;
            } else {
                // Same three-stage literal test as the boolean properties, but the expected
                // datatype is xsd:string.
                if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
                }
            }
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getAbsoluteContentPathInvalidityReasons() {
        // Reasons are built with XSD.STRING as the expected range so the report names the datatype
        // the value should have had.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
        boolean result = true;
        for(Element value : values) {
            if(!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if(!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if(!getDtMappings().isValid(value.asLiteral())) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if(type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    @Override
    public void setCreated(XMLGregorianCalendar pCreated) {
        removeTriples(R2bHelper.P_PR_CREATED);
        // The calendar is written as an xsd:dateTime literal; removing first keeps only the newest
        // timestamp.
        getModel().add(newTriple(R2bHelper.P_PR_CREATED, pCreated, XSD.DATE_TIME));
    }

    @Override
    public XMLGregorianCalendar getCreated() {
        Element aux = getValue(R2bHelper.P_PR_CREATED);
        // The cast assumes the mappings return an XMLGregorianCalendar for xsd:dateTime, mirroring
        // the type the setter writes.
        return aux == null ? null : (XMLGregorianCalendar) getDtMappings().toJava(aux.asLiteral().getValue(),  XSD.DATE_TIME);
    }

    @Override
    public void removeCreated() {
        removeTriples(R2bHelper.P_PR_CREATED);
    }

    @Override
    public boolean hasCreated() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_CREATED));
    }

    @Override
    public boolean isCreatedValid() {
        Collection<Element> values = getValues(R2bHelper.P_PR_CREATED);
        boolean result = true;
        for(Element value : values) {
            if(!value.isLiteral()) {
                result = false;
            } else {
                // A literal typed xsd:dateTime still fails here if the mappings reject its lexical
                // form.
                if(!value.asLiteral().hasDatatype() || !XSD.DATE_TIME.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
                }
            }
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getCreatedInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PR_CREATED);
        boolean result = true;
        for(Element value : values) {
            if(!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATED, value, XSD.DATE_TIME, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if(!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    // A creation time stored as xsd:string is reported as WRONG_TYPE even if its
                    // text would parse as a dateTime.
                    if(!XSD.DATE_TIME.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if(!getDtMappings().isValid(value.asLiteral())) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if(type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATED, value, XSD.DATE_TIME, type));
                }
            }
        }
        return reasons;
    }

    @Override
    public void setFileName(String pFileName) {
        removeTriples(R2bHelper.P_EPR_FILE_NAME);
        // File name is single-valued: any earlier value is dropped before the new literal is
        // added.
        getModel().add(newTriple(R2bHelper.P_EPR_FILE_NAME, pFileName, XSD.STRING));
    }

    @Override
    public String getFileName() {
        Element aux = getValue(R2bHelper.P_EPR_FILE_NAME);
        return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(),  XSD.STRING);
    }

    @Override
    public void removeFileName() {
        removeTriples(R2bHelper.P_EPR_FILE_NAME);
    }

    @Override
    public boolean hasFileName() {
        // Subject-and-predicate presence test; it does not convert or validate the value.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_FILE_NAME));
    }

    @Override
    public boolean isFileNameValid() {
        Collection<Element> values = getValues(R2bHelper.P_EPR_FILE_NAME);
        boolean result = true;
        for(Element value : values) {
            if(!value.isLiteral()) {
                result = false;
            } else {
                if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
                }
            }
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getFileNameInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_EPR_FILE_NAME);
        boolean result = true;
        for(Element value : values) {
            if(!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_FILE_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if(!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if(!getDtMappings().isValid(value.asLiteral())) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if(type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_FILE_NAME, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    @Override
    public void setName(String pName) {
        // Although names are multi-valued, this overload removes every stored name first, so a
        // bean holding three names ends up with exactly one.
        removeTriples(R2bHelper.P_COMMONS_NAME);
        getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }

    /**
     * Clears all names through removeName() and then adds each element in turn; an empty
     * collection simply leaves the bean with no names.
     */
    public void setName(Collection<String> pName) {
        removeName();
        for(String aux : pName) {
            addName(aux);
        }
    }

    @Override
    public void addName(String pName) {
        // Adds without removing anything, which is how the name property accumulates several
        // values.
        getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }

    public void removeName(String pName) {
        // Targets only the triple built from this value typed as xsd:string; other names stay in
        // place.
        removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
    }

    @Override
    public void removeName() {
        removeTriples(R2bHelper.P_COMMONS_NAME);
    }

    @Override
    public Collection<String> getName() {
        // Non-literal objects under the name predicate are skipped silently, so getName can return
        // fewer entries than isNameValid inspects.
        Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
        // Collected into a HashSet, so equal converted strings merge into one entry and iteration
        // order is unspecified.
        Collection<String> values = new HashSet<String>(literals.size());
        for(Element literal : literals) {
            if(literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    @Override
    public String getOneName() {
        // Built on getName, so the same filtering and merging apply before one entry is picked.
        Collection<String> all = getName();
        if(all.isEmpty()) {
            return null;
        }
        // Which name comes back is whichever the HashSet iterator yields first; callers must not
        // rely on a stable choice when several names exist.
        return all.iterator().next();
    }

    public boolean hasName() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
    }

    public boolean isNameValid() {
        // An absent name property passes; a single bad name among several makes the whole property
        // invalid.
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for(Element value : values) {
            if(!value.isLiteral()) {
                result = false;
            } else {
                if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
                }
            }
            if(!result) {
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getNameInvalidityReasons() {
        // Every stored name is checked, and each failure produces its own LiteralRangeViolation
        // against XSD.STRING.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for(Element value : values) {
            if(!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if(!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if(!getDtMappings().isValid(value.asLiteral())) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if(type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    @Override
    public void setTreeValidationStatus(ValidationStatusEnum pTreeValidationStatus) {
        removeTriples(R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
        // The status is stored as an object triple pointing at the enum bean's node, so no
        // datatype argument is passed.
        getModel().add(newTriple(R2bHelper.P_VAL_TREE_VALIDATION_STATUS, pTreeValidationStatus));
    }

    @Override
    public ValidationStatusEnum getTreeValidationStatus() {
        // The typed getValues overload returns beans of the requested class; an empty result maps
        // to null and otherwise the first one is returned.
        Collection<ValidationStatusEnum> values = getValues(ValidationStatusEnum.class, R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeTreeValidationStatus() {
        removeTriples(R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
    }

    @Override
    public boolean hasTreeValidationStatus() {
        // True if any object is linked by the status predicate, even one that does not resolve to
        // a ValidationStatusEnum.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VAL_TREE_VALIDATION_STATUS));
    }

    @Override
    public boolean isTreeValidationStatusValid() {
        // Object properties are validated by resolution rather than by literal datatype: each
        // stored node must map to a bean in the space.
        Collection<Element> values = getValues(R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
        boolean result = true;
        for(Element value : values) {
            try {
                // A node the space cannot resolve yields null and counts as invalid, just as a
                // thrown exception does.
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    // isAssignableFrom on the runtime class accepts ValidationStatusEnum and any
                    // subtype, the same as an instanceof test.
                    result = ValidationStatusEnum.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch(Exception e) {result = false;}
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getTreeValidationStatusInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
        boolean result = true;
        for(Element value : values) {
            // The node's types are fetched outside the try so every reason carries them; an
            // exception from getTypes itself is not caught and reaches the caller.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    if(!ValidationStatusEnum.class.isAssignableFrom(aux.getClass())) {
                        // A node that resolves to a bean of another class yields the same reason
                        // shape as an unresolvable node or a thrown exception.
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_TREE_VALIDATION_STATUS, value, ValidationStatusEnum.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_TREE_VALIDATION_STATUS, value, ValidationStatusEnum.class, types));
                }
            } catch(Exception e) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_TREE_VALIDATION_STATUS, value, ValidationStatusEnum.class, types));
            }
        }
        return reasons;
    }

    @Override
    public void setAbsoluteMetadataPath(String pAbsoluteMetadataPath) {
        removeTriples(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
        // Metadata path follows the single-valued string pattern: clear the predicate, then write
        // one xsd:string literal.
        getModel().add(newTriple(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, pAbsoluteMetadataPath, XSD.STRING));
    }

    @Override
    public String getAbsoluteMetadataPath() {
        Element aux = getValue(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
        // The lookup yields null when no metadata path is stored, so callers get null rather than
        // an empty string.
        return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(),  XSD.STRING);
    }

    @Override
    public void removeAbsoluteMetadataPath() {
        removeTriples(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
    }

    @Override
    public boolean hasAbsoluteMetadataPath() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH));
    }

    @Override
    public boolean isAbsoluteMetadataPathValid() {
        Collection<Element> values = getValues(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
        boolean result = true;
        for(Element value : values) {
            if(!value.isLiteral()) {
                result = false;
            } else {
                if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                    // A path typed xsd:string passes only if the mappings also accept its lexical
                    // form.
                    result = false;
                }
            }
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getAbsoluteMetadataPathInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
        boolean result = true;
        for(Element value : values) {
            if(!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if(!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if(!getDtMappings().isValid(value.asLiteral())) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if(type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    @Override
    public void setVcInfo(VCInfo pVcInfo) {
        removeTriples(R2bHelper.P_VC_VC_INFO);
        // VCInfo is linked by object triple; the earlier link is removed first, so at most the
        // newest one remains after this call.
        getModel().add(newTriple(R2bHelper.P_VC_VC_INFO, pVcInfo));
    }

    @Override
    public VCInfo getVcInfo() {
        // Reads through the typed getValues overload, so only values the space can supply as
        // VCInfo beans are seen here.
        Collection<VCInfo> values = getValues(VCInfo.class, R2bHelper.P_VC_VC_INFO);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeVcInfo() {
        removeTriples(R2bHelper.P_VC_VC_INFO);
    }

    @Override
    public boolean hasVcInfo() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VC_VC_INFO));
    }

    @Override
    public boolean isVcInfoValid() {
        Collection<Element> values = getValues(R2bHelper.P_VC_VC_INFO);
        boolean result = true;
        for(Element value : values) {
            try {
                // Each linked node must resolve in the bean space and be a VCInfo or subtype; the
                // first failure ends the loop.
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    result = VCInfo.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch(Exception e) {result = false;}
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getVcInfoInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_VC_VC_INFO);
        boolean result = true;
        for(Element value : values) {
            // Types are captured up front so the violation can report what the node actually is
            // when it fails the VCInfo check.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    if(!VCInfo.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_INFO, value, VCInfo.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_INFO, value, VCInfo.class, types));
                }
            } catch(Exception e) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_INFO, value, VCInfo.class, types));
            }
        }
        return reasons;
    }

    @Override
    public void setDeleted(Boolean pDeleted) {
        removeTriples(R2bHelper.P_PR_DELETED);
        // Although deleted is multi-valued, this overload replaces all stored flags with one.
        getModel().add(newTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN));
    }

    @Override
    public void setDeleted(Collection<Boolean> pDeleted) {
        // Clearing first means the collection passed in becomes the complete set of stored flags;
        // an empty collection removes them all.
        removeDeleted();
        for(Boolean aux : pDeleted) {
            addDeleted(aux);
        }
    }

    @Override
    public void addDeleted(Boolean pDeleted) {
        // Appends a flag without touching existing ones.
        getModel().add(newTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN));
    }

    @Override
    public void removeDeleted(Boolean pDeleted) {
        // Removes only the triple matching this Boolean typed as xsd:boolean.
        removeTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN);
    }

    @Override
    public void removeDeleted() {
        removeTriples(R2bHelper.P_PR_DELETED);
    }

    @Override
    public Collection<Boolean> getDeleted() {
        Collection<Element> literals = getValues(R2bHelper.P_PR_DELETED);
        // Converted into a HashSet of Boolean, so repeated true values collapse into a single
        // entry.
        Collection<Boolean> values = new HashSet<Boolean>(literals.size());
        for(Element literal : literals) {
            if(literal.isLiteral()) {
                values.add((Boolean) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.BOOLEAN));
            }
        }
        return values;
    }

    @Override
    public Boolean getOneDeleted() {
        Collection<Boolean> all = getDeleted();
        if(all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    @Override
    public boolean hasDeleted() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_DELETED));
    }

    @Override
    public boolean isDeletedValid() {
        Collection<Element> values = getValues(R2bHelper.P_PR_DELETED);
        boolean result = true;
        for(Element value : values) {
            if(!value.isLiteral()) {
                result = false;
            } else {
                // Each stored flag must be a literal typed xsd:boolean with a form the mappings
                // accept; untyped literals fail here.
                if(!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
                }
            }
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getDeletedInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PR_DELETED);
        boolean result = true;
        for(Element value : values) {
            if(!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_DELETED, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if(!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if(!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if(!getDtMappings().isValid(value.asLiteral())) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if(type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_DELETED, value, XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }

    @Override
    public void setElement(Child pElement) {
        removeTriples(R2bHelper.P_EPR_ELEMENT);
        getModel().add(newTriple(R2bHelper.P_EPR_ELEMENT, pElement));
    }

    @Override
    public void setElement(Collection<Child> pElement) {
        // Clears all element links before re-adding each child, so the call leaves exactly the
        // children given.
        removeElement();
        for(Child aux : pElement) {
            addElement(aux);
        }
    }

    @Override
    public void addElement(Child pElement) {
        // Adds one more element link; existing links are left in place.
        getModel().add(newTriple(R2bHelper.P_EPR_ELEMENT, pElement));
    }

    @Override
    public void removeElement(Child pElement) {
        // Removes only the triple pointing at this child.
        removeTriple(R2bHelper.P_EPR_ELEMENT, pElement);
    }

    @Override
    public void removeElement() {
        removeTriples(R2bHelper.P_EPR_ELEMENT);
    }

    @Override
    public Collection<Child> getElement() {
        // No literal conversion is involved: the typed getValues overload supplies Child beans
        // directly.
        return getValues(Child.class, R2bHelper.P_EPR_ELEMENT);
    }

    @Override
    public Child getOneElement() {
        // Empty yields null; otherwise the first child the returned collection iterates, in
        // whatever order that collection keeps.
        Collection<Child> all = getElement();
        if(all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    @Override
    public boolean hasElement() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_ELEMENT));
    }

    @Override
    public boolean isElementValid() {
        Collection<Element> values = getValues(R2bHelper.P_EPR_ELEMENT);
        boolean result = true;
        for(Element value : values) {
            try {
                // Every linked node must resolve to a Child bean; an unresolvable node or a thrown
                // exception fails the check.
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    result = Child.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch(Exception e) {result = false;}
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getElementInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_EPR_ELEMENT);
        boolean result = true;
        for(Element value : values) {
            // Types are looked up before resolution so each of the three failure branches can
            // include them.
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    if(!Child.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_ELEMENT, value, Child.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_ELEMENT, value, Child.class, types));
                }
            } catch(Exception e) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_ELEMENT, value, Child.class, types));
            }
        }
        return reasons;
    }

    @Override
    public void setCreator(String pCreator) {
        removeTriples(R2bHelper.P_PR_CREATOR);
        // Creator is single-valued: prior creator literals are removed before the new one is
        // written.
        getModel().add(newTriple(R2bHelper.P_PR_CREATOR, pCreator, XSD.STRING));
    }

    @Override
    public String getCreator() {
        Element aux = getValue(R2bHelper.P_PR_CREATOR);
        // Returns null when no creator triple exists; otherwise the stored literal converted with
        // the xsd:string mapping.
        return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(),  XSD.STRING);
    }

    @Override
    public void removeCreator() {
        removeTriples(R2bHelper.P_PR_CREATOR);
    }

    @Override
    public boolean hasCreator() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_CREATOR));
    }

    @Override
    public boolean isCreatorValid() {
        Collection<Element> values = getValues(R2bHelper.P_PR_CREATOR);
        boolean result = true;
        for(Element value : values) {
            if(!value.isLiteral()) {
                result = false;
            } else {
                // Same ordered test as the other string properties: literal, then datatype
                // present, then xsd:string, then lexical validity.
                if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
                }
            }
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getCreatorInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PR_CREATOR);
        boolean result = true;
        for(Element value : values) {
            if(!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATOR, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if(!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if(!getDtMappings().isValid(value.asLiteral())) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if(type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATOR, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    @Override
    public void setContainer(Container pContainer) {
        removeTriples(R2bHelper.P_EPR_CONTAINER);
        // A package links to at most one container after this call, because the old link is
        // removed first.
        getModel().add(newTriple(R2bHelper.P_EPR_CONTAINER, pContainer));
    }

    @Override
    public Container getContainer() {
        // Returns null when no link resolves through the typed getValues overload, otherwise the
        // first Container found.
        Collection<Container> values = getValues(Container.class, R2bHelper.P_EPR_CONTAINER);
        return values.isEmpty() ? null : values.iterator().next();
    }

    @Override
    public void removeContainer() {
        removeTriples(R2bHelper.P_EPR_CONTAINER);
    }

    @Override
    public boolean hasContainer() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_CONTAINER));
    }

    @Override
    public boolean isContainerValid() {
        Collection<Element> values = getValues(R2bHelper.P_EPR_CONTAINER);
        boolean result = true;
        for(Element value : values) {
            try {
                // A dangling container link, one with no bean in the space, makes the property
                // invalid.
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    result = Container.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch(Exception e) {result = false;}
            if(!result) {
                break;
            }
        }
        return result;
    }

    @Override
    public Collection<InvalidityReason> getContainerInvalidityReasons() {
        // Each container link is checked independently, so several broken links produce several
        // reasons.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_EPR_CONTAINER);
        boolean result = true;
        for(Element value : values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean aux = getSpace().get(value);
                if(aux != null) {
                    if(!Container.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_CONTAINER, value, Container.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_CONTAINER, value, Container.class, types));
                }
            } catch(Exception e) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_CONTAINER, value, Container.class, types));
            }
        }
        return reasons;
    }

    @Override
    public void setDescription(String pDescription) {
        // Replaces every description with one, even though descriptions are multi-valued.
        removeTriples(R2bHelper.P_COMMONS_DESCRIPTION);
        getModel().add(newTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING));
    }

    /**
     * Clears all descriptions and re-adds each string, so the argument becomes the full set of
     * stored descriptions.
     */
    public void setDescription(Collection<String> pDescription) {
        removeDescription();
        for(String aux : pDescription) {
            addDescription(aux);
        }
    }

    @Override
    public void addDescription(String pDescription) {
        // Appends one more xsd:string description without removing existing ones.
        getModel().add(newTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING));
    }

    public void removeDescription(String pDescription) {
        // Targets only the description triple with this exact value and xsd:string datatype.
        removeTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING);
    }

    public void removeDescription() {
        removeTriples(R2bHelper.P_COMMONS_DESCRIPTION);
    }

    @Override
    public Collection<String> getDescription() {
        // Non-literal objects are skipped, and equal converted strings collapse in the HashSet.
        Collection<Element> literals = getValues(R2bHelper.P_COMMONS_DESCRIPTION);
        Collection<String> values = new HashSet<String>(literals.size());
        for(Element literal : literals) {
            if(literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }

    @Override
    public String getOneDescription() {
        // Picks an arbitrary description from the set, or null when none are stored.
        Collection<String> all = getDescription();
        if(all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }

    public boolean hasDescription() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_DESCRIPTION));
    }

    public boolean isDescriptionValid() {
        // Absent descriptions are valid; the loop breaks at the first value that fails.
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_DESCRIPTION);
        boolean result = true;
        for(Element value : values) {
            if(!value.isLiteral()) {
                result = false;
            } else {
                if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
                    result = false;
                }
            }
            if(!result) {
                break;
            }
        }
        return result;
    }

    public Collection<InvalidityReason> getDescriptionInvalidityReasons() {
        // One LiteralRangeViolation per failing description, each naming XSD.STRING as the
        // expected range.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_DESCRIPTION);
        boolean result = true;
        for(Element value : values) {
            if(!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_DESCRIPTION, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if(!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else {
                    if(!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                        type = LiteralRangeViolationType.WRONG_TYPE;
                    } else {
                        if(!getDtMappings().isValid(value.asLiteral())) {
                            type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                        }
                    }
                }
                if(type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_DESCRIPTION, value, XSD.STRING, type));
                }
            }
        }
        return reasons;
    }

    protected Collection<URIRef> getRestrictedProperties() {
        // No property is restricted for this type; the empty set returned is immutable.
        return Collections.emptySet();
    }

    /**
     * The && chain stops at the first invalid property, so later checks are not evaluated; it
     * tests the same thirteen properties in the same order as getValidity, and a new property must
     * be added to both.
     */
    public boolean isValid() {
        return isDeprecatedValid() &&
               isAbsoluteContentPathValid() &&
               isCreatedValid() &&
               isFileNameValid() &&
               isNameValid() &&
               isTreeValidationStatusValid() &&
               isAbsoluteMetadataPathValid() &&
               isVcInfoValid() &&
               isDeletedValid() &&
               isElementValid() &&
               isCreatorValid() &&
               isContainerValid() &&
               isDescriptionValid();
    }

    /**
     * Unlike isValid this never stops early: reasons from all thirteen properties are gathered, so
     * a bean with an untyped name and a dangling container link reports both problems in one
     * Validity.
     */
    public Validity getValidity() {
        Validity validity = new Validity();
        for(InvalidityReason reason : getDeprecatedInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getAbsoluteContentPathInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getCreatedInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getFileNameInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getNameInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getTreeValidationStatusInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getAbsoluteMetadataPathInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getVcInfoInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getDeletedInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getElementInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getCreatorInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getContainerInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for(InvalidityReason reason : getDescriptionInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        // A Validity with no reasons added corresponds to isValid returning true, since both walk
        // the same thirteen properties.
        return validity;
    }
}
