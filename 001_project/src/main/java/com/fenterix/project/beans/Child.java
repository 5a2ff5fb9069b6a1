/*
 * A project metaobject that can sit inside a Container. Its container link is a single value with
 * get, set, remove and has accessors, plus checks for validity.
 */
package com.fenterix.project.beans;

import com.fenterix.commons.beans.IsDeprecable;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface Child extends IsDeprecable, Metaobject, RdfBean {

	public Container getContainer();

	public void setContainer(Container container);

	public void removeContainer();

	public boolean hasContainer();

	public boolean isContainerValid();

	public Collection<InvalidityReason> getContainerInvalidityReasons();

}
