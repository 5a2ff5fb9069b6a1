/*
 * Abstract package bean that inherits container lookup, unique naming and path building, and only
 * forwards constructor arguments.
 */
package com.fenterix.project.beans.custom;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractPackage extends AbstractChild implements com.fenterix.project.beans.Package {

	protected AbstractPackage(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractPackage(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

}
