/*
 * An RDF-backed Child that describes one project document: whether it is active, its format and
 * format version, the people who contributed to it, and its validation state and reports. It also
 * holds its ExternalReference entries and its dependency links to other documents. Every property
 * follows one accessor pattern: get, set, remove and has, plus isXValid and getXInvalidityReasons,
 * which report whether the stored values fit the declared range. Multi-valued properties also have
 * add, per-value remove and getOne, and set accepts either a collection or a single value.
 */
package com.fenterix.project.beans;

import com.fenterix.project.beans.validation.DocValidationReport;
import com.fenterix.project.beans.validation.ValidationStatusEnum;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

import javax.xml.datatype.XMLGregorianCalendar;

public interface Document extends Child, RdfBean {

	/**
	 * The Boolean wrapper lets an unset flag be returned as a value apart from true or false.
	 * hasActive tells whether the flag is present.
	 */
	public Boolean getActive();

	public void setActive(Boolean active);

	public void removeActive();

	public boolean hasActive();

	public boolean isActiveValid();

	public Collection<InvalidityReason> getActiveInvalidityReasons();

	/**
	 * Each ExternalReference pairs an element string with the Document that the string points
	 * into.
	 */
	public Collection<ExternalReference> getExternalReference();

	public void addExternalReference(ExternalReference externalReference);

	public void removeExternalReference(ExternalReference externalReference);

	public void removeExternalReference();

	public void setExternalReference(
			Collection<ExternalReference> externalReference);

	public void setExternalReference(ExternalReference externalReference);

	public ExternalReference getOneExternalReference();

	public boolean hasExternalReference();

	public boolean isExternalReferenceValid();

	public Collection<InvalidityReason> getExternalReferenceInvalidityReasons();

	/**
	 * This is the version string of the document's own format. ProjectManager separately reports a
	 * current version for each FormatEnum through getCurrentVersions.
	 */
	public String getFormatVersion();

	public void setFormatVersion(String formatVersion);

	public void removeFormatVersion();

	public boolean hasFormatVersion();

	public boolean isFormatVersionValid();

	public Collection<InvalidityReason> getFormatVersionInvalidityReasons();

	/**
	 * Holds DocValidationReport entries. getValidationStatus below holds the overall
	 * ValidationStatusEnum separately.
	 */
	public Collection<DocValidationReport> getValidationResult();

	public void addValidationResult(DocValidationReport validationResult);

	public void removeValidationResult(DocValidationReport validationResult);

	public void removeValidationResult();

	public void setValidationResult(
			Collection<DocValidationReport> validationResult);

	public void setValidationResult(DocValidationReport validationResult);

	public DocValidationReport getOneValidationResult();

	public boolean hasValidationResult();

	public boolean isValidationResultValid();

	public Collection<InvalidityReason> getValidationResultInvalidityReasons();

	public FormatEnum getFormat();

	public void setFormat(FormatEnum format);

	public void removeFormat();

	public boolean hasFormat();

	public boolean isFormatValid();

	public Collection<InvalidityReason> getFormatInvalidityReasons();

	public ValidationStatusEnum getValidationStatus();

	public void setValidationStatus(ValidationStatusEnum validationStatus);

	public void removeValidationStatus();

	public boolean hasValidationStatus();

	public boolean isValidationStatusValid();

	public Collection<InvalidityReason> getValidationStatusInvalidityReasons();

	/**
	 * The contributor property is multi-valued, while lastContributor further down holds a single
	 * name, paired with the lastModified timestamp.
	 */
	public Collection<String> getContributor();

	public void addContributor(String contributor);

	public void removeContributor(String contributor);

	public void removeContributor();

	public void setContributor(Collection<String> contributor);

	public void setContributor(String contributor);

	public String getOneContributor();

	public boolean hasContributor();

	public boolean isContributorValid();

	public Collection<InvalidityReason> getContributorInvalidityReasons();

	/**
	 * Requires and isRequiredBy are declared as two separate multi-valued document links for the
	 * two directions of a dependency. The interface itself does not tie them to each other.
	 */
	public Collection<Document> getIsRequiredBy();

	public void addIsRequiredBy(Document isRequiredBy);

	public void removeIsRequiredBy(Document isRequiredBy);

	public void removeIsRequiredBy();

	public void setIsRequiredBy(Collection<Document> isRequiredBy);

	public void setIsRequiredBy(Document isRequiredBy);

	public Document getOneIsRequiredBy();

	public boolean hasIsRequiredBy();

	public boolean isIsRequiredByValid();

	public Collection<InvalidityReason> getIsRequiredByInvalidityReasons();

	public Collection<Document> getRequires();

	public void addRequires(Document requires);

	public void removeRequires(Document requires);

	public void removeRequires();

	public void setRequires(Collection<Document> requires);

	public void setRequires(Document requires);

	public Document getOneRequires();

	public boolean hasRequires();

	public boolean isRequiresValid();

	public Collection<InvalidityReason> getRequiresInvalidityReasons();

	public String getLastContributor();

	public void setLastContributor(String lastContributor);

	public void removeLastContributor();

	public boolean hasLastContributor();

	public boolean isLastContributorValid();

	public Collection<InvalidityReason> getLastContributorInvalidityReasons();

	/**
	 * XMLGregorianCalendar matches the XML Schema date-time type that is used for RDF literals.
	 */
	public XMLGregorianCalendar getLastModified();

	public void setLastModified(XMLGregorianCalendar lastModified);

	public void removeLastModified();

	public boolean hasLastModified();

	public boolean isLastModifiedValid();

	public Collection<InvalidityReason> getLastModifiedInvalidityReasons();

}
