package com.fenterix.project.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * Combines Container and Root. systemModule is a Boolean wrapper, so getSystemModule returns null
 * when unset rather than false.
 */
public interface Module  extends Container, Root, RdfBean  {
	
//Property isSysteModule
    /**
     * states whether the model belongs to base-project-implementation
     * @param pSystemModule The new systemModule
     */
    public void setSystemModule(Boolean pSystemModule);
    
    
    /**
     * states whether the model belongs to base-project-implementation
     * @return The systemModule if set, null otherwise
     */
    
    public Boolean getSystemModule();
    
    /**
     * Removes the systemModule property from this module.
     */
    public void removeSystemModule();
    
    
    /**
     * states whether the model belongs to base-project-implementation
     * @return True, if the systemModule is set, false otherwise
     */
    public boolean hasSystemModule();
    
    
    /**
     * states whether the model belongs to base-project-implementation
     * @return True, if its value is valid, false otherwise
     */
    
    public boolean isSystemModuleValid();
    
    
    /**
     * states whether the model belongs to base-project-implementation
     * @return Explains the invalidity of the property, empty if valid
     */    
    public Collection<InvalidityReason> getSystemModuleInvalidityReasons();

}
