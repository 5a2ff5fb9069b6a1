/*
 * Declares a bean type that only combines Container, Child and RdfBean, adding no members of its
 * own.
 */
package com.fenterix.project.beans;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface Package   extends Container, Child, RdfBean  {

}
