/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.Element;

/** Gives beans for resources that a space's model does not describe. */
public interface MissingBeanResolver {
    <T extends RdfBean> T resolve(Element reference, Element type);

    <T extends RdfBean> T resolve(Element reference);

    boolean everHeardAbout(Element reference);
}
