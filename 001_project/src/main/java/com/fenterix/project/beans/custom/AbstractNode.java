/*
 * Abstract RDF bean base for nodes. Its two constructors hand the bean space, with or without an
 * identity element, to the superclass without adding behaviour.
 */
package com.fenterix.project.beans.custom;

import com.fenterix.project.beans.Node;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractNode extends AbstractRdfBean implements Node {

	protected AbstractNode(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractNode(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

}
