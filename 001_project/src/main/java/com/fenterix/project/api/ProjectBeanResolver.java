package com.fenterix.project.api;

import com.fenterix.project.beans.FormatEnum;
import com.fenterix.sw.tools.r2b.MissingBeanResolver;

import java.util.Map;

/**
 * As listener of missing Beans, implementing this we know where the missing beans are.
 */
public interface ProjectBeanResolver
	extends MissingBeanResolver
{

	/**
	 * Add an exception for a certain format to the resolver.
	 * @param format the format wherefrom everything is not missing.
	 * @param resolver the resolver to be used
	 */
	public void addException(FormatEnum format, MissingBeanResolver resolver);

	/**
	 * Remove the exception for the given format
	 * @param format
	 */
	public void removeException(FormatEnum format);

	/**
	 * @return external references.
	 */
	public ExternalReferences getReferences();

	/**
	 * Meant to hand out a separate copy of the references, as ExternalReferences.copy builds: a
	 * new map and list holding the same elements and documents.
	 */
	public ExternalReferences cloneReferences();
	/**
	 * 
	 * @return the exceptions.
	 */	
	public Map<FormatEnum, MissingBeanResolver> getExceptions();
}
