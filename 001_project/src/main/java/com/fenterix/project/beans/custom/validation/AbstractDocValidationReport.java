/*
 * Abstract base for DocValidationReport beans that adds no members of its own. Both constructors
 * pass the bean space, and the identity element when one is given, unchanged to AbstractRdfBean.
 */
package com.fenterix.project.beans.custom.validation;

import com.fenterix.project.beans.validation.DocValidationReport;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * An abstract DocValidationReport mostly implemented.
 * 
 */
public abstract class AbstractDocValidationReport extends AbstractRdfBean
		implements DocValidationReport {

	protected AbstractDocValidationReport(RdfBeanSpace pBeanSpace,
			Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractDocValidationReport(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}
}
