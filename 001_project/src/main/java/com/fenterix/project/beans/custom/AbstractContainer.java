/*
 * Abstract RDF bean base for containers. It passes the bean space, with or without an identity
 * element, to its superclass and adds no behaviour of its own.
 */
package com.fenterix.project.beans.custom;

import com.fenterix.project.beans.Container;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractContainer extends AbstractRdfBean implements Container {

	protected AbstractContainer(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractContainer(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

}
