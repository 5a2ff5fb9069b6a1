/*
 * Supplies a MissingBeanResolver for a given ExternalReferences; ProjectManager.registerFormat
 * accepts one for each format.
 */
package com.fenterix.project.api;

import com.fenterix.sw.tools.r2b.MissingBeanResolver;

public interface ResolverFactory {

	public MissingBeanResolver getResolver(ExternalReferences refs);

}
