package com.fenterix.project.api;

import com.fenterix.project.beans.Metaobject;

import java.io.File;
import java.util.Collection;

/** 
 * This interface defines service to handle lists of invalid references.
 */
public interface IErrorList
{

	/**
	 *  Add a new erroneous element to the ErrorList
	 * @param file absolute representation of the erroneous file
	 * @param parent parent of the erroneous file
	 */
	public abstract void addErroneousElement(File file, Metaobject parent);

	/**
	 * Remove a Erroneous element from this ErrorList.
	 *   
	 * @param element
	 */
	public abstract void removeErroneousElement(IErroneousElement element);

	/**
	 * Removes a erroneous file. 
	 * @param file
	 */
	public abstract void removeErroneousElement(File file);

	/**
	 * Holds elements added through addErroneousElement and not yet removed by either
	 * removeErroneousElement variant.
	 */
	public abstract Collection<IErroneousElement> getErroneousElements();

}
