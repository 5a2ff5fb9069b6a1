package com.fenterix.project.beans.epr;

import com.fenterix.project.beans.Module;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * A HasModule represents a hasModule netype An assessment report element may
 * have an associated module inside the evaluation procedure.
 * 
 */
public interface HasModule extends RdfBean {
	/**
	 * Method to obtain all properties of module
	 * 
	 */
	Collection<Module> getModule();

	/**
	 * Adds a new property module
	 * 
	 * @param pModule
	 *            value.
	 */
	void addModule(Module pModule);

	/**
	 * Removes a property module
	 * 
	 * @param pModule
	 *            value.
	 */
	void removeModule(Module pModule);

	/**
	 * Removes all properties module.
	 * 
	 */
	void removeModule();

	/**
	 * Sets a property module with a new value, removing all previous values.
	 * 
	 * @param pModule
	 *            value.
	 */
	void setModule(Collection<Module> pModule);

	/**
	 * Sets a property module with a new value, removing all previous values.
	 * 
	 * @param pModule
	 *            value.
	 */
	void setModule(Module pModule);

	/**
	 * Method to obtain one property of module. Usually used when it's expected
	 * to have only one element
	 * 
	 */
	Module getOneModule();

	/**
	 * Check if the property module has been set
	 * 
	 */
	boolean hasModule();

	/**
	 * Check if the property module is valid
	 * 
	 */
	boolean isModuleValid();

	/**
	 * Check if the property module is valid and get invalidityRreasons
	 * 
	 */
	Collection<InvalidityReason> getModuleInvalidityReasons();
}
