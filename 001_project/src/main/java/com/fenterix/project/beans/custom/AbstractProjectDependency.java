/*
 * Abstract RDF bean base for project dependencies. It forwards the bean space, with or without an
 * identity element, to its superclass; dependency lookups are done by the project bean.
 */
package com.fenterix.project.beans.custom;

import com.fenterix.project.beans.ProjectDependency;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractProjectDependency extends AbstractRdfBean implements ProjectDependency {

	protected AbstractProjectDependency(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractProjectDependency(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

}
