/*
 * Computes a ProjectDiff of the project against the history manager for the given date, then looks
 * up every added, modified and removed element in the project's bean space, one collection after
 * the other.
 */
package com.fenterix.project.impl.utils;

import com.fenterix.project.api.ProjectDiff;
import com.fenterix.project.beans.Project;
import com.fenterix.sw.elements.Element;

import java.io.File;
import java.util.Collection;
import java.util.Date;

public class IncrementalUtils {

	public static void generateIncrementalProject(Project project, Date date, HistoryManager historyManager,
			File targetFolder) {

		ProjectDiff pd = new ProjectDiff(historyManager, date, project);

		Collection<Element> added = pd.getAdded();
		Collection<Element> modified = pd.getModified();
		Collection<Element> removed = pd.getRemoved();
		for (Element elem : added) {
			project.getSpace().get(elem);
		}
		for (Element elem : modified) {
			project.getSpace().get(elem);
		}
		for (Element elem : removed) {
			project.getSpace().get(elem);
		}

	}

}
