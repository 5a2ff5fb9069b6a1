package com.fenterix.project;

import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Format;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.custom.AbstractModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers over the project tree: a Project holds Modules, a Container holds Child elements,
 * and Documents are the leaves. Anything that is neither Document nor Container is cast to
 * Project, so other types throw ClassCastException.
 */
public class ProjectManagerUtils
{

	final static Logger LOG = LoggerFactory.getLogger(ProjectManagerUtils.class);

	/**
	 * Checks the parents of a candidate object
	 * <p>
	 * With this functionlity project management becomes more robust, redundant
	 * or contradictory operations can be aborted.
	 * 
	 * @param items List of metaobjects which should not be parent
	 * @param candidate Metaobject This candidate will be checked for it parents
	 * @return boolean True if the candidate matches one of the items elements
	 */
	public static boolean containsParent(Metaobject[] items, Metaobject candidate)
	{
		// True when some ancestor of the candidate equals an element of items. The candidate
		// itself is never compared. A non-Child candidate or an empty items array gives false.
		boolean result = false;
		if ( candidate instanceof Child )
		{
			Metaobject parent = ((Child)candidate).getContainer();
			for (Metaobject item : items)
			{
				// The direct container is tested here, and the recursive call tests every higher
				// container, so a match at any depth makes the result true.
				result = parent.equals( item ) || containsParent( items, parent ) || result;
			}
		}
		return result;
	}

	/**
	 * Get the active documents of the given objects
	 * 
	 * @param objects
	 * @return
	 */
	public static List<Document> getActiveDocuments( List<Metaobject> objects )
	{
		// Results are concatenated into a list, so a document reachable from two of the given
		// objects appears twice.
		List<Document> tmp = new ArrayList<Document>();
		for (Metaobject mt : objects)
			tmp.addAll( getActiveDocuments( mt ) );

		return tmp;
	}

	/**
	 * Finds the active documents of the given object and its children
	 * 
	 * @param object
	 * @return
	 */
	public static Collection<Document> getActiveDocuments( Metaobject object )
	{
		// base case
		if ( object instanceof Document )
		{
			// An inactive document contributes nothing, and neither does anything below it.
			if (((Document)object).getActive())
			{
				return Collections.singletonList( (Document) object);
			}
			else
			{
				return Collections.emptyList();
			}
		}

		// getElements of modules or packages
		Collection<Document> result = new HashSet<Document>();
		if ( object instanceof Container )
		{
			Container cont = (Container) object;
			for (Child c : cont.getElement())
				{
					result.addAll( ProjectManagerUtils.getActiveDocuments( c ) );
				}
		}
		else
		{
			Project project = (Project) object;
			// A project without modules yields an empty collection instead of iterating.
			if ( project.hasModule() )
			for (Module m : project.getModule())
				result.addAll( ProjectManagerUtils.getActiveDocuments( m ) );
		}
		return result;
	}

	/**
	 * Assure the parent is a Container even if the selected object is not a
	 * Container
	 * 
	 * @return
	 */
	public static Metaobject evaluateCandidateAsParent(Metaobject candidate)
	{
		// Projects and Containers are returned as they are. Any other candidate must be a Child,
		// and its container is returned, so the result is always something new elements can be
		// placed in.
		Metaobject parent = null;
		if (candidate instanceof Project)
			parent = candidate;

		if ( candidate instanceof Container)
			// if the new parent is the active selection
			parent = candidate;
		else if (!(candidate instanceof Project))
			parent = ((Child) candidate).getContainer();

		return parent;
	}

	/**
	 * Fetch all the included elements of a list of metaobjects and from its
	 * children if it's needed.
	 * 
	 * @param List
	 *            <Metaobject> objects.
	 * @return Collection<Document> Documents all the documents from the
	 *         previously provided list of metaobjects. In cases of Modules or
	 *         Packages, it includes the children recursively.
	 */
	public static Collection<Document> getAllDocuments( Collection<? extends Metaobject> objects)
	{
		// Unlike getActiveDocuments, inactive and deleted documents are included.
		List<Document> tmp = new ArrayList<Document>();
		for ( Metaobject mt : objects )
			tmp.addAll( getAllDocuments( mt ) );

		return tmp;
	}

	/**
	 * Fetch all the included documents of a class and from its children if it's
	 * needed
	 * 
	 * @param Metaobject
	 *            object.
	 * @return Collection<Document> the documents included in the provided
	 *         metaobject
	 */
	public static Collection<Document> getAllDocuments(Metaobject object)
	{
		Collection<Document> result = new HashSet<Document>();
		// base case
		if (object instanceof Document)
		{
			result.add( (Document) object );
			return result;
		}

		// recursion case
		if (object instanceof Container)
		{
			Container cont = (Container) object;
			for (Child c : cont.getElement())
				{
					result.addAll( ProjectManagerUtils.getAllDocuments( c ) );
				}
		}
		else
		{
			Project project = (Project) object;
			if ( project.hasModule() )
			for (Module m : project.getModule())
				result.addAll( ProjectManagerUtils.getAllDocuments( m ) );
		}

		return result;
	}

	/**
	 * Check if there are dependencies that could be broken by deleting the elements.
	 * @param elements
	 * @return
	 */
	public static boolean hasDependencies(Collection<Metaobject> elements)
	{
		// True when a document in the selection is required by a document outside it that is not
		// flagged as deleted. Such a deletion would leave that document with a dangling
		// requirement.
		Collection<Document> docs = getAllDocuments(elements);
		for(Document doc : docs)
		{
			if(doc.hasIsRequiredBy())
			{
				Collection<Document> isRequiredBy = doc.getIsRequiredBy();
				for(Document ref : isRequiredBy)
				{
					// Requirements inside the selection are removed along with it, so they never
					// count.
					if(!docs.contains(ref))
					{
						// An outside document counts unless it carries a deleted flag set to true.
						if(!ref.hasDeleted() || !ref.getOneDeleted())
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Check if any sibling has the same name. This is neccesary because in the
	 * USM the URIs of the packages and modules are generated by the name so
	 * that it could be any conflict with other element
	 * 
	 * @param obj Metaobject to be excluded
	 * @param name the name which has to be tested
	 * @return boolean True id there is a sibling that matches this name
	 */
	public static boolean siblingWithSameName(Metaobject obj, String name)
	{
		// Dispatches on the concrete type. Anything not handled above must be a Document. Names
		// are compared case-sensitively with String.equals throughout.
		if (obj instanceof Project)
		{
			// has always unique name
			return false;
		}
		if (obj instanceof Module)
		{
			return siblingWithSameName((Module) obj, name);
		}
		if (obj instanceof com.fenterix.project.beans.Package)
		{
			return siblingWithSameName((com.fenterix.project.beans.Package) obj, name);
		}
		return siblingWithSameName((Document) obj, name);
	}


	/**
	 * Check if any module of the project has the same name. This is neccesary because in the
	 * USM the URIs of the packages and modules are generated by the name so
	 * that it could be any conflict with other element
	 * 
	 * @param name the name which has to be tested
	 * @param project the project whose modules are checked
	 * @return boolean True id there is a module that matches this name
	 */
	public static boolean moduleWithSameName(String name, Project project)
	{	
		// Nothing is excluded here, so this fits a name that is not yet in use, such as a new
		// module. A project without modules means no conflict.
		if(project.hasModule())
		{
			for (Module sibling : project.getModule())
			{
				if (name.equals(sibling.getOneName()))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * The module must be an AbstractModule to find its project. The module itself is skipped, so
	 * keeping its current name is not a clash.
	 */
	private static boolean siblingWithSameName(Module module, String name)
	{
		final Project project = ((AbstractModule) module).getCurrentProject();
		for (Module sibling : project.getModule())
		{
			if (!sibling.equals(module) && name.equals(sibling.getOneName()))
			{
				return true;
			}
		}
		return false;
	}


	/**
	 * Check if any package in the container has the same name. This is neccesary because in the
	 * USM the URIs of the packages and modules are generated by the name so
	 * that it could be any conflict with other element
	 * 
	 * @param name the name which has to be tested
	 * @param container the container whose elements are checked
	 * @return boolean True id there is a package that matches this name
	 */
	public static boolean packageWithSameName(String name, Container container)
	{
		// Only Packages are compared, so a package may share its name with a document or module in
		// the same container.
		for (Child sibling : container.getElement())
		{
			if (sibling instanceof com.fenterix.project.beans.Package && name.equals(sibling.getOneName()))
			{
				return true;
			}
		}

		return false;
	}

	private static boolean siblingWithSameName(com.fenterix.project.beans.Package pack, String name)
	{


		// search in the package container, may be module or package
		for (Child sibling : pack.getContainer().getElement())
		{
			if (sibling instanceof com.fenterix.project.beans.Package)
			{
				if (!sibling.equals(pack))
				{
					if (name.equals(sibling.getOneName()))
					{
						return true;
					}
				}
			}
		}

		return false;
	}

	/**
	 * Check if any document in the container has the same name and format. This is neccesary because in the
	 * RDF the URIs of the document are generated by the name so that it could
	 * be any conflict with other element
	 * 
	 * @param name
	 *            the name which has to be tested
	 * @param container
	 *            the container whose elements are checked
	 * @param format
	 *            the format of the document
	 * @return boolean True id there is a document that matches this name
	 */
	public static boolean documentWithSameName(String name, Container container, FormatEnum format)
	{
		// A document only conflicts with another document that has both the same name and the same
		// format. Example: "a" in two different formats can live in one container.
		for (Child sibling : container.getElement())
		{
			if ((sibling instanceof Document)
					&& ((Document) sibling).getFormat().equals(format)
					&& name.equals(sibling.getOneName()))
			{
				return true;
			}
		}

		return false;
	}


	private static boolean siblingWithSameName(Document doc, String name)
	{
		// search in the package container, may be modul or package
		for (Child sibling : doc.getContainer().getElement())
		{
			if (sibling instanceof Document)
			{
				// to be excluded
				if (!sibling.equals(doc))
				{
					// there is another document in the container with the same
					// filetype and name
					if (((Document) sibling).getFormat().equals(
							doc.getFormat()))
					{
						if (name.equals(sibling.getOneName()))
						{
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	public static boolean containsModule(Collection<Metaobject> objects)
	{
		for (Metaobject mt : objects)
			if (mt instanceof Module) return true;

		return false;
	}

	public static boolean containsProject(Collection<Metaobject> objects)
	{
		for (Metaobject mt : objects)
			if (mt instanceof Project) return true;

		return false;
	}

	public static boolean containsPackage(Collection<Metaobject> objects)
	{
		for (Metaobject mt : objects)
			if (mt instanceof com.fenterix.project.beans.Package) return true;

		return false;
	}

	/**
	 * A null format matches any document.
	 */
	public static boolean containsDocument(Collection<Metaobject> objects, Format format)
	{
		for (Metaobject mt : objects)
			if ((mt instanceof Document) && (format == null || format.equals(((Document) mt).getFormat())))
				return true;

		return false;
	}

	/**
	 * This method check if the candidat parent has the candidate child
	 * as its child or child child ... etc
	 * 
	 * REQUIRES: This method works well if the module and the package has
	 * correct container pointers
	 * 
	 * @param candidatParent
	 * @param candidateChild
	 * @return
	 */
	public static boolean isChildOf(Container candidatParent,
			Container candidateChild)
	{
		// Direct membership is checked first, then each nested Container is searched depth first.
		// A container is never reported as its own child.
		if (candidatParent.getElement().contains(candidateChild))
		{
			return true;
		}

		for (Child cc : candidatParent.getElement())
		{
			if (cc instanceof Container)
			{
				if (isChildOf((Container) cc, candidateChild))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the Module from a given element. If the element is a Module, this
	 * returns it. In otherwise this function uses the container of a Child
	 * object recursive to get the Module
	 * 
	 * @param Metaobject o
	 * @return Module the module ot the given element
	 */
	public static Module getModule(Metaobject o)
	{
		// A Project has no module, so it gives null. Otherwise the container chain is climbed
		// until a Module is reached. Every element on that chain must be a Module or a Child.
		if (o instanceof Project) return null;

		if (o instanceof Module)
		{
			return (Module) o;
		}
		return getModule(((Child) o).getContainer());
	}

	/**
	 * Returns every descendant but not the object itself. The result is a set, so its order is
	 * unspecified.
	 */
	public static Collection<? extends Metaobject> getAllChildren(Container object )
	{
		Collection<Metaobject> result = new HashSet<Metaobject>();

		for (Child c : object.getElement())
		{
			result.add( c );
			if ( c instanceof Container)
			{
				result.addAll( getAllChildren( (Container) c ) );
			}

		}

		return result;
	}

}
