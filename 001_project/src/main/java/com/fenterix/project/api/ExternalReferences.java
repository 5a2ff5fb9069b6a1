package com.fenterix.project.api;

import com.fenterix.project.beans.Document;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.NonEnumeratedIndividual;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * This class is intended to keep the references from a concrete Metaobject to external Metaobject
 * as long as its information to resolve the unknown references
 */
public class ExternalReferences implements Serializable
{
	private static Logger LOG = LoggerFactory.getLogger(ExternalReferences.class);

	/**
	 * Maps each external element identity to the document that defines it. A later put for the
	 * same identity replaces the earlier document.
	 */
	protected Map<Element, Document> references = new HashMap<Element, Document>();

	/**
	 * This stays null after the no-argument constructor until addInvalidReference or
	 * addInvalidReferences creates it.
	 * isInvalidReference and getInvalidElements treat null as empty.
	 */
	protected Collection<Element> invalidReferences;


	public ExternalReferences(){

	}

	/**
	 * Creates a new set of external references
	 *
	 * @param references the valid references and the documents they belong to
	 * @param invalidReferences the references that could not be resolved
	 */
	public ExternalReferences(
			Map<Element, Document> references,
			Collection<Element> invalidReferences)
	{
		// The contents are copied into this object's own map and list, so later changes to the
		// arguments do not reach it. Null arguments give empty collections.
		if(references != null)
		{
			this.references.putAll(references);
		}

		this.invalidReferences = new ArrayList<Element>();
		if(invalidReferences != null)
		{
			this.invalidReferences.addAll(invalidReferences);
		}
	}

	// ==============================================================================================
	//
	// REFERENCES ADDING & REMOVING
	//
	// ==============================================================================================

	/**
	 * Add a reference to the already defined repository
	 *
	 * @param bean
	 */
	public void addReference(RdfBean bean)
	{
		// Enum individuals and NonEnumeratedIndividual beans are skipped. Only beans whose space
		// is an RdfDocument are recorded, and all others are ignored without notice.
		if(!((bean instanceof NonEnumeratedIndividual) || (bean instanceof Enum))
				&& (bean.getSpace() instanceof RdfDocument))
		{
			references.put(bean.getIdentity(), ((RdfDocument)bean.getSpace()).getDocument());
		}
	}
	/**
	 * Add a reference to the already defined repository
	 */
	public void addReference(Element identity, Document document)
	{
		references.put(identity, document);
	}

	/**
	 * Remove a reference to the allready defined repository
	 *
	 * @param identity
	 */
	public void removeReference(Element identity)
	{
		references.remove(identity);
	}

	/**
	 * Add all the references to the allready defined repository
	 *
	 * @param externalReferences
	 */
	public void addReferences(Map<Element, Document> externalReferences)
	{
		references.putAll(externalReferences);
	}

	/**
	 * Add a element to the list of invalid references
	 *
	 * @param identity
	 */
	public void addInvalidReference(Element identity)
	{
		if (invalidReferences == null)
		{
			invalidReferences = new ArrayList<Element>();
		}
		invalidReferences.add(identity);
	}

	/**
	 * Remove an element from the list of invalid references
	 *
	 * @param identity
	 */
	public void removeInvalidReference(Element identity)
	{
		if (invalidReferences != null)
		{
			invalidReferences.remove(identity);
		}
	}
	/**
	 * Add all the elements to the list of invalid Elements
	 * @param invalidReferences
	 */
	public void addInvalidReferences(Collection<Element> invalidReferences)
	{
		// Created on demand because the no-argument constructor leaves the list null.
		if (this.invalidReferences == null)
		{
			this.invalidReferences = new ArrayList<Element>();
		}
		this.invalidReferences.addAll(invalidReferences);
	}

	/**
	 * Join all the External Referenced Elements with the provided ones
	 *
	 * @param er
	 */
	public void addReferences(ExternalReferences er)
	{
		// Entries from er replace existing entries that have the same identity. Its invalid
		// references are appended, and duplicates are kept.
		addReferences(er.references);
		if (er.invalidReferences != null)
		{
			addInvalidReferences(er.invalidReferences);
		}
	}

	/**
	 *  Returns all the ExternalReferences related with the provided documents
	 *
	 * @param document
	 * @return
	 */
	public Set<Element> getDocumentReferences(Document document)
	{
		Set<Element> refs = new HashSet<Element>();
		// Scans every reference, so the cost is linear in the map size. Every stored document must
		// be non-null for the equals call.
		for (Element key : references.keySet())
		{
			if (references.get(key).equals(document))
			{
				refs.add(key);
			}
		}

		return refs;
	}

	//----------------------------------------------------------------------------------------------
	//
	// GETTERS & SETTERS
	//
	//----------------------------------------------------------------------------------------------

	/**
	 * @return true if the given reference is allready defined
	 */
	public boolean isValidReference(Element reference)
	{
		// An identity mapped to null counts as not valid, the same as an absent one.
		return !(references.get(reference) == null);
	}

	public boolean isInvalidReference(Element reference)
	{
		return invalidReferences != null && invalidReferences.contains(reference);
	}

	public Document getDocumentFromReference(Element reference)
	{
		return references.get(reference);
	}

	/**
	 * Returns a copy, so changing the returned set does not change these references.
	 */
	public Set<Element> getValidElements() {
		return new HashSet<Element>(references.keySet());
	}

	public Set<Element> getInvalidElements()
	{
		if(invalidReferences == null)
		{
			return new HashSet<Element>();
		}
		else
		{
			return new HashSet<Element>(invalidReferences);
		}
	}

	/**
	 * Return a copy of the ExternalReference
	 * @return
	 */
	public ExternalReferences copy()
	{
		// The copy gets a new map and list that hold the same Element and Document objects. A null
		// invalid list becomes an empty one.
		return new ExternalReferences(this.references, this.invalidReferences);
	}
}
