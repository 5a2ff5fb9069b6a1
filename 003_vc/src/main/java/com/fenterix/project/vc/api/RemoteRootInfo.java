/*
 * Read-only view of a root in the repository: its author, message, revision, date, file name and
 * URL.
 */
package com.fenterix.project.vc.api;

import java.util.Date;

public interface RemoteRootInfo {

    public String getAuthor();

    public String getMessage();

    public Long getRevisionNumber();

    public Date getDate();

    public String toString();
    
    public String getFileName();
    
    public String getURL();

}
