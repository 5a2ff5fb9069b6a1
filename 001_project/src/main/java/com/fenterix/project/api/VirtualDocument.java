/*
 * An RdfBeanSpace that also carries ExternalReferences and can copy itself.
 */
package com.fenterix.project.api;

import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public interface VirtualDocument extends RdfBeanSpace {

	public ExternalReferences getReferences();

	/**
	 * The result type T is inferred at the call site, so the caller decides which VirtualDocument
	 * subtype it expects back.
	 */
	public <T extends VirtualDocument> T copy();

}
