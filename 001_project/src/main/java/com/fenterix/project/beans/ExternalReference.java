/*
 * An RDF bean that points from a document to an element held in another document. The element is
 * stored as a string literal, and the target is stored as a Document bean link. Both properties
 * have the standard accessors and validity checks.
 */
package com.fenterix.project.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface ExternalReference extends RdfBean {

	public String getElement();

	public void setElement(String element);

	public void removeElement();

	public boolean hasElement();

	public boolean isElementValid();

	public Collection<InvalidityReason> getElementInvalidityReasons();

	/**
	 * The referenced document is an object property that resolves to a bean, unlike the
	 * string-valued element.
	 */
	public Document getReferencedDocument();

	public void setReferencedDocument(Document referencedDocument);

	public void removeReferencedDocument();

	public boolean hasReferencedDocument();

	public boolean isReferencedDocumentValid();

	public Collection<InvalidityReason> getReferencedDocumentInvalidityReasons();
}
