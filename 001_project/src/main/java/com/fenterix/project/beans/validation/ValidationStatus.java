/*
 * Marker interface: an RdfBean type that declares no members of its own.
 */
package com.fenterix.project.beans.validation;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface ValidationStatus extends RdfBean {
    
}
