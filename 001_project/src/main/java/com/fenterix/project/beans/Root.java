/*
 * Declares the accessor contract for a root node that also has a version, over three string
 * properties: branch, tag and url. Each property gets the same set of operations: read all values
 * or one, add a value, remove one value or all of them, set from a single value or a collection,
 * test for presence, and check validity either as a yes/no answer or as a collection of
 * InvalidityReason objects.
 */
package com.fenterix.project.beans;

import com.fenterix.commons.beans.HasVersion;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface Root extends Node, HasVersion, RdfBean {

	
	/*
		ACCESSOR METHODS FOR BRANCH   
	*/

	public Collection<String> getBranch();
	public void addBranch(String pBranch);
	public void removeBranch(String pBranch);
	public void removeBranch();
	public void setBranch(Collection<String> pBranch);
	public void setBranch(String pBranch);
	public String getOneBranch();
	public boolean hasBranch();
	public boolean isBranchValid();
	public Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getBranchInvalidityReasons();
		

	
	/*
		ACCESSOR METHODS FOR TAG   
	*/

	public Collection<String> getTag();
	public void addTag(String pTag);
	public void removeTag(String pTag);
	public void removeTag();
	public void setTag(Collection<String> pTag);
	public void setTag(String pTag);
	public String getOneTag();
	public boolean hasTag();
	public boolean isTagValid();
	public Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getTagInvalidityReasons();
		

	
	/*
		ACCESSOR METHODS FOR URL   
	*/

	public Collection<String> getUrl();
	public void addUrl(String pUrl);
	public void removeUrl(String pUrl);
	public void removeUrl();
	public void setUrl(Collection<String> pUrl);
	public void setUrl(String pUrl);
	public String getOneUrl();
	public boolean hasUrl();
	public boolean isUrlValid();
	public Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getUrlInvalidityReasons();
		
}
