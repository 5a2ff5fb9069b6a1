/*
 * Read-only view of one revision's author, message, number and date, as VCManager.getRevisions
 * returns.
 */
package com.fenterix.project.vc.api;

import java.util.Date;

public interface SVNRevisionInfo {
	
	public String getAuthor();
	public String getMessage();
	public Long getRevisionNumber();
	public Date getDate();
	
	public String toString();
	
	
}
