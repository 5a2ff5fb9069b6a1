package com.fenterix.project.beans;

import com.fenterix.commons.beans.HasName;
import com.fenterix.project.beans.epr.HasModule;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * idModule is single-valued, while idTag, url and idBranch are multi-valued with the same overload
 * pattern as in Project.
 */
public interface ProjectDependency  extends HasModule, HasName, RdfBean  {
	
//Property idModule
    /**
     * Identifier which matches the idModule value from the project descriptor which is going to be imported. Can be used to get the project property. 
     * @param pIdModule The new idModule
     */
    public void setIdModule(String pIdModule);
    
    
    /**
     * Identifier which matches the idModule value from the project descriptor which is going to be imported. Can be used to get the project property. 
     * @return The idModule if set, null otherwise
     */
    
    public String getIdModule();
    
    /**
     * Removes the idModule property from this projectDependency.
     */
    public void removeIdModule();
    
    
    /**
     * Identifier which matches the idModule value from the project descriptor which is going to be imported. Can be used to get the project property. 
     * @return True, if the idModule is set, false otherwise
     */
    public boolean hasIdModule();
    
    
    /**
     * Identifier which matches the idModule value from the project descriptor which is going to be imported. Can be used to get the project property. 
     * @return True, if its value is valid, false otherwise
     */
    
    public boolean isIdModuleValid();
    
    
    /**
     * Identifier which matches the idModule value from the project descriptor which is going to be imported. Can be used to get the project property. 
     * @return Explains the invalidity of the property, empty if valid
     */    
    public Collection<InvalidityReason> getIdModuleInvalidityReasons();
    
    
//Property idTag
    /**
     * Identifies the tag (version) of the project from which the module is imported
     * @param pIdTag The new idTag
     */
    public void setIdTag(String pIdTag);
    
     /**
      * Collection overload of setIdTag; a literal null argument needs a cast to choose between the
      * two.
      */
     public void setIdTag(Collection<String> pIdTag);
    
    /**
     * Identifies the tag (version) of the project from which the module is imported
     * @return The idTag if set, null otherwise
     */
    
    public String getOneIdTag();
    /**
     * All tag values; getOneIdTag returns a single one.
     */
    public Collection<String> getIdTag();
    
         /**
          * Adds one tag to any existing ones.
          */
         public void addIdTag(String pIdTag);
    
    /**
     * Removes the idTag property from this projectDependency.
     */
    public void removeIdTag();
    
  
    /**
     * Removes one tag value; removeIdTag() drops the property entirely.
     */
    public void removeIdTag(String pIdTag);
    
    /**
     * Identifies the tag (version) of the project from which the module is imported
     * @return True, if the idTag is set, false otherwise
     */
    public boolean hasIdTag();
    
    
    /**
     * Identifies the tag (version) of the project from which the module is imported
     * @return True, if its value is valid, false otherwise
     */
    
    public boolean isIdTagValid();
    
    
    /**
     * Identifies the tag (version) of the project from which the module is imported
     * @return Explains the invalidity of the property, empty if valid
     */    
    public Collection<InvalidityReason> getIdTagInvalidityReasons();
    
    
//Property url
    /**
     * Path of the module in the repository where the project is loaded 
     * @param pUrl The new url
     */
    public void setUrl(String pUrl);
    
     /**
      * Collection overload of setUrl; a literal null argument needs a cast.
      */
     public void setUrl(Collection<String> pUrl);
    
    /**
     * Path of the module in the repository where the project is loaded 
     * @return The url if set, null otherwise
     */
    
    public String getOneUrl();
    /**
     * All url values; getOneUrl returns a single one.
     */
    public Collection<String> getUrl();
    
         /**
          * Adds one url to any existing ones.
          */
         public void addUrl(String pUrl);
    
    /**
     * Removes the url property from this projectDependency.
     */
    public void removeUrl();
    
  
    /**
     * Removes one url value; removeUrl() drops the property entirely.
     */
    public void removeUrl(String pUrl);
    
    /**
     * Path of the module in the repository where the project is loaded 
     * @return True, if the url is set, false otherwise
     */
    public boolean hasUrl();
    
    
    /**
     * Path of the module in the repository where the project is loaded 
     * @return True, if its value is valid, false otherwise
     */
    
    public boolean isUrlValid();
    
    
    /**
     * Path of the module in the repository where the project is loaded 
     * @return Explains the invalidity of the property, empty if valid
     */    
    public Collection<InvalidityReason> getUrlInvalidityReasons();
    
    
//Property idBranch
    /**
     * Name of the branch with the content of the module we are going to depend from. 
     * @param pIdBranch The new idBranch
     */
    public void setIdBranch(String pIdBranch);
    
     /**
      * Collection overload of setIdBranch; a literal null argument needs a cast.
      */
     public void setIdBranch(Collection<String> pIdBranch);
    
    /**
     * Name of the branch with the content of the module we are going to depend from. 
     * @return The idBranch if set, null otherwise
     */
    
    public String getOneIdBranch();
    /**
     * All branch values; getOneIdBranch returns a single one.
     */
    public Collection<String> getIdBranch();
    
         /**
          * Adds one branch to any existing ones.
          */
         public void addIdBranch(String pIdBranch);
    
    /**
     * Removes the idBranch property from this projectDependency.
     */
    public void removeIdBranch();
    
  
    /**
     * Removes one branch value; removeIdBranch() drops the property entirely.
     */
    public void removeIdBranch(String pIdBranch);
    
    /**
     * Name of the branch with the content of the module we are going to depend from. 
     * @return True, if the idBranch is set, false otherwise
     */
    public boolean hasIdBranch();
    
    
    /**
     * Name of the branch with the content of the module we are going to depend from. 
     * @return True, if its value is valid, false otherwise
     */
    
    public boolean isIdBranchValid();
    
    
    /**
     * Name of the branch with the content of the module we are going to depend from. 
     * @return Explains the invalidity of the property, empty if valid
     */    
    public Collection<InvalidityReason> getIdBranchInvalidityReasons();

}
