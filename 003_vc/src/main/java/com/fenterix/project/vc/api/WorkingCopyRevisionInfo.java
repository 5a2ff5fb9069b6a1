package com.fenterix.project.vc.api;

import java.util.Date;

/**
 * Handles revision information from a working copy
 */
public interface WorkingCopyRevisionInfo {
	
	/**
	 * Holds two revision numbers: the working copy revision and the last committed revision.
	 */
	public String getAuthor();
	
	public Date getCommitedDate();
	
	public Date getLastModifiedDate();
	
	public Long getRevisionNumber();
	
	public Long getCommittedRevisionNumber();
	
	public String getURL();
}
