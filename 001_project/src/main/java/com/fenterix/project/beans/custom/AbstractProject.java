/*
 * Project bean logic that finds project dependencies either by module or by module id. It also
 * gathers active, undeleted documents from the bean space.
 */
package com.fenterix.project.beans.custom;

import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.ProjectDependency;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractProject extends AbstractMetaobject implements Project {

	protected AbstractProject(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractProject(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	public ProjectDependency getProjectDependency(Module module) {
		if (module == null)
			return null;

		// Linear scan that returns the first dependency whose module equals the argument, or null
		// when none matches.
		for (ProjectDependency pd : getProjectDependency()) {
			if (module.equals(pd.getOneModule())) {
				return pd;
			}
		}
		return null;
	}

	public ProjectDependency getProjectDependencyByIdModule(Module module) {
		if (module == null)
			return null;

		// Matches on the local name of the module's identity URI. For example, an identity ending
		// in #mod1 finds the dependency whose idModule is "mod1".
		return getProjectDependencyByIdModule(module.getIdentity().asURIRef().getLocalName());
	}

	public ProjectDependency getProjectDependencyByIdModule(String idModule) {
		if (idModule == null)
			return null;

		for (ProjectDependency pd : getProjectDependency()) {
			if (idModule.equals(pd.getIdModule())) {
				return pd;
			}
		}
		return null;
	}

	public Collection<Document> getActiveDocuments() {
		Collection<Document> active = new ArrayList<Document>();
		// Documents are taken from the whole bean space, not walked from this project's tree. A
		// document is kept when it is active and either has no deleted flag or has that flag set
		// to false.
		Collection<Document> col = getSpace().getBeansByType(R2bHelper.C_PR_DOCUMENT);
		for (Document doc : col) {
			if (doc.getActive() && ((!doc.hasDeleted() || !doc.getOneDeleted())))
				active.add(doc);
		}
		return active;
	}
}
