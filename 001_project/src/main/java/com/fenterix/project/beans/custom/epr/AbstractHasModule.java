/*
 * Abstract base for HasModule beans that adds no behaviour of its own. Both constructors pass the
 * bean space, and the identity element when one is given, straight to AbstractRdfBean.
 */
package com.fenterix.project.beans.custom.epr;

import com.fenterix.project.beans.epr.HasModule;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * An abstract HasModule mostly implemented.
 * 
 */
public abstract class AbstractHasModule extends AbstractRdfBean implements
		HasModule {

	protected AbstractHasModule(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractHasModule(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}
}
