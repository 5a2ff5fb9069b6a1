package com.fenterix.project.beans;

import com.fenterix.project.beans.epr.HasModule;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * Both properties are multi-valued. Each has single and collection setters, getOne and collection
 * getters, and value and whole-property removal.
 */
public interface Project  extends HasModule, Root, RdfBean  {
	
//Property UseDBFromProject
    /**
     * URL of the path for syncronitation in the file system.
     * @param pUseDBFromProject The new useDBFromProject
     */
    public void setUseDBFromProject(String pUseDBFromProject);
    
     /**
      * Overloads with the String setter; a literal null argument needs a cast.
      */
     public void setUseDBFromProject(Collection<String> pUseDBFromProject);
    
    /**
     * URL of the path for syncronitation in the file system.
     * @return The useDBFromProject if set, null otherwise
     */
    
    public String getOneUseDBFromProject();
    /**
     * All values; getOneUseDBFromProject returns a single one.
     */
    public Collection<String> getUseDBFromProject();
    
         public void addUseDBFromProject(String pUseDBFromProject);
    
    /**
     * Removes the useDBFromProject property from this project.
     */
    public void removeUseDBFromProject();
    
  
    /**
     * Removes one value; the no-argument form drops the property entirely.
     */
    public void removeUseDBFromProject(String pUseDBFromProject);
    
    /**
     * URL of the path for syncronitation in the file system.
     * @return True, if the useDBFromProject is set, false otherwise
     */
    public boolean hasUseDBFromProject();
    
    
    /**
     * URL of the path for syncronitation in the file system.
     * @return True, if its value is valid, false otherwise
     */
    
    public boolean isUseDBFromProjectValid();
    
    
    /**
     * URL of the path for syncronitation in the file system.
     * @return Explains the invalidity of the property, empty if valid
     */    
    public Collection<InvalidityReason> getUseDBFromProjectInvalidityReasons();
    
    /**
     * Dependency of a module in this project
     * @param pProjectDependency The new projectDependency
     */
    public void setProjectDependency(ProjectDependency pProjectDependency);
    
     /**
      * Overloads with the single setter; a literal null argument needs a cast.
      */
     public void setProjectDependency(Collection<ProjectDependency> pProjectDependency);
    
    /**
     * Dependency of a module in this project
     * @return The projectDependency if set, null otherwise
     */
    
    public ProjectDependency getOneProjectDependency();
    /**
     * All dependencies; getOneProjectDependency returns a single one.
     */
    public Collection<ProjectDependency> getProjectDependency();
    
         public void addProjectDependency(ProjectDependency pProjectDependency);
    
    /**
     * Removes the projectDependency property from this project.
     */
    public void removeProjectDependency();
    
  
    /**
     * Removes one dependency; the no-argument form drops all of them.
     */
    public void removeProjectDependency(ProjectDependency pProjectDependency);
    
    /**
     * Dependency of a module in this project
     * @return True, if the projectDependency is set, false otherwise
     */
    public boolean hasProjectDependency();
    
    
    /**
     * Dependency of a module in this project
     * @return True, if its value is valid, false otherwise
     */
    
    public boolean isProjectDependencyValid();
    
    
    /**
     * Dependency of a module in this project
     * @return Explains the invalidity of the property, empty if valid
     */    
    public Collection<InvalidityReason> getProjectDependencyInvalidityReasons();

}
