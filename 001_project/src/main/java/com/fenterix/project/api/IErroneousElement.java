package com.fenterix.project.api;

import com.fenterix.project.beans.Metaobject;

import java.io.File;

/** 
 * Handles a erroneous file and its parent.
 */
public interface IErroneousElement
{

	/**
	 * @return the parent of this erroneus element
	 */
	public abstract Metaobject getParent();

	/**
	 * @return the fully qualified file name
	 */
	public abstract File getErroneusFile();

}
