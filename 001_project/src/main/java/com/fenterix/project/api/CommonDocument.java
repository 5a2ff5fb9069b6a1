package com.fenterix.project.api;

import com.fenterix.project.beans.Document;

/**
 * This is an couple entity which handle together two entities from distinct
 * universes.
 */
public interface CommonDocument
{

	/**
	 * @return the contextual document of the couple.
	 */
	public Document getDocument();

}
