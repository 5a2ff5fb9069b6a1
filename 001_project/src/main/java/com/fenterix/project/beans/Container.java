/*
 * A node that holds Child elements as a multi-valued property. setElement replaces the whole
 * collection, addElement and removeElement change one entry, and getOneElement returns a single
 * entry. ProjectManager.move and logicalMove take a Container as their target.
 */
package com.fenterix.project.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface Container extends Node, RdfBean {

	public Collection<Child> getElement();

	public void addElement(Child element);

	public void removeElement(Child element);

	public void removeElement();

	public void setElement(Collection<Child> elements);

	public void setElement(Child element);

	public Child getOneElement();

	public boolean hasElement();

	public boolean isElementValid();

	public Collection<InvalidityReason> getElementInvalidityReasons();

}
