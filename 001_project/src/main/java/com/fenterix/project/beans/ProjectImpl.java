/*
 * Maps one project resource in an RDF model to typed Java accessors, keeping each property as
 * triples whose subject is the bean's identity and whose predicate is an R2bHelper constant. Each
 * of the seventeen properties gets the same family of methods. Setters remove the old triples and
 * then add new ones, and getters read literals back through the datatype mappings or resolve
 * linked beans through the bean space. Has-checks match a subject and predicate pattern, and each
 * property has a boolean validator that stops at the first bad value plus a collector that gathers
 * every violation. isValid and getValidity combine those per-property results.
 */
package com.fenterix.project.beans;

import com.fenterix.project.beans.custom.AbstractProject;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.beans.validation.ValidationStatusEnum;
import com.fenterix.project.beans.vc.VCInfo;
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

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Literal properties are each checked against one XSD datatype, and object properties against a
 * Java bean class. Only the use-db-from-project property also carries a count limit on how many
 * values it may hold.
 */
public class ProjectImpl extends AbstractProject {
	/**
	 * Seven class URIs reported by getAssociatedTypes. The set is wrapped unmodifiable because
	 * this one static set is shared by every instance and returned directly to callers.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[] {
	        R2bHelper.C_PR_PROJECT, R2bHelper.C_PR_METAOBJECT, R2bHelper.C_COMMONS_HAS_VERSION, R2bHelper.C_COMMONS_HAS_DESCRIPTION,
	        R2bHelper.C_COMMONS_HAS_NAME, R2bHelper.C_PR_NODE, R2bHelper.C_PR_ROOT })));
	/**
	 * Returned by getOneAssociatedType; it is also one of the seven members of ASSOCIATED_TYPES.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PR_PROJECT;

	/**
	 * Passes the space and an existing identity element to the superclass. The constructor below
	 * passes only the space and leaves identity handling to AbstractProject.
	 */
	public ProjectImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	public ProjectImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	/**
	 * Returns the shared unmodifiable set itself, so a caller that tries to add to or remove from
	 * it gets UnsupportedOperationException.
	 */
	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}

	@Override
	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}

	/**
	 * Replaces rather than appends: removeTriples for the predicate runs before one new triple
	 * typed xsd:dateTime is added. The removal has to come first, or it would also take away the
	 * triple just added.
	 */
	@Override
	public void setCreated(XMLGregorianCalendar pCreated) {
		removeTriples(R2bHelper.P_PR_CREATED);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PR_CREATED, pCreated, XSD.DATE_TIME) });
	}

	/**
	 * Reads one value element and converts its lexical form through the datatype mappings with
	 * xsd:dateTime as the target type. A missing value gives null without any conversion.
	 */
	@Override
	public XMLGregorianCalendar getCreated() {
		Element aux = getValue(R2bHelper.P_PR_CREATED);
		return (aux == null) ? null : (XMLGregorianCalendar)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.DATE_TIME);
	}

	@Override
	public void removeCreated() {
		removeTriples(R2bHelper.P_PR_CREATED);
	}

	/**
	 * Matches on subject and predicate only, so it returns true even when the stored value would
	 * fail isCreatedValid.
	 */
	@Override
	public boolean hasCreated() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_CREATED));
	}

	/**
	 * A value passes only if it is a literal, carries a datatype, that datatype equals
	 * xsd:dateTime, and the mappings accept its lexical form. The loop breaks at the first
	 * failure. With no values the loop never runs, so an absent creation date counts as valid.
	 */
	@Override
	public boolean isCreatedValid() {
		Collection<Element> values = getValues(R2bHelper.P_PR_CREATED);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.DATE_TIME.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * Unlike isCreatedValid, this checks every value and records one LiteralRangeViolation per bad
	 * value, taking the first failing test in the order: not a literal, no datatype, wrong
	 * datatype, bad lexical form. For example, an untyped literal gets NO_TYPE, and an xsd:string
	 * literal gets WRONG_TYPE without its lexical form being examined.
	 */
	@Override
	public Collection<InvalidityReason> getCreatedInvalidityReasons() {
		// The capacity of 3 is only a sizing hint. Because this is a HashSet, violations that are
		// equal to each other are kept once.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PR_CREATED);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATED, value, XSD.DATE_TIME, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				// Stays null when all three checks pass, so a well-formed literal adds no reason.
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
		}
		return reasons;
	}

	/**
	 * Same remove-then-add pattern as setCreated, with the path stored as an xsd:string literal.
	 */
	@Override
	public void setAbsoluteContentPath(String pAbsoluteContentPath) {
		removeTriples(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, pAbsoluteContentPath, XSD.STRING) });
	}

	/**
	 * Returns null when no value is stored. If several path values exist, which one comes back
	 * depends on getValue.
	 */
	@Override
	public String getAbsoluteContentPath() {
		Element aux = getValue(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
		return (aux == null) ? null : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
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
	 * Checks datatype and lexical form only. Nothing here limits the number of stored paths, so
	 * several well-formed paths still pass.
	 */
	@Override
	public boolean isAbsoluteContentPathValid() {
		Collection<Element> values = getValues(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * Same ordered classification as the creation-date collector, with xsd:string as the expected
	 * datatype. A typed literal whose datatype is anything else gets WRONG_TYPE.
	 */
	@Override
	public Collection<InvalidityReason> getAbsoluteContentPathInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * The removal first leaves the property with only the new value, which keeps it within the
	 * at-most-one count that isUseDBFromProjectValid enforces.
	 */
	@Override
	public void setUseDBFromProject(String pUseDBFromProject) {
		removeTriples(R2bHelper.P_PR_USE_DB_FROM_PROJECT);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PR_USE_DB_FROM_PROJECT, pUseDBFromProject, XSD.STRING) });
	}

	/**
	 * Clears the property and then adds each string in the collection's iteration order. Two
	 * distinct strings produce two triples, which the validators below report as a count
	 * violation. An empty collection only clears the property. A null collection throws
	 * NullPointerException from the loop after the removal has already run.
	 */
	@Override
	public void setUseDBFromProject(Collection<String> pUseDBFromProject) {
		removeUseDBFromProject();
		for (String aux : pUseDBFromProject) {
			addUseDBFromProject(aux);
		}
	}

	/**
	 * Appends without removing anything, so repeated calls can push the value count past the limit
	 * of one.
	 */
	@Override
	public void addUseDBFromProject(String pUseDBFromProject) {
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PR_USE_DB_FROM_PROJECT, pUseDBFromProject, XSD.STRING) });
	}

	/**
	 * Removes only the triple whose literal matches the given string typed xsd:string; other
	 * values stay.
	 */
	@Override
	public void removeUseDBFromProject(String pUseDBFromProject) {
		removeTriple(R2bHelper.P_PR_USE_DB_FROM_PROJECT, pUseDBFromProject, XSD.STRING);
	}

	@Override
	public void removeUseDBFromProject() {
		removeTriples(R2bHelper.P_PR_USE_DB_FROM_PROJECT);
	}

	/**
	 * Converts each literal back to String through the datatype mappings. Non-literal values are
	 * skipped silently, so the result can be smaller than the stored value count. The HashSet also
	 * merges values that convert to equal strings.
	 */
	@Override
	public Collection<String> getUseDBFromProject() {
		Collection<Element> literals = getValues(R2bHelper.P_PR_USE_DB_FROM_PROJECT);
		Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) {
			if (literal.isLiteral()) {
				values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	/**
	 * Takes the first element of the HashSet from getUseDBFromProject. With several values,
	 * HashSet iteration order decides which one is returned, not insertion order. An empty set
	 * gives null.
	 */
	@Override
	public String getOneUseDBFromProject() {
		Collection<String> all = getUseDBFromProject();
		if (all.isEmpty())
			return null;
		return all.iterator().next();
	}

	@Override
	public boolean hasUseDBFromProject() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_USE_DB_FROM_PROJECT));
	}

	/**
	 * Applies the same per-value literal checks as the other string properties, then adds a count
	 * rule: the property passes only when at most one value is stored. Zero values pass, and two
	 * well-formed values fail.
	 */
	@Override
	public boolean isUseDBFromProjectValid() {
		Collection<Element> values = getValues(R2bHelper.P_PR_USE_DB_FROM_PROJECT);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		// The count test is reached only if every value passed. A result that is already false
		// needs no count check.
		if (result) {
			int aux = values.size();
			result = (aux <= 1);
		}
		return result;
	}

	/**
	 * Collects per-value literal violations and, separately, one InvalidCardinality when more than
	 * one value exists. For example, with three values of which one is untyped, the set holds one
	 * NO_TYPE violation plus an InvalidCardinality built from the predicate, Cardinality.EXACT, 1
	 * and the actual count 3.
	 */
	@Override
	public Collection<InvalidityReason> getUseDBFromProjectInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PR_USE_DB_FROM_PROJECT);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_USE_DB_FROM_PROJECT, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_USE_DB_FROM_PROJECT, value, XSD.STRING, type));
				}
			}
		}
		// Counts all values, including those already reported as malformed. With zero or one
		// value, no cardinality reason is added.
		int aux = values.size();
		if (aux > 1) {
			reasons.add(new InvalidCardinality(R2bHelper.P_PR_USE_DB_FROM_PROJECT, Cardinality.EXACT, 1, aux));
		}
		return reasons;
	}

	/**
	 * Branch uses the same replace pattern. Its validators have no count limit, so the collection
	 * and add forms below can leave several branches that still validate.
	 */
	@Override
	public void setBranch(String pBranch) {
		removeTriples(R2bHelper.P_VC_BRANCH);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_VC_BRANCH, pBranch, XSD.STRING) });
	}

	/**
	 * Rebuilds the property from the collection through removeBranch and addBranch. A null
	 * argument throws from the loop only after the existing branches were removed.
	 */
	@Override
	public void setBranch(Collection<String> pBranch) {
		removeBranch();
		for (String aux : pBranch) {
			addBranch(aux);
		}
	}

	@Override
	public void addBranch(String pBranch) {
		getModel().add(new Triple[] { newTriple(R2bHelper.P_VC_BRANCH, pBranch, XSD.STRING) });
	}

	@Override
	public void removeBranch(String pBranch) {
		removeTriple(R2bHelper.P_VC_BRANCH, pBranch, XSD.STRING);
	}

	@Override
	public void removeBranch() {
		removeTriples(R2bHelper.P_VC_BRANCH);
	}

	/**
	 * Only literal values are converted, through the mappings with xsd:string as the target. Equal
	 * strings collapse into one entry of the returned set.
	 */
	@Override
	public Collection<String> getBranch() {
		Collection<Element> literals = getValues(R2bHelper.P_VC_BRANCH);
		Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) {
			if (literal.isLiteral()) {
				values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	/**
	 * With several branches stored, the one returned follows HashSet iteration order. Null means
	 * no literal branch was found.
	 */
	@Override
	public String getOneBranch() {
		Collection<String> all = getBranch();
		if (all.isEmpty())
			return null;
		return all.iterator().next();
	}

	@Override
	public boolean hasBranch() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VC_BRANCH));
	}

	/**
	 * Fails on the first value that is not a well-formed xsd:string literal. An empty property
	 * passes.
	 */
	@Override
	public boolean isBranchValid() {
		Collection<Element> values = getValues(R2bHelper.P_VC_BRANCH);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * Reports every malformed branch value, each with the first failing check: not a literal, no
	 * datatype, wrong datatype, or bad lexical form.
	 */
	@Override
	public Collection<InvalidityReason> getBranchInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_VC_BRANCH);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_VC_BRANCH, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_VC_BRANCH, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Replaces any existing file name with a single xsd:string literal.
	 */
	@Override
	public void setFileName(String pFileName) {
		removeTriples(R2bHelper.P_EPR_FILE_NAME);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_EPR_FILE_NAME, pFileName, XSD.STRING) });
	}

	/**
	 * Null when no file name is stored. Otherwise the literal's value is converted through the
	 * mappings to a String.
	 */
	@Override
	public String getFileName() {
		Element aux = getValue(R2bHelper.P_EPR_FILE_NAME);
		return (aux == null) ? null : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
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
	 * Returns false at the first value that is non-literal, untyped, not xsd:string, or rejected
	 * by the mappings.
	 */
	@Override
	public boolean isFileNameValid() {
		Collection<Element> values = getValues(R2bHelper.P_EPR_FILE_NAME);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * Collects a violation for every bad file name value instead of stopping at the first one.
	 */
	@Override
	public Collection<InvalidityReason> getFileNameInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_EPR_FILE_NAME);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_FILE_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_FILE_NAME, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Single-value form of the version setter. The collection form below rebuilds the property
	 * through removeVersion and addVersion.
	 */
	@Override
	public void setVersion(String pVersion) {
		removeTriples(R2bHelper.P_COMMONS_VERSION);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_VERSION, pVersion, XSD.STRING) });
	}

	/**
	 * A null argument throws NullPointerException from the loop after removeVersion has already
	 * run.
	 */
	public void setVersion(Collection<String> pVersion) {
		removeVersion();
		for (String aux : pVersion) {
			addVersion(aux);
		}
	}

	/**
	 * Appends another version literal. No validator here limits how many versions a bean holds.
	 */
	public void addVersion(String pVersion) {
		getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_VERSION, pVersion, XSD.STRING) });
	}

	public void removeVersion(String pVersion) {
		removeTriple(R2bHelper.P_COMMONS_VERSION, pVersion, XSD.STRING);
	}

	public void removeVersion() {
		removeTriples(R2bHelper.P_COMMONS_VERSION);
	}

	/**
	 * Non-literal values are dropped silently, and duplicate strings merge in the returned
	 * HashSet.
	 */
	@Override
	public Collection<String> getVersion() {
		Collection<Element> literals = getValues(R2bHelper.P_COMMONS_VERSION);
		Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) {
			if (literal.isLiteral()) {
				values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	/**
	 * Which version is returned when several exist depends on HashSet iteration order; null when
	 * none is found.
	 */
	@Override
	public String getOneVersion() {
		Collection<String> all = getVersion();
		if (all.isEmpty())
			return null;
		return all.iterator().next();
	}

	public boolean hasVersion() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_VERSION));
	}

	/**
	 * With no count rule on this property, several versions validate as long as each is a
	 * well-formed xsd:string literal.
	 */
	public boolean isVersionValid() {
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_VERSION);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * Same ordered literal classification as the other string collectors, keyed on the common
	 * version predicate.
	 */
	public Collection<InvalidityReason> getVersionInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_VERSION);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_VERSION, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_VERSION, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Replaces the metadata path with one xsd:string literal; removal comes before the add.
	 */
	@Override
	public void setAbsoluteMetadataPath(String pAbsoluteMetadataPath) {
		removeTriples(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, pAbsoluteMetadataPath, XSD.STRING) });
	}

	/**
	 * Null when absent. Otherwise the literal converted by the mappings to a String.
	 */
	@Override
	public String getAbsoluteMetadataPath() {
		Element aux = getValue(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
		return (aux == null) ? null : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}

	@Override
	public void removeAbsoluteMetadataPath() {
		removeTriples(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
	}

	@Override
	public boolean hasAbsoluteMetadataPath() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH));
	}

	/**
	 * Accepts any number of paths, failing only on a value that is not a well-formed xsd:string
	 * literal.
	 */
	@Override
	public boolean isAbsoluteMetadataPathValid() {
		Collection<Element> values = getValues(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * One violation per malformed metadata path value, classified by the first failing check.
	 */
	@Override
	public Collection<InvalidityReason> getAbsoluteMetadataPathInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Stores a link to the enum bean rather than a typed literal, using the newTriple overload
	 * that takes no datatype. The getter and validators below resolve that link back through the
	 * bean space.
	 */
	@Override
	public void setTreeValidationStatus(ValidationStatusEnum pTreeValidationStatus) {
		removeTriples(R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_VAL_TREE_VALIDATION_STATUS, pTreeValidationStatus) });
	}

	/**
	 * Asks getValues for values of the ValidationStatusEnum class and casts the first one. The raw
	 * Collection type is why the cast is needed. An empty result gives null.
	 */
	@Override
	public ValidationStatusEnum getTreeValidationStatus() {
		Collection values = getValues(ValidationStatusEnum.class, R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
		return values.isEmpty() ? null : (ValidationStatusEnum)values.iterator().next();
	}

	@Override
	public void removeTreeValidationStatus() {
		removeTriples(R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
	}

	@Override
	public boolean hasTreeValidationStatus() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VAL_TREE_VALIDATION_STATUS));
	}

	/**
	 * Object-property check: each value is resolved to a bean through getSpace().get. It passes
	 * only if a bean comes back whose class is ValidationStatusEnum or a subtype. A null bean, or
	 * any Exception from the lookup, fails the value. The loop stops at the first failure, and no
	 * values counts as valid.
	 */
	@Override
	public boolean isTreeValidationStatusValid() {
		Collection<Element> values = getValues(R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
		boolean result = true;
		for (Element value : values) {
			// Catching Exception turns any lookup error into an invalid result instead of letting
			// it escape the validator.
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					result = ValidationStatusEnum.class.isAssignableFrom(aux.getClass());
				} else {
					result = false;
				}
			} catch (Exception ex) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * Records one ObjectPropertyRangeViolation per bad value on all three failure paths: wrong
	 * bean class, no bean, or a lookup exception. The reason therefore does not tell these cases
	 * apart. Each reason carries the value's types as read from the model.
	 */
	@Override
	public Collection<InvalidityReason> getTreeValidationStatusInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
		boolean result = true;
		for (Element value : values) {
			// The types are read before the lookup and outside the try, so they are available to
			// the reason even when the lookup throws. An exception from getTypes itself is not
			// caught here.
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					if (!(ValidationStatusEnum.class.isAssignableFrom(aux.getClass()))) {
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_TREE_VALIDATION_STATUS, value, ValidationStatusEnum.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_TREE_VALIDATION_STATUS, value, ValidationStatusEnum.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_TREE_VALIDATION_STATUS, value, ValidationStatusEnum.class, types));
			}
		}
		return reasons;
	}

	/**
	 * Replaces all names with a single xsd:string literal.
	 */
	@Override
	public void setName(String pName) {
		removeTriples(R2bHelper.P_COMMONS_NAME);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING) });
	}

	/**
	 * Clears the names, then adds each one in the collection's iteration order. An empty
	 * collection leaves no name at all.
	 */
	public void setName(Collection<String> pName) {
		removeName();
		for (String aux : pName) {
			addName(aux);
		}
	}

	@Override
	public void addName(String pName) {
		getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING) });
	}

	public void removeName(String pName) {
		removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
	}

	@Override
	public void removeName() {
		removeTriples(R2bHelper.P_COMMONS_NAME);
	}

	/**
	 * Returns every literal name converted to a String. Non-literal values are ignored, and equal
	 * strings merge.
	 */
	@Override
	public Collection<String> getName() {
		Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
		Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) {
			if (literal.isLiteral()) {
				values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	/**
	 * With several names, the one returned follows HashSet iteration order; null when none is
	 * found.
	 */
	@Override
	public String getOneName() {
		Collection<String> all = getName();
		if (all.isEmpty())
			return null;
		return all.iterator().next();
	}

	public boolean hasName() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
	}

	/**
	 * No count rule applies, so several well-formed names pass. The first malformed value ends the
	 * check with false.
	 */
	public boolean isNameValid() {
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * Lists every malformed name value with its first failing check; an empty property gives an
	 * empty set.
	 */
	public Collection<InvalidityReason> getNameInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Links a VCInfo bean as the only value of the property, replacing any earlier link.
	 */
	@Override
	public void setVcInfo(VCInfo pVcInfo) {
		removeTriples(R2bHelper.P_VC_VC_INFO);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_VC_VC_INFO, pVcInfo) });
	}

	/**
	 * Casts the first VCInfo returned by getValues; null when there is none.
	 */
	@Override
	public VCInfo getVcInfo() {
		Collection values = getValues(VCInfo.class, R2bHelper.P_VC_VC_INFO);
		return values.isEmpty() ? null : (VCInfo)values.iterator().next();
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
	 * Passes only when every value resolves in the bean space to an instance of VCInfo or a
	 * subtype. A missing bean or a thrown lookup fails.
	 */
	@Override
	public boolean isVcInfoValid() {
		Collection<Element> values = getValues(R2bHelper.P_VC_VC_INFO);
		boolean result = true;
		for (Element value : values) {
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					result = VCInfo.class.isAssignableFrom(aux.getClass());
				} else {
					result = false;
				}
			} catch (Exception ex) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * Reports a range violation with the value's model types for each value that is not a
	 * resolvable VCInfo bean, whatever the cause.
	 */
	@Override
	public Collection<InvalidityReason> getVcInfoInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_VC_VC_INFO);
		boolean result = true;
		for (Element value : values) {
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					if (!(VCInfo.class.isAssignableFrom(aux.getClass()))) {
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
	 * Tags follow the branch pattern: this form replaces, while the collection and add forms can
	 * store several.
	 */
	@Override
	public void setTag(String pTag) {
		removeTriples(R2bHelper.P_VC_TAG);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_VC_TAG, pTag, XSD.STRING) });
	}

	@Override
	public void setTag(Collection<String> pTag) {
		removeTag();
		for (String aux : pTag) {
			addTag(aux);
		}
	}

	/**
	 * Appends without clearing, so adding the same tag twice is handled by whatever the model does
	 * with a duplicate triple.
	 */
	@Override
	public void addTag(String pTag) {
		getModel().add(new Triple[] { newTriple(R2bHelper.P_VC_TAG, pTag, XSD.STRING) });
	}

	@Override
	public void removeTag(String pTag) {
		removeTriple(R2bHelper.P_VC_TAG, pTag, XSD.STRING);
	}

	@Override
	public void removeTag() {
		removeTriples(R2bHelper.P_VC_TAG);
	}

	/**
	 * Converts literal tags to Strings. Non-literals are skipped and duplicates merge.
	 */
	@Override
	public Collection<String> getTag() {
		Collection<Element> literals = getValues(R2bHelper.P_VC_TAG);
		Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) {
			if (literal.isLiteral()) {
				values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	@Override
	public String getOneTag() {
		Collection<String> all = getTag();
		if (all.isEmpty())
			return null;
		return all.iterator().next();
	}

	@Override
	public boolean hasTag() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VC_TAG));
	}

	/**
	 * Each tag must be a literal with a datatype equal to xsd:string and a lexical form the
	 * mappings accept. The count is not limited.
	 */
	@Override
	public boolean isTagValid() {
		Collection<Element> values = getValues(R2bHelper.P_VC_TAG);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * Collects every malformed tag value rather than stopping at the first one.
	 */
	@Override
	public Collection<InvalidityReason> getTagInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_VC_TAG);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_VC_TAG, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_VC_TAG, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Replaces all URL values with one xsd:string literal.
	 */
	@Override
	public void setUrl(String pUrl) {
		removeTriples(R2bHelper.P_VC_URL);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_VC_URL, pUrl, XSD.STRING) });
	}

	@Override
	public void setUrl(Collection<String> pUrl) {
		removeUrl();
		for (String aux : pUrl) {
			addUrl(aux);
		}
	}

	@Override
	public void addUrl(String pUrl) {
		getModel().add(new Triple[] { newTriple(R2bHelper.P_VC_URL, pUrl, XSD.STRING) });
	}

	@Override
	public void removeUrl(String pUrl) {
		removeTriple(R2bHelper.P_VC_URL, pUrl, XSD.STRING);
	}

	@Override
	public void removeUrl() {
		removeTriples(R2bHelper.P_VC_URL);
	}

	/**
	 * Returns the stored strings as converted by the mappings. Non-literal values are not
	 * included.
	 */
	@Override
	public Collection<String> getUrl() {
		Collection<Element> literals = getValues(R2bHelper.P_VC_URL);
		Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) {
			if (literal.isLiteral()) {
				values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	@Override
	public String getOneUrl() {
		Collection<String> all = getUrl();
		if (all.isEmpty())
			return null;
		return all.iterator().next();
	}

	@Override
	public boolean hasUrl() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_VC_URL));
	}

	/**
	 * Nothing here checks URL syntax, only that each value is an xsd:string literal with a lexical
	 * form the mappings accept.
	 */
	@Override
	public boolean isUrlValid() {
		Collection<Element> values = getValues(R2bHelper.P_VC_URL);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * One violation per bad URL value, each using the first failing literal check.
	 */
	@Override
	public Collection<InvalidityReason> getUrlInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_VC_URL);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_VC_URL, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_VC_URL, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Module values are bean links, not literals. This form replaces the links, while addModule
	 * appends.
	 */
	@Override
	public void setModule(Module pModule) {
		removeTriples(R2bHelper.P_EPR_MODULE);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_EPR_MODULE, pModule) });
	}

	@Override
	public void setModule(Collection<Module> pModule) {
		removeModule();
		for (Module aux : pModule) {
			addModule(aux);
		}
	}

	@Override
	public void addModule(Module pModule) {
		getModel().add(new Triple[] { newTriple(R2bHelper.P_EPR_MODULE, pModule) });
	}

	@Override
	public void removeModule(Module pModule) {
		removeTriple(R2bHelper.P_EPR_MODULE, pModule);
	}

	@Override
	public void removeModule() {
		removeTriples(R2bHelper.P_EPR_MODULE);
	}

	/**
	 * Delegates to getValues for the Module class. Unlike the string getters, there is no literal
	 * filtering or conversion step here.
	 */
	@Override
	public Collection<Module> getModule() {
		return getValues(Module.class, R2bHelper.P_EPR_MODULE);
	}

	/**
	 * Returns null for an empty result. Otherwise it returns the first element the returned
	 * collection's iterator yields.
	 */
	@Override
	public Module getOneModule() {
		Collection<Module> all = getModule();
		if (all.isEmpty())
			return null;
		return all.iterator().next();
	}

	@Override
	public boolean hasModule() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_MODULE));
	}

	/**
	 * A module value passes only if it resolves in the bean space to a Module instance. Null or a
	 * thrown lookup fails, and the loop stops at the first failure.
	 */
	@Override
	public boolean isModuleValid() {
		Collection<Element> values = getValues(R2bHelper.P_EPR_MODULE);
		boolean result = true;
		for (Element value : values) {
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					result = Module.class.isAssignableFrom(aux.getClass());
				} else {
					result = false;
				}
			} catch (Exception ex) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * Each unresolved, wrongly typed or failing module link yields one
	 * ObjectPropertyRangeViolation carrying its model types.
	 */
	@Override
	public Collection<InvalidityReason> getModuleInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_EPR_MODULE);
		boolean result = true;
		for (Element value : values) {
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					if (!(Module.class.isAssignableFrom(aux.getClass()))) {
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_MODULE, value, Module.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_MODULE, value, Module.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_MODULE, value, Module.class, types));
			}
		}
		return reasons;
	}

	/**
	 * Stored as an xsd:boolean literal. The collection and add forms allow several flags at once,
	 * which no validator here limits.
	 */
	@Override
	public void setDeleted(Boolean pDeleted) {
		removeTriples(R2bHelper.P_PR_DELETED);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN) });
	}

	@Override
	public void setDeleted(Collection<Boolean> pDeleted) {
		removeDeleted();
		for (Boolean aux : pDeleted) {
			addDeleted(aux);
		}
	}

	@Override
	public void addDeleted(Boolean pDeleted) {
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN) });
	}

	@Override
	public void removeDeleted(Boolean pDeleted) {
		removeTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN);
	}

	@Override
	public void removeDeleted() {
		removeTriples(R2bHelper.P_PR_DELETED);
	}

	/**
	 * Converts each literal through the mappings with xsd:boolean as the target. The HashSet keeps
	 * at most one entry per distinct value, so two stored true literals come back as one element.
	 */
	@Override
	public Collection<Boolean> getDeleted() {
		Collection<Element> literals = getValues(R2bHelper.P_PR_DELETED);
		Collection<Boolean> values = new HashSet<Boolean>(literals.size());
		for (Element literal : literals) {
			if (literal.isLiteral()) {
				values.add((Boolean)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.BOOLEAN));
			}
		}
		return values;
	}

	/**
	 * When both true and false are stored, which one is returned depends on HashSet iteration
	 * order, not on which was added last. Null means no literal flag was found.
	 */
	@Override
	public Boolean getOneDeleted() {
		Collection<Boolean> all = getDeleted();
		if (all.isEmpty())
			return null;
		return all.iterator().next();
	}

	@Override
	public boolean hasDeleted() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_DELETED));
	}

	/**
	 * A flag must be a literal typed exactly xsd:boolean with a lexical form the mappings accept.
	 * An xsd:string literal fails even if its text would parse.
	 */
	@Override
	public boolean isDeletedValid() {
		Collection<Element> values = getValues(R2bHelper.P_PR_DELETED);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * For example, a literal typed xsd:boolean whose lexical form the mappings reject gets
	 * WRONG_LEXICAL_REPRESENTATION, while an untyped one gets NO_TYPE.
	 */
	@Override
	public Collection<InvalidityReason> getDeletedInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PR_DELETED);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_DELETED, value, XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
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
		}
		return reasons;
	}

	/**
	 * Replaces the creator with a single xsd:string literal.
	 */
	@Override
	public void setCreator(String pCreator) {
		removeTriples(R2bHelper.P_PR_CREATOR);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PR_CREATOR, pCreator, XSD.STRING) });
	}

	/**
	 * Null when absent. Otherwise the literal converted by the mappings to a String.
	 */
	@Override
	public String getCreator() {
		Element aux = getValue(R2bHelper.P_PR_CREATOR);
		return (aux == null) ? null : (String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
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
	 * Fails at the first creator value that is not a well-formed xsd:string literal; an absent
	 * creator passes.
	 */
	@Override
	public boolean isCreatorValid() {
		Collection<Element> values = getValues(R2bHelper.P_PR_CREATOR);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * Collects one classified violation for every malformed creator value.
	 */
	@Override
	public Collection<InvalidityReason> getCreatorInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PR_CREATOR);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATOR, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATOR, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Replaces all dependency links with a link to the one given bean.
	 */
	@Override
	public void setProjectDependency(ProjectDependency pProjectDependency) {
		removeTriples(R2bHelper.P_PR_PROJECT_DEPENDENCY);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PR_PROJECT_DEPENDENCY, pProjectDependency) });
	}

	/**
	 * Clears the links, then adds one per element. A null collection throws only after the removal
	 * has already run.
	 */
	@Override
	public void setProjectDependency(Collection<ProjectDependency> pProjectDependency) {
		removeProjectDependency();
		for (ProjectDependency aux : pProjectDependency) {
			addProjectDependency(aux);
		}
	}

	@Override
	public void addProjectDependency(ProjectDependency pProjectDependency) {
		getModel().add(new Triple[] { newTriple(R2bHelper.P_PR_PROJECT_DEPENDENCY, pProjectDependency) });
	}

	@Override
	public void removeProjectDependency(ProjectDependency pProjectDependency) {
		removeTriple(R2bHelper.P_PR_PROJECT_DEPENDENCY, pProjectDependency);
	}

	@Override
	public void removeProjectDependency() {
		removeTriples(R2bHelper.P_PR_PROJECT_DEPENDENCY);
	}

	/**
	 * Returns whatever getValues yields for the ProjectDependency class, with no extra filtering
	 * here.
	 */
	@Override
	public Collection<ProjectDependency> getProjectDependency() {
		return getValues(ProjectDependency.class, R2bHelper.P_PR_PROJECT_DEPENDENCY);
	}

	@Override
	public ProjectDependency getOneProjectDependency() {
		Collection<ProjectDependency> all = getProjectDependency();
		if (all.isEmpty())
			return null;
		return all.iterator().next();
	}

	@Override
	public boolean hasProjectDependency() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_PROJECT_DEPENDENCY));
	}

	/**
	 * Each dependency must resolve in the bean space to a ProjectDependency instance. A lookup
	 * that returns null or throws fails the property.
	 */
	@Override
	public boolean isProjectDependencyValid() {
		Collection<Element> values = getValues(R2bHelper.P_PR_PROJECT_DEPENDENCY);
		boolean result = true;
		for (Element value : values) {
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					result = ProjectDependency.class.isAssignableFrom(aux.getClass());
				} else {
					result = false;
				}
			} catch (Exception ex) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * One ObjectPropertyRangeViolation with the value's model types for each dependency link that
	 * fails resolution or the class test.
	 */
	@Override
	public Collection<InvalidityReason> getProjectDependencyInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PR_PROJECT_DEPENDENCY);
		boolean result = true;
		for (Element value : values) {
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					if (!(ProjectDependency.class.isAssignableFrom(aux.getClass()))) {
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PR_PROJECT_DEPENDENCY, value, ProjectDependency.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PR_PROJECT_DEPENDENCY, value, ProjectDependency.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PR_PROJECT_DEPENDENCY, value, ProjectDependency.class, types));
			}
		}
		return reasons;
	}

	/**
	 * Replaces all descriptions with one xsd:string literal.
	 */
	@Override
	public void setDescription(String pDescription) {
		removeTriples(R2bHelper.P_COMMONS_DESCRIPTION);
		getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING) });
	}

	public void setDescription(Collection<String> pDescription) {
		removeDescription();
		for (String aux : pDescription) {
			addDescription(aux);
		}
	}

	public void addDescription(String pDescription) {
		getModel().add(new Triple[] { newTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING) });
	}

	public void removeDescription(String pDescription) {
		removeTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING);
	}

	public void removeDescription() {
		removeTriples(R2bHelper.P_COMMONS_DESCRIPTION);
	}

	/**
	 * Converts literal descriptions to Strings. Non-literal values are skipped and equal strings
	 * merge.
	 */
	@Override
	public Collection<String> getDescription() {
		Collection<Element> literals = getValues(R2bHelper.P_COMMONS_DESCRIPTION);
		Collection<String> values = new HashSet<String>(literals.size());
		for (Element literal : literals) {
			if (literal.isLiteral()) {
				values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}
		return values;
	}

	public String getOneDescription() {
		Collection<String> all = getDescription();
		if (all.isEmpty())
			return null;
		return all.iterator().next();
	}

	public boolean hasDescription() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_DESCRIPTION));
	}

	/**
	 * Several descriptions are allowed; the check fails only on a value that is not a well-formed
	 * xsd:string literal.
	 */
	public boolean isDescriptionValid() {
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_DESCRIPTION);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				result = false;
			} else if (!value.asLiteral().hasDatatype() || !XSD.STRING.equals(value.asLiteral().getDatatype()) || !getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
			if (!result)
				break;
		}
		return result;
	}

	/**
	 * Lists every malformed description value with its first failing check.
	 */
	public Collection<InvalidityReason> getDescriptionInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_DESCRIPTION);
		boolean result = true;
		for (Element value : values) {
			if (!value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_DESCRIPTION, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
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
					reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_DESCRIPTION, value, XSD.STRING, type));
				}
			}
		}
		return reasons;
	}

	/**
	 * Lists only the use-db-from-project predicate, the one property whose validators also enforce
	 * a value count. Arrays.asList gives a fixed-size list, so add or remove on it throws, though
	 * set can still replace its element. The field itself is not final.
	 */
	private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(new URIRef[] { R2bHelper.P_PR_USE_DB_FROM_PROJECT });

	/**
	 * Protected hook that returns the shared list above; every instance returns the same list
	 * object.
	 */
	protected Collection<URIRef> getRestrictedProperties() {
		return RESTRICTED_PROPERTIES;
	}

	/**
	 * Combines the seventeen per-property checks with && in a fixed order. Once one property
	 * fails, the later checks, including their bean-space lookups, are not run. The result is true
	 * only when every property passes, including the count rule on use-db-from-project.
	 */
	public boolean isValid() {
		return isCreatedValid() && isAbsoluteContentPathValid() && isUseDBFromProjectValid() && isBranchValid() && isFileNameValid() && isVersionValid() && isAbsoluteMetadataPathValid() && isTreeValidationStatusValid() && isNameValid() && isVcInfoValid() && isTagValid() && isUrlValid() && isModuleValid() && isDeletedValid() && isCreatorValid() && isProjectDependencyValid() && isDescriptionValid();
	}

	/**
	 * Unlike isValid, this visits every property and adds each of its reasons to one Validity, in
	 * the same property order. A caller therefore sees all violations at once. A bean with nothing
	 * stored yields a Validity with no reasons added, because each collector returns an empty set
	 * when no values exist.
	 */
	public Validity getValidity() {
		Validity validity = new Validity();
		for (InvalidityReason reason : getCreatedInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getAbsoluteContentPathInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		// This property can add a cardinality reason as well as per-value literal violations.
		for (InvalidityReason reason : getUseDBFromProjectInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getBranchInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getFileNameInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getVersionInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getAbsoluteMetadataPathInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		// The object-property collectors from here on do bean-space lookups for each value, unlike
		// the literal collectors above them.
		for (InvalidityReason reason : getTreeValidationStatusInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getNameInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getVcInfoInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getTagInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getUrlInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getModuleInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getDeletedInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getCreatorInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getProjectDependencyInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getDescriptionInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		// Returned after all seventeen collectors have run, whether or not any reason was found.
		return validity;
	}
}
