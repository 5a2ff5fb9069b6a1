package com.fenterix.project.api;

import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.impl.utils.HistoryManager;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class receives the information of history and the active project on
 * which the differences will be obtained. With then it makes the difference for
 * the elements that have been added,modified or removed and shows, for each of
 * the three different lists, their respectives identifiers.
 */
public class ProjectDiff
{
	private static final Logger LOG = LoggerFactory.getLogger(ProjectDiff.class);
	private Collection<Element> added;

	private Collection<Element> modified;

	private Collection<Element> removed;

	HistoryManager history;

	Project project;

	/**
	 * This method is the constructor for the ProjectDiff class. It makes the
	 * difference of history and the project.
	 */
	public ProjectDiff(HistoryManager hm, Date date, Project project)
	{
		// The history pass runs first, so the document pass can leave out elements already marked
		// as added.
		history = hm;
		this.project = project;
		this.added = new ArrayList<Element>();
		this.modified = new ArrayList<Element>();
		this.removed = new ArrayList<Element>();

		// FIRST: get the project elements and afterwards verify the deleted and added states
		for(HistoricalInfo hi : hm.getHistory().values())
		{
			// An element that was never deleted counts as added if it has no creation date or was
			// created after the date. Elements deleted before the date are ignored.
			if(hi.getDeletionDate() == null)
			{
				if(hi.getCreationDate() == null || hi.getCreationDate().after(date))
				{
					this.added.add(hi.getIdentity());
				}
			}
			// collect the deleted elements after the date that has been provided
			else if(hi.getDeletionDate().after(date))
			{
				this.removed.add(hi.getIdentity());
			}
		}

		//check the documents which are in the actual project
		for (RdfBean o : project.getSpace().getBeansByType(R2bHelper.C_PR_DOCUMENT))
		{
			// Inactive or deleted documents are skipped. A document whose metadata file changed
			// after the date is modified unless already added. File.lastModified returns 0 for a
			// missing file, so such a document never counts.
			Document doc = (Document) o;
			File f = new File(doc.getAbsoluteMetadataPath());
			// It is necessary to check if documents has active/deleted property
			if (doc.hasActive() && (!doc.getActive()))
			{
				continue;
			}
			if (doc.hasDeleted() && doc.getOneDeleted())
			{
				continue;
			}
			if (f.lastModified() > date.getTime())
			{
				if (!this.added.contains(doc.getIdentity()))
				{
					this.modified.add(doc.getIdentity());
				}
			}
			else if (f.lastModified() > date.getTime())
			{
				this.added.remove(doc.getIdentity());
				this.removed.add(doc.getIdentity());
			}
		}
	}

	/**
	 * This method returns the identifier of the elements that have been added.
	 * 
	 * @return Collection<Element>
	 *            elements added
	 */
	public Collection<Element> getAdded()
	{
		// The internal list is returned, so changes made by the caller alter this diff.
		return added;
	}

	/**
	 * This method returns the identifier of the elements that have been modified.
	 * 
	 * @return  Collection<Element>
	 *            elements modified
	 */
	public Collection<Element> getModified()
	{
		return modified;
	}

	/**
	 * This method returns the identifier of the elements that have been deleted.
	 * 
	 * @return Collection<Element>
	 *            elements removed
	 */
	public Collection<Element> getRemoved()
	{
		return removed;
	}
}
