/*
 * Maps one RDF resource onto typed Java accessors for a document. The resource is the identity
 * handed to the constructor. Each property is the set of triples in the model whose subject is
 * that identity and whose predicate is an R2bHelper constant. Literal properties pass through
 * getDtMappings, which converts between lexical values and Boolean, String or
 * XMLGregorianCalendar, and are written with newTriple and an XSD datatype; object properties
 * resolve their values into other beans through getSpace. Every property has a short-circuiting
 * isXValid and a collecting getXInvalidityReasons, and isValid and getValidity run all twenty-two
 * in one fixed order. The class declares no instance fields, so every getter and check reads the
 * model afresh.
 */
package com.fenterix.project.beans;

import com.fenterix.project.beans.custom.AbstractDocument;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.beans.validation.DocValidationReport;
import com.fenterix.project.beans.validation.ValidationStatusEnum;
import com.fenterix.project.beans.vc.VCInfo;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.AllValuesFromViolation;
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
 * Concrete document bean. Every read and write goes through the inherited helpers getModel,
 * getValue, getValues, removeTriples, removeTriple and newTriple, so the model behind the
 * superclass is the only state these accessors share.
 */
public class DocumentImpl extends AbstractDocument {


/**
 * The five RDF types a resource of this bean carries. It is built once and wrapped unmodifiable,
 * so the one static set handed out by getAssociatedTypes cannot be altered by callers. Being a
 * HashSet, it gives no order among the types.
 */
private static final Set<URIRef> ASSOCIATED_TYPES = Collections.<URIRef>unmodifiableSet(new HashSet<URIRef>(Arrays.asList(R2bHelper.C_PR_DOCUMENT, R2bHelper.C_PR_CHILD, R2bHelper.C_COMMONS_HAS_NAME, R2bHelper.C_COMMONS_IS_DEPRECABLE, R2bHelper.C_PR_METAOBJECT)));

/**
 * The single most specific type for this bean; the same URI is also one of the five in
 * ASSOCIATED_TYPES.
 */
private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PR_DOCUMENT;



	/**
	 * Wraps an existing resource. pIdentity becomes the subject under which every accessor below
	 * reads and writes its triples, so two beans built on the same identity and space see the same
	 * values.
	 */
	public DocumentImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }




    /**
     * Builds the bean without an explicit identity; choosing the subject is left entirely to the
     * superclass constructor.
     */
    public DocumentImpl(
        RdfBeanSpace pBeanSpace
    ) {
        super(pBeanSpace
        );
    }

    /** @return Returns the set of associated RdfTypes.*/
	public Set<URIRef> getAssociatedTypes() {
		// Every instance returns the same shared unmodifiable set rather than a fresh copy.
		return ASSOCIATED_TYPES;
	}

    /** @return Returns the one specific RdfType represented by this RdfBean.*/
	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}


    /**
     * Replace semantics: removeTriples runs before the add, so every earlier deprecated value,
     * valid or not, is dropped first. Swapping the two lines would delete the value just written.
     * The Boolean is stored as a literal typed xsd:boolean.
     */
    public void setDeprecated(Boolean pDeprecated) {
        removeTriples(R2bHelper.P_COMMONS_DEPRECATED);
        getModel().add(newTriple(R2bHelper.P_COMMONS_DEPRECATED, pDeprecated, XSD.BOOLEAN));
    }

	public Boolean getDeprecated() {
		// getValue yields a single element or null. Null means no deprecated triple at all and is
		// passed on as null, not false, so callers must tell absent apart from an explicit false.
		Element element = getValue(R2bHelper.P_COMMONS_DEPRECATED);
	    // The literal's lexical value is converted with the xsd:boolean mapping, and the cast
	    // matches the datatype passed to toJava.
	    return (element == null) ? null : (Boolean) getDtMappings().toJava(element.asLiteral().getValue(), XSD.BOOLEAN);
	}
    
    /**
     * Drops every deprecated triple of this subject, whatever its object or datatype.
     */
    public void removeDeprecated() {
        removeTriples(R2bHelper.P_COMMONS_DEPRECATED);
    }


    /**
     * Matches on subject and predicate only, with any object, so this can be true while
     * isDeprecatedValid is false, for example when the only value is an untyped literal.
     */
    public boolean hasDeprecated() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_DEPRECATED)));
    }


    /**
     * Zero values count as valid. Each value must be a literal, carry a datatype, have exactly
     * xsd:boolean as that datatype, and pass the mappings' lexical check. Example: an untyped
     * literal fails at hasDatatype and the loop ends without looking at later values.
     */
    public boolean isDeprecatedValid() {
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_DEPRECATED);
        boolean result = true;
        for (Element value: values) {
           if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                       !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
                       !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            // Early exit: once result is false, later values cannot change the answer, so the rest
            // are not inspected.
            if (!result) {
                break;
            }
        }
        return result;
    }


    /**
     * Unlike isDeprecatedValid, this visits every value and can report one violation per bad
     * value. A non-literal is reported as NOT_A_LITERAL and skipped with continue, because the
     * checks below work on asLiteral.
     */
    public Collection<InvalidityReason> getDeprecatedInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_DEPRECATED);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_DEPRECATED, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            // The checks run from coarsest to finest and the first failure names the type. An
            // untyped literal is NO_TYPE even if its text would parse as a boolean. A literal
            // typed xsd:string is WRONG_TYPE, and its lexical form is never checked.
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype()) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }

            // A null type means the value passed all three checks, so nothing is added for it.
            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_DEPRECATED, value, XSD.BOOLEAN, type));
            }
        }
        return reasons;
    }
/**
 * Stores the calendar as an xsd:dateTime literal. The earlier created values are removed first, so
 * the new one replaces them rather than joining them.
 */
public void setCreated(XMLGregorianCalendar pCreated) {
        removeTriples(R2bHelper.P_PR_CREATED);
        getModel().add(newTriple(R2bHelper.P_PR_CREATED, pCreated, XSD.DATE_TIME));
    }


    /**
     * Returns null when there is no created triple. Otherwise the lexical value is converted
     * through the xsd:dateTime mapping into an XMLGregorianCalendar.
     */
    public XMLGregorianCalendar getCreated() {
		Element element = getValue(R2bHelper.P_PR_CREATED);
	    return (element == null) ? null : (XMLGregorianCalendar) getDtMappings().toJava(element.asLiteral().getValue(), XSD.DATE_TIME);
	}


    public void removeCreated() {
        removeTriples(R2bHelper.P_PR_CREATED);
    }


    /**
     * True for any created triple of this subject, whether or not it would pass isCreatedValid.
     */
    public boolean hasCreated() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_CREATED)));
    }


    /**
     * The same four-step literal check as the other literal properties, against xsd:dateTime. A
     * literal typed xsd:date fails the equals test and makes the property invalid, even if its
     * text is a well-formed date.
     */
    public boolean isCreatedValid() {
        Collection<Element> values = getValues(R2bHelper.P_PR_CREATED);
        boolean result = true;
        for (Element value: values) {
           if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                       !XSD.DATE_TIME.equals(value.asLiteral().getDatatype()) ||
                       !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }


    /**
     * Reports each bad created value separately. Example: one value is a resource and another is a
     * literal typed xsd:date; the result holds a NOT_A_LITERAL violation and a WRONG_TYPE
     * violation.
     */
    public Collection<InvalidityReason> getCreatedInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PR_CREATED);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATED, value, XSD.DATE_TIME, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype()) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (!XSD.DATE_TIME.equals(value.asLiteral().getDatatype())) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }

            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATED, value, XSD.DATE_TIME, type));
            }
        }
        return reasons;
    }
    /**
     * Replaces any stored content path with this one, typed xsd:string.
     */
    public void setAbsoluteContentPath(String pAbsoluteContentPath) {
        removeTriples(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
        getModel().add(newTriple(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, pAbsoluteContentPath, XSD.STRING));
    }


    /**
     * Null when no triple exists. Otherwise the literal is converted with the xsd:string mapping;
     * no check of the path's form is made here.
     */
    public String getAbsoluteContentPath() {
		Element element = getValue(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
	    return (element == null) ? null : (String) getDtMappings().toJava(element.asLiteral().getValue(), XSD.STRING);
	}


    public void removeAbsoluteContentPath() {
        removeTriples(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
    }


    /**
     * True as soon as a triple with this predicate exists, regardless of its object.
     */
    public boolean hasAbsoluteContentPath() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH)));
    }


    /**
     * Valid when every value is an xsd:string literal accepted by the mappings. An untyped plain
     * literal holding a path still fails, because hasDatatype is checked before the datatype
     * comparison.
     */
    public boolean isAbsoluteContentPathValid() {
        Collection<Element> values = getValues(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
        boolean result = true;
        for (Element value: values) {
           if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                       !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                       !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }


    /**
     * Same ordering of checks as the other literal properties: NOT_A_LITERAL, then NO_TYPE, then
     * WRONG_TYPE, then WRONG_LEXICAL_REPRESENTATION, with at most one violation per value.
     */
    public Collection<InvalidityReason> getAbsoluteContentPathInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype()) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }

            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, value, XSD.STRING, type));
            }
        }
        return reasons;
    }
    /**
     * Replaces all active values with a single xsd:boolean literal; a later setActive discards
     * this one the same way.
     */
    public void setActive(Boolean pActive) {
        removeTriples(R2bHelper.P_PR_ACTIVE);
        getModel().add(newTriple(R2bHelper.P_PR_ACTIVE, pActive, XSD.BOOLEAN));
    }


    /**
     * A null result means the flag was never written or was removed, which is distinct from
     * Boolean.FALSE.
     */
    public Boolean getActive() {
		Element element = getValue(R2bHelper.P_PR_ACTIVE);
	    return (element == null) ? null : (Boolean) getDtMappings().toJava(element.asLiteral().getValue(), XSD.BOOLEAN);
	}


    public void removeActive() {
        removeTriples(R2bHelper.P_PR_ACTIVE);
    }


    public boolean hasActive() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_ACTIVE)));
    }


    /**
     * Boolean check for the active flag; it stops at the first value that is not an xsd:boolean
     * literal accepted by the mappings.
     */
    public boolean isActiveValid() {
        Collection<Element> values = getValues(R2bHelper.P_PR_ACTIVE);
        boolean result = true;
        for (Element value: values) {
           if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                       !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
                       !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }


    /**
     * Collects one violation for each active value that fails, in the same check order as
     * getDeprecatedInvalidityReasons.
     */
    public Collection<InvalidityReason> getActiveInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PR_ACTIVE);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_ACTIVE, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype()) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }

            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_ACTIVE, value, XSD.BOOLEAN, type));
            }
        }
        return reasons;
    }
    /**
     * Object-valued property: newTriple gets the bean itself and no datatype. All existing
     * references are removed first, so afterwards this is the only one this method has added.
     */
    public void setExternalReference(ExternalReference pExternalReference) {
        removeTriples(R2bHelper.P_PR_EXTERNAL_REFERENCE);
        getModel().add(newTriple(R2bHelper.P_PR_EXTERNAL_REFERENCE, pExternalReference));
    }


    /**
     * Clears the property, then adds each item in turn, so an empty collection simply clears it. A
     * null collection throws NullPointerException in the for loop, but only after
     * removeExternalReference has already cleared the stored references.
     */
    public void setExternalReference(Collection<ExternalReference> pExternalReference) {
        removeExternalReference();
        for (ExternalReference item: pExternalReference) {
            addExternalReference(item);
        }
    }


    /**
     * Appends without removing anything; the collection setter relies on this to build a
     * multi-valued property.
     */
    public void addExternalReference(ExternalReference pExternalReference) {
        getModel().add(newTriple(R2bHelper.P_PR_EXTERNAL_REFERENCE, pExternalReference));
    }


    /**
     * Removes only the triple that points at this reference; any other references stay.
     */
    public void removeExternalReference(ExternalReference pExternalReference) {
        removeTriple(R2bHelper.P_PR_EXTERNAL_REFERENCE, pExternalReference);
    }


    public void removeExternalReference() {
        removeTriples(R2bHelper.P_PR_EXTERNAL_REFERENCE);
    }


    /**
     * Delegates to the typed getValues, which resolves each stored value as an ExternalReference
     * bean.
     */
    public Collection<ExternalReference> getExternalReference() {
    	return getValues(ExternalReference.class, R2bHelper.P_PR_EXTERNAL_REFERENCE);
    }
	/**
	 * Null when there are no references. Otherwise it returns whichever element the collection's
	 * iterator yields first; with several references, this class does not fix which one that is.
	 */
	public ExternalReference getOneExternalReference() {
		Collection<ExternalReference> all = getExternalReference();
		if (all.isEmpty())
		{
			return null;
		}
		return all.iterator().next();
	}


    public boolean hasExternalReference() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_EXTERNAL_REFERENCE)));
    }


    /**
     * A value is valid only if the bean space returns a bean for it and that bean's class is
     * assignable to ExternalReference, which also admits implementing or subclassed types. A null
     * bean or any exception from the lookup counts as invalid. The loop stops at the first
     * failure.
     */
    public boolean isExternalReferenceValid() {
        Collection<Element> values = getValues(R2bHelper.P_PR_EXTERNAL_REFERENCE);
        boolean result = true;
        for (Element value: values) {
            try {
                RdfBean bean = getSpace().get(value);
                if (bean != null) {
                    result = ExternalReference.class.isAssignableFrom(bean.getClass());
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


    /**
     * Visits every value. The same ObjectPropertyRangeViolation is built for a null bean, a bean
     * of the wrong class and a failed lookup, so a caller cannot tell these three cases apart from
     * the reason alone.
     */
    public Collection<InvalidityReason> getExternalReferenceInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PR_EXTERNAL_REFERENCE);
        boolean result = true;
        for (Element value: values) {
            // The types are read before the lookup so a violation can report what the value
            // actually is typed as. Because getTypes sits outside the try, only failures inside
            // getSpace().get are turned into violations.
            Collection<Element> types = getModel().getTypes(value);
            try {
            RdfBean bean = getSpace().get(value);
                if (bean != null) {
                    if (!ExternalReference.class.isAssignableFrom(bean.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PR_EXTERNAL_REFERENCE, value, ExternalReference.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PR_EXTERNAL_REFERENCE, value, ExternalReference.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PR_EXTERNAL_REFERENCE, value, ExternalReference.class, types));
            }
        }
        return reasons;
    }
    /**
     * Replaces any stored file name with this one as an xsd:string literal.
     */
    public void setFileName(String pFileName) {
        removeTriples(R2bHelper.P_EPR_FILE_NAME);
        getModel().add(newTriple(R2bHelper.P_EPR_FILE_NAME, pFileName, XSD.STRING));
    }


    /**
     * Null when absent; otherwise the stored literal is converted back to a String.
     */
    public String getFileName() {
		Element element = getValue(R2bHelper.P_EPR_FILE_NAME);
	    return (element == null) ? null : (String) getDtMappings().toJava(element.asLiteral().getValue(), XSD.STRING);
	}


    public void removeFileName() {
        removeTriples(R2bHelper.P_EPR_FILE_NAME);
    }


    public boolean hasFileName() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_FILE_NAME)));
    }


    /**
     * Same literal rules as the other string properties: typed, exactly xsd:string, and accepted
     * by the mappings' lexical check. Zero values pass.
     */
    public boolean isFileNameValid() {
        Collection<Element> values = getValues(R2bHelper.P_EPR_FILE_NAME);
        boolean result = true;
        for (Element value: values) {
           if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                       !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                       !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }


    /**
     * One violation per failing file-name value. An untyped literal is reported as NO_TYPE, not as
     * a wrong lexical form.
     */
    public Collection<InvalidityReason> getFileNameInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_EPR_FILE_NAME);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_FILE_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype()) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }

            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_FILE_NAME, value, XSD.STRING, type));
            }
        }
        return reasons;
    }
    /**
     * Replaces the stored format version. The value is kept as an xsd:string literal, so it is not
     * parsed or compared numerically here.
     */
    public void setFormatVersion(String pFormatVersion) {
        removeTriples(R2bHelper.P_PR_FORMAT_VERSION);
        getModel().add(newTriple(R2bHelper.P_PR_FORMAT_VERSION, pFormatVersion, XSD.STRING));
    }


    /**
     * Returns the version text as stored, or null when no triple exists.
     */
    public String getFormatVersion() {
		Element element = getValue(R2bHelper.P_PR_FORMAT_VERSION);
	    return (element == null) ? null : (String) getDtMappings().toJava(element.asLiteral().getValue(), XSD.STRING);
	}


    public void removeFormatVersion() {
        removeTriples(R2bHelper.P_PR_FORMAT_VERSION);
    }


    public boolean hasFormatVersion() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_FORMAT_VERSION)));
    }


    /**
     * Checks only that each value is an xsd:string literal accepted by the mappings; nothing ties
     * this value to the format property.
     */
    public boolean isFormatVersionValid() {
        Collection<Element> values = getValues(R2bHelper.P_PR_FORMAT_VERSION);
        boolean result = true;
        for (Element value: values) {
           if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                       !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                       !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }


    /**
     * Collects string range violations for every format-version value, without stopping at the
     * first one.
     */
    public Collection<InvalidityReason> getFormatVersionInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PR_FORMAT_VERSION);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_FORMAT_VERSION, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype()) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }

            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_FORMAT_VERSION, value, XSD.STRING, type));
            }
        }
        return reasons;
    }
    /**
     * Single-value form of a multi-valued object property: every stored report is removed, then
     * this one is added.
     */
    public void setValidationResult(DocValidationReport pValidationResult) {
        removeTriples(R2bHelper.P_VAL_VALIDATION_RESULT);
        getModel().add(newTriple(R2bHelper.P_VAL_VALIDATION_RESULT, pValidationResult));
    }


    /**
     * Rebuilds the list of reports from the collection. An empty collection leaves none, and a
     * null one throws after the old reports are gone.
     */
    public void setValidationResult(Collection<DocValidationReport> pValidationResult) {
        removeValidationResult();
        for (DocValidationReport item: pValidationResult) {
            addValidationResult(item);
        }
    }


    /**
     * Adds one more report alongside any already stored.
     */
    public void addValidationResult(DocValidationReport pValidationResult) {
        getModel().add(newTriple(R2bHelper.P_VAL_VALIDATION_RESULT, pValidationResult));
    }


    /**
     * Removes the triple for this one report and leaves the others in place.
     */
    public void removeValidationResult(DocValidationReport pValidationResult) {
        removeTriple(R2bHelper.P_VAL_VALIDATION_RESULT, pValidationResult);
    }


    public void removeValidationResult() {
        removeTriples(R2bHelper.P_VAL_VALIDATION_RESULT);
    }


    public Collection<DocValidationReport> getValidationResult() {
    	return getValues(DocValidationReport.class, R2bHelper.P_VAL_VALIDATION_RESULT);
    }
	/**
	 * Null when no report is stored; otherwise the first one the collection's iterator yields.
	 */
	public DocValidationReport getOneValidationResult() {
		Collection<DocValidationReport> all = getValidationResult();
		if (all.isEmpty())
		{
			return null;
		}
		return all.iterator().next();
	}


    public boolean hasValidationResult() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VAL_VALIDATION_RESULT)));
    }


    /**
     * Each value must resolve through the bean space to a bean assignable to DocValidationReport.
     * A missing bean or an exception from the lookup makes the property invalid.
     */
    public boolean isValidationResultValid() {
        Collection<Element> values = getValues(R2bHelper.P_VAL_VALIDATION_RESULT);
        boolean result = true;
        for (Element value: values) {
            try {
                RdfBean bean = getSpace().get(value);
                if (bean != null) {
                    result = DocValidationReport.class.isAssignableFrom(bean.getClass());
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


    /**
     * Reports every value that fails the DocValidationReport range check, each together with the
     * RDF types the model gives that value.
     */
    public Collection<InvalidityReason> getValidationResultInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_VAL_VALIDATION_RESULT);
        boolean result = true;
        for (Element value: values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
            RdfBean bean = getSpace().get(value);
                if (bean != null) {
                    if (!DocValidationReport.class.isAssignableFrom(bean.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_VALIDATION_RESULT, value, DocValidationReport.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_VALIDATION_RESULT, value, DocValidationReport.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_VALIDATION_RESULT, value, DocValidationReport.class, types));
            }
        }
        return reasons;
    }
    /**
     * Stores the format as an object triple pointing at the FormatEnum bean, after clearing any
     * earlier format.
     */
    public void setFormat(FormatEnum pFormat) {
        removeTriples(R2bHelper.P_PR_FORMAT);
        getModel().add(newTriple(R2bHelper.P_PR_FORMAT, pFormat));
    }


    /**
     * Resolves the values as FormatEnum beans and takes the first, or returns null when there are
     * none. If more than one format triple exists, only one of them is returned.
     */
    public FormatEnum getFormat() {
    	Collection<FormatEnum> values = getValues(FormatEnum.class, R2bHelper.P_PR_FORMAT);
    	return values.isEmpty() ? null : values.iterator().next();
    }


    public void removeFormat() {
        removeTriples(R2bHelper.P_PR_FORMAT);
    }


    public boolean hasFormat() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_FORMAT)));
    }


    /**
     * A format value is valid only if the space returns a FormatEnum bean for it. Any other bean
     * class, no bean, or an exception gives false.
     */
    public boolean isFormatValid() {
        Collection<Element> values = getValues(R2bHelper.P_PR_FORMAT);
        boolean result = true;
        for (Element value: values) {
            try {
                RdfBean bean = getSpace().get(value);
                if (bean != null) {
                    result = FormatEnum.class.isAssignableFrom(bean.getClass());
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


    /**
     * Same range-violation reporting as the other object properties, with FormatEnum as the
     * expected class.
     */
    public Collection<InvalidityReason> getFormatInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PR_FORMAT);
        boolean result = true;
        for (Element value: values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
            RdfBean bean = getSpace().get(value);
                if (bean != null) {
                    if (!FormatEnum.class.isAssignableFrom(bean.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PR_FORMAT, value, FormatEnum.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PR_FORMAT, value, FormatEnum.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PR_FORMAT, value, FormatEnum.class, types));
            }
        }
        return reasons;
    }
    /**
     * Although names are multi-valued, this overload removes every existing name first, so it
     * leaves only the single name it adds.
     */
    public void setName(String pName) {
        removeTriples(R2bHelper.P_COMMONS_NAME);
        getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }


    /**
     * Replaces all names with the given ones by removing them all and then calling addName for
     * each item.
     */
    public void setName(Collection<String> pName) {
        removeName();
        for (String item: pName) {
            addName(item);
        }
    }


    /**
     * Adds one more xsd:string name and keeps the existing ones.
     */
    public void addName(String pName) {
        getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }


    /**
     * Passes XSD.STRING so the literal to remove is built the same way setName and addName write
     * it.
     */
    public void removeName(String pName) {
        removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
    }


    public void removeName() {
        removeTriples(R2bHelper.P_COMMONS_NAME);
    }


    /**
     * Values that are not literals are skipped without an error. Results go into a HashSet, so two
     * values converting to the same string collapse into one. Example: the literal x, the literal
     * y and one resource give the set {x, y}, which has two elements, not three.
     */
    public Collection<String> getName() {
        Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal: literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }
	/**
	 * HashSet iteration order is unspecified, so with several names the one returned is arbitrary.
	 * Null comes back when no name exists or when every stored value is a non-literal.
	 */
	public String getOneName() {
		Collection<String> all = getName();
		if (all.isEmpty())
		{
			return null;
		}
		return all.iterator().next();
	}


    /**
     * True as soon as any name triple exists, including a non-literal that getName skips. So
     * hasName can be true while getOneName returns null.
     */
    public boolean hasName() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME)));
    }


    /**
     * Every name must be a typed xsd:string literal accepted by the mappings. A single resource
     * among the names makes the whole property invalid.
     */
    public boolean isNameValid() {
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (Element value: values) {
           if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                       !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                       !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }


    /**
     * One violation for each failing name, so three bad names yield three LiteralRangeViolation
     * entries in the returned set.
     */
    public Collection<InvalidityReason> getNameInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype()) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }

            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
            }
        }
        return reasons;
    }
    /**
     * Stores the status as an object triple pointing at the ValidationStatusEnum bean, after
     * removing any earlier status.
     */
    public void setValidationStatus(ValidationStatusEnum pValidationStatus) {
        removeTriples(R2bHelper.P_VAL_VALIDATION_STATUS);
        getModel().add(newTriple(R2bHelper.P_VAL_VALIDATION_STATUS, pValidationStatus));
    }


    /**
     * Takes the first resolved ValidationStatusEnum, or returns null when no status triple exists.
     */
    public ValidationStatusEnum getValidationStatus() {
    	Collection<ValidationStatusEnum> values = getValues(ValidationStatusEnum.class, R2bHelper.P_VAL_VALIDATION_STATUS);
    	return values.isEmpty() ? null : values.iterator().next();
    }


    public void removeValidationStatus() {
        removeTriples(R2bHelper.P_VAL_VALIDATION_STATUS);
    }


    public boolean hasValidationStatus() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VAL_VALIDATION_STATUS)));
    }


    /**
     * Valid only when every stored status resolves in the bean space to a ValidationStatusEnum
     * bean.
     */
    public boolean isValidationStatusValid() {
        Collection<Element> values = getValues(R2bHelper.P_VAL_VALIDATION_STATUS);
        boolean result = true;
        for (Element value: values) {
            try {
                RdfBean bean = getSpace().get(value);
                if (bean != null) {
                    result = ValidationStatusEnum.class.isAssignableFrom(bean.getClass());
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


    /**
     * Reports each status value that does not resolve to a ValidationStatusEnum bean, with the
     * value's model types.
     */
    public Collection<InvalidityReason> getValidationStatusInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_VAL_VALIDATION_STATUS);
        boolean result = true;
        for (Element value: values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
            RdfBean bean = getSpace().get(value);
                if (bean != null) {
                    if (!ValidationStatusEnum.class.isAssignableFrom(bean.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_VALIDATION_STATUS, value, ValidationStatusEnum.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_VALIDATION_STATUS, value, ValidationStatusEnum.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_VALIDATION_STATUS, value, ValidationStatusEnum.class, types));
            }
        }
        return reasons;
    }
    /**
     * Replaces the metadata path with this value as an xsd:string literal. It is independent of
     * the content path property.
     */
    public void setAbsoluteMetadataPath(String pAbsoluteMetadataPath) {
        removeTriples(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
        getModel().add(newTriple(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, pAbsoluteMetadataPath, XSD.STRING));
    }


    /**
     * Null when no metadata path is stored; otherwise the converted string.
     */
    public String getAbsoluteMetadataPath() {
		Element element = getValue(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
	    return (element == null) ? null : (String) getDtMappings().toJava(element.asLiteral().getValue(), XSD.STRING);
	}


    public void removeAbsoluteMetadataPath() {
        removeTriples(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
    }


    public boolean hasAbsoluteMetadataPath() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH)));
    }


    /**
     * The string literal check, applied to the metadata path values.
     */
    public boolean isAbsoluteMetadataPathValid() {
        Collection<Element> values = getValues(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
        boolean result = true;
        for (Element value: values) {
           if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                       !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                       !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }


    /**
     * Collects the first failing check for each metadata path value, as for the content path.
     */
    public Collection<InvalidityReason> getAbsoluteMetadataPathInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype()) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }

            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, value, XSD.STRING, type));
            }
        }
        return reasons;
    }
    /**
     * Removes every stored contributor and adds just this one. Use addContributor to keep the
     * existing contributors.
     */
    public void setContributor(String pContributor) {
        removeTriples(R2bHelper.P_PR_CONTRIBUTOR);
        getModel().add(newTriple(R2bHelper.P_PR_CONTRIBUTOR, pContributor, XSD.STRING));
    }


    /**
     * Clears the contributors, then adds each item. The clearing happens even if the collection is
     * empty or turns out to be null.
     */
    public void setContributor(Collection<String> pContributor) {
        removeContributor();
        for (String item: pContributor) {
            addContributor(item);
        }
    }


    /**
     * Appends one contributor as an xsd:string literal.
     */
    public void addContributor(String pContributor) {
        getModel().add(newTriple(R2bHelper.P_PR_CONTRIBUTOR, pContributor, XSD.STRING));
    }


    /**
     * Removes just the contributor literal that matches this string with datatype xsd:string.
     */
    public void removeContributor(String pContributor) {
        removeTriple(R2bHelper.P_PR_CONTRIBUTOR, pContributor, XSD.STRING);
    }


    public void removeContributor() {
        removeTriples(R2bHelper.P_PR_CONTRIBUTOR);
    }


    /**
     * Skips non-literal values and merges equal strings through the HashSet, so the size can be
     * smaller than the number of stored triples.
     */
    public Collection<String> getContributor() {
        Collection<Element> literals = getValues(R2bHelper.P_PR_CONTRIBUTOR);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal: literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }
	/**
	 * Returns an arbitrary contributor when there are several, because HashSet has no defined
	 * order, and null when there are none.
	 */
	public String getOneContributor() {
		Collection<String> all = getContributor();
		if (all.isEmpty())
		{
			return null;
		}
		return all.iterator().next();
	}


    public boolean hasContributor() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_CONTRIBUTOR)));
    }


    /**
     * Contributors must all be typed xsd:string literals that pass the mappings; the first failure
     * ends the scan.
     */
    public boolean isContributorValid() {
        Collection<Element> values = getValues(R2bHelper.P_PR_CONTRIBUTOR);
        boolean result = true;
        for (Element value: values) {
           if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                       !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                       !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }


    /**
     * One LiteralRangeViolation for each failing contributor value.
     */
    public Collection<InvalidityReason> getContributorInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PR_CONTRIBUTOR);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CONTRIBUTOR, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype()) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }

            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CONTRIBUTOR, value, XSD.STRING, type));
            }
        }
        return reasons;
    }
    /**
     * Points this document at a VCInfo bean, after removing any earlier link.
     */
    public void setVcInfo(VCInfo pVcInfo) {
        removeTriples(R2bHelper.P_VC_VC_INFO);
        getModel().add(newTriple(R2bHelper.P_VC_VC_INFO, pVcInfo));
    }


    /**
     * First resolved VCInfo, or null when no such triple exists.
     */
    public VCInfo getVcInfo() {
    	Collection<VCInfo> values = getValues(VCInfo.class, R2bHelper.P_VC_VC_INFO);
    	return values.isEmpty() ? null : values.iterator().next();
    }


    public void removeVcInfo() {
        removeTriples(R2bHelper.P_VC_VC_INFO);
    }


    public boolean hasVcInfo() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VC_VC_INFO)));
    }


    /**
     * Each value must resolve to a bean assignable to VCInfo; any exception during resolution
     * counts as invalid, not as an error for the caller.
     */
    public boolean isVcInfoValid() {
        Collection<Element> values = getValues(R2bHelper.P_VC_VC_INFO);
        boolean result = true;
        for (Element value: values) {
            try {
                RdfBean bean = getSpace().get(value);
                if (bean != null) {
                    result = VCInfo.class.isAssignableFrom(bean.getClass());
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


    /**
     * Range violations for VC info values, built the same way as for the other object properties.
     */
    public Collection<InvalidityReason> getVcInfoInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_VC_VC_INFO);
        boolean result = true;
        for (Element value: values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
            RdfBean bean = getSpace().get(value);
                if (bean != null) {
                    if (!VCInfo.class.isAssignableFrom(bean.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_INFO, value, VCInfo.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_INFO, value, VCInfo.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_INFO, value, VCInfo.class, types));
            }
        }
        return reasons;
    }
    /**
     * Stores the link under P_EPR_IS_REQUIRED_BY after removing all existing ones. setRequires
     * uses a separate predicate, and neither setter touches the other property.
     */
    public void setIsRequiredBy(Document pIsRequiredBy) {
        removeTriples(R2bHelper.P_EPR_IS_REQUIRED_BY);
        getModel().add(newTriple(R2bHelper.P_EPR_IS_REQUIRED_BY, pIsRequiredBy));
    }


    /**
     * Replaces every isRequiredBy link with the documents in the collection, one addIsRequiredBy
     * call per item.
     */
    public void setIsRequiredBy(Collection<Document> pIsRequiredBy) {
        removeIsRequiredBy();
        for (Document item: pIsRequiredBy) {
            addIsRequiredBy(item);
        }
    }


    /**
     * Adds one more requiring document without touching existing links.
     */
    public void addIsRequiredBy(Document pIsRequiredBy) {
        getModel().add(newTriple(R2bHelper.P_EPR_IS_REQUIRED_BY, pIsRequiredBy));
    }


    /**
     * Removes the link to this one document only.
     */
    public void removeIsRequiredBy(Document pIsRequiredBy) {
        removeTriple(R2bHelper.P_EPR_IS_REQUIRED_BY, pIsRequiredBy);
    }


    public void removeIsRequiredBy() {
        removeTriples(R2bHelper.P_EPR_IS_REQUIRED_BY);
    }


    /**
     * Resolves the stored values as Document beans.
     */
    public Collection<Document> getIsRequiredBy() {
    	return getValues(Document.class, R2bHelper.P_EPR_IS_REQUIRED_BY);
    }
	/**
	 * Null when no document requires this one; otherwise the first document the collection yields.
	 */
	public Document getOneIsRequiredBy() {
		Collection<Document> all = getIsRequiredBy();
		if (all.isEmpty())
		{
			return null;
		}
		return all.iterator().next();
	}


    public boolean hasIsRequiredBy() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_IS_REQUIRED_BY)));
    }


    /**
     * Every linked value must resolve to a bean assignable to Document. A link to a resource the
     * space cannot turn into a bean makes the property invalid.
     */
    public boolean isIsRequiredByValid() {
        Collection<Element> values = getValues(R2bHelper.P_EPR_IS_REQUIRED_BY);
        boolean result = true;
        for (Element value: values) {
            try {
                RdfBean bean = getSpace().get(value);
                if (bean != null) {
                    result = Document.class.isAssignableFrom(bean.getClass());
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


    /**
     * Reports each isRequiredBy value that is not a Document bean, including values whose lookup
     * threw.
     */
    public Collection<InvalidityReason> getIsRequiredByInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_EPR_IS_REQUIRED_BY);
        boolean result = true;
        for (Element value: values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
            RdfBean bean = getSpace().get(value);
                if (bean != null) {
                    if (!Document.class.isAssignableFrom(bean.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_IS_REQUIRED_BY, value, Document.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_IS_REQUIRED_BY, value, Document.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_IS_REQUIRED_BY, value, Document.class, types));
            }
        }
        return reasons;
    }
    /**
     * Replaces all requires links with this single document; the isRequiredBy property is not
     * touched.
     */
    public void setRequires(Document pRequires) {
        removeTriples(R2bHelper.P_EPR_REQUIRES);
        getModel().add(newTriple(R2bHelper.P_EPR_REQUIRES, pRequires));
    }


    /**
     * Clears the requires links, then adds each document from the collection.
     */
    public void setRequires(Collection<Document> pRequires) {
        removeRequires();
        for (Document item: pRequires) {
            addRequires(item);
        }
    }


    /**
     * Adds one required document and keeps the existing links.
     */
    public void addRequires(Document pRequires) {
        getModel().add(newTriple(R2bHelper.P_EPR_REQUIRES, pRequires));
    }


    /**
     * Removes the requires link to this document only.
     */
    public void removeRequires(Document pRequires) {
        removeTriple(R2bHelper.P_EPR_REQUIRES, pRequires);
    }


    public void removeRequires() {
        removeTriples(R2bHelper.P_EPR_REQUIRES);
    }


    /**
     * Resolves the requires values as Document beans.
     */
    public Collection<Document> getRequires() {
    	return getValues(Document.class, R2bHelper.P_EPR_REQUIRES);
    }
	/**
	 * Null when nothing is required; otherwise the first required document the collection yields.
	 */
	public Document getOneRequires() {
		Collection<Document> all = getRequires();
		if (all.isEmpty())
		{
			return null;
		}
		return all.iterator().next();
	}


    public boolean hasRequires() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_REQUIRES)));
    }


    /**
     * Same Document range check as isIsRequiredByValid, on the requires predicate; the first bad
     * value ends the scan.
     */
    public boolean isRequiresValid() {
        Collection<Element> values = getValues(R2bHelper.P_EPR_REQUIRES);
        boolean result = true;
        for (Element value: values) {
            try {
                RdfBean bean = getSpace().get(value);
                if (bean != null) {
                    result = Document.class.isAssignableFrom(bean.getClass());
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


    /**
     * One range violation per requires value that is not a Document bean.
     */
    public Collection<InvalidityReason> getRequiresInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_EPR_REQUIRES);
        boolean result = true;
        for (Element value: values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
            RdfBean bean = getSpace().get(value);
                if (bean != null) {
                    if (!Document.class.isAssignableFrom(bean.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_REQUIRES, value, Document.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_REQUIRES, value, Document.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_REQUIRES, value, Document.class, types));
            }
        }
        return reasons;
    }
    /**
     * Deleted is multi-valued, yet this overload removes every existing value first and stores
     * only this xsd:boolean literal.
     */
    public void setDeleted(Boolean pDeleted) {
        removeTriples(R2bHelper.P_PR_DELETED);
        getModel().add(newTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN));
    }


    /**
     * Replaces the deleted values with the collection's contents; an empty collection leaves none.
     */
    public void setDeleted(Collection<Boolean> pDeleted) {
        removeDeleted();
        for (Boolean item: pDeleted) {
            addDeleted(item);
        }
    }


    /**
     * Adds one more xsd:boolean deleted value, so true and false can both be stored at once.
     */
    public void addDeleted(Boolean pDeleted) {
        getModel().add(newTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN));
    }


    /**
     * Removes only the literal matching this Boolean with datatype xsd:boolean.
     */
    public void removeDeleted(Boolean pDeleted) {
        removeTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN);
    }


    public void removeDeleted() {
        removeTriples(R2bHelper.P_PR_DELETED);
    }


    /**
     * Non-literal values are skipped. The result is a HashSet of Booleans, so it holds at most
     * true and false however many triples are stored.
     */
    public Collection<Boolean> getDeleted() {
        Collection<Element> literals = getValues(R2bHelper.P_PR_DELETED);
        Collection<Boolean> values = new HashSet<Boolean>(literals.size());
        for (Element literal: literals) {
            if (literal.isLiteral()) {
                values.add((Boolean) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.BOOLEAN));
            }
        }
        return values;
    }
	/**
	 * When both true and false are stored, which one comes back is arbitrary, since HashSet order
	 * is unspecified. Null means no literal value is stored at all.
	 */
	public Boolean getOneDeleted() {
		Collection<Boolean> all = getDeleted();
		if (all.isEmpty())
		{
			return null;
		}
		return all.iterator().next();
	}


    /**
     * True for any deleted triple, including one whose object is not a literal.
     */
    public boolean hasDeleted() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_DELETED)));
    }


    /**
     * Each deleted value must be a typed xsd:boolean literal accepted by the mappings. Holding
     * both true and false is still valid, because no count is checked.
     */
    public boolean isDeletedValid() {
        Collection<Element> values = getValues(R2bHelper.P_PR_DELETED);
        boolean result = true;
        for (Element value: values) {
           if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                       !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
                       !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }


    /**
     * One violation per bad deleted value, in the NOT_A_LITERAL, NO_TYPE, WRONG_TYPE,
     * WRONG_LEXICAL_REPRESENTATION order.
     */
    public Collection<InvalidityReason> getDeletedInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PR_DELETED);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_DELETED, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype()) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }

            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_DELETED, value, XSD.BOOLEAN, type));
            }
        }
        return reasons;
    }
    /**
     * Replaces the creator with this single xsd:string literal.
     */
    public void setCreator(String pCreator) {
        removeTriples(R2bHelper.P_PR_CREATOR);
        getModel().add(newTriple(R2bHelper.P_PR_CREATOR, pCreator, XSD.STRING));
    }


    /**
     * Null when no creator is stored; otherwise the converted string.
     */
    public String getCreator() {
		Element element = getValue(R2bHelper.P_PR_CREATOR);
	    return (element == null) ? null : (String) getDtMappings().toJava(element.asLiteral().getValue(), XSD.STRING);
	}


    public void removeCreator() {
        removeTriples(R2bHelper.P_PR_CREATOR);
    }


    public boolean hasCreator() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_CREATOR)));
    }


    /**
     * String literal check for the creator values; zero values pass.
     */
    public boolean isCreatorValid() {
        Collection<Element> values = getValues(R2bHelper.P_PR_CREATOR);
        boolean result = true;
        for (Element value: values) {
           if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                       !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                       !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }


    /**
     * Reports the first failing check for each creator value.
     */
    public Collection<InvalidityReason> getCreatorInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PR_CREATOR);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATOR, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype()) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }

            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATOR, value, XSD.STRING, type));
            }
        }
        return reasons;
    }
    /**
     * Replaces the last contributor with this one. The contributor property is separate and is not
     * updated here.
     */
    public void setLastContributor(String pLastContributor) {
        removeTriples(R2bHelper.P_PR_LAST_CONTRIBUTOR);
        getModel().add(newTriple(R2bHelper.P_PR_LAST_CONTRIBUTOR, pLastContributor, XSD.STRING));
    }


    /**
     * Null when absent; otherwise the stored string.
     */
    public String getLastContributor() {
		Element element = getValue(R2bHelper.P_PR_LAST_CONTRIBUTOR);
	    return (element == null) ? null : (String) getDtMappings().toJava(element.asLiteral().getValue(), XSD.STRING);
	}


    public void removeLastContributor() {
        removeTriples(R2bHelper.P_PR_LAST_CONTRIBUTOR);
    }


    public boolean hasLastContributor() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_LAST_CONTRIBUTOR)));
    }


    /**
     * Same string literal check, on the last contributor values.
     */
    public boolean isLastContributorValid() {
        Collection<Element> values = getValues(R2bHelper.P_PR_LAST_CONTRIBUTOR);
        boolean result = true;
        for (Element value: values) {
           if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                       !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                       !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }


    /**
     * Collects string range violations for every last contributor value.
     */
    public Collection<InvalidityReason> getLastContributorInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PR_LAST_CONTRIBUTOR);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_LAST_CONTRIBUTOR, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype()) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }

            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_LAST_CONTRIBUTOR, value, XSD.STRING, type));
            }
        }
        return reasons;
    }
    /**
     * Links the document to a Container bean, after removing any earlier container link. Validity
     * also needs the value to resolve as a Package, which this setter does not check.
     */
    public void setContainer(Container pContainer) {
        removeTriples(R2bHelper.P_EPR_CONTAINER);
        getModel().add(newTriple(R2bHelper.P_EPR_CONTAINER, pContainer));
    }


    /**
     * First resolved Container, or null when no container triple exists.
     */
    public Container getContainer() {
    	Collection<Container> values = getValues(Container.class, R2bHelper.P_EPR_CONTAINER);
    	return values.isEmpty() ? null : values.iterator().next();
    }


    public void removeContainer() {
        removeTriples(R2bHelper.P_EPR_CONTAINER);
    }


    public boolean hasContainer() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_CONTAINER)));
    }


    /**
     * The first pass is the usual range check: every value must resolve to a bean assignable to
     * Container, and a failed lookup counts as invalid.
     */
    public boolean isContainerValid() {
        Collection<Element> values = getValues(R2bHelper.P_EPR_CONTAINER);
        boolean result = true;
        for (Element value: values) {
            try {
                RdfBean bean = getSpace().get(value);
                if (bean != null) {
                    result = Container.class.isAssignableFrom(bean.getClass());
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
        // The Package check runs only after every container value has passed the range check, so a
        // value that already failed is never looked up a second time. Any value that the space
        // does not return as a Package under C_PR_PACKAGE makes the property invalid, even when it
        // passed the Container range check.
        if (result) {
           for (Element value: values) {
               // get is called with C_PR_PACKAGE, and a null result also fails instanceof. So a
               // value the space cannot return as a Package under that type makes the property
               // invalid.
               if (!(getSpace().get(value, R2bHelper.C_PR_PACKAGE) instanceof Package)) {
                  result = false;
                  break;
               }
           }
        }
        return result;
    }


    /**
     * Reports range violations for each container value. Separately, it adds a single
     * property-level AllValuesFromViolation when any value is not a Package.
     */
    public Collection<InvalidityReason> getContainerInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_EPR_CONTAINER);
        boolean result = true;
        for (Element value: values) {
            Collection<Element> types = getModel().getTypes(value);
            try {
                RdfBean bean = getSpace().get(value);
                if (bean != null) {
                    if (!Container.class.isAssignableFrom(bean.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_CONTAINER, value, Container.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_CONTAINER, value, Container.class, types));
                }
            } catch (Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_CONTAINER, value, Container.class, types));
            }
        }
        // Unlike isContainerValid, this pass runs even when range violations were already found.
        // It has no try around the lookup, so an exception thrown here reaches the caller rather
        // than becoming a violation.
        for (Element value: values) {
            if (!(getSpace().get(value, R2bHelper.C_PR_PACKAGE) instanceof Package)) {
                result = false;
                break;
            }
        }
        // At most one AllValuesFromViolation per call, however many values fail. Example: three
        // container values, two of them not packages, give one such violation next to whatever
        // range violations the first loop recorded. With no values, result stays true and nothing
        // is added.
        if (!result) {
            reasons.add(new AllValuesFromViolation(R2bHelper.P_EPR_CONTAINER, Package.class));
        }
        return reasons;
    }
    /**
     * Replaces the last-modified time with this calendar, stored as an xsd:dateTime literal.
     * Nothing here updates it automatically when other setters run.
     */
    public void setLastModified(XMLGregorianCalendar pLastModified) {
        removeTriples(R2bHelper.P_PR_LAST_MODIFIED);
        getModel().add(newTriple(R2bHelper.P_PR_LAST_MODIFIED, pLastModified, XSD.DATE_TIME));
    }


    /**
     * Null when no last-modified triple exists; otherwise the converted XMLGregorianCalendar.
     */
    public XMLGregorianCalendar getLastModified() {
		Element element = getValue(R2bHelper.P_PR_LAST_MODIFIED);
	    return (element == null) ? null : (XMLGregorianCalendar) getDtMappings().toJava(element.asLiteral().getValue(), XSD.DATE_TIME);
	}


    public void removeLastModified() {
        removeTriples(R2bHelper.P_PR_LAST_MODIFIED);
    }


    public boolean hasLastModified() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_LAST_MODIFIED)));
    }


    /**
     * Same dateTime literal rules as isCreatedValid. A value typed xsd:string that holds a
     * timestamp fails the datatype comparison.
     */
    public boolean isLastModifiedValid() {
        Collection<Element> values = getValues(R2bHelper.P_PR_LAST_MODIFIED);
        boolean result = true;
        for (Element value: values) {
           if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                       !XSD.DATE_TIME.equals(value.asLiteral().getDatatype()) ||
                       !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }


    /**
     * One violation per bad last-modified value. An untyped literal is reported as NO_TYPE before
     * its text is examined.
     */
    public Collection<InvalidityReason> getLastModifiedInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_PR_LAST_MODIFIED);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_LAST_MODIFIED, value, XSD.DATE_TIME, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype()) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (!XSD.DATE_TIME.equals(value.asLiteral().getDatatype())) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }

            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_LAST_MODIFIED, value, XSD.DATE_TIME, type));
            }
        }
        return reasons;
    }
    /**
     * Removes every description and keeps only this one; use addDescription to add another.
     */
    public void setDescription(String pDescription) {
        removeTriples(R2bHelper.P_COMMONS_DESCRIPTION);
        getModel().add(newTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING));
    }


    /**
     * Rebuilds the description list from the collection, after clearing the old descriptions.
     */
    public void setDescription(Collection<String> pDescription) {
        removeDescription();
        for (String item: pDescription) {
            addDescription(item);
        }
    }


    /**
     * Appends one description as an xsd:string literal.
     */
    public void addDescription(String pDescription) {
        getModel().add(newTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING));
    }


    /**
     * Removes only the description literal that matches this text with datatype xsd:string.
     */
    public void removeDescription(String pDescription) {
        removeTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING);
    }


    public void removeDescription() {
        removeTriples(R2bHelper.P_COMMONS_DESCRIPTION);
    }


    /**
     * Non-literal values are dropped and equal texts collapse through the HashSet.
     */
    public Collection<String> getDescription() {
        Collection<Element> literals = getValues(R2bHelper.P_COMMONS_DESCRIPTION);
        Collection<String> values = new HashSet<String>(literals.size());
        for (Element literal: literals) {
            if (literal.isLiteral()) {
                values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }
	/**
	 * Returns an arbitrary description when several exist, or null when none is a literal.
	 */
	public String getOneDescription() {
		Collection<String> all = getDescription();
		if (all.isEmpty())
		{
			return null;
		}
		return all.iterator().next();
	}


    public boolean hasDescription() {
        return (getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_DESCRIPTION)));
    }


    /**
     * Each description must be a typed xsd:string literal accepted by the mappings; the first
     * failure ends the scan.
     */
    public boolean isDescriptionValid() {
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_DESCRIPTION);
        boolean result = true;
        for (Element value: values) {
           if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                       !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                       !getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }


    /**
     * Collects a violation for each failing description, including non-literal values that
     * getDescription silently skips.
     */
    public Collection<InvalidityReason> getDescriptionInvalidityReasons() {
        Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        Collection<Element> values = getValues(R2bHelper.P_COMMONS_DESCRIPTION);
        boolean result = true;
        for (Element value: values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_DESCRIPTION, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }
            LiteralRangeViolationType type = null;
            if (!value.asLiteral().hasDatatype()) {
                type = LiteralRangeViolationType.NO_TYPE;
            } else if (!XSD.STRING.equals(value.asLiteral().getDatatype())) {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } else if (!getDtMappings().isValid(value.asLiteral())) {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
            }

            if (type != null) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_DESCRIPTION, value, XSD.STRING, type));
            }
        }
        return reasons;
    }


    /**
     * The properties checked against a restriction beyond their range. Here that is only the
     * container, matching the Package pass in its two validity methods. Arrays.asList returns a
     * fixed-size list, so add and remove on it throw.
     */
    private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(R2bHelper.P_EPR_CONTAINER);

    /**
     * Hands out the shared static list itself, not a copy.
     */
    protected Collection<URIRef> getRestrictedProperties() {
	   return RESTRICTED_PROPERTIES;
	}


    /*------------------------------*
    *    Validation Support          *
    *------------------------------*/

    public boolean isValid() {
        // Chains all twenty-two checks with &&, so evaluation stops at the first invalid property
        // and the later checks, including their bean-space lookups, never run. A document with no
        // triples at all passes, because each check accepts zero values.
        return isDeprecatedValid() &&
            isCreatedValid() &&
            isAbsoluteContentPathValid() &&
            isActiveValid() &&
            isExternalReferenceValid() &&
            isFileNameValid() &&
            isFormatVersionValid() &&
            isValidationResultValid() &&
            isFormatValid() &&
            isNameValid() &&
            isValidationStatusValid() &&
            isAbsoluteMetadataPathValid() &&
            isContributorValid() &&
            isVcInfoValid() &&
            isIsRequiredByValid() &&
            isRequiresValid() &&
            isDeletedValid() &&
            isCreatorValid() &&
            isLastContributorValid() &&
            isContainerValid() &&
            isLastModifiedValid() &&
            isDescriptionValid();
    }


    /**
     * Unlike isValid, this calls every reasons method in the same order and merges all their
     * reasons into one Validity. It therefore does a full pass even when the first property
     * already fails, and a property with no violations adds nothing.
     */
    public Validity getValidity() {
        Validity validity = new Validity();
        for (InvalidityReason reason: getDeprecatedInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getCreatedInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getAbsoluteContentPathInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getActiveInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getExternalReferenceInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getFileNameInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getFormatVersionInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getValidationResultInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getFormatInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getNameInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getValidationStatusInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getAbsoluteMetadataPathInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getContributorInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getVcInfoInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getIsRequiredByInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getRequiresInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getDeletedInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getCreatorInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getLastContributorInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        // The container is the one property that contributes two kinds of reason here: per-value
        // range violations and the single Package violation.
        for (InvalidityReason reason: getContainerInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getLastModifiedInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        for (InvalidityReason reason: getDescriptionInvalidityReasons()) {
          validity.addInvalidityReason(reason);
        }
        return validity;
    }
}
