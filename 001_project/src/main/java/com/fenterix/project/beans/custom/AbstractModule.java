/*
 * Module bean logic that decides whether a module is internal to the current project. The decision
 * uses the module's version-control status and the project's dependency entry for it.
 */
package com.fenterix.project.beans.custom;

import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.ProjectDependency;
import com.fenterix.project.beans.vc.VCStatusEnum;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractModule extends AbstractMetaobject implements Module {

	protected AbstractModule(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractModule(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	public Boolean isInternal() {
		// A module without VC info, or one marked as not under VC, counts as internal. Otherwise
		// it is internal only when its project dependency exists and has no URL.
		if (!hasVcInfo() || getVcInfo().getVcStatus() == VCStatusEnum.VCSTATUS_NOTVC)
			return true;

		AbstractProject project = (AbstractProject) getCurrentProject();
		ProjectDependency pd = project.getProjectDependency(this);
		if (pd == null) // dependencia erronea
			return false;
		return !pd.hasUrl();
	}

}
