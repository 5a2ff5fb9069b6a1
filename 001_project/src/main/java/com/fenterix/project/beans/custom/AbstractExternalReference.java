/*
 * Abstract RDF bean base for external references. It forwards the bean space, with or without an
 * identity element, to its superclass and adds no behaviour of its own.
 */
package com.fenterix.project.beans.custom;

import com.fenterix.project.beans.ExternalReference;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractExternalReference extends AbstractRdfBean implements ExternalReference {

	protected AbstractExternalReference(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractExternalReference(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

}
