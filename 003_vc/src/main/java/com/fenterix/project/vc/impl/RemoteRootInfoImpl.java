/*
 * Adapts an SVNKit SVNDirEntry to RemoteRootInfo, forwarding author, commit message, revision,
 * date and name straight from the entry; getURL returns null.
 */
package com.fenterix.project.vc.impl;

import com.fenterix.project.vc.api.RemoteRootInfo;

import java.util.Date;

import org.tmatesoft.svn.core.SVNDirEntry;

public class RemoteRootInfoImpl implements RemoteRootInfo {
	private SVNDirEntry dirEntry;
	
	public RemoteRootInfoImpl(SVNDirEntry dirEntry) {
		this.dirEntry = dirEntry;
	}

	public String getAuthor() {
		return dirEntry.getAuthor();
	}

	public String getMessage() {
		return dirEntry.getCommitMessage();
	}

	/**
	 * The entry's primitive long revision is autoboxed to Long.
	 */
	public Long getRevisionNumber() {
		return dirEntry.getRevision();
	}

	public Date getDate() {
		return dirEntry.getDate();
	}

	public String getURL() {
		return null;
	}

	public String getFileName() {
		return dirEntry.getName();
	}

}
