/*
 * Abstract base for BeanValidationReport beans that HasModuleImpl's sibling
 * BeanValidationReportImpl extends. Both constructors pass the bean space, and the identity
 * element when one is given, straight to AbstractRdfBean.
 */
package com.fenterix.project.beans.custom.validation;

import com.fenterix.project.beans.validation.BeanValidationReport;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * An abstract BeanValidationReport mostly implemented.
 * 
 */
public abstract class AbstractBeanValidationReport extends AbstractRdfBean
		implements BeanValidationReport {

	protected AbstractBeanValidationReport(RdfBeanSpace pBeanSpace,
			Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractBeanValidationReport(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}
}
