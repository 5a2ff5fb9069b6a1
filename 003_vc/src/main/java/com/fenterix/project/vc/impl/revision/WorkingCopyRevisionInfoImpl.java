/*
 * Holds one object's revision data in its working copy: callers fill it through the setters and
 * read it back through the WorkingCopyRevisionInfo getters. Nothing is set at construction, so
 * every getter returns null until its setter has been called.
 */
package com.fenterix.project.vc.impl.revision;

import com.fenterix.project.vc.api.WorkingCopyRevisionInfo;

import java.util.Date;

/**
 * Revision information of an object in its working copy, filled by RevisionUtils.
 */
public class WorkingCopyRevisionInfoImpl implements WorkingCopyRevisionInfo {

    private String author;
    private Date commitedDate;
    private Date lastModifiedDate;
    /**
     * Both revision numbers are boxed, so they can be null when not set.
     */
    private Long revisionNumber;
    private Long committedRevisionNumber;
    private String url;

    @Override
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    @Override
    public Date getCommitedDate() {
        return commitedDate;
    }

    public void setCommitedDate(Date commitedDate) {
        this.commitedDate = commitedDate;
    }

    @Override
    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    @Override
    public Long getRevisionNumber() {
        return revisionNumber;
    }

    public void setRevisionNumber(Long revisionNumber) {
        this.revisionNumber = revisionNumber;
    }

    @Override
    public Long getCommittedRevisionNumber() {
        return committedRevisionNumber;
    }

    /**
     * This setter's name has a single "m" in "Commited", while the field and its getter use
     * "committed". Callers must use this exact name.
     */
    public void setCommitedRevisionNumber(Long committedRevisionNumber) {
        this.committedRevisionNumber = committedRevisionNumber;
    }

    @Override
    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }
}
