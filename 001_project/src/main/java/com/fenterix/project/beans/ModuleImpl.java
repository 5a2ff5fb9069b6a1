package com.fenterix.project.beans;

import com.fenterix.project.beans.custom.AbstractModule;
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

public class ModuleImpl extends AbstractModule {
    private static final Set<URIRef> ASSOCIATED_TYPES;
    private static final URIRef ONE_ASSOCIATED_TYPE;
    
    static {
        // Wrapped as unmodifiable because this one set is shared by every instance and returned
        // directly by getAssociatedTypes(). Any caller that tries to modify it gets an
        // UnsupportedOperationException.
        ASSOCIATED_TYPES = Collections
                .unmodifiableSet(new HashSet<URIRef>(Arrays.asList(new URIRef[] { R2bHelper.C_PR_MODULE,
                        R2bHelper.C_COMMONS_HAS_VERSION, R2bHelper.C_PR_CONTAINER,
                        R2bHelper.C_COMMONS_HAS_DESCRIPTION, R2bHelper.C_COMMONS_HAS_NAME, R2bHelper.C_PR_NODE,
                        R2bHelper.C_PR_ROOT })));
        // Must stay one of the members of ASSOCIATED_TYPES. It is the single type reported by
        // getOneAssociatedType().
        ONE_ASSOCIATED_TYPE = R2bHelper.C_PR_MODULE;
    }
    
    /**
     * Binds the bean to an existing identity in the given space.
     */
    public ModuleImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
        super(pBeanSpace, pIdentity);
    }
    
    /**
     * Leaves the choice of identity to the superclass.
     */
    public ModuleImpl(RdfBeanSpace pBeanSpace) {
        super(pBeanSpace);
    }
    
    /**
     * Returns the shared unmodifiable set itself, not a copy.
     */
    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }
    
    @Override
    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }
    
    /**
     * Sets the absoluteContentPath.
     *
     * @param pAbsoluteContentPath [0..1] The new absoluteContentPath.
     */
    @Override
    public void setAbsoluteContentPath(final String pAbsoluteContentPath) {
    	// The old values are removed before the new one is added, which keeps the property at a
    	// single value. Adding first and then removing would delete the new value as well.
    	this.removeTriples(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
    	this.getModel().add(this.newTriple(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, pAbsoluteContentPath,
                XSD.STRING));
    }
    
    /**
     * Retrieves the absoluteContentPath.
     *
     * @return absoluteContentPath [0..1] The retrieved absoluteContentPath.
     */
    @Override
    public String getAbsoluteContentPath() {
        // Returns null when no value is present. The cast relies on the mapping for XSD.STRING
        // producing a String.
        final Element aux = this.getValue(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
        return aux == null ? null : (String) this.getDtMappings().toJava(aux.asLiteral().getValue(),
                XSD.STRING);
    }
    
    /**
     * Removes the absoluteContentPath.
     */
    @Override
    public void removeAbsoluteContentPath() {
        this.removeTriples(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
    }
    
    /**
     * Tests if there is an absoluteContentPath.
     *
     * @return boolean Is there an absoluteContentPath?
     */
    @Override
    public boolean hasAbsoluteContentPath() {
        // Matches on subject and predicate only. It is true for any stored value, including one
        // that would fail isAbsoluteContentPathValid().
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH));
    }
    
    /**
     * Checks if the absoluteContentPath is valid.
     *
     * @return boolean Is the absoluteContentPath valid?
     */
    @Override
    public boolean isAbsoluteContentPathValid() {
        // No values at all counts as valid, because only the values that are present are checked
        // and the cardinality is not. The loop stops at the first failing value.
        final Collection<Element> values = this.getValues(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
        boolean result = true;
        for (final Element value : values) {
            // A non-literal, such as a resource, fails before any datatype check is attempted.
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !this.getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Returns a collection of invalidity reasons for the absoluteContentPath.
     *
     * @return Collection&lt;InvalidityReason&gt; The collection of invalidity reasons for the absoluteContentPath.
     */
    @Override
    public Collection<InvalidityReason> getAbsoluteContentPathInvalidityReasons() {
        // Holds at most one reason per offending value, since each value is matched against only
        // one violation type. The capacity of 3 is only a sizing hint. Returns an empty set when
        // every value is valid, and also when there are no values.
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = this.getValues(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, value,
                        XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // The checks run in a fixed order: missing datatype, then a datatype other than
                // xsd:string, then a lexical form the mappings reject. Only the first one that
                // fails is recorded for the value.
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value
                        .asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!this.getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, value,
                            XSD.STRING, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Sets the created.
     *
     * @param pCreated [0..1] The new created.
     */
    @Override
    public void setCreated(final XMLGregorianCalendar pCreated) {
    	// Replaces every existing value with this single dateTime literal.
    	this.removeTriples(R2bHelper.P_PR_CREATED);
    	this.getModel().add(this.newTriple(R2bHelper.P_PR_CREATED, pCreated,
                XSD.DATE_TIME));
    }
    
    /**
     * Retrieves the created.
     *
     * @return created [0..1] The retrieved created.
     */
    @Override
    public XMLGregorianCalendar getCreated() {
        final Element aux = this.getValue(R2bHelper.P_PR_CREATED);
        // The cast relies on the mapping for XSD.DATE_TIME producing an XMLGregorianCalendar.
        return aux == null ? null : (XMLGregorianCalendar) this.getDtMappings().toJava(aux.asLiteral().getValue(),
                XSD.DATE_TIME);
    }
    
    /**
     * Removes the created.
     */
    @Override
    public void removeCreated() {
        this.removeTriples(R2bHelper.P_PR_CREATED);
    }
    
    /**
     * Tests if there is an created.
     *
     * @return boolean Is there an created?
     */
    @Override
    public boolean hasCreated() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PR_CREATED));
    }
    
    /**
     * Checks if the created is valid.
     *
     * @return boolean Is the created valid?
     */
    @Override
    public boolean isCreatedValid() {
        // Same rule as for the string properties, except that the datatype must be exactly
        // xsd:dateTime.
        final Collection<Element> values = this.getValues(R2bHelper.P_PR_CREATED);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                    !XSD.DATE_TIME.equals(value.asLiteral().getDatatype()) ||
                    !this.getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Returns a collection of invalidity reasons for the created.
     *
     * @return Collection&lt;InvalidityReason&gt; The collection of invalidity reasons for the created.
     */
    @Override
    public Collection<InvalidityReason> getCreatedInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = this.getValues(R2bHelper.P_PR_CREATED);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATED, value,
                        XSD.DATE_TIME, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // The order NO_TYPE, WRONG_TYPE, WRONG_LEXICAL_REPRESENTATION decides which single
                // violation type a bad value gets.
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.DATE_TIME.equals(value
                        .asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!this.getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATED, value,
                            XSD.DATE_TIME, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Sets the branch.
     *
     * @param pBranch [0..1] The new branch.
     */
    @Override
    public void setBranch(final String pBranch) {
        // Even though branch can hold several values, this overload clears all of them and leaves
        // only pBranch.
        this.removeTriples(R2bHelper.P_VC_BRANCH);
        this.getModel().add(this.newTriple(R2bHelper.P_VC_BRANCH, pBranch, XSD.STRING));
    }
    
    /**
     * Sets the branch.
     *
     * @param pBranch [0..*] The new branch.
     */
    @Override
    public void setBranch(final Collection<String> pBranch) {
        // Clears first, so the collection replaces the current values instead of being appended to
        // them. An empty collection leaves the property with no values.
        this.removeBranch();
        for (final String aux : pBranch) {
            this.addBranch(aux);
        }
    }
    
    /**
     * Adds branch.
     *
     * @param pBranch [0..1] A new branch value.
     */
    @Override
    public void addBranch(final String pBranch) {
    	// Appends without removing anything, so existing branch values stay in place.
    	this.getModel().add(this.newTriple(R2bHelper.P_VC_BRANCH, pBranch, XSD.STRING));
    }
    
    /**
     * Removes a branch value.
     *
     * @param pBranch The value to be removed.
     */
    @Override
    public void removeBranch(final String pBranch) {
        // Removes only the value given, as an xsd:string literal. Every other branch value is left
        // alone.
        this.removeTriple(R2bHelper.P_VC_BRANCH, pBranch, XSD.STRING);
    }
    
    /**
     * Removes the branch.
     */
    @Override
    public void removeBranch() {
        this.removeTriples(R2bHelper.P_VC_BRANCH);
    }
    
    /**
     * Retrieves the branch.
     *
     * @return branch [0..*] The retrieved branch.
     */
    @Override
    public Collection<String> getBranch() {
        // Non-literal values are skipped here without any error. Only the validity methods report
        // them.
        final Collection<Element> literals = this.getValues(R2bHelper.P_VC_BRANCH);
        // Collected in a HashSet, so equal strings collapse and the order is not kept. For
        // example, stored "main", "dev" and "main" come back as the two values {"main", "dev"}.
        final Collection<String> values = new HashSet<String>(literals.size());
        for (final Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) this.getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }
    
    /**
     * Retrieves the branch.
     *
     * @return branch [0..1] The retrieved branch.
     */
    @Override
    public String getOneBranch() {
        final Collection<String> all = this.getBranch();
        if (all.isEmpty()) {
            return null;
        }
        // With more than one value, which one comes back depends on HashSet iteration order. It is
        // not the order in which the values were added.
        return all.iterator().next();
    }
    
    /**
     * Tests if there is an branch.
     *
     * @return boolean Is there an branch?
     */
    @Override
    public boolean hasBranch() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_VC_BRANCH));
    }
    
    /**
     * Checks if the branch is valid.
     *
     * @return boolean Is the branch valid?
     */
    @Override
    public boolean isBranchValid() {
        // Empty counts as valid. The loop stops at the first value that is not an xsd:string
        // literal with a valid lexical form.
        final Collection<Element> values = this.getValues(R2bHelper.P_VC_BRANCH);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !this.getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Returns a collection of invalidity reasons for the branch.
     *
     * @return Collection&lt;InvalidityReason&gt; The collection of invalidity reasons for the branch.
     */
    @Override
    public Collection<InvalidityReason> getBranchInvalidityReasons() {
        // One LiteralRangeViolation per bad branch value, typed by the first check that fails.
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = this.getValues(R2bHelper.P_VC_BRANCH);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_VC_BRANCH, value,
                        XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value
                        .asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!this.getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_VC_BRANCH, value,
                            XSD.STRING, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Sets the fileName.
     *
     * @param pFileName [0..1] The new fileName.
     */
    @Override
    public void setFileName(final String pFileName) {
    	// Remove-then-add keeps fileName single-valued. Reversing the two steps would drop the new
    	// value.
    	this.removeTriples(R2bHelper.P_EPR_FILE_NAME);
    	this.getModel().add(this.newTriple(R2bHelper.P_EPR_FILE_NAME, pFileName, XSD.STRING));
    }
    
    /**
     * Retrieves the fileName.
     *
     * @return fileName [0..1] The retrieved fileName.
     */
    @Override
    public String getFileName() {
        // Null when fileName is absent.
        final Element aux = this.getValue(R2bHelper.P_EPR_FILE_NAME);
        return aux == null ? null : (String) this.getDtMappings().toJava(aux.asLiteral().getValue(),
                XSD.STRING);
    }
    
    /**
     * Removes the fileName.
     */
    @Override
    public void removeFileName() {
        this.removeTriples(R2bHelper.P_EPR_FILE_NAME);
    }
    
    /**
     * Tests if there is an fileName.
     *
     * @return boolean Is there an fileName?
     */
    @Override
    public boolean hasFileName() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_EPR_FILE_NAME));
    }
    
    /**
     * Checks if the fileName is valid.
     *
     * @return boolean Is the fileName valid?
     */
    @Override
    public boolean isFileNameValid() {
        // Same literal checks as the other string properties, and the method returns at the first
        // failure.
        final Collection<Element> values = this.getValues(R2bHelper.P_EPR_FILE_NAME);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !this.getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Returns a collection of invalidity reasons for the fileName.
     *
     * @return Collection&lt;InvalidityReason&gt; The collection of invalidity reasons for the fileName.
     */
    @Override
    public Collection<InvalidityReason> getFileNameInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = this.getValues(R2bHelper.P_EPR_FILE_NAME);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_FILE_NAME, value,
                        XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value
                        .asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!this.getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_FILE_NAME, value,
                            XSD.STRING, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Sets the version.
     *
     * @param pVersion [0..1] The new version.
     */
    @Override
    public void setVersion(final String pVersion) {
        // Clears every version value, including any that were added through addVersion, before it
        // stores pVersion.
        this.removeTriples(R2bHelper.P_COMMONS_VERSION);
        this.getModel().add(this.newTriple(R2bHelper.P_COMMONS_VERSION, pVersion, XSD.STRING));
    }
    
    /**
     * Sets the version.
     *
     * @param pVersion [0..*] The new version.
     */
    public void setVersion(final Collection<String> pVersion) {
        // Replaces rather than merges, so passing an empty collection removes all versions.
        this.removeVersion();
        for (final String aux : pVersion) {
            this.addVersion(aux);
        }
    }
    
    /**
     * Adds version.
     *
     * @param pVersion [0..1] A new version value.
     */
    public void addVersion(final String pVersion) {
        // Appends a further version without touching the existing ones.
        this.getModel().add(this.newTriple(R2bHelper.P_COMMONS_VERSION, pVersion, XSD.STRING));
    }
    
    /**
     * Removes a version value.
     *
     * @param pVersion The value to be removed.
     */
    public void removeVersion(final String pVersion) {
        this.removeTriple(R2bHelper.P_COMMONS_VERSION, pVersion, XSD.STRING);
    }
    
    /**
     * Removes the version.
     */
    public void removeVersion() {
        this.removeTriples(R2bHelper.P_COMMONS_VERSION);
    }
    
    /**
     * Retrieves the version.
     *
     * @return version [0..*] The retrieved version.
     */
    @Override
    public Collection<String> getVersion() {
        // Skips non-literals and removes duplicates, so the size can be smaller than the number of
        // stored values.
        final Collection<Element> literals = this.getValues(R2bHelper.P_COMMONS_VERSION);
        final Collection<String> values = new HashSet<String>(literals.size());
        for (final Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) this.getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }
    
    /**
     * Retrieves the version.
     *
     * @return version [0..1] The retrieved version.
     */
    @Override
    public String getOneVersion() {
        final Collection<String> all = this.getVersion();
        if (all.isEmpty()) {
            return null;
        }
        // An arbitrary member of the set is returned when several versions are stored.
        return all.iterator().next();
    }
    
    /**
     * Tests if there is an version.
     *
     * @return boolean Is there an version?
     */
    public boolean hasVersion() {
        // True as soon as any version value exists, whether or not that value is valid.
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_COMMONS_VERSION));
    }
    
    /**
     * Checks if the version is valid.
     *
     * @return boolean Is the version valid?
     */
    public boolean isVersionValid() {
        final Collection<Element> values = this.getValues(R2bHelper.P_COMMONS_VERSION);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !this.getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Returns a collection of invalidity reasons for the version.
     *
     * @return Collection&lt;InvalidityReason&gt; The collection of invalidity reasons for the version.
     */
    public Collection<InvalidityReason> getVersionInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = this.getValues(R2bHelper.P_COMMONS_VERSION);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_VERSION, value,
                        XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value
                        .asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!this.getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_VERSION, value,
                            XSD.STRING, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Sets the name.
     *
     * @param pName [0..1] The new name.
     */
    @Override
    public void setName(final String pName) {
        // Replaces every stored name with the single value given.
        this.removeTriples(R2bHelper.P_COMMONS_NAME);
        this.getModel().add(this.newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }
    
    /**
     * Sets the name.
     *
     * @param pName [0..*] The new name.
     */
    public void setName(final Collection<String> pName) {
        // Clears the names before adding, so the collection becomes the complete set of names.
        this.removeName();
        for (final String aux : pName) {
            this.addName(aux);
        }
    }
    
    /**
     * Adds name.
     *
     * @param pName [0..1] A new name value.
     */
    @Override
    public void addName(final String pName) {
        this.getModel().add(this.newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }
    
    /**
     * Removes a name value.
     *
     * @param pName The value to be removed.
     */
    public void removeName(final String pName) {
        this.removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
    }
    
    /**
     * Removes the name.
     */
    @Override
    public void removeName() {
        this.removeTriples(R2bHelper.P_COMMONS_NAME);
    }
    
    /**
     * Retrieves the name.
     *
     * @return name [0..*] The retrieved name.
     */
    @Override
    public Collection<String> getName() {
        // Non-literal names are left out of the result and are reported only by
        // getNameInvalidityReasons().
        final Collection<Element> literals = this.getValues(R2bHelper.P_COMMONS_NAME);
        final Collection<String> values = new HashSet<String>(literals.size());
        for (final Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) this.getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }
    
    /**
     * Retrieves the name.
     *
     * @return name [0..1] The retrieved name.
     */
    @Override
    public String getOneName() {
        // Returns null when no literal name exists, even if some non-literal name values are
        // stored.
        final Collection<String> all = this.getName();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }
    
    /**
     * Tests if there is an name.
     *
     * @return boolean Is there an name?
     */
    public boolean hasName() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_COMMONS_NAME));
    }
    
    /**
     * Checks if the name is valid.
     *
     * @return boolean Is the name valid?
     */
    public boolean isNameValid() {
        final Collection<Element> values = this.getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !this.getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Returns a collection of invalidity reasons for the name.
     *
     * @return Collection&lt;InvalidityReason&gt; The collection of invalidity reasons for the name.
     */
    public Collection<InvalidityReason> getNameInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = this.getValues(R2bHelper.P_COMMONS_NAME);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value,
                        XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // Only the first failing check for each value is recorded.
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value
                        .asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!this.getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value,
                            XSD.STRING, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Sets the treeValidationStatus.
     *
     * @param pTreeValidationStatus [0..1] The new treeValidationStatus.
     */
    @Override
    public void setTreeValidationStatus(final ValidationStatusEnum pTreeValidationStatus) {
    	// This is stored as an object reference with no datatype, unlike the literal properties.
    	this.removeTriples(R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
    	this.getModel().add(this.newTriple(R2bHelper.P_VAL_TREE_VALIDATION_STATUS, pTreeValidationStatus));
    }
    
    /**
     * Retrieves the treeValidationStatus.
     *
     * @return treeValidationStatus [0..1] The retrieved treeValidationStatus.
     */
    @Override
    public ValidationStatusEnum getTreeValidationStatus() {
        // The values are read as typed beans. If several are present, the first one the collection
        // yields is returned.
        final Collection<ValidationStatusEnum> values = this.getValues(ValidationStatusEnum.class,
                R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
        return values.isEmpty() ? null : values.iterator().next();
    }
    
    /**
     * Removes the treeValidationStatus.
     */
    @Override
    public void removeTreeValidationStatus() {
        this.removeTriples(R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
    }
    
    /**
     * Tests if there is an treeValidationStatus.
     *
     * @return boolean Is there an treeValidationStatus?
     */
    @Override
    public boolean hasTreeValidationStatus() {
        // Matches any object under this predicate, including one that cannot be resolved to a
        // ValidationStatusEnum.
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(),
                R2bHelper.P_VAL_TREE_VALIDATION_STATUS));
    }
    
    /**
     * Checks if the treeValidationStatus is valid.
     *
     * @return boolean Is the treeValidationStatus valid?
     */
    @Override
    public boolean isTreeValidationStatusValid() {
        // Empty counts as valid. Each present value must resolve to a bean of the expected class.
        final Collection<Element> values = this.getValues(R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
        boolean result = true;
        for (final Element value : values) {
            try {
                // The value counts as valid only if the bean space resolves it to a bean whose
                // class is ValidationStatusEnum or a subclass of it. A null bean, or any exception
                // during lookup, makes it invalid.
                final RdfBean aux = this.getSpace().get(value);
                if (aux != null) {
                    result = ValidationStatusEnum.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (final Exception ex) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Returns a collection of invalidity reasons for the treeValidationStatus.
     *
     * @return Collection&lt;InvalidityReason&gt; The collection of invalidity reasons for the treeValidationStatus.
     */
    @Override
    public Collection<InvalidityReason> getTreeValidationStatusInvalidityReasons() {
        // Every failure path below records the same kind of violation, so a caller cannot tell a
        // wrong class from a lookup failure.
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = this.getValues(R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
        boolean result = true;
        for (final Element value : values) {
            // The types are read before the try block, so a violation can still report the value's
            // types when the bean lookup below throws.
            final Collection<Element> types = this.getModel().getTypes(value);
            try {
                final RdfBean aux = this.getSpace().get(value);
                if (aux != null) {
                    if (!ValidationStatusEnum.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_TREE_VALIDATION_STATUS,
                                value, ValidationStatusEnum.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_TREE_VALIDATION_STATUS, value,
                            ValidationStatusEnum.class, types));
                }
            } catch (final Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VAL_TREE_VALIDATION_STATUS, value,
                        ValidationStatusEnum.class, types));
            }
        }
        return reasons;
    }
    
    /**
     * Sets the absoluteMetadataPath.
     *
     * @param pAbsoluteMetadataPath [0..1] The new absoluteMetadataPath.
     */
    @Override
    public void setAbsoluteMetadataPath(final String pAbsoluteMetadataPath) {
    	// Remove-then-add keeps absoluteMetadataPath at one value.
    	this.removeTriples(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
    	this.getModel().add(this.newTriple(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, pAbsoluteMetadataPath,
                XSD.STRING));
    }
    
    /**
     * Retrieves the absoluteMetadataPath.
     *
     * @return absoluteMetadataPath [0..1] The retrieved absoluteMetadataPath.
     */
    @Override
    public String getAbsoluteMetadataPath() {
        // Null when absent. The cast relies on the XSD.STRING mapping producing a String.
        final Element aux = this.getValue(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
        return aux == null ? null : (String) this.getDtMappings().toJava(aux.asLiteral().getValue(),
                XSD.STRING);
    }
    
    /**
     * Removes the absoluteMetadataPath.
     */
    @Override
    public void removeAbsoluteMetadataPath() {
        this.removeTriples(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
    }
    
    /**
     * Tests if there is an absoluteMetadataPath.
     *
     * @return boolean Is there an absoluteMetadataPath?
     */
    @Override
    public boolean hasAbsoluteMetadataPath() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH));
    }
    
    /**
     * Checks if the absoluteMetadataPath is valid.
     *
     * @return boolean Is the absoluteMetadataPath valid?
     */
    @Override
    public boolean isAbsoluteMetadataPathValid() {
        // Empty is valid. Only xsd:string literals with a valid lexical form pass.
        final Collection<Element> values = this.getValues(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !this.getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Returns a collection of invalidity reasons for the absoluteMetadataPath.
     *
     * @return Collection&lt;InvalidityReason&gt; The collection of invalidity reasons for the absoluteMetadataPath.
     */
    @Override
    public Collection<InvalidityReason> getAbsoluteMetadataPathInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = this.getValues(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, value,
                        XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value
                        .asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!this.getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, value,
                            XSD.STRING, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Sets the vcInfo.
     *
     * @param pVcInfo [0..1] The new vcInfo.
     */
    @Override
    public void setVcInfo(final VCInfo pVcInfo) {
    	// Stored as a reference to the VCInfo bean's identity, with no literal datatype.
    	this.removeTriples(R2bHelper.P_VC_VC_INFO);
    	this.getModel().add(this.newTriple(R2bHelper.P_VC_VC_INFO, pVcInfo));
    }
    
    /**
     * Retrieves the vcInfo.
     *
     * @return vcInfo [0..1] The retrieved vcInfo.
     */
    @Override
    public VCInfo getVcInfo() {
        // If several VCInfo values are stored, the first one the collection yields is returned.
        final Collection<VCInfo> values = this.getValues(VCInfo.class,
                R2bHelper.P_VC_VC_INFO);
        return values.isEmpty() ? null : values.iterator().next();
    }
    
    /**
     * Removes the vcInfo.
     */
    @Override
    public void removeVcInfo() {
        this.removeTriples(R2bHelper.P_VC_VC_INFO);
    }
    
    /**
     * Tests if there is an vcInfo.
     *
     * @return boolean Is there an vcInfo?
     */
    @Override
    public boolean hasVcInfo() {
        // Does not check that the stored object resolves to a VCInfo.
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(),
                R2bHelper.P_VC_VC_INFO));
    }
    
    /**
     * Checks if the vcInfo is valid.
     *
     * @return boolean Is the vcInfo valid?
     */
    @Override
    public boolean isVcInfoValid() {
        final Collection<Element> values = this.getValues(R2bHelper.P_VC_VC_INFO);
        boolean result = true;
        for (final Element value : values) {
            try {
                // Same rule as for treeValidationStatus: resolves through the bean space, and
                // accepts VCInfo or any subclass. A null bean or an exception counts as invalid.
                final RdfBean aux = this.getSpace().get(value);
                if (aux != null) {
                    result = VCInfo.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (final Exception ex) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Returns a collection of invalidity reasons for the vcInfo.
     *
     * @return Collection&lt;InvalidityReason&gt; The collection of invalidity reasons for the vcInfo.
     */
    @Override
    public Collection<InvalidityReason> getVcInfoInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = this.getValues(R2bHelper.P_VC_VC_INFO);
        boolean result = true;
        for (final Element value : values) {
            // Read outside the try block so the violation can carry the value's types even when
            // the bean lookup throws.
            final Collection<Element> types = this.getModel().getTypes(value);
            try {
                final RdfBean aux = this.getSpace().get(value);
                if (aux != null) {
                    if (!VCInfo.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_INFO,
                                value, VCInfo.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_INFO, value,
                            VCInfo.class, types));
                }
            } catch (final Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_VC_VC_INFO, value,
                        VCInfo.class, types));
            }
        }
        return reasons;
    }
    
    /**
     * Sets the tag.
     *
     * @param pTag [0..1] The new tag.
     */
    @Override
    public void setTag(final String pTag) {
        // This single-value overload wipes every existing tag first.
        this.removeTriples(R2bHelper.P_VC_TAG);
        this.getModel().add(this.newTriple(R2bHelper.P_VC_TAG, pTag, XSD.STRING));
    }
    
    /**
     * Sets the tag.
     *
     * @param pTag [0..*] The new tag.
     */
    @Override
    public void setTag(final Collection<String> pTag) {
        // Replacement, not merge: calling it with an empty collection leaves no tags.
        this.removeTag();
        for (final String aux : pTag) {
            this.addTag(aux);
        }
    }
    
    /**
     * Adds tag.
     *
     * @param pTag [0..1] A new tag value.
     */
    @Override
    public void addTag(final String pTag) {
        // Appends a tag and keeps the existing ones.
        this.getModel().add(this.newTriple(R2bHelper.P_VC_TAG, pTag, XSD.STRING));
    }
    
    /**
     * Removes a tag value.
     *
     * @param pTag The value to be removed.
     */
    @Override
    public void removeTag(final String pTag) {
        // Only the matching xsd:string tag is removed.
        this.removeTriple(R2bHelper.P_VC_TAG, pTag, XSD.STRING);
    }
    
    /**
     * Removes the tag.
     */
    @Override
    public void removeTag() {
        this.removeTriples(R2bHelper.P_VC_TAG);
    }
    
    /**
     * Retrieves the tag.
     *
     * @return tag [0..*] The retrieved tag.
     */
    @Override
    public Collection<String> getTag() {
        // Duplicates collapse and non-literals are dropped, so the result size can be smaller than
        // the number of stored values.
        final Collection<Element> literals = this.getValues(R2bHelper.P_VC_TAG);
        final Collection<String> values = new HashSet<String>(literals.size());
        for (final Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) this.getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }
    
    /**
     * Retrieves the tag.
     *
     * @return tag [0..1] The retrieved tag.
     */
    @Override
    public String getOneTag() {
        final Collection<String> all = this.getTag();
        if (all.isEmpty()) {
            return null;
        }
        // The choice among several tags follows HashSet iteration order and is not stable across
        // insertions.
        return all.iterator().next();
    }
    
    /**
     * Tests if there is an tag.
     *
     * @return boolean Is there an tag?
     */
    @Override
    public boolean hasTag() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_VC_TAG));
    }
    
    /**
     * Checks if the tag is valid.
     *
     * @return boolean Is the tag valid?
     */
    @Override
    public boolean isTagValid() {
        final Collection<Element> values = this.getValues(R2bHelper.P_VC_TAG);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !this.getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Returns a collection of invalidity reasons for the tag.
     *
     * @return Collection&lt;InvalidityReason&gt; The collection of invalidity reasons for the tag.
     */
    @Override
    public Collection<InvalidityReason> getTagInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = this.getValues(R2bHelper.P_VC_TAG);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_VC_TAG, value,
                        XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value
                        .asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!this.getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_VC_TAG, value,
                            XSD.STRING, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Sets the url.
     *
     * @param pUrl [0..1] The new url.
     */
    @Override
    public void setUrl(final String pUrl) {
        // Clears every url value before it stores this one.
        this.removeTriples(R2bHelper.P_VC_URL);
        this.getModel().add(this.newTriple(R2bHelper.P_VC_URL, pUrl, XSD.STRING));
    }
    
    /**
     * Sets the url.
     *
     * @param pUrl [0..*] The new url.
     */
    @Override
    public void setUrl(final Collection<String> pUrl) {
        // Clears first, so the collection becomes the full set of urls.
        this.removeUrl();
        for (final String aux : pUrl) {
            this.addUrl(aux);
        }
    }
    
    /**
     * Adds url.
     *
     * @param pUrl [0..1] A new url value.
     */
    @Override
    public void addUrl(final String pUrl) {
        // Appends a url and leaves the others in place.
        this.getModel().add(this.newTriple(R2bHelper.P_VC_URL, pUrl, XSD.STRING));
    }
    
    /**
     * Removes a url value.
     *
     * @param pUrl The value to be removed.
     */
    @Override
    public void removeUrl(final String pUrl) {
        this.removeTriple(R2bHelper.P_VC_URL, pUrl, XSD.STRING);
    }
    
    /**
     * Removes the url.
     */
    @Override
    public void removeUrl() {
        this.removeTriples(R2bHelper.P_VC_URL);
    }
    
    /**
     * Retrieves the url.
     *
     * @return url [0..*] The retrieved url.
     */
    @Override
    public Collection<String> getUrl() {
        // Non-literal urls are left out. Equal strings appear only once.
        final Collection<Element> literals = this.getValues(R2bHelper.P_VC_URL);
        final Collection<String> values = new HashSet<String>(literals.size());
        for (final Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) this.getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }
    
    /**
     * Retrieves the url.
     *
     * @return url [0..1] The retrieved url.
     */
    @Override
    public String getOneUrl() {
        final Collection<String> all = this.getUrl();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }
    
    /**
     * Tests if there is an url.
     *
     * @return boolean Is there an url?
     */
    @Override
    public boolean hasUrl() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_VC_URL));
    }
    
    /**
     * Checks if the url is valid.
     *
     * @return boolean Is the url valid?
     */
    @Override
    public boolean isUrlValid() {
        // Empty counts as valid. The loop stops at the first url that fails a literal check.
        final Collection<Element> values = this.getValues(R2bHelper.P_VC_URL);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !this.getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Returns a collection of invalidity reasons for the url.
     *
     * @return Collection&lt;InvalidityReason&gt; The collection of invalidity reasons for the url.
     */
    @Override
    public Collection<InvalidityReason> getUrlInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = this.getValues(R2bHelper.P_VC_URL);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_VC_URL, value,
                        XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value
                        .asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!this.getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_VC_URL, value,
                            XSD.STRING, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Sets the systemModule.
     *
     * @param pSystemModule [0..1] The new systemModule.
     */
    @Override
    public void setSystemModule(final Boolean pSystemModule) {
        // Replaces any existing values with a single xsd:boolean literal.
        this.removeTriples(R2bHelper.P_EPR_SYSTEM_MODULE);
        this.getModel().add(this.newTriple(R2bHelper.P_EPR_SYSTEM_MODULE, pSystemModule,
                XSD.BOOLEAN));
    }
    
    /**
     * Retrieves the systemModule.
     *
     * @return systemModule [0..1] The retrieved systemModule.
     */
    @Override
    public Boolean getSystemModule() {
        final Element aux = this.getValue(R2bHelper.P_EPR_SYSTEM_MODULE);
        // Null when absent. The cast relies on the XSD.BOOLEAN mapping producing a Boolean.
        return aux == null ? null : (Boolean) this.getDtMappings().toJava(aux.asLiteral().getValue(),
                XSD.BOOLEAN);
    }
    
    /**
     * Removes the systemModule.
     */
    @Override
    public void removeSystemModule() {
        this.removeTriples(R2bHelper.P_EPR_SYSTEM_MODULE);
    }
    
    /**
     * Tests if there is an systemModule.
     *
     * @return boolean Is there an systemModule?
     */
    @Override
    public boolean hasSystemModule() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_EPR_SYSTEM_MODULE));
    }
    
    /**
     * Checks if the systemModule is valid.
     *
     * @return boolean Is the systemModule valid?
     */
    @Override
    public boolean isSystemModuleValid() {
        // The datatype must be exactly xsd:boolean, and the lexical form must pass the mappings.
        final Collection<Element> values = this.getValues(R2bHelper.P_EPR_SYSTEM_MODULE);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                    !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
                    !this.getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Returns a collection of invalidity reasons for the systemModule.
     *
     * @return Collection&lt;InvalidityReason&gt; The collection of invalidity reasons for the systemModule.
     */
    @Override
    public Collection<InvalidityReason> getSystemModuleInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = this.getValues(R2bHelper.P_EPR_SYSTEM_MODULE);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_SYSTEM_MODULE, value,
                        XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                // A boolean literal typed as xsd:string, for example, gets WRONG_TYPE, not a
                // lexical error.
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.BOOLEAN.equals(value
                        .asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!this.getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_SYSTEM_MODULE, value,
                            XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Sets the deleted.
     *
     * @param pDeleted [0..1] The new deleted.
     */
    @Override
    public void setDeleted(final Boolean pDeleted) {
        // Clears every deleted value, including any that were added through addDeleted.
        this.removeTriples(R2bHelper.P_PR_DELETED);
        this.getModel().add(this.newTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN));
    }
    
    /**
     * Sets the deleted.
     *
     * @param pDeleted [0..*] The new deleted.
     */
    @Override
    public void setDeleted(final Collection<Boolean> pDeleted) {
        // Clearing happens first, so the collection replaces the stored values.
        this.removeDeleted();
        for (final Boolean aux : pDeleted) {
            this.addDeleted(aux);
        }
    }
    
    /**
     * Adds deleted.
     *
     * @param pDeleted [0..1] A new deleted value.
     */
    @Override
    public void addDeleted(final Boolean pDeleted) {
        // Appends without removing, so true and false can both end up stored.
        this.getModel().add(this.newTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN));
    }
    
    /**
     * Removes a deleted value.
     *
     * @param pDeleted The value to be removed.
     */
    @Override
    public void removeDeleted(final Boolean pDeleted) {
        this.removeTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN);
    }
    
    /**
     * Removes the deleted.
     */
    @Override
    public void removeDeleted() {
        this.removeTriples(R2bHelper.P_PR_DELETED);
    }
    
    /**
     * Retrieves the deleted.
     *
     * @return deleted [0..*] The retrieved deleted.
     */
    @Override
    public Collection<Boolean> getDeleted() {
        final Collection<Element> literals = this.getValues(R2bHelper.P_PR_DELETED);
        // Being a set of Boolean, the result holds at most two members, true and false.
        final Collection<Boolean> values = new HashSet<Boolean>(literals.size());
        for (final Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((Boolean) this.getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.BOOLEAN));
            }
        }
        return values;
    }
    
    /**
     * Retrieves the deleted.
     *
     * @return deleted [0..1] The retrieved deleted.
     */
    @Override
    public Boolean getOneDeleted() {
        final Collection<Boolean> all = this.getDeleted();
        if (all.isEmpty()) {
            return null;
        }
        // When both true and false are stored, which of them comes back depends on set iteration
        // order.
        return all.iterator().next();
    }
    
    /**
     * Tests if there is an deleted.
     *
     * @return boolean Is there an deleted?
     */
    @Override
    public boolean hasDeleted() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PR_DELETED));
    }
    
    /**
     * Checks if the deleted is valid.
     *
     * @return boolean Is the deleted valid?
     */
    @Override
    public boolean isDeletedValid() {
        // Empty is valid. The loop stops at the first value that is not a valid xsd:boolean
        // literal.
        final Collection<Element> values = this.getValues(R2bHelper.P_PR_DELETED);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                    !XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
                    !this.getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Returns a collection of invalidity reasons for the deleted.
     *
     * @return Collection&lt;InvalidityReason&gt; The collection of invalidity reasons for the deleted.
     */
    @Override
    public Collection<InvalidityReason> getDeletedInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = this.getValues(R2bHelper.P_PR_DELETED);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_DELETED, value,
                        XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.BOOLEAN.equals(value
                        .asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!this.getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_DELETED, value,
                            XSD.BOOLEAN, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Sets the element.
     *
     * @param pElement [0..1] The new element.
     */
    @Override
    public void setElement(final Child pElement) {
    	// Clears all element references, then stores a reference to pElement.
    	this.removeTriples(R2bHelper.P_EPR_ELEMENT);
    	this.getModel().add(this.newTriple(R2bHelper.P_EPR_ELEMENT, pElement));
    }
    
    /**
     * Sets the element.
     *
     * @param pElement [0..*] The new element.
     */
    @Override
    public void setElement(final Collection<Child> pElement) {
        // Removes every element before adding, so the collection becomes the complete list of
        // elements.
        this.removeElement();
        for (final Child aux : pElement) {
            this.addElement(aux);
        }
    }
    
    /**
     * Adds element.
     *
     * @param pElement [0..1] A new element value.
     */
    @Override
    public void addElement(final Child pElement) {
        // Appends a reference and keeps the existing ones.
        this.getModel().add(this.newTriple(R2bHelper.P_EPR_ELEMENT, pElement));
    }
    
    /**
     * Removes a element value.
     *
     * @param pElement The value to be removed.
     */
    @Override
    public void removeElement(final Child pElement) {
        // Removes only the reference to this child.
        this.removeTriple(R2bHelper.P_EPR_ELEMENT, pElement);
    }
    
    /**
     * Removes the element.
     */
    @Override
    public void removeElement() {
        this.removeTriples(R2bHelper.P_EPR_ELEMENT);
    }
    
    /**
     * Retrieves the element.
     *
     * @return element [0..*] The retrieved element.
     */
    @Override
    public Collection<Child> getElement() {
        // Returns the values as typed beans. How non-Child values are handled is up to getValues.
        return this.getValues(Child.class, R2bHelper.P_EPR_ELEMENT);
    }
    
    /**
     * Retrieves the element.
     *
     * @return element [0..1] The retrieved element.
     */
    @Override
    public Child getOneElement() {
        final Collection<Child> all = this.getElement();
        if (all.isEmpty()) {
            return null;
        }
        // With several elements, the one returned is whichever the collection yields first.
        return all.iterator().next();
    }
    
    /**
     * Tests if there is an element.
     *
     * @return boolean Is there an element?
     */
    @Override
    public boolean hasElement() {
        // True for any object under this predicate, even one that does not resolve to a Child.
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_EPR_ELEMENT));
    }
    
    /**
     * Checks if the element is valid.
     *
     * @return boolean Is the element valid?
     */
    @Override
    public boolean isElementValid() {
        final Collection<Element> values = this.getValues(R2bHelper.P_EPR_ELEMENT);
        boolean result = true;
        for (final Element value : values) {
            try {
                // Accepts any bean whose class is Child or a subtype of it. An unresolvable value,
                // or an exception, fails the check.
                final RdfBean aux = this.getSpace().get(value);
                if (aux != null) {
                    result = Child.class.isAssignableFrom(aux.getClass());
                } else {
                    result = false;
                }
            } catch (final Exception ex) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Returns a collection of invalidity reasons for the element.
     *
     * @return Collection&lt;InvalidityReason&gt; The collection of invalidity reasons for the element.
     */
    @Override
    public Collection<InvalidityReason> getElementInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = this.getValues(R2bHelper.P_EPR_ELEMENT);
        boolean result = true;
        for (final Element value : values) {
            // Read before the lookup so that all three violation branches below can report the
            // same type list.
            final Collection<Element> types = this.getModel().getTypes(value);
            try {
                final RdfBean aux = this.getSpace().get(value);
                if (aux != null) {
                    if (!Child.class.isAssignableFrom(aux.getClass())) {
                        reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_ELEMENT, value,
                                Child.class, types));
                    }
                } else {
                    reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_ELEMENT, value, Child.class,
                            types));
                }
            } catch (final Exception ex) {
                reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_ELEMENT, value, Child.class, types));
            }
        }
        return reasons;
    }
    
    /**
     * Sets the creator.
     *
     * @param pCreator [0..1] The new creator.
     */
    @Override
    public void setCreator(final String pCreator) {
    	// Remove-then-add keeps creator single-valued.
    	this.removeTriples(R2bHelper.P_PR_CREATOR);
    	this.getModel().add(this.newTriple(R2bHelper.P_PR_CREATOR, pCreator, XSD.STRING));
    }
    
    /**
     * Retrieves the creator.
     *
     * @return creator [0..1] The retrieved creator.
     */
    @Override
    public String getCreator() {
        // Null when creator is absent.
        final Element aux = this.getValue(R2bHelper.P_PR_CREATOR);
        return aux == null ? null : (String) this.getDtMappings().toJava(aux.asLiteral().getValue(),
                XSD.STRING);
    }
    
    /**
     * Removes the creator.
     */
    @Override
    public void removeCreator() {
        this.removeTriples(R2bHelper.P_PR_CREATOR);
    }
    
    /**
     * Tests if there is an creator.
     *
     * @return boolean Is there an creator?
     */
    @Override
    public boolean hasCreator() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PR_CREATOR));
    }
    
    /**
     * Checks if the creator is valid.
     *
     * @return boolean Is the creator valid?
     */
    @Override
    public boolean isCreatorValid() {
        // Same string checks as the other literal properties. Empty counts as valid.
        final Collection<Element> values = this.getValues(R2bHelper.P_PR_CREATOR);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !this.getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Returns a collection of invalidity reasons for the creator.
     *
     * @return Collection&lt;InvalidityReason&gt; The collection of invalidity reasons for the creator.
     */
    @Override
    public Collection<InvalidityReason> getCreatorInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = this.getValues(R2bHelper.P_PR_CREATOR);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATOR, value,
                        XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value
                        .asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!this.getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATOR, value,
                            XSD.STRING, type));
                }
            }
        }
        return reasons;
    }
    
    /**
     * Sets the description.
     *
     * @param pDescription [0..1] The new description.
     */
    @Override
    public void setDescription(final String pDescription) {
        // Replaces every stored description with this single value.
        this.removeTriples(R2bHelper.P_COMMONS_DESCRIPTION);
        this.getModel().add(this.newTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription,
                XSD.STRING));
    }
    
    /**
     * Sets the description.
     *
     * @param pDescription [0..*] The new description.
     */
    public void setDescription(final Collection<String> pDescription) {
        // Clears first. An empty collection leaves no description.
        this.removeDescription();
        for (final String aux : pDescription) {
            this.addDescription(aux);
        }
    }
    
    /**
     * Adds description.
     *
     * @param pDescription [0..1] A new description value.
     */
    public void addDescription(final String pDescription) {
        // Appends a description and leaves the existing ones in place.
        this.getModel().add(this.newTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING));
    }
    
    /**
     * Removes a description value.
     *
     * @param pDescription The value to be removed.
     */
    public void removeDescription(final String pDescription) {
        this.removeTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING);
    }
    
    /**
     * Removes the description.
     */
    public void removeDescription() {
        this.removeTriples(R2bHelper.P_COMMONS_DESCRIPTION);
    }
    
    /**
     * Retrieves the description.
     *
     * @return description [0..*] The retrieved description.
     */
    @Override
    public Collection<String> getDescription() {
        // Non-literal descriptions are left out and duplicate strings collapse.
        final Collection<Element> literals = this.getValues(R2bHelper.P_COMMONS_DESCRIPTION);
        final Collection<String> values = new HashSet<String>(literals.size());
        for (final Element literal : literals) {
            if (literal.isLiteral()) {
                values.add((String) this.getDtMappings().toJava(
                        literal.asLiteral().getValue(), XSD.STRING));
            }
        }
        return values;
    }
    
    /**
     * Retrieves the description.
     *
     * @return description [0..1] The retrieved description.
     */
    public String getOneDescription() {
        // Returns null when no literal description exists.
        final Collection<String> all = this.getDescription();
        if (all.isEmpty()) {
            return null;
        }
        return all.iterator().next();
    }
    
    /**
     * Tests if there is an description.
     *
     * @return boolean Is there an description?
     */
    public boolean hasDescription() {
        return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_COMMONS_DESCRIPTION));
    }
    
    /**
     * Checks if the description is valid.
     *
     * @return boolean Is the description valid?
     */
    public boolean isDescriptionValid() {
        // Empty is valid. The loop stops at the first invalid description.
        final Collection<Element> values = this.getValues(R2bHelper.P_COMMONS_DESCRIPTION);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                result = false;
            } else if (!value.asLiteral().hasDatatype() ||
                    !XSD.STRING.equals(value.asLiteral().getDatatype()) ||
                    !this.getDtMappings().isValid(value.asLiteral())) {
                result = false;
            }
            if (!result) {
                break;
            }
        }
        return result;
    }
    
    /**
     * Returns a collection of invalidity reasons for the description.
     *
     * @return Collection&lt;InvalidityReason&gt; The collection of invalidity reasons for the description.
     */
    public Collection<InvalidityReason> getDescriptionInvalidityReasons() {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
        final Collection<Element> values = this.getValues(R2bHelper.P_COMMONS_DESCRIPTION);
        boolean result = true;
        for (final Element value : values) {
            if (!value.isLiteral()) {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_DESCRIPTION, value,
                        XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
            } else {
                LiteralRangeViolationType type = null;
                if (!value.asLiteral().hasDatatype()) {
                    type = LiteralRangeViolationType.NO_TYPE;
                } else if (!XSD.STRING.equals(value
                        .asLiteral().getDatatype())) {
                    type = LiteralRangeViolationType.WRONG_TYPE;
                } else if (!this.getDtMappings().isValid(value.asLiteral())) {
                    type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
                }
                if (type != null) {
                    reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_DESCRIPTION, value,
                            XSD.STRING, type));
                }
            }
        }
        return reasons;
    }
    
    protected Collection<URIRef> getRestrictedProperties() {
        // An immutable empty set, so this bean reports no restricted properties.
        return Collections.emptySet();
    }
    
    public boolean isValid() {
        // Uses && so evaluation stops at the first invalid property. Use getValidity() to collect
        // every reason. A property added to this class must be added both here and in
        // getValidity(), or the two will disagree.
        return isAbsoluteContentPathValid() && isCreatedValid() && isBranchValid() &&
               isFileNameValid() && isVersionValid() && isNameValid() &&
               isTreeValidationStatusValid() && isAbsoluteMetadataPathValid() && isVcInfoValid() &&
               isTagValid() && isUrlValid() && isSystemModuleValid() && isDeletedValid() &&
               isElementValid() && isCreatorValid() && isDescriptionValid();
    }
    
    /**
     * Collects reasons from every property, even after one has failed, so the result lists all
     * problems at once. The properties are visited in the same order as in isValid().
     */
    public Validity getValidity() {
        final Validity validity = new Validity();
        // Each loop passes reasons on one by one. A property that is valid returns an empty
        // collection and adds nothing.
        for (final InvalidityReason reason : getAbsoluteContentPathInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (final InvalidityReason reason : getCreatedInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (final InvalidityReason reason : getBranchInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (final InvalidityReason reason : getFileNameInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (final InvalidityReason reason : getVersionInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (final InvalidityReason reason : getNameInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (final InvalidityReason reason : getTreeValidationStatusInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (final InvalidityReason reason : getAbsoluteMetadataPathInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (final InvalidityReason reason : getVcInfoInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (final InvalidityReason reason : getTagInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (final InvalidityReason reason : getUrlInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (final InvalidityReason reason : getSystemModuleInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (final InvalidityReason reason : getDeletedInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (final InvalidityReason reason : getElementInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (final InvalidityReason reason : getCreatorInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        for (final InvalidityReason reason : getDescriptionInvalidityReasons()) {
            validity.addInvalidityReason(reason);
        }
        return validity;
    }
}
