/*
 * Declares the accessor contract for an RDF bean with two object properties: bean validation
 * reports and origin documents. Each property gets the same group of methods: read all, add,
 * remove one or all, set from a collection or a single value, fetch one, test presence, check
 * validity and list invalidity reasons.
 */
package com.fenterix.project.beans.validation;

import com.fenterix.project.beans.Document;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface DocValidationReport extends RdfBean
{

	public Collection<BeanValidationReport> getBeanValidationReport();

	public void addBeanValidationReport(BeanValidationReport pBeanValidationReport);

	public void removeBeanValidationReport(BeanValidationReport pBeanValidationReport);
	public void removeBeanValidationReport();

	public void setBeanValidationReport(Collection<BeanValidationReport> pBeanValidationReport);

	public void setBeanValidationReport(BeanValidationReport pBeanValidationReport);

	public BeanValidationReport getOneBeanValidationReport();

	public boolean hasBeanValidationReport();

	public boolean isBeanValidationReportValid();

	public Collection<InvalidityReason> getBeanValidationReportInvalidityReasons();

	public Collection<Document> getOrigin();

	public void addOrigin(Document pOrigin);

	public void removeOrigin(Document pOrigin);
	public void removeOrigin();

	public void setOrigin(Collection<Document> pOrigin);

	public void setOrigin(Document pOrigin);

	public Document getOneOrigin();

	public boolean hasOrigin();

	/**
	 * In DocValidationReportImpl this also demands exactly one origin, while bean reports may
	 * number zero or more.
	 */
	public boolean isOriginValid();

	public Collection<InvalidityReason> getOriginInvalidityReasons();

}
