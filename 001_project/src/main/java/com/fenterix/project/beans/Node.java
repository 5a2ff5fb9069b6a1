package com.fenterix.project.beans;

import com.fenterix.project.beans.validation.ValidationStatusEnum;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * Adds treeValidationStatus on top of Metaobject. By its own contract it is used only on the root,
 * so other nodes normally return null for it.
 */
public interface Node  extends Metaobject, RdfBean  {
	
//Property treeValidationStatus
    /**
     * The status of the validation process for the pointed metaobject and its children. Only used for the root.
     * @param pTreeValidationStatus The new treeValidationStatus
     */
    public void setTreeValidationStatus(ValidationStatusEnum pTreeValidationStatus);
    
    
    /**
     * The status of the validation process for the pointed metaobject and its children. Only used for the root.
     * @return The treeValidationStatus if set, null otherwise
     */
    
    public ValidationStatusEnum getTreeValidationStatus();
    
    /**
     * Removes the treeValidationStatus property from this node.
     */
    public void removeTreeValidationStatus();
    
    
    /**
     * The status of the validation process for the pointed metaobject and its children. Only used for the root.
     * @return True, if the treeValidationStatus is set, false otherwise
     */
    public boolean hasTreeValidationStatus();
    
    
    /**
     * The status of the validation process for the pointed metaobject and its children. Only used for the root.
     * @return True, if its value is valid, false otherwise
     */
    
    public boolean isTreeValidationStatusValid();
    
    
    /**
     * The status of the validation process for the pointed metaobject and its children. Only used for the root.
     * @return Explains the invalidity of the property, empty if valid
     */    
    public Collection<InvalidityReason> getTreeValidationStatusInvalidityReasons();

}
