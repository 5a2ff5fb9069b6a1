/*
 * A project event carrying one of the event or action identifiers declared here, together with a
 * source and a target. Every constructor passes through to ServiceEvent, and the shorter ones
 * default the operation id to 0 and the action to null.
 */
package com.fenterix.project.api;

import com.fenterix.project.beans.Metaobject;
import com.fenterix.service.events.ServiceEvent;

/**
 *
 * Common Project Manager Event Handler
 */
public class ProjectEvent extends ServiceEvent
{

	/** an error event */
	public static final String EVENT_ERROR = "com.fenterix.project.api.event.error";

	public static final String EVENT_DELETE = "com.fenterix.project.api.event.delete";

	public static final String EVENT_PREDELETE = "com.fenterix.project.api.event.predelete";

	public static final String EVENT_MOVE = "com.fenterix.project.api.event.move";

	public static final String EVENT_COPY = "com.fenterix.project.api.event.copy";

	public static final String EVENT_CREATE = "com.fenterix.project.api.event.create";

	public static final String EVENT_ADD = "com.fenterix.project.api.event.add";

	public static final String EVENT_ACTIVE_PROJECT = "com.fenterix.project.api.event.active_project";

	public static final String EVENT_CHANGED = "com.fenterix.project.api.event.changed";

	public static final String ACTION_CREATE = "com.fenterix.project.api,action.create";

	public static final String ACTION_COPY = "com.fenterix.project.api.action.copy";

	public static final String ACTION_MOVE = "com.fenterix.project.api.action.move";

	public static final String ACTION_DELETE = "com.fenterix.project.api.action.delete";

	public static final String ACTION_SAVE = "com.fenterix.project.api.action.save";

	public static final String ACTION_ACTIVE_PROJECT = "com.fenterix.project.api.action.active_project";

	/**
	 * Only the CommonDocument constructor sets this. The other constructors leave it null, and so
	 * does a CommonDocument that is not an RdfDocument.
	 */
	private VirtualDocument content;
	
	public ProjectEvent(String eventID, Metaobject src, Metaobject target)
	{
		super(eventID, src, target, 0, null);
	}

	public ProjectEvent(String eventID, Metaobject src, Metaobject target, int operationId)
	{
		super(eventID, src, target, operationId, null);
	}

	/**
	 * The document of the pair becomes the event source and the target is null, so listeners reach
	 * the paired content through getContent.
	 */
	public ProjectEvent(String eventID, CommonDocument commonDocument)
	{
		super(eventID, commonDocument.getDocument(), null, 0, null);
		if ( commonDocument instanceof RdfDocument)
		{
			content = (VirtualDocument) commonDocument;
		}
	}

	/**
	 * @param eventId
	 * @param source
	 * @param target
	 * @param operationID
	 * @param action
	 */
	public ProjectEvent( String eventId, Object source, Object target, int operationID, String action)
	{
		// This form takes plain Objects and an action, so it can carry a source or target that is
		// not a metaobject.
		super(eventId, source, target, operationID, action);
	}

	public VirtualDocument getContent()
	{
		return content;
	}

}
