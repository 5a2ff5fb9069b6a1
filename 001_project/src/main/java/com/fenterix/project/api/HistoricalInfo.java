/*
 * Captures a metaobject's identity, name, logical path, type, document format, and creation and
 * deletion times, and converts them to and from a single line. toString writes seven fields joined
 * by FIELD_SEPARATOR, and the string constructor reads those fields back, so both must keep the
 * same field order.
 */
package com.fenterix.project.api;

import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.custom.AbstractMetaobject;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.util.Date;

public class HistoricalInfo
{
	public enum INFOTYPE {CREATE, DELETE, MODIFY};
	
	private Element identity;
	private String name;
	private String logicalPath;
	private URIRef metaobjectType;
	private FormatEnum format;
	private Date creationDate;
	private Date deletionDate;
	/**
	 * No constructor sets this, so it stays null until setType is called; subclasses such as
	 * DeleteInfo override getType instead.
	 */
	private INFOTYPE type;
	
	public static final String FIELD_SEPARATOR = "##";
	
	/**
	 * Constructor for creation and deletion events.
	 * 
	 * @param object Metaobject to generate the historical info.
	 */
	public HistoricalInfo(Metaobject object)
	{
		// Both dates stay null here and must be set afterwards through the setters.
		this.identity = object.getIdentity();
		this.name = object.getOneName();
		this.logicalPath = ((AbstractMetaobject) object).getLogicalPath();
		this.metaobjectType = object.getOneAssociatedType();
		
		if (object instanceof Document)
		{
			this.format = ((Document) object).getFormat();
		}
	}
	
	/**
	 * Reparse HistoricalInfo info from the fields of a recorded line.
	 * @param helper helper used to resolve the format individual
	 */
	public HistoricalInfo(String identity, String name, String logicalPath, String metaobjectType, String format, String creationDate, String deletionDate, R2bHelper helper)
	{
		this.identity = new URIRef(identity);
		this.name = name;
		this.logicalPath = logicalPath;
		// The line stores only the local name, so the type and format are rebuilt by prefixing the
		// R2bHelper.NS_PR namespace, and the format URI is then matched to its individual through
		// the helper.
		this.metaobjectType = new URIRef(R2bHelper.NS_PR, metaobjectType.trim());
		
		if (format != null && !format.trim().isEmpty())
		{
			this.format = (FormatEnum) helper.matchIndividual(new URIRef(R2bHelper.NS_PR, format.trim()));
		}
		
		// Dates are kept as milliseconds since the epoch, so a field of "1000" becomes new
		// Date(1000), while a null or blank field leaves the date null.
		if (creationDate != null && !creationDate.trim().isEmpty())
		{
			this.creationDate = new Date(Long.parseLong(creationDate));
		}
		
		if (deletionDate != null && !deletionDate.trim().isEmpty())
		{
			this.deletionDate = new Date(Long.parseLong(deletionDate));
		}
	}

	/**
	 * @return the logicalPath
	 */
	public String getLogicalPath()
	{
		return logicalPath;
	}

	/**
	 * @return the metaobjectType
	 */
	public URIRef getMetaobjectType()
	{
		return metaobjectType;
	}

	/**
	 * @return the identity
	 */
	public Element getIdentity()
	{
		return identity;
	}

	/**
	 * @return the format
	 */
	public FormatEnum getFormat()
	{
		return format;
	}

	/**
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @return the creationDate
	 */
	public Date getCreationDate()
	{
		return creationDate;
	}

	/**
	 * @param creationDate
	 *            the creationDate to set
	 */
	public void setCreationDate(Date creationDate)
	{
		this.creationDate = creationDate;
	}

	/**
	 * @return the deletionDate
	 */
	public Date getDeletionDate()
	{
		return deletionDate;
	}

	/**
	 * @param deletionDate
	 *            the deletionDate to set
	 */
	public void setDeletionDate(Date deletionDate)
	{
		this.deletionDate = deletionDate;
	}

	public INFOTYPE getType()
	{
		return type;
	}
	
	public void setType(INFOTYPE type)
	{
		this.type = type;
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(identity.asURIRef().getURI()).append(FIELD_SEPARATOR);
		sb.append(name).append(FIELD_SEPARATOR);
		sb.append(logicalPath).append(FIELD_SEPARATOR);
		sb.append(metaobjectType.getLocalName()).append(FIELD_SEPARATOR);
		
		// A missing format or date still emits its separator, so the line always has seven fields.
		// For example, a record with no format and no dates ends with the type name followed by
		// "######".
		if (format != null)
		{
			sb.append(format.getIdentity().asURIRef().getLocalName());
		}
		sb.append(FIELD_SEPARATOR);
		
		if(creationDate != null)
		{
			sb.append(creationDate.getTime());
		}
		
		sb.append(FIELD_SEPARATOR);
		
		if (deletionDate != null)
		{
			sb.append(deletionDate.getTime());
		}
		
		return sb.toString();
	}
	
}
