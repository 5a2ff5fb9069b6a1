package com.fenterix.project.beans.vc;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * A bean over one resource with five properties. vcTreeStatus, vcContentStatus, vcMetadataStatus
 * and vcStatus are object properties whose values should map to VCStatusEnum constants; their
 * setters replace every existing value, and their getters return a single value. isLocked is an
 * xsd:boolean literal property that can hold several values through addIsLocked or the collection
 * setter, but it counts as valid only with at most one value. The isXValid methods answer yes or
 * no. The matching getXInvalidityReasons methods explain each failure and return an empty
 * collection when there is none. hasX is true whenever any value is present, even one that fails
 * validation.
 */
public interface VCInfo extends RdfBean {

	/** Gets the value of the vcTreeStatus property.
	  */
	public VCStatusEnum getVcTreeStatus();

	/** Sets the value of the vcTreeStatus property.
	  */
	public void setVcTreeStatus(VCStatusEnum pVcTreeStatus);

	/** Removes the value(s) of the vcTreeStatus property. This removes all values of the property, if there is more than one value.
	  */
	public void removeVcTreeStatus();

	/** Tells if there is a value of the vcTreeStatus property.
	  * @return true if and only if the vcTreeStatus property has at least one value .
	  */
	public boolean hasVcTreeStatus();

	/** Tells if every value of the vcTreeStatus property maps to an instance of {@link VCStatusEnum}.
	  * @return true if every value of the vcTreeStatus property maps to an instance of {@link VCStatusEnum}
	  *  or there is no value, and false if some value does not map to such an instance.
	  */
	public boolean isVcTreeStatusValid();

	/** Returns a Collection of {@link InvalidityReason}s explaining the invalidity of this RdfBean
	  *  on the vcTreeStatus property.
	  * @return A Collection with one {@link InvalidityReason} for each value of the vcTreeStatus property
	  *  that does not map to an instance of {@link VCStatusEnum}, or an empty Collection if there is none.
	  */
	public Collection<InvalidityReason> getVcTreeStatusInvalidityReasons();

	/** Gets the value of the vcContentStatus property.
	  */
	public VCStatusEnum getVcContentStatus();

	/** Sets the value of the vcContentStatus property.
	  */
	public void setVcContentStatus(VCStatusEnum pVcContentStatus);

	/** Removes the value(s) of the vcContentStatus property. This removes all values of the property, if there is more than one value.
	  */
	public void removeVcContentStatus();

	/** Tells if there is a value of the vcContentStatus property.
	  * @return true if and only if the vcContentStatus property has at least one value .
	  */
	public boolean hasVcContentStatus();

	/** Tells if every value of the vcContentStatus property maps to an instance of {@link VCStatusEnum}.
	  * @return true if every value of the vcContentStatus property maps to an instance of {@link VCStatusEnum}
	  *  or there is no value, and false if some value does not map to such an instance.
	  */
	public boolean isVcContentStatusValid();

	/** Returns a Collection of {@link InvalidityReason}s explaining the invalidity of this RdfBean
	  *  on the vcContentStatus property.
	  * @return A Collection with one {@link InvalidityReason} for each value of the vcContentStatus property
	  *  that does not map to an instance of {@link VCStatusEnum}, or an empty Collection if there is none.
	  */
	public Collection<InvalidityReason> getVcContentStatusInvalidityReasons();

	/** Gets the values of the isLocked property.
	  * @return a non-null Collection containing Java Booleans-cast values of the isLocked property, or an empty Collection if there is no value.
	  */
	public Collection<Boolean> getIsLocked();

	/** Adds a value to the isLocked property.
	  */
	public void addIsLocked(Boolean pIsLocked);

	/** Removes a value from the isLocked property.
	  */
	public void removeIsLocked(Boolean pIsLocked);

	/** Removes all values of the isLocked property.
	  */
	public void removeIsLocked();

	/** Sets the value of the isLocked property.
	  *  The supplied values replace any value that the property could already have.
	  * @param pIsLocked A non-null Collection containing Java Booleans-cast values. The order of the Collection is not used.
	  */
	public void setIsLocked(Collection<Boolean> pIsLocked);

	/** Sets the value of the isLocked functional property.
	  *  The supplied value replaces any value that the property could already have.
	  * @param pIsLocked A Java Boolean-cast value.
	  */
	public void setIsLocked(Boolean pIsLocked);

	/** Gets the single value of the isLocked functional property, if it exists.
	  * @return the single value of the isLocked functional property, if it exists, or null if it is empty.
	  */
	public Boolean getOneIsLocked();

	/** Tells if there is a value of the isLocked property.
	  * @return true if and only if the isLocked property has at least one value .
	  */
	public boolean hasIsLocked();

	/** Tells if the values of the isLocked property are valid xsd:boolean literals
	  *  and it does not have two or more values.
	  * @return true if and only if all values of the isLocked property are valid xsd:boolean literals
	  *  and it has at most one value,
	  * and false if it has more than one value or some of its values are not valid xsd:boolean literals.
	  */
	public boolean isIsLockedValid();

	/** Returns a Collection of some orthogonal {@link InvalidityReason}s explaining the invalidity of this RdfBean
	  *  on the isLocked property.
	  * @return A Collection of some orthogonal {@link InvalidityReason}s explaining the invalidity of this RdfBean
	  *  on the isLocked property.
	  *  This Collection is empty if and only if it has at most one value and every value is a valid xsd:boolean literal.
	  */
	public Collection<InvalidityReason> getIsLockedInvalidityReasons();

	/** Gets the value of the vcMetadataStatus property.
	  */
	public VCStatusEnum getVcMetadataStatus();

	/** Sets the value of the vcMetadataStatus property.
	  */
	public void setVcMetadataStatus(VCStatusEnum pVcMetadataStatus);

	/** Removes the value(s) of the vcMetadataStatus property. This removes all values of the property, if there is more than one value.
	  */
	public void removeVcMetadataStatus();

	/** Tells if there is a value of the vcMetadataStatus property.
	  * @return true if and only if the vcMetadataStatus property has at least one value .
	  */
	public boolean hasVcMetadataStatus();

	/** Tells if every value of the vcMetadataStatus property maps to an instance of {@link VCStatusEnum}.
	  * @return true if every value of the vcMetadataStatus property maps to an instance of {@link VCStatusEnum}
	  *  or there is no value, and false if some value does not map to such an instance.
	  */
	public boolean isVcMetadataStatusValid();

	/** Returns a Collection of {@link InvalidityReason}s explaining the invalidity of this RdfBean
	  *  on the vcMetadataStatus property.
	  * @return A Collection with one {@link InvalidityReason} for each value of the vcMetadataStatus property
	  *  that does not map to an instance of {@link VCStatusEnum}, or an empty Collection if there is none.
	  */
	public Collection<InvalidityReason> getVcMetadataStatusInvalidityReasons();

	/** Gets the value of the vcStatus property.
	  */
	public VCStatusEnum getVcStatus();

	/** Sets the value of the vcStatus property.
	  */
	public void setVcStatus(VCStatusEnum pVcStatus);

	/** Removes the value(s) of the vcStatus property. This removes all values of the property, if there is more than one value.
	  */
	public void removeVcStatus();

	/** Tells if there is a value of the vcStatus property.
	  * @return true if and only if the vcStatus property has at least one value .
	  */
	public boolean hasVcStatus();

	/** Tells if every value of the vcStatus property maps to an instance of {@link VCStatusEnum}.
	  * @return true if every value of the vcStatus property maps to an instance of {@link VCStatusEnum}
	  *  or there is no value, and false if some value does not map to such an instance.
	  */
	public boolean isVcStatusValid();

	/** Returns a Collection of {@link InvalidityReason}s explaining the invalidity of this RdfBean
	  *  on the vcStatus property.
	  * @return A Collection with one {@link InvalidityReason} for each value of the vcStatus property
	  *  that does not map to an instance of {@link VCStatusEnum}, or an empty Collection if there is none.
	  */
	public Collection<InvalidityReason> getVcStatusInvalidityReasons();

}
