/*
 * Records a deletion event for a metaobject. The deletion time is taken at construction, and the
 * parent is the container of a child or the current project of a module. The type is fixed to
 * DELETE, and setType ignores its argument.
 */
package com.fenterix.project.api;

import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.custom.AbstractMetaobject;

import java.util.Date;

public class DeleteInfo
	extends HistoricalInfo
{
	private Metaobject parent;
	
	public DeleteInfo(Metaobject object)
	{
		super(object);
		setDeletionDate(new Date());
		
		if (object instanceof Child)
		{
			this.parent = ((Child) object).getContainer();
		}
		else if (object instanceof Module)
		{
			this.parent = ((AbstractMetaobject) object).getCurrentProject();
		}
	}

	/**
	 * @return the parent
	 */
	public Metaobject getParent()
	{
		return parent;
	}
	
	@Override
	public HistoricalInfo.INFOTYPE getType()
	{
		return INFOTYPE.DELETE;
	}
	
	@Override
	public void setType(HistoricalInfo.INFOTYPE type)
	{
		// do nothing: type cannot be modified on a DeleteInfo
	}
}
