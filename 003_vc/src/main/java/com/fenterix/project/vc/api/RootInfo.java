package com.fenterix.project.vc.api;

import com.fenterix.project.beans.Root;

/**
 * Holds information about how a version control root is uploaded / downloaded:
 * root mode, URL, credentials, proxy settings and tag / branch id.
 * 
 * @see RootStatus
 *
 */
public interface RootInfo {
    
    public Root getRoot();
    public void setRoot(Root root);

    public String getUrl();
    public void setUrl(String url);

    public String getUser();
    public void setUser(String user);

    public String getPwd();
    public void setPwd(String pwd);
    
    public String getProxyHost();
    public void setProxyHost(String host);
    
    /**
     * A primitive int, so an unset port cannot be null.
     */
    public int getProxyPort();
    public void setProxyPort(int port);
    
    public String getProxyUserName();
    public void setProxyUserName(String user);
    
    public String getProxyPassword();
    public void setProxyPassword(String pass);
    
    /**
     * The root mode; its folder names the repository folder the root lives in.
     */
    public RootStatus getRootStatus();
    public void setRootStatus(RootStatus rootStatus);

    /**
     * Identifies the tag or branch, read together with the root status.
     */
    public String getIdTagBranch();
    public void setIdTagBranch(String idTagBranch);
}
