/*
 * Declares no members beyond RdfBean; ErrorLevelEnum implements it.
 */
package com.fenterix.project.beans.validation;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface ErrorLevel extends RdfBean
{

}
