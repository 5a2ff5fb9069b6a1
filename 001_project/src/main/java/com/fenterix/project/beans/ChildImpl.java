/*
 * Maps one RDF resource to a Java bean for the child type. Each accessor reads or writes the model
 * statements whose subject is this bean's identity and whose predicate is a fixed property
 * constant from R2bHelper. It goes through getModel() for storage and getDtMappings() to convert
 * literal values to and from Java. Every one of the eleven properties has a setter that removes
 * the old statements before adding, a getter, a has-check, a boolean validity check and a method
 * listing invalidity reasons; multi-valued properties add add/remove-one methods and a getOne
 * accessor. Literal properties are checked against an XSD datatype, while VcInfo and Container are
 * checked by resolving the value through getSpace() into a bean of the expected class. isValid and
 * getValidity combine the per-property checks for the whole bean.
 */
package com.fenterix.project.beans;

import com.fenterix.project.beans.custom.AbstractChild;
import com.fenterix.project.beans.helper.R2bHelper;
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
 * Concrete bean over AbstractChild; its set of RDF types is fixed in ASSOCIATED_TYPES and its main
 * type in ONE_ASSOCIATED_TYPE, both shared by all instances.
 */
public class ChildImpl extends AbstractChild {

	/**
	 * All the types this class is mapped to
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[] { R2bHelper.C_PR_CHILD, R2bHelper.C_COMMONS_HAS_NAME, R2bHelper.C_COMMONS_IS_DEPRECABLE, R2bHelper.C_PR_METAOBJECT })));

	/**
	 * The main type this class is mapped to
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PR_CHILD;

	/**
	 * Binds the bean to the given identity element in pBeanSpace; the no-identity variant below
	 * leaves identity handling entirely to AbstractChild.
	 */
	public ChildImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	public ChildImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	/**
	 * Returns the same shared set of four type URIs on every call; it is unmodifiable, so add or
	 * remove on it throws UnsupportedOperationException.
	 */
	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	/**
	 * Of the four associated types, only C_PR_CHILD is reported as the main one.
	 */
	@Override
	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}

	/**
	 * Replaces rather than appends: removeTriples runs first so that the new XSD.STRING literal is
	 * not left beside earlier values of the property, and calling the setter twice keeps only the
	 * second value.
	 */
	@Override
	public void setAbsoluteMetadataPath(String pAbsoluteMetadataPath) {
		removeTriples(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
		getModel().add(newTriple(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, pAbsoluteMetadataPath, XSD.STRING));
	}

	@Override
	public String getAbsoluteMetadataPath() {
		// getValue gives null when the property is absent, which becomes a null result; otherwise
		// the literal's lexical value is converted to a String by the datatype mapping for
		// XSD.STRING.
		Element aux = getValue(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}

	@Override
	public void removeAbsoluteMetadataPath() {
		removeTriples(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
	}

	/**
	 * The pattern has subject and predicate but no object, so any stored value makes this true,
	 * including one that the validity check would reject.
	 */
	@Override
	public boolean hasAbsoluteMetadataPath() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH));
	}

	/**
	 * A value passes only if it is a literal whose datatype equals XSD.STRING and whose lexical
	 * form the datatype mappings accept. With no values the loop never runs and the result stays
	 * true, so an absent property is valid.
	 */
	@Override
	public boolean isAbsoluteMetadataPathValid() {
		Collection<Element> values = getValues(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
		boolean result = true;
		for (Element value : values) {
			if(!value.isLiteral()) {
				result = false;
			} else if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()))
				result = false;
			// Stops at the first failing value; the remaining values cannot change a false result.
			if(!result)
				break;
		}
		return result;
	}

	/**
	 * Unlike the boolean check, every value is examined and each failing value adds at most one
	 * reason, chosen by the first test that fails in this order: not a literal, no datatype, wrong
	 * datatype, bad lexical form. For example, a resource value gives NOT_A_LITERAL and an untyped
	 * literal gives NO_TYPE. An empty result means the property is valid.
	 */
	@Override
	public Collection<InvalidityReason> getAbsoluteMetadataPathInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
		boolean result = true;
		for (Element value : values) {
			if(!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				// Skips the literal tests below, which all call asLiteral().
				continue;
			}
			// Stays null when all three tests pass, and then no reason is added for this value.
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, value, XSD.STRING, type));
		}
		return reasons;
	}

	/**
	 * Single-value form on a multi-valued property: it clears every existing name before adding
	 * one, whereas addName keeps the others.
	 */
	@Override
	public void setName(String pName) {
		removeTriples(R2bHelper.P_COMMONS_NAME);
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
	}

	/**
	 * Clears all names, then adds each element, so the model ends up holding exactly these values;
	 * an empty collection leaves no name. A null collection throws NullPointerException in the
	 * loop after the old names are already removed.
	 */
	public void setName(Collection<String> pName) {
		removeName();
		for(String aux : pName)
			addName(aux);
	}

	@Override
	public void addName(String pName) {
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
	}

	/**
	 * Removes only the statement whose object is pName typed XSD.STRING; other names stay.
	 */
	public void removeName(String pName) {
		removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
	}

	@Override
	public void removeName() {
		removeTriples(R2bHelper.P_COMMONS_NAME);
	}

	/**
	 * Non-literal values are skipped without notice, so the result can be smaller than what
	 * hasName or isNameValid see. Two literals that convert to the same String collapse into one
	 * entry of the HashSet.
	 */
	@Override
	public Collection<String> getName() {
		Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
		Collection<String> values = new HashSet<String>(literals.size());
		for(Element literal : literals) {
			if(literal.isLiteral())
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
		}
		return values;
	}

	/**
	 * Returns null when there is no name. With several names, which one comes back depends on
	 * HashSet iteration order and is not fixed.
	 */
	@Override
	public String getOneName() {
		Collection<String> all = getName();
		if(all.isEmpty())
			return null;
		else
			return all.iterator().next();
	}

	public boolean hasName() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
	}

	/**
	 * Same rule as isAbsoluteMetadataPathValid applied to every name. All names must be valid
	 * XSD.STRING literals, and having no name counts as valid.
	 */
	public boolean isNameValid() {
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for (Element value : values) {
			if(!value.isLiteral()) {
				result = false;
			} else if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}

	/**
	 * For example, a name typed XSD.STRING plus a second, untyped name yield exactly one reason,
	 * NO_TYPE, for the second.
	 */
	public Collection<InvalidityReason> getNameInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for (Element value : values) {
			if(!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
		}
		return reasons;
	}

	/**
	 * Links this bean to another bean through an object-valued statement; removing first makes the
	 * new link replace any earlier ones.
	 */
	@Override
	public void setVcInfo(VCInfo pVcInfo) {
		removeTriples(R2bHelper.P_VC_VC_INFO);
		getModel().add(newTriple(R2bHelper.P_VC_VC_INFO, pVcInfo));
	}

	/**
	 * Takes the first element of what getValues returns for VCInfo.class and casts it; an empty
	 * collection gives null.
	 */
	@Override
	public VCInfo getVcInfo() {
		Collection values = getValues(VCInfo.class, R2bHelper.P_VC_VC_INFO);
		return values.isEmpty() ? null : (VCInfo) values.iterator().next();
	}

	@Override
	public void removeVcInfo() {
		removeTriples(R2bHelper.P_VC_VC_INFO);
	}

	@Override
	public boolean hasVcInfo() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VC_VC_INFO));
	}

	/**
	 * Each linked element must resolve through getSpace().get to a bean whose class is VCInfo or a
	 * subtype. A null bean or any exception from the lookup makes the result false and ends the
	 * loop, while no link at all counts as valid.
	 */
	@Override
	public boolean isVcInfoValid() {
		Collection<Element> values = getValues(R2bHelper.P_VC_VC_INFO);
		boolean result = true;
		for (Element value : values) {
			// The catch turns a failed lookup into a plain false instead of letting isValid throw.
			try {
				RdfBean aux = getSpace().get(value);
				if(aux != null)
					result = VCInfo.class.isAssignableFrom(aux.getClass());
				else
					result = false;
			} catch (Exception ex) {
				result = false;
			}
			if(!result)
				break;
		}
		return result;
	}

	/**
	 * All three failure cases (a bean of the wrong class, no bean, or an exception) add the same
	 * ObjectPropertyRangeViolation, which carries the element's RDF types from the model for
	 * diagnosis.
	 */
	@Override
	public Collection<InvalidityReason> getVcInfoInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_VC_VC_INFO);
		boolean result = true;
		for (Element value : values) {
			// Read before the try so that the types are also available to the catch branch.
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean aux = getSpace().get(value);
				if(aux != null) {
					if(!VCInfo.class.isAssignableFrom(aux.getClass()))
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_INFO, value, VCInfo.class, types));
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
	 * Stored as an XSD.BOOLEAN literal, replacing any earlier value.
	 */
	@Override
	public void setDeprecated(Boolean pDeprecated) {
		removeTriples(R2bHelper.P_COMMONS_DEPRECATED);
		getModel().add(newTriple(R2bHelper.P_COMMONS_DEPRECATED, pDeprecated, XSD.BOOLEAN));
	}

	/**
	 * Returns null when unset; otherwise converts the lexical value through the XSD.BOOLEAN
	 * mapping and casts the result to Boolean.
	 */
	public Boolean getDeprecated() {
		Element aux = getValue(R2bHelper.P_COMMONS_DEPRECATED);
		return aux == null ? null : (Boolean) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.BOOLEAN);
	}

	public void removeDeprecated() {
		removeTriples(R2bHelper.P_COMMONS_DEPRECATED);
	}

	public boolean hasDeprecated() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_DEPRECATED));
	}

	/**
	 * Same tests as the string properties but against XSD.BOOLEAN, so a literal typed XSD.STRING
	 * with the text true still fails on its datatype.
	 */
	public boolean isDeprecatedValid() {
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_DEPRECATED);
		boolean result = true;
		for (Element value : values) {
			if(!value.isLiteral()) {
				result = false;
			} else if(!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}

	/**
	 * For example, a literal typed XSD.BOOLEAN whose text the mappings reject gives
	 * WRONG_LEXICAL_REPRESENTATION, because the two datatype tests before it pass.
	 */
	public Collection<InvalidityReason> getDeprecatedInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_DEPRECATED);
		boolean result = true;
		for (Element value : values) {
			if(!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_DEPRECATED, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_DEPRECATED, value, XSD.BOOLEAN, type));
		}
		return reasons;
	}

	/**
	 * The XMLGregorianCalendar is handed to newTriple together with XSD.DATE_TIME, replacing any
	 * earlier creation time.
	 */
	@Override
	public void setCreated(XMLGregorianCalendar pCreated) {
		removeTriples(R2bHelper.P_PR_CREATED);
		getModel().add(newTriple(R2bHelper.P_PR_CREATED, pCreated, XSD.DATE_TIME));
	}

	@Override
	public XMLGregorianCalendar getCreated() {
		// The XSD.DATE_TIME mapping must yield an XMLGregorianCalendar, or the cast throws
		// ClassCastException.
		Element aux = getValue(R2bHelper.P_PR_CREATED);
		return aux == null ? null : (XMLGregorianCalendar) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.DATE_TIME);
	}

	@Override
	public void removeCreated() {
		removeTriples(R2bHelper.P_PR_CREATED);
	}

	@Override
	public boolean hasCreated() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_CREATED));
	}

	/**
	 * Checks each value against XSD.DATE_TIME; an unset creation time is valid.
	 */
	@Override
	public boolean isCreatedValid() {
		Collection<Element> values = getValues(R2bHelper.P_PR_CREATED);
		boolean result = true;
		for (Element value : values) {
			if(!value.isLiteral()) {
				result = false;
			} else if(!value.asLiteral().hasDatatype() || !XSD.DATE_TIME.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}

	/**
	 * Same classification as the other literal properties, with XSD.DATE_TIME as the expected
	 * datatype in every reason.
	 */
	@Override
	public Collection<InvalidityReason> getCreatedInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PR_CREATED);
		boolean result = true;
		for (Element value : values) {
			if(!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATED, value, XSD.DATE_TIME, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.DATE_TIME.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATED, value, XSD.DATE_TIME, type));
		}
		return reasons;
	}

	/**
	 * Single-valued string property: earlier values are removed before the new XSD.STRING literal
	 * is added.
	 */
	@Override
	public void setAbsoluteContentPath(String pAbsoluteContentPath) {
		removeTriples(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
		getModel().add(newTriple(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, pAbsoluteContentPath, XSD.STRING));
	}

	@Override
	public String getAbsoluteContentPath() {
		// Null when unset; otherwise the value is converted to a String by the XSD.STRING mapping.
		Element aux = getValue(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}

	@Override
	public void removeAbsoluteContentPath() {
		removeTriples(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
	}

	@Override
	public boolean hasAbsoluteContentPath() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH));
	}

	/**
	 * Valid when every value is a well-formed XSD.STRING literal or when there are no values;
	 * stops at the first failure.
	 */
	@Override
	public boolean isAbsoluteContentPathValid() {
		Collection<Element> values = getValues(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
		boolean result = true;
		for (Element value : values) {
			if(!value.isLiteral()) {
				result = false;
			} else if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getAbsoluteContentPathInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
		boolean result = true;
		for (Element value : values) {
			if(!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, value, XSD.STRING, type));
		}
		return reasons;
	}

	/**
	 * Same replace-then-add pattern as the other single-valued string properties.
	 */
	@Override
	public void setFileName(String pFileName) {
		removeTriples(R2bHelper.P_EPR_FILE_NAME);
		getModel().add(newTriple(R2bHelper.P_EPR_FILE_NAME, pFileName, XSD.STRING));
	}

	@Override
	public String getFileName() {
		Element aux = getValue(R2bHelper.P_EPR_FILE_NAME);
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}

	@Override
	public void removeFileName() {
		removeTriples(R2bHelper.P_EPR_FILE_NAME);
	}

	@Override
	public boolean hasFileName() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_FILE_NAME));
	}

	/**
	 * Same literal test as the other string properties, using the file name predicate.
	 */
	@Override
	public boolean isFileNameValid() {
		Collection<Element> values = getValues(R2bHelper.P_EPR_FILE_NAME);
		boolean result = true;
		for (Element value : values) {
			if(!value.isLiteral()) {
				result = false;
			} else if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getFileNameInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_EPR_FILE_NAME);
		boolean result = true;
		for (Element value : values) {
			if(!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_FILE_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_FILE_NAME, value, XSD.STRING, type));
		}
		return reasons;
	}

	/**
	 * Stores the creator as one XSD.STRING literal, dropping earlier values first.
	 */
	@Override
	public void setCreator(String pCreator) {
		removeTriples(R2bHelper.P_PR_CREATOR);
		getModel().add(newTriple(R2bHelper.P_PR_CREATOR, pCreator, XSD.STRING));
	}

	@Override
	public String getCreator() {
		Element aux = getValue(R2bHelper.P_PR_CREATOR);
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}

	@Override
	public void removeCreator() {
		removeTriples(R2bHelper.P_PR_CREATOR);
	}

	@Override
	public boolean hasCreator() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_CREATOR));
	}

	/**
	 * Same literal test as the other string properties; an unset creator is valid.
	 */
	@Override
	public boolean isCreatorValid() {
		Collection<Element> values = getValues(R2bHelper.P_PR_CREATOR);
		boolean result = true;
		for (Element value : values) {
			if(!value.isLiteral()) {
				result = false;
			} else if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getCreatorInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PR_CREATOR);
		boolean result = true;
		for (Element value : values) {
			if(!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATOR, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATOR, value, XSD.STRING, type));
		}
		return reasons;
	}

	/**
	 * Deleted is multi-valued: this form replaces all values with one, while addDeleted appends.
	 */
	@Override
	public void setDeleted(Boolean pDeleted) {
		removeTriples(R2bHelper.P_PR_DELETED);
		getModel().add(newTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN));
	}

	/**
	 * Removes every value, then adds each element in turn. Because getDeleted gathers results into
	 * a HashSet, passing true twice still reads back as one entry.
	 */
	@Override
	public void setDeleted(Collection<Boolean> pDeleted) {
		removeDeleted();
		for(Boolean aux : pDeleted)
			addDeleted(aux);
	}

	@Override
	public void addDeleted(Boolean pDeleted) {
		getModel().add(newTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN));
	}

	/**
	 * Removes only the statement whose object is this Boolean typed XSD.BOOLEAN.
	 */
	@Override
	public void removeDeleted(Boolean pDeleted) {
		removeTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN);
	}

	@Override
	public void removeDeleted() {
		removeTriples(R2bHelper.P_PR_DELETED);
	}

	/**
	 * Skips non-literal values and converts the rest through the XSD.BOOLEAN mapping; equal
	 * converted values collapse into one entry.
	 */
	@Override
	public Collection<Boolean> getDeleted() {
		Collection<Element> literals = getValues(R2bHelper.P_PR_DELETED);
		Collection<Boolean> values = new HashSet<Boolean>(literals.size());
		for(Element literal : literals) {
			if(literal.isLiteral())
				values.add((Boolean) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.BOOLEAN));
		}
		return values;
	}

	/**
	 * Null when nothing is stored. If both true and false are present, which one is returned
	 * depends on HashSet order.
	 */
	@Override
	public Boolean getOneDeleted() {
		Collection<Boolean> all = getDeleted();
		if(all.isEmpty())
			return null;
		else
			return all.iterator().next();
	}

	@Override
	public boolean hasDeleted() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_DELETED));
	}

	/**
	 * Every value must be a well-formed XSD.BOOLEAN literal; stops at the first failure, and no
	 * values counts as valid.
	 */
	@Override
	public boolean isDeletedValid() {
		Collection<Element> values = getValues(R2bHelper.P_PR_DELETED);
		boolean result = true;
		for (Element value : values) {
			if(!value.isLiteral()) {
				result = false;
			} else if(!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}

	/**
	 * Collects one reason for each failing value, using the same precedence as the string
	 * properties but against XSD.BOOLEAN.
	 */
	@Override
	public Collection<InvalidityReason> getDeletedInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PR_DELETED);
		boolean result = true;
		for (Element value : values) {
			if(!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_DELETED, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_DELETED, value, XSD.BOOLEAN, type));
		}
		return reasons;
	}

	/**
	 * Replaces any existing container link with a link to pContainer.
	 */
	@Override
	public void setContainer(Container pContainer) {
		removeTriples(R2bHelper.P_EPR_CONTAINER);
		getModel().add(newTriple(R2bHelper.P_EPR_CONTAINER, pContainer));
	}

	@Override
	public Container getContainer() {
		// First value of getValues for Container.class cast to Container, or null when there is
		// none.
		Collection values = getValues(Container.class, R2bHelper.P_EPR_CONTAINER);
		return values.isEmpty() ? null : (Container) values.iterator().next();
	}

	@Override
	public void removeContainer() {
		removeTriples(R2bHelper.P_EPR_CONTAINER);
	}

	@Override
	public boolean hasContainer() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_CONTAINER));
	}

	/**
	 * Same resolution rule as isVcInfoValid, with Container as the required class.
	 */
	@Override
	public boolean isContainerValid() {
		Collection<Element> values = getValues(R2bHelper.P_EPR_CONTAINER);
		boolean result = true;
		for (Element value : values) {
			try {
				RdfBean aux = getSpace().get(value);
				if(aux != null)
					result = Container.class.isAssignableFrom(aux.getClass());
				else
					result = false;
			} catch (Exception ex) {
				result = false;
			}
			if(!result)
				break;
		}
		return result;
	}

	/**
	 * Mirrors getVcInfoInvalidityReasons: no bean, a bean of the wrong class, or a lookup
	 * exception each add one ObjectPropertyRangeViolation for the value.
	 */
	@Override
	public Collection<InvalidityReason> getContainerInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_EPR_CONTAINER);
		boolean result = true;
		for (Element value : values) {
			// Read outside the try so that the catch branch can report the types too.
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean aux = getSpace().get(value);
				if(aux != null) {
					if(!Container.class.isAssignableFrom(aux.getClass()))
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_CONTAINER, value, Container.class, types));
				} else {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_CONTAINER, value, Container.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_CONTAINER, value, Container.class, types));
			}
		}
		return reasons;
	}

	/**
	 * Clears all descriptions before adding this one; use addDescription to keep the existing
	 * ones.
	 */
	@Override
	public void setDescription(String pDescription) {
		removeTriples(R2bHelper.P_COMMONS_DESCRIPTION);
		getModel().add(newTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING));
	}

	/**
	 * Ends with exactly the given descriptions; an empty collection removes them all, and null
	 * throws in the loop after the removal.
	 */
	public void setDescription(Collection<String> pDescription) {
		removeDescription();
		for(String aux : pDescription)
			addDescription(aux);
	}

	@Override
	public void addDescription(String pDescription) {
		getModel().add(newTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING));
	}

	public void removeDescription(String pDescription) {
		removeTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING);
	}

	public void removeDescription() {
		removeTriples(R2bHelper.P_COMMONS_DESCRIPTION);
	}

	/**
	 * Converts literal values through the XSD.STRING mapping and skips non-literals; duplicate
	 * strings collapse in the HashSet.
	 */
	@Override
	public Collection<String> getDescription() {
		Collection<Element> literals = getValues(R2bHelper.P_COMMONS_DESCRIPTION);
		Collection<String> values = new HashSet<String>(literals.size());
		for(Element literal : literals) {
			if(literal.isLiteral())
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
		}
		return values;
	}

	/**
	 * Null when there is no description, otherwise an arbitrary one of them.
	 */
	@Override
	public String getOneDescription() {
		Collection<String> all = getDescription();
		if(all.isEmpty())
			return null;
		else
			return all.iterator().next();
	}

	public boolean hasDescription() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_DESCRIPTION));
	}

	/**
	 * All descriptions must be valid XSD.STRING literals; stops at the first one that is not.
	 */
	public boolean isDescriptionValid() {
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_DESCRIPTION);
		boolean result = true;
		for(Element value : values) {
			if(!value.isLiteral()) {
				result = false;
			} else if(!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral()))
				result = false;
			if(!result)
				break;
		}
		return result;
	}

	/**
	 * One reason at most per failing description, classified in the same order as the other
	 * literal properties.
	 */
	public Collection<InvalidityReason> getDescriptionInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_DESCRIPTION);
		boolean result = true;
		for(Element value : values) {
			if(!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_DESCRIPTION, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
				continue;
			}
			LiteralRangeViolationType type = null;
			if(!value.asLiteral().hasDatatype())
				type = LiteralRangeViolationType.NO_TYPE;
			else if(!XSD.STRING.equals(value.asLiteral().getDatatype()))
				type = LiteralRangeViolationType.WRONG_TYPE;
			else if(!getDtMappings().isValid(value.asLiteral()))
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			if(type != null)
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_DESCRIPTION, value, XSD.STRING, type));
		}
		return reasons;
	}

	/**
	 * Reports no restricted properties, returning the immutable shared empty set.
	 */
	protected Collection<URIRef> getRestrictedProperties() {
		return Collections.emptySet();
	}

	/**
	 * Combines the eleven checks with && so evaluation stops at the first invalid property; the
	 * order only affects how much work is done. Because each check treats a missing property as
	 * valid, a bean with no statements is valid.
	 */
	public boolean isValid() {
		return isAbsoluteMetadataPathValid()
			   && isNameValid()
			   && isVcInfoValid()
			   && isDeprecatedValid()
			   && isCreatedValid()
			   && isAbsoluteContentPathValid()
			   && isFileNameValid()
			   && isCreatorValid()
			   && isDeletedValid()
			   && isContainerValid()
			   && isDescriptionValid()
			   ;
	}

	/**
	 * Unlike isValid, every reason collector runs and all reasons go into a new Validity, so one
	 * call reports every problem. For example, a non-literal name and an untyped creator yield two
	 * reasons: NOT_A_LITERAL and NO_TYPE.
	 */
	public Validity getValidity() {
		Validity validity = new Validity();
		for(InvalidityReason reason : getAbsoluteMetadataPathInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getNameInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getVcInfoInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getDeprecatedInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getCreatedInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getAbsoluteContentPathInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getFileNameInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getCreatorInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getDeletedInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getContainerInvalidityReasons())
			validity.addInvalidityReason(reason);
		for(InvalidityReason reason : getDescriptionInvalidityReasons())
			validity.addInvalidityReason(reason);
		// When no collector found a problem, this Validity holds no reasons.
		return validity;
	}
}
