/*
 * Presents one RDF entity held in a bean space as a node bean with typed Java properties, where
 * each property is stored as triples under a predicate constant from R2bHelper. For each property,
 * the set, get, remove and has methods read or change those triples through the model and helpers
 * inherited from AbstractNode. Literal values go through getDtMappings() with a fixed XSD
 * datatype, and object values are resolved to beans through getSpace(). Each property also has a
 * boolean check that stops at its first bad value and a collector that returns one reason per bad
 * value. isValid chains the ten boolean checks, and getValidity merges the ten collectors into one
 * Validity.
 */
package com.fenterix.project.beans;

import com.fenterix.project.beans.custom.AbstractNode;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.beans.validation.ValidationStatusEnum;
import com.fenterix.project.beans.vc.VCInfo;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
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
 * A constraint-checked implementation of <code>Node</code> interface.
 *
 */
public class NodeImpl extends AbstractNode {

    /**
     * Entity types associated to this bean type.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(
            Arrays.asList(R2bHelper.C_PR_NODE, R2bHelper.C_COMMONS_HAS_NAME, R2bHelper.C_PR_METAOBJECT)));

    /**
     * One entity type which is associated to this bean type.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PR_NODE;

    /**
     * Build a node with an explicit identity.
     *
     * @param pBeanSpace RDFBeans space.
     * @param pIdentity Entity identity
     */
    public NodeImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        // Identity handling and the bean space reference are kept by AbstractNode; this class adds
        // no instance state, only the two static type constants.
        super(pBeanSpace, pIdentity);
    }

    /**
     * Build a node with blank identity.
     *
     * @param pBeanSpace RDFBeans space.
     */
    public NodeImpl(RdfBeanSpace pBeanSpace) {
        // No identity is passed here, so what identity the node gets is left to the AbstractNode
        // constructor.
        super(pBeanSpace);
    }

    /**
     * Returns the same unmodifiable three-element set on every call, so callers cannot change the
     * node's declared types through it.
     */
    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }

    @Override
    public URIRef getOneAssociatedType() {
        // C_PR_NODE is also one of the three members of ASSOCIATED_TYPES, so the single type is
        // always drawn from the full set.
        return ONE_ASSOCIATED_TYPE;
    }

    /**
     * Set absoluteMetadataPath, overwriting all existing values of the
     * property by this single one.
     */
    @Override
    public void setAbsoluteMetadataPath(final String pAbsoluteMetadataPath) {
        // Removing first makes the triple added next the only value under this predicate; doing
        // the add first would have the removal delete the new value as well.
        removeTriples(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
        // The literal is typed XSD.STRING, which is the datatype isAbsoluteMetadataPathValid
        // demands, so a value written here passes the datatype test.
        getModel().add(newTriple(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, pAbsoluteMetadataPath, XSD.STRING));
    }

    /**
     * Return the absoluteMetadataPath value, if any.
     *
     * @return Value of the property or {@code null} if not set.
     */
    @Override
    public String getAbsoluteMetadataPath() {
        // getValue yields one element or null, and null is mapped straight to a null result.
        Element aux = getValue(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
        // The element is read with asLiteral without the isLiteral test that getName applies, so
        // detecting non-literal values is left to the validity methods.
        return aux == null ? null : (String) getDtMappings().toJava(
                aux.asLiteral().getValue(),
                XSD.STRING
        );
    }

    /**
     * Remove absoluteMetadataPath from data model.
     */
    @Override
    public void removeAbsoluteMetadataPath() {
        removeTriples(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
    }

    /**
     * Does absoluteMetadataPath property reflect entity data model?
     *
     * @return {@code true} if and only if absoluteMetadataPath property reflect
     * entity data model.
     */
    @Override
    public boolean hasAbsoluteMetadataPath() {
        // Matches any triple with this identity as subject and this predicate, whatever its
        // object, so this can be true while isAbsoluteMetadataPathValid is false.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH));
    }

    @Override
    public boolean isAbsoluteMetadataPathValid() {
        // With no values the loop never runs and the property counts as valid, so an unset
        // property never makes the node invalid.
        boolean result = true;

        for (Element value : getValues(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH)) {
            // A value passes only if it is a literal, has a datatype, that datatype is XSD.STRING,
            // and the mappings accept its lexical form; the short-circuit || means isValid is only
            // asked about string-typed literals.
            if (value.isLiteral() == false) {
                result = false;
            } else if (value.asLiteral().hasDatatype() == false
                    || XSD.STRING.equals(value.asLiteral().getDatatype()) == false
                    || getDtMappings().isValid(value.asLiteral()) == false) {
                result = false;
            }

            // result is never set back to true inside the loop, so breaking at the first failure
            // changes no outcome and only skips the remaining values.
            if (result == false) {
                break;
            }
        }

        return result;
    }

    @Override
    public Collection<InvalidityReason> getAbsoluteMetadataPathInvalidityReasons() {
        // Unlike the boolean check, this collects across all values, and a HashSet does not keep
        // the order of the values.
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        LiteralRangeViolationType type;
        boolean result = true;

        for (Element value : getValues(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH)) {
            if (value.isLiteral() == false) {
                // Non-literal values get NOT_A_LITERAL and skip the rest of the loop body, which
                // keeps them away from asLiteral below.
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, value,
                        XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            // Reset for each value so that a failure found on one value is not reported again for
            // the next.
            type = null;
            // Only the first failing test is reported. For example, values {a resource, an untyped
            // literal, a valid string} give two reasons, NOT_A_LITERAL and NO_TYPE, and a literal
            // typed with a non-string datatype gets only WRONG_TYPE, never
            // WRONG_LEXICAL_REPRESENTATION.
            if (value.asLiteral().hasDatatype() == false) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (XSD.STRING.equals(value.asLiteral().getDatatype()) == false) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (getDtMappings().isValid(value.asLiteral()) == false) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH,
                        value, XSD.STRING, type));
            }
        }

        return reasons;
    }

    /**
     * Set treeValidationStatus overwriting all other values if any.
     *
     * @param pTreeValidationStatus New value of the property.
     */
    @Override
    public void setTreeValidationStatus(final ValidationStatusEnum pTreeValidationStatus) {
        // Same remove-then-add order as the literal setters, so the status becomes the single
        // value of the property.
        removeTriples(R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
        // An object property: the bean itself is passed to newTriple, with no XSD datatype as the
        // literal properties have.
        getModel().add(newTriple(R2bHelper.P_VAL_TREE_VALIDATION_STATUS, pTreeValidationStatus));
    }

    @Override
    public ValidationStatusEnum getTreeValidationStatus() {
        // Values are fetched as beans of the given class; with several present, the result is
        // whichever one the iterator yields first.
        Collection values = getValues(
                ValidationStatusEnum.class,
                R2bHelper.P_VAL_TREE_VALIDATION_STATUS
        );
        return values.isEmpty() ? null : (ValidationStatusEnum) values.iterator().next();
    }

    @Override
    public void removeTreeValidationStatus() {
        removeTriples(R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
    }

    @Override
    public boolean hasTreeValidationStatus() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VAL_TREE_VALIDATION_STATUS));
    }

    @Override
    public boolean isTreeValidationStatusValid() {
        // No values means valid, as with the literal properties.
        boolean result = true;
        RdfBean aux;

        for (Element value : getValues(R2bHelper.P_VAL_TREE_VALIDATION_STATUS)) {
            try {
                // Each value must resolve in the space to a bean whose runtime class is
                // ValidationStatusEnum or a subtype; a null lookup result fails the check.
                aux = getSpace().get(value);
                if (aux != null) {
                    result = ValidationStatusEnum.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                // Any exception from the lookup counts as an invalid value instead of propagating,
                // so this check never throws because of a lookup failure.
                result = false;
            }

            if (result == false) {
                break;
            }
        }

        return result;
    }

    @Override
    public Collection<InvalidityReason> getTreeValidationStatusInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        RdfBean rdfBean;
        boolean result = true;

        for (Element value : getValues(R2bHelper.P_VAL_TREE_VALIDATION_STATUS)) {
            // The value's types are read before the lookup so they can be attached to the reason
            // on every path, including the catch branch.
            Collection<Element> types = getModel().getTypes(value);
            try {
                rdfBean = getSpace().get(value);
                if (rdfBean != null) {
                    // Three distinct failures (wrong bean class, no bean found, lookup threw) all
                    // produce the same ObjectPropertyRangeViolation, so callers cannot tell them
                    // apart from the reason alone.
                    if (ValidationStatusEnum.class.isAssignableFrom(rdfBean.getClass()) == false) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_TREE_VALIDATION_STATUS, value,
                                ValidationStatusEnum.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_TREE_VALIDATION_STATUS, value,
                            ValidationStatusEnum.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_TREE_VALIDATION_STATUS, value,
                        ValidationStatusEnum.class, types));
            }
        }

        return reasons;
    }

    /**
     * Set commons:name overwriting all other values if any.
     *
     * @param pName New value of the property.
     */
    @Override
    public void setName(final String pName) {
        // Clears every existing name first, so after this call the node has exactly one name even
        // if it had several.
        removeTriples(R2bHelper.P_COMMONS_NAME);
        getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }

    /**
     * Set commons:name to be exactly the values from given collection.
     *
     * @param pName Collection of new values of the property.
     */
    public void setName(final Collection<String> pName) {
        // Clearing first makes the names exactly those in the collection; an empty collection
        // leaves the node with no names.
        removeName();
        for (final String aux : pName) {
            // Each element goes through addName, so every name is stored as an XSD.STRING literal.
            addName(aux);
        }
    }

    /**
     * Add new value to commons:name set.
     *
     * @param pName New value of the property.
     */
    @Override
    public void addName(final String pName) {
        // Adds without removing, which is how name holds several values; compare setName, which
        // replaces them.
        getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }

    /**
     * Remove specific commons:name from entity data model.
     *
     * @param pName Value of the property to remove.
     */
    public void removeName(final String pName) {
        // The value is passed with XSD.STRING, the same datatype addName and setName write, so a
        // name added through this class can be removed by value.
        removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
    }

    /**
     * Remove all commons:name values from entity data model.
     */
    @Override
    public void removeName() {
        removeTriples(R2bHelper.P_COMMONS_NAME);
    }

    /**
     * Return all commons:name values set for this entity.
     *
     * @return Collection of all commons:name values.
     */
    @Override
    public Collection<String> getName() {
        // Non-literal values are skipped rather than reported, and the HashSet merges equal
        // strings, so two triples holding the same text give one element.
        Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING
                ));
            }
        }
        return values;
    }

    /**
     * Return arbitrary one of the commons:name values set for this entity.
     *
     * @return One of the commons:name values or {@code null} if none is set.
     */
    @Override
    public String getOneName() {
        // Picks the first element of a HashSet, which is not necessarily the first name added.
        Collection<String> all = getName();
        return all.isEmpty() ? null : all.iterator().next();
    }

    public boolean hasName() {
        // True as soon as any triple exists for the predicate, even if getName would skip it for
        // not being a literal.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
    }
    
    public boolean isNameValid() {
        boolean result = true;

        // Applies to every name the same four literal tests used for the metadata path, and stops
        // at the first failure.
        for (Element value : getValues(R2bHelper.P_COMMONS_NAME)) {
            if (value.isLiteral() == false) {
                result = false;
            } else if (value.asLiteral().hasDatatype() == false
                    || XSD.STRING.equals(value.asLiteral().getDatatype()) == false
                    || getDtMappings().isValid(value.asLiteral()) == false) {
                result = false;
            }

            if (result == false) {
                break;
            }
        }

        return result;
    }

    public Collection<InvalidityReason> getNameInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        LiteralRangeViolationType type;
        boolean result = true;

        // Reports at most one reason per name value, chosen by the first failing test, with no
        // early stop.
        for (Element value : getValues(R2bHelper.P_COMMONS_NAME)) {
            if (value.isLiteral() == false) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value,
                        XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            type = null;
            if (value.asLiteral().hasDatatype() == false) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (XSD.STRING.equals(value.asLiteral().getDatatype()) == false) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (getDtMappings().isValid(value.asLiteral()) == false) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME,
                        value, XSD.STRING, type));
            }
        }

        return reasons;
    }

    @Override
    public void setVcInfo(final VCInfo pVcInfo) {
        // Remove then add, so the given VCInfo becomes the only value of the property.
        removeTriples(R2bHelper.P_VC_VC_INFO);
        getModel().add(newTriple(R2bHelper.P_VC_VC_INFO, pVcInfo));
    }

    @Override
    public VCInfo getVcInfo() {
        // Typed lookup of VCInfo beans; if more than one is present, the iterator decides which is
        // returned.
        Collection values = getValues(
                VCInfo.class,
                R2bHelper.P_VC_VC_INFO
        );
        return values.isEmpty() ? null : (VCInfo) values.iterator().next();
    }

    @Override
    public void removeVcInfo() {
        removeTriples(R2bHelper.P_VC_VC_INFO);
    }

    @Override
    public boolean hasVcInfo() {
        // Presence test only; it says nothing about whether the object resolves to a VCInfo bean.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VC_VC_INFO));
    }

    @Override
    public boolean isVcInfoValid() {
        boolean result = true;
        RdfBean aux;

        // Each value must resolve through the space to a VCInfo bean; a null result or an
        // exception makes the property invalid.
        for (Element value : getValues(R2bHelper.P_VC_VC_INFO)) {
            try {
                aux = getSpace().get(value);
                if (aux != null) {
                    result = VCInfo.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (Exception ex) {
                result = false;
            }

            if (result == false) {
                break;
            }
        }

        return result;
    }

    @Override
    public Collection<InvalidityReason> getVcInfoInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        RdfBean rdfBean;
        boolean result = true;

        for (Element value : getValues(R2bHelper.P_VC_VC_INFO)) {
            // Types are captured up front so every reason created below, including the one in the
            // catch, carries them.
            Collection<Element> types = getModel().getTypes(value);
            try {
                rdfBean = getSpace().get(value);
                if (rdfBean != null) {
                    // Wrong class, unresolved value and thrown lookup all yield the same
                    // ObjectPropertyRangeViolation against VCInfo.
                    if (VCInfo.class.isAssignableFrom(rdfBean.getClass()) == false) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_INFO, value,
                                VCInfo.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_INFO, value,
                            VCInfo.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_INFO, value,
                        VCInfo.class, types));
            }
        }

        return reasons;
    }

    @Override
    public void setCreated(final XMLGregorianCalendar pCreated) {
        // Replaces any existing creation time with a single literal typed XSD.DATE_TIME.
        removeTriples(R2bHelper.P_PR_CREATED);
        getModel().add(newTriple(R2bHelper.P_PR_CREATED, pCreated, XSD.DATE_TIME));
    }

    @Override
    public XMLGregorianCalendar getCreated() {
        Element aux = getValue(R2bHelper.P_PR_CREATED);
        // The cast assumes the mapping for XSD.DATE_TIME yields an XMLGregorianCalendar, and the
        // value is read as a literal without an isLiteral test.
        return aux == null ? null : (XMLGregorianCalendar) getDtMappings().toJava(
                aux.asLiteral().getValue(),
                XSD.DATE_TIME
        );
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
        boolean result = true;

        // The same four tests as for string properties, but the datatype must be XSD.DATE_TIME; a
        // date written as an XSD.STRING literal fails.
        for (Element value : getValues(R2bHelper.P_PR_CREATED)) {
            if (value.isLiteral() == false) {
                result = false;
            } else if (value.asLiteral().hasDatatype() == false
                    || XSD.DATE_TIME.equals(value.asLiteral().getDatatype()) == false
                    || getDtMappings().isValid(value.asLiteral()) == false) {
                result = false;
            }

            if (result == false) {
                break;
            }
        }

        return result;
    }

    @Override
    public Collection<InvalidityReason> getCreatedInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        LiteralRangeViolationType type;
        boolean result = true;

        for (Element value : getValues(R2bHelper.P_PR_CREATED)) {
            if (value.isLiteral() == false) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATED, value,
                        XSD.DATE_TIME, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            type = null;
            // For example, a literal typed XSD.STRING holding date text is reported as WRONG_TYPE,
            // while one typed XSD.DATE_TIME whose text the mappings reject is
            // WRONG_LEXICAL_REPRESENTATION.
            if (value.asLiteral().hasDatatype() == false) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (XSD.DATE_TIME.equals(value.asLiteral().getDatatype()) == false) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (getDtMappings().isValid(value.asLiteral()) == false) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATED,
                        value, XSD.DATE_TIME, type));
            }
        }

        return reasons;
    }

    @Override
    public void setAbsoluteContentPath(final String pAbsoluteContentPath) {
        // Remove then add keeps the content path single-valued, mirroring setAbsoluteMetadataPath.
        removeTriples(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
        getModel().add(newTriple(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, pAbsoluteContentPath, XSD.STRING));
    }

    @Override
    public String getAbsoluteContentPath() {
        Element aux = getValue(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
        // Returns null when unset; otherwise the literal is converted with the XSD.STRING mapping.
        return aux == null ? null : (String) getDtMappings().toJava(
                aux.asLiteral().getValue(),
                XSD.STRING
        );
    }

    @Override
    public void removeAbsoluteContentPath() {
        removeTriples(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
    }

    @Override
    public boolean hasAbsoluteContentPath() {
        // True for any triple under the predicate, whether or not it passes
        // isAbsoluteContentPathValid.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH));
    }

    @Override
    public boolean isAbsoluteContentPathValid() {
        boolean result = true;

        // Every value must be a literal typed XSD.STRING with a lexical form the mappings accept;
        // an empty set is valid.
        for (Element value : getValues(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH)) {
            if (value.isLiteral() == false) {
                result = false;
            } else if (value.asLiteral().hasDatatype() == false
                    || XSD.STRING.equals(value.asLiteral().getDatatype()) == false
                    || getDtMappings().isValid(value.asLiteral()) == false) {
                result = false;
            }

            if (result == false) {
                break;
            }
        }

        return result;
    }

    @Override
    public Collection<InvalidityReason> getAbsoluteContentPathInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        LiteralRangeViolationType type;
        boolean result = true;

        // One reason per failing value, picked by the first test it fails.
        for (Element value : getValues(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH)) {
            if (value.isLiteral() == false) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, value,
                        XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            type = null;
            if (value.asLiteral().hasDatatype() == false) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (XSD.STRING.equals(value.asLiteral().getDatatype()) == false) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (getDtMappings().isValid(value.asLiteral()) == false) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH,
                        value, XSD.STRING, type));
            }
        }

        return reasons;
    }

    /**
     * Set fileName overwriting previous value.
     *
     * @param pFileName New document fileName, i.e. 55544660.doc
     */
    @Override
    public void setFileName(final String pFileName) {
        // Replaces every stored file name with this single XSD.STRING literal.
        removeTriples(R2bHelper.P_EPR_FILE_NAME);
        getModel().add(newTriple(R2bHelper.P_EPR_FILE_NAME, pFileName, XSD.STRING));
    }

    /**
     * Return fileName set for this entity.
     *
     * @return fileName or {@code null} if not set.
     */
    @Override
    public String getFileName() {
        Element aux = getValue(R2bHelper.P_EPR_FILE_NAME);
        // Reads the single value through getValue and converts it with the string mapping; returns
        // null only when getValue finds nothing.
        return aux == null ? null : (String) getDtMappings().toJava(
                aux.asLiteral().getValue(),
                XSD.STRING
        );
    }

    @Override
    public void removeFileName() {
        removeTriples(R2bHelper.P_EPR_FILE_NAME);
    }

    @Override
    public boolean hasFileName() {
        // Existence of a triple under the predicate, independent of its validity.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_FILE_NAME));
    }

    @Override
    public boolean isFileNameValid() {
        boolean result = true;

        // Same string-literal tests as the other text properties, stopping at the first bad value.
        for (Element value : getValues(R2bHelper.P_EPR_FILE_NAME)) {
            if (value.isLiteral() == false) {
                result = false;
            } else if (value.asLiteral().hasDatatype() == false
                    || XSD.STRING.equals(value.asLiteral().getDatatype()) == false
                    || getDtMappings().isValid(value.asLiteral()) == false) {
                result = false;
            }

            if (result == false) {
                break;
            }
        }

        return result;
    }

    @Override
    public Collection<InvalidityReason> getFileNameInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        LiteralRangeViolationType type;
        boolean result = true;

        // Collects reasons for all file-name values without stopping, one per failing value.
        for (Element value : getValues(R2bHelper.P_EPR_FILE_NAME)) {
            if (value.isLiteral() == false) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_FILE_NAME, value,
                        XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            type = null;
            if (value.asLiteral().hasDatatype() == false) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (XSD.STRING.equals(value.asLiteral().getDatatype()) == false) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (getDtMappings().isValid(value.asLiteral()) == false) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_FILE_NAME,
                        value, XSD.STRING, type));
            }
        }

        return reasons;
    }

    /**
     * Set creator overwriting all other values if any.
     *
     * @param pCreator New value of the property.
     */
    @Override
    public void setCreator(final String pCreator) {
        // Clears all creator values before adding one, so the creator is single-valued after the
        // call.
        removeTriples(R2bHelper.P_PR_CREATOR);
        getModel().add(newTriple(R2bHelper.P_PR_CREATOR, pCreator, XSD.STRING));
    }

    /**
     * Return creator value set for this entity.
     *
     * @return Value of the property or {@code null} if not set.
     */
    @Override
    public String getCreator() {
        Element aux = getValue(R2bHelper.P_PR_CREATOR);
        // Converted with the XSD.STRING mapping; null when no value exists.
        return aux == null ? null : (String) getDtMappings().toJava(
                aux.asLiteral().getValue(),
                XSD.STRING
        );
    }

    @Override
    public void removeCreator() {
        removeTriples(R2bHelper.P_PR_CREATOR);
    }

    @Override
    public boolean hasCreator() {
        // Presence test on the predicate only.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_CREATOR));
    }

    @Override
    public boolean isCreatorValid() {
        boolean result = true;

        // A creator value passes only as a valid XSD.STRING literal; no values means valid.
        for (Element value : getValues(R2bHelper.P_PR_CREATOR)) {
            if (value.isLiteral() == false) {
                result = false;
            } else if (value.asLiteral().hasDatatype() == false
                    || XSD.STRING.equals(value.asLiteral().getDatatype()) == false
                    || getDtMappings().isValid(value.asLiteral()) == false) {
                result = false;
            }

            if (result == false) {
                break;
            }
        }

        return result;
    }

    @Override
    public Collection<InvalidityReason> getCreatorInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        LiteralRangeViolationType type;
        boolean result = true;

        // Reason per bad value: NOT_A_LITERAL, NO_TYPE, WRONG_TYPE or
        // WRONG_LEXICAL_REPRESENTATION, in that order of precedence.
        for (Element value : getValues(R2bHelper.P_PR_CREATOR)) {
            if (value.isLiteral() == false) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATOR, value,
                        XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            type = null;
            if (value.asLiteral().hasDatatype() == false) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (XSD.STRING.equals(value.asLiteral().getDatatype()) == false) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (getDtMappings().isValid(value.asLiteral()) == false) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATOR,
                        value, XSD.STRING, type));
            }
        }

        return reasons;
    }

    /**
     * Set deleted overwriting all other values if any.
     *
     * @param pDeleted New value of the property.
     */
    @Override
    public void setDeleted(final Boolean pDeleted) {
        // Replaces any existing deleted values with one literal typed XSD.BOOLEAN.
        removeTriples(R2bHelper.P_PR_DELETED);
        getModel().add(newTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN));
    }

    /**
     * Set deleted to be exactly the values from given collection.
     *
     * @param pDeleted Collection of new values of the property.
     */
    @Override
    public void setDeleted(final Collection<Boolean> pDeleted) {
        // Clearing first makes the stored values match the collection; an empty collection removes
        // every deleted value.
        removeDeleted();
        for (final Boolean aux : pDeleted) {
            // Each element is written through addDeleted as an XSD.BOOLEAN literal.
            addDeleted(aux);
        }
    }

    /**
     * Add new value to deleted set.
     *
     * @param pDeleted New value of the property.
     */
    @Override
    public void addDeleted(final Boolean pDeleted) {
        // Adds another value without removing existing ones, so the node can carry both true and
        // false at once.
        getModel().add(newTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN));
    }

    /**
     * Remove specific deleted value from entity data model.
     *
     * @param pDeleted Value of the property to remove.
     */
    @Override
    public void removeDeleted(final Boolean pDeleted) {
        // Passes XSD.BOOLEAN, the datatype addDeleted writes, so only values typed that way are
        // targeted.
        removeTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN);
    }

    /**
     * Remove all deleted values from entity data model.
     */
    @Override
    public void removeDeleted() {
        removeTriples(R2bHelper.P_PR_DELETED);
    }

    /**
     * Return all deleted values set for this entity.
     *
     * @return Collection of all deleted values.
     */
    @Override
    public Collection<Boolean> getDeleted() {
        // Non-literals are skipped and equal Booleans merge in the HashSet; for example, three
        // triples all holding true give a one-element collection.
        Collection<Element> literals = getValues(R2bHelper.P_PR_DELETED);
        Collection<Boolean> values = new HashSet<Boolean>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((Boolean) getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.BOOLEAN
                ));
            }
        }
        return values;
    }

    /**
     * Return arbitrary one of the deleted values set for this entity.
     *
     * @return One of the deleted values or {@code null} if none is set.
     */
    @Override
    public Boolean getOneDeleted() {
        // When both true and false are stored, which one comes back depends on HashSet iteration
        // order, not on the order of insertion.
        Collection<Boolean> all = getDeleted();
        return all.isEmpty() ? null : all.iterator().next();
    }

    @Override
    public boolean hasDeleted() {
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_DELETED));
    }

    @Override
    public boolean isDeletedValid() {
        boolean result = true;

        // Every value must be a literal typed XSD.BOOLEAN whose lexical form the mappings accept.
        for (Element value : getValues(R2bHelper.P_PR_DELETED)) {
            if (value.isLiteral() == false) {
                result = false;
            } else if (value.asLiteral().hasDatatype() == false
                    || XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) == false
                    || getDtMappings().isValid(value.asLiteral()) == false) {
                result = false;
            }

            if (result == false) {
                break;
            }
        }

        return result;
    }

    @Override
    public Collection<InvalidityReason> getDeletedInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        LiteralRangeViolationType type;
        boolean result = true;

        // One reason per failing value, with XSD.BOOLEAN as the expected datatype in each reason.
        for (Element value : getValues(R2bHelper.P_PR_DELETED)) {
            if (value.isLiteral() == false) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_DELETED, value,
                        XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            type = null;
            if (value.asLiteral().hasDatatype() == false) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) == false) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (getDtMappings().isValid(value.asLiteral()) == false) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_DELETED,
                        value, XSD.BOOLEAN, type));
            }
        }

        return reasons;
    }

    /**
     * Set commons:description overwriting all other values if any.
     *
     * @param pDescription New value of the property.
     */
    @Override
    public void setDescription(final String pDescription) {
        // Clears all descriptions and then stores this one, leaving exactly one.
        removeTriples(R2bHelper.P_COMMONS_DESCRIPTION);
        getModel().add(newTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING));
    }

    /**
     * Set commons:description to be exactly the values from given collection.
     *
     * @param pDescription Collection of new values of the property.
     */
    public void setDescription(final Collection<String> pDescription) {
        // Clearing first makes the descriptions exactly those in the collection.
        removeDescription();
        for (final String aux : pDescription) {
            addDescription(aux);
        }
    }

    /**
     * Add new value to commons:description set.
     *
     * @param pDescription New value of the property.
     */
    public void addDescription(final String pDescription) {
        // Adds without clearing, so descriptions accumulate.
        getModel().add(newTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING));
    }

    /**
     * Remove specific commons:description from entity data model.
     *
     * @param pDescription Value of the property to remove.
     */
    public void removeDescription(final String pDescription) {
        // Removes by value with XSD.STRING, matching the datatype the adders use.
        removeTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING);
    }

    /**
     * Remove all commons:description values from entity data model.
     */
    public void removeDescription() {
        removeTriples(R2bHelper.P_COMMONS_DESCRIPTION);
    }

    /**
     * Return all commons:description values set for this entity.
     *
     * @return Collection of all commons:description values.
     */
    @Override
    public Collection<String> getDescription() {
        // Non-literal values are dropped and duplicate strings merge, so the result can be smaller
        // than the number of triples.
        Collection<Element> literals = getValues(R2bHelper.P_COMMONS_DESCRIPTION);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING
                ));
            }
        }
        return values;
    }

    /**
     * Return arbitrary one of the commons:description values set for this
     * entity.
     *
     * @return One of the commons:description values or {@code null} if none is
     * set.
     */
    public String getOneDescription() {
        // Returns whichever element the HashSet yields first; callers should not depend on which
        // one.
        Collection<String> all = getDescription();
        return all.isEmpty() ? null : all.iterator().next();
    }

    public boolean hasDescription() {
        // True if any description triple exists, valid or not.
        return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_DESCRIPTION));
    }

    public boolean isDescriptionValid() {
        boolean result = true;

        // Same string-literal tests as name, applied to every description value.
        for (Element value : getValues(R2bHelper.P_COMMONS_DESCRIPTION)) {
            if (value.isLiteral() == false) {
                result = false;
            } else if (value.asLiteral().hasDatatype() == false
                    || XSD.STRING.equals(value.asLiteral().getDatatype()) == false
                    || getDtMappings().isValid(value.asLiteral()) == false) {
                result = false;
            }

            if (result == false) {
                break;
            }
        }

        return result;
    }

    public Collection<InvalidityReason> getDescriptionInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        LiteralRangeViolationType type;
        boolean result = true;

        // Collects one reason per failing description value, without stopping early.
        for (Element value : getValues(R2bHelper.P_COMMONS_DESCRIPTION)) {
            if (value.isLiteral() == false) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_DESCRIPTION, value,
                        XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            type = null;
            if (value.asLiteral().hasDatatype() == false) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (XSD.STRING.equals(value.asLiteral().getDatatype()) == false) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (getDtMappings().isValid(value.asLiteral()) == false) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }
            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_DESCRIPTION,
                        value, XSD.STRING, type));
            }
        }

        return reasons;
    }
    
    /**
     * Return restricted properties of this bean type; there are none.
     * 
     * @return Empty collection of {@code URIRef}s.
     */
    protected Collection<URIRef> getRestrictedProperties() {
        // An empty immutable set, so callers cannot add restricted properties through the returned
        // collection.
        return Collections.emptySet();
    }

    /**
     * Is entity data model valid?
     *
     * @return {@code true} if and only if all inspected properties are valid.
     */
    public boolean isValid() {
        // Short-circuits at the first invalid property. For each of the ten properties, the
        // boolean check is false exactly when its reason collector returns a non-empty collection,
        // so this result agrees with whether getValidity finds any reason.
        return isAbsoluteMetadataPathValid()
                && isTreeValidationStatusValid()
                && isNameValid()
                && isVcInfoValid()
                && isCreatedValid()
                && isAbsoluteContentPathValid()
                && isFileNameValid()
                && isCreatorValid()
                && isDeletedValid()
                && isDescriptionValid()
        ;
    }

    /**
     * Get validity status of the entity.
     *
     * @return {@code Validity} instance keeping all detected errors.
     */
    public Validity getValidity() {
        // Unlike isValid, this never stops early: all ten collectors run, so every bad value of
        // every property ends up in the returned Validity.
        Validity validity = new Validity();

        // Reasons are added in the same property order that isValid checks, one collector per
        // property.
        for (InvalidityReason reason : getAbsoluteMetadataPathInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }

        for (InvalidityReason reason : getTreeValidationStatusInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }

        for (InvalidityReason reason : getNameInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }

        for (InvalidityReason reason : getVcInfoInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }

        for (InvalidityReason reason : getCreatedInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }

        for (InvalidityReason reason : getAbsoluteContentPathInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }

        for (InvalidityReason reason : getFileNameInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }

        for (InvalidityReason reason : getCreatorInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }

        for (InvalidityReason reason : getDeletedInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }

        for (InvalidityReason reason : getDescriptionInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }

        return validity;
    }
}
