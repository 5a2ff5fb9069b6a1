package com.fenterix.project.beans;

import com.fenterix.commons.beans.HasDescription;
import com.fenterix.commons.beans.HasName;
import com.fenterix.project.beans.vc.VCInfo;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Every property here is single-valued with set/get/remove/has/valid/reasons accessors, except
 * deleted, which also has collection accessors. The Boolean and XMLGregorianCalendar getters
 * return null when the property is unset.
 */
public interface Metaobject  extends HasDescription, HasName, RdfBean  {
	
//Property absoluteMetadataPath
    /**
     * It reflects the path of the file containing the metadata of the metaobject.
     * @param pAbsoluteMetadataPath The new absoluteMetadataPath
     */
    public void setAbsoluteMetadataPath(String pAbsoluteMetadataPath);
    
    
    /**
     * It reflects the path of the file containing the metadata of the metaobject.
     * @return The absoluteMetadataPath if set, null otherwise
     */
    
    public String getAbsoluteMetadataPath();
    
    /**
     * Removes the absoluteMetadataPath property from this metaobject.
     */
    public void removeAbsoluteMetadataPath();
    
    
    /**
     * It reflects the path of the file containing the metadata of the metaobject.
     * @return True, if the absoluteMetadataPath is set, false otherwise
     */
    public boolean hasAbsoluteMetadataPath();
    
    
    /**
     * It reflects the path of the file containing the metadata of the metaobject.
     * @return True, if its value is valid, false otherwise
     */
    
    public boolean isAbsoluteMetadataPathValid();
    
    
    /**
     * It reflects the path of the file containing the metadata of the metaobject.
     * @return Explains the invalidity of the property, empty if valid
     */    
    public Collection<InvalidityReason> getAbsoluteMetadataPathInvalidityReasons();
    
    
//Property VC 
    /**
     * Property that is used in VCS to keep information regarding the node status.
     * @param pVcInfo The new vcInfo
     */
    public void setVcInfo(VCInfo pVcInfo);
    
    
    /**
     * Property that is used in VCS to keep information regarding the node status.
     * @return The vcInfo if set, null otherwise
     */
    
    public VCInfo getVcInfo() ;
    
    /**
     * Removes the vcInfo property from this metaobject.
     */
    public void removeVcInfo();
    
    
    /**
     * Property that is used in VCS to keep information regarding the node status.
     * @return True, if the vcInfo is set, false otherwise
     */
    public boolean hasVcInfo();
    
    
    /**
     * Property that is used in VCS to keep information regarding the node status.
     * @return True, if its value is valid, false otherwise
     */
    
    public boolean isVcInfoValid();
    
    
    /**
     * Property that is used in VCS to keep information regarding the node status.
     * @return Explains the invalidity of the property, empty if valid
     */    
    public Collection<InvalidityReason> getVcInfoInvalidityReasons();
    
    
//Property created
    /**
     * Last modification/creation time of the metaobject.
     * @param pCreated The new created
     */
    public void setCreated(XMLGregorianCalendar pCreated);
    
    
    /**
     * Last modification/creation time of the metaobject.
     * @return The created if set, null otherwise
     */
    
    public XMLGregorianCalendar getCreated() ;
    
    /**
     * Removes the created property from this metaobject.
     */
    public void removeCreated();
    
    
    /**
     * Last modification/creation time of the metaobject.
     * @return True, if the created is set, false otherwise
     */
    public boolean hasCreated();
    
    
    /**
     * Last modification/creation time of the metaobject.
     * @return True, if its value is valid, false otherwise
     */
    
    public boolean isCreatedValid();
    
    
    /**
     * Last modification/creation time of the metaobject.
     * @return Explains the invalidity of the property, empty if valid
     */    
    public Collection<InvalidityReason> getCreatedInvalidityReasons();
    
    
//Property absoluteContentPath
    /**
     * It reflects the path of the file containing the content of the metaobject
     * @param pAbsoluteContentPath The new absoluteContentPath
     */
    public void setAbsoluteContentPath(String pAbsoluteContentPath);
    
    
    /**
     * It reflects the path of the file containing the content of the metaobject
     * @return The absoluteContentPath if set, null otherwise
     */
    
    public String getAbsoluteContentPath();
    
    /**
     * Removes the absoluteContentPath property from this metaobject.
     */
    public void removeAbsoluteContentPath();
    
    
    /**
     * It reflects the path of the file containing the content of the metaobject
     * @return True, if the absoluteContentPath is set, false otherwise
     */
    public boolean hasAbsoluteContentPath();
    
    
    /**
     * It reflects the path of the file containing the content of the metaobject
     * @return True, if its value is valid, false otherwise
     */
    
    public boolean isAbsoluteContentPathValid();
    
    
    /**
     * It reflects the path of the file containing the content of the metaobject
     * @return Explains the invalidity of the property, empty if valid
     */    
    public Collection<InvalidityReason> getAbsoluteContentPathInvalidityReasons();
    
    
//Property fileName
    /**
     * The file name of the metaobject
     * @param pFileName The new fileName
     */
    public void setFileName(String pFileName);
    
    
    /**
     * The file name of the metaobject
     * @return The fileName if set, null otherwise
     */
    
    public String getFileName();
    
    /**
     * Removes the fileName property from this metaobject.
     */
    public void removeFileName();
    
    
    /**
     * The file name of the metaobject
     * @return True, if the fileName is set, false otherwise
     */
    public boolean hasFileName();
    
    
    /**
     * The file name of the metaobject
     * @return True, if its value is valid, false otherwise
     */
    
    public boolean isFileNameValid();
    
    
    /**
     * The file name of the metaobject
     * @return Explains the invalidity of the property, empty if valid
     */    
    public Collection<InvalidityReason> getFileNameInvalidityReasons();
    
    
//Property creator
    /**
     * Creator of the metaobject.
     * @param pCreator The new creator
     */
    public void setCreator(String pCreator);
    
    
    /**
     * Creator of the metaobject.
     * @return The creator if set, null otherwise
     */
    
    public String getCreator();
    
    /**
     * Removes the creator property from this metaobject.
     */
    public void removeCreator();
    
    
    /**
     * Creator of the metaobject.
     * @return True, if the creator is set, false otherwise
     */
    public boolean hasCreator();
    
    
    /**
     * Creator of the metaobject.
     * @return True, if its value is valid, false otherwise
     */
    
    public boolean isCreatorValid();
    
    
    /**
     * Creator of the metaobject.
     * @return Explains the invalidity of the property, empty if valid
     */    
    public Collection<InvalidityReason> getCreatorInvalidityReasons();
    
    
//Property isDeleted
    /**
     * States if the metaobject is deleted. Used for synchronization.
     * @param pDeleted The new deleted
     */
    public void setDeleted(Boolean pDeleted);
    
    /**
     * The Boolean and Collection overloads mean a literal setDeleted(null) does not compile
     * without a cast to pick one of them.
     */
    public void setDeleted(Collection<Boolean> pDeleted);
    
    /**
     * States if the metaobject is deleted. Used for synchronization.
     */

    public Collection<Boolean> getDeleted();
    /**
     * Single-value read beside getDeleted, which returns every value. Callers reading one flag
     * should use this one.
     */
    public Boolean getOneDeleted();
    
    /**
     * Adds one value. Because of the collection shape, a metaobject can hold more than one deleted
     * value.
     */
    public void addDeleted(Boolean pDeleted);
    
    /**
     * Removes the deleted property from this metaobject.
     */
    public void removeDeleted();
    
    /**
     * Removes one given value, while the no-argument removeDeleted drops the property as a whole.
     */
    public void removeDeleted(Boolean pDeleted);
    
    /**
     * States if the metaobject is deleted. Used for synchronization.
     * @return True, if the deleted is set, false otherwise
     */
    public boolean hasDeleted();
    
    
    /**
     * States if the metaobject is deleted. Used for synchronization.
     * @return True, if its value is valid, false otherwise
     */
    
    public boolean isDeletedValid();
    
    
    /**
     * States if the metaobject is deleted. Used for synchronization.
     * @return Explains the invalidity of the property, empty if valid
     */    
    public Collection<InvalidityReason> getDeletedInvalidityReasons();

}
