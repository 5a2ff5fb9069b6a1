/*
 * Abstract RDF bean base for the root type. Its constructors only forward the bean space, with or
 * without an identity element, to the superclass.
 */
package com.fenterix.project.beans.custom;

import com.fenterix.project.beans.Root;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractRoot extends AbstractRdfBean implements Root {

	protected AbstractRoot(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractRoot(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

}
