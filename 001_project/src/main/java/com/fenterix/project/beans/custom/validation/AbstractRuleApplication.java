/*
 * Abstract base for RuleApplication beans that adds no members of its own. Both constructors pass
 * the bean space, and the identity element when one is given, unchanged to AbstractRdfBean.
 */
package com.fenterix.project.beans.custom.validation;

import com.fenterix.project.beans.validation.RuleApplication;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * An abstract RuleApplication mostly implemented.
 * 
 */
public abstract class AbstractRuleApplication extends AbstractRdfBean implements
		RuleApplication {

	protected AbstractRuleApplication(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractRuleApplication(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}
}
