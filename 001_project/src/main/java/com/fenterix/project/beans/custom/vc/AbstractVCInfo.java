/*
 * Abstract base for VCInfo beans with no members of its own. Both constructors pass the bean
 * space, and the identity element when one is given, unchanged to AbstractRdfBean.
 */
package com.fenterix.project.beans.custom.vc;

import com.fenterix.project.beans.vc.VCInfo;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

/**
 * An abstract VCInfo mostly implemented.
 * 
 */
public abstract class AbstractVCInfo extends AbstractRdfBean implements VCInfo {

	protected AbstractVCInfo(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractVCInfo(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}
}
