/*
 * Declares an RdfBean subtype that has no members of its own.
 */
package com.fenterix.project.beans.vc;

import com.fenterix.sw.tools.r2b.RdfBean;

public interface VCStatus extends RdfBean {
}
