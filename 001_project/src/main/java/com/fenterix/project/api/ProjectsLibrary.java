/*
 * A Service that holds a collection of Project beans, an RdfBeanSpace and a projects directory
 * that can be read and replaced. refresh and removeProject are the operations that change what it
 * holds; removeProject can fail with a ProjectException.
 */
package com.fenterix.project.api;

import com.fenterix.project.beans.Project;
import com.fenterix.project.exceptions.ProjectException;
import com.fenterix.service.Service;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.io.File;
import java.util.Collection;

public interface ProjectsLibrary extends Service {

	public Collection<Project> getProjects();

	/**
	 * Refreshes the Projects Library.
	 */
	public void refresh();

	public RdfBeanSpace getBeanSpace();

	public void removeProject(Project project)
			throws ProjectException;

	/**
	 * @return the projectsDir
	 */
	public File getProjectsDir();

	/**
	 * @param projectsDir the projectsDir to set
	 */
	public void setProjectsDir(File projectsDir);

}
