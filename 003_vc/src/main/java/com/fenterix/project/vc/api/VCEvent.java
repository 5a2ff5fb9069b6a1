package com.fenterix.project.vc.api;

import com.fenterix.project.beans.Metaobject;
import com.fenterix.service.events.ServiceEvent;

/**
 * Represents a generic Version Control Event.
 */
public class VCEvent extends ServiceEvent {

	/* ************************************************************************ */
	/* VCEvents related to the FileCommitClient.
	/* ************************************************************************ */
	/**
	 * Event triggered to indicate that the version control manager has started
	 * to commit a files to the repository in the SVN server.
	 */
	public static final String EVENT_COMMIT_STARTED = "com.fenterix.project.vc.api.event.commit_started";

	/**
	 * Event triggered to indicate that a file/directory was committed as a new
	 * item in the repository.
	 */
	public static final String EVENT_COMMIT_ADDED = "com.fenterix.project.vc.api.event.commit_added";

	/**
	 * Event triggered to indicate that a file/directory was committed as a
	 * repository item to be deleted.
	 */
	public static final String EVENT_COMMIT_DELETED = "com.fenterix.project.vc.api.event.commit_deleted";

	/**
	 * Event triggered to indicate that a file/directory was committed as a
	 * repository item with modifications.
	 */
	public static final String EVENT_COMMIT_MODIFIED = "com.fenterix.project.vc.api.event.commit_modified";

	/**
	 * Event triggered to indicate that a file/directory was committed as a
	 * repository item that was deleted and then added again as a different item
	 * within the same revision.
	 */
	public static final String EVENT_COMMIT_REPLACED = "com.fenterix.project.vc.api.event.commit_replaced";

	/**
	 * Event triggered to indicate that the version control manager has finished
	 * to commit a files to the repository in the SVN server.
	 */
	public static final String EVENT_COMMIT_COMPLETED = "com.fenterix.project.vc.api.event.commit_completed";

	/*
	 * ************************************************************************
	 * /* VCEvents related to the UpdateClient.
	 * *************************
	 * ***********************************************
	 */
	/**
	 * Event triggered to indicate that the version control manager has started
	 * to update a files to the repository in the SVN server.
	 */
	public static final String EVENT_UPDATE_STARTED = "com.fenterix.project.vc.api.event.update_started";

	/**
	 * Event triggered to indicate that a file/directory was updated in the
	 * work-copy and was added to the working-copy (if previously locally did
	 * not exist in it ).
	 */
	public static final String EVENT_UPDATE_ADD = "com.fenterix.project.vc.api.event.commit_update_add";

	/**
	 * Event triggered to indicate that a file/directory was deleted in the
	 * repository.
	 */
	public static final String EVENT_UPDATE_DELETE = "com.fenterix.project.vc.api.event.update_delete";

	/**
	 * Event triggered to indicate that a file/directory was updated in the
	 * repository.
	 */
	public static final String EVENT_UPDATE_UPDATE = "com.fenterix.project.vc.api.event.update_update";

	/**
	 * Event triggered to indicate that a the version control manager has
	 * upgraded a working copy format at the file system level.
	 */
	public static final String EVENT_UPGRADE = "com.fenterix.project.vc.api.event.upgrade";

	/**
	 * Event triggered to indicate that the version control manager has finished
	 * to update a files to the repository in the SVN server.
	 */
	public static final String EVENT_UPDATE_COMPLETED = "com.fenterix.project.vc.api.event.update_completed";

	/*
	 * ************************************************************************
	 * /* VCEvents related to the Revert.
	 * ***********************************
	 * ************************************************
	 */
	/**
	 * Event triggered to indicate that the version control manager has started
	 * to revert files from the current working copy version control repository.
	 */
	public static final String EVENT_REVERT_STARTED = "com.fenterix.project.vc.api.event.revert_started";

	/**
	 * Item-level revert event, named alongside EVENT_REVERT_STARTED and EVENT_REVERT_COMPLETED.
	 * Ids are compared as exact strings, so each value must stay unique within this class.
	 */
	public static final String EVENT_REVERT = "com.fenterix.project.vc.api.event.revert";

	/**
	 * Differs from EVENT_REVERT only by its suffix, so listeners must match the whole id, not a
	 * prefix.
	 */
	public static final String EVENT_REVERT_FAILED = "com.fenterix.project.vc.api.event.revert_failed";

	/**
	 * Event triggered to indicate that the version control manager has finished
	 * to revert files from current working copy version control repository.
	 */
	public static final String EVENT_REVERT_COMPLETED = "com.fenterix.project.vc.api.event.revert_completed";

	/**
	 * Event triggered to indicate that the version control manager has started
	 * to lock files from the current working copy version control repository.
	 */
	public static final String EVENT_LOCK_STARTED = "com.fenterix.project.vc.api.event.lock_started";

	/**
	 * Item-level lock event, named alongside EVENT_LOCK_STARTED and EVENT_LOCK_COMPLETED.
	 */
	public static final String EVENT_LOCKED = "com.fenterix.project.vc.api.event.locked";

	/**
	 * Differs from EVENT_LOCKED only by its suffix, so listeners must match the whole id.
	 */
	public static final String EVENT_LOCK_FAILED = "com.fenterix.project.vc.api.event.lock_failed";

	/**
	 * Event triggered to indicate that the version control manager has finished
	 * to lock files from current working copy version control repository.
	 */
	public static final String EVENT_LOCK_COMPLETED = "com.fenterix.project.vc.api.event.lock_completed";

	/**
	 * Event triggered to indicate that the version control manager has started
	 * to unlock files from the current working copy version control repository.
	 */
	public static final String EVENT_UNLOCK_STARTED = "com.fenterix.project.vc.api.event.unlock_started";

	/**
	 * Item-level unlock event, named alongside EVENT_UNLOCK_STARTED and EVENT_UNLOCK_COMPLETED.
	 * Its id is not a prefix of the lock ids.
	 */
	public static final String EVENT_UNLOCKED = "com.fenterix.project.vc.api.event.unlocked";

	/**
	 * Differs from EVENT_UNLOCKED only by its suffix, so listeners must match the whole id.
	 */
	public static final String EVENT_UNLOCK_FAILED = "com.fenterix.project.vc.api.event.unlock_failed";

	/**
	 * Event triggered to indicate that the version control manager has finished
	 * to unlock files from current working copy version control repository.
	 */
	public static final String EVENT_UNLOCK_COMPLETED = "com.fenterix.project.vc.api.event.unlock_completed";

	/*
	 * ************************************************************************
	 * /* VCEvents related to the DoStatus.
	 * ***********************************
	 * ************************************************
	 */
	/**
	 * Event triggered to indicate that the version control manager has started
	 * to compute status of files from the current working copy version control
	 * repository.
	 */
	public static final String EVENT_STATUS_STARTED = "com.fenterix.project.vc.api.event.status_started";

	/**
	 * Event triggered to indicate that the version control manager has finished
	 * to compute status of files from current working copy version control
	 * repository.
	 */
	public static final String EVENT_STATUS_COMPLETED = "com.fenterix.project.vc.api.event.status_completed";

	/**
	 * Event triggered to indicate that an item was copied in the repository in
	 * the SVN server.
	 */
	public static final String EVENT_COPY = "com.fenterix.project.vc.api.event.copy";

	/**
	 * Event triggered to indicate that the version control manager has started
	 * to copy items in the repository in the SVN server.
	 */
	public static final String EVENT_COPY_STARTED = "com.fenterix.project.vc.api.event.copy.started";

	/**
	 * Event triggered to indicate that the version control manager has finished
	 * to copy items in the repository in the SVN server.
	 */
	public static final String EVENT_COPY_COMPLETED = "com.fenterix.project.vc.api.event.copy.completed";

	/**
	 * Event triggered to indicate that an item was deleted in the repository in
	 * the SVN server.
	 */
	public static final String EVENT_DELETE = "com.fenterix.project.vc.api.event.delete";

	/**
	 * Event triggered to indicate that the version control manager has started
	 * to delete items in the repository in the SVN server.
	 */
	public static final String EVENT_DELETE_STARTED = "com.fenterix.project.vc.api.event.delete.started";

	/**
	 * Event triggered to indicate that the version control manager has finished
	 * to delete items in the repository in the SVN server.
	 */
	public static final String EVENT_DELETE_COMPLETED = "com.fenterix.project.vc.api.event.delete.completed";

	/**
	 * A standalone id with no started or completed pair, unlike the grouped events above.
	 */
	public static final String EVENT_RESOLVED = "com.fenterix.project.vc.api.event.resolved";

	/**
	 * A standalone id with no started or completed pair.
	 */
	public static final String EVENT_RESTORE = "com.fenterix.project.vc.api.event.restore";

	/**
	 * A standalone id with no started or completed pair.
	 */
	public static final String EVENT_SKIP = "com.fenterix.project.vc.api.event.skip";

	/**
     * Event triggered to indicate that the version control reports tree conflict
     */
	public static final String EVENT_TREE_CONFLICT = "com.fenterix.project.vc.api.event.tree.conflict";

	/* ************************************************************************ */
	/* Actions related to a service operation. */
	/* ************************************************************************ */
	/**
	 * Identifies the upload action (commit) to the repository in the SVN
	 * server.
	 */
	public static final String ACTION_UPLOAD = "com.fenterix.project.vc.api.action.upload";

	/**
	 * Identifies the download action (update) of files from the repository in
	 * the SVN server.
	 */
	public static final String ACTION_DOWNLOAD = "com.fenterix.project.vc.api.action.download";

	/**
	 * Identifies the checkout action (checkout) of files from the repository in
	 * the SVN server.
	 */
	public static final String ACTION_CHECKOUT = "com.fenterix.project.vc.api.action.checkout";

	/**
	 * Identifies the revert action of the working copy.
	 */
	public static final String ACTION_REVERT = "com.fenterix.project.vc.api.action.revert";

	/**
	 * Identifies the lock action from a repository in the SVN server.
	 */
	public static final String ACTION_LOCK = "com.fenterix.project.vc.api.action.lock";

	/**
	 * Identifies the unlock action from a repository in the SVN server.
	 */
	public static final String ACTION_UNLOCK = "com.fenterix.project.vc.api.action.unlock";

	/**
	 * Identifies the dostatus action from a repository in the SVN server.
	 */
	public static final String ACTION_DOSTATUS = "com.fenterix.project.vc.api.action.dostatus";

	/**
	 * Identifies the clear action from local caché at local server side.
	 */
	public static final String ACTION_CLEAR = "com.fenterix.project.vc.api.action.clear";

	/**
	 * Identifies the copy action from a repository in the SVN server.
	 */
	public static final String ACTION_COPY = "com.fenterix.project.vc.api.action.copy";

	/**
	 * Identifies the delete action from a repository in the SVN server.
	 */
	public static final String ACTION_DELETE = "com.fenterix.project.vc.api.action.delete";

	/**
	 * Null for events built through either of the shorter constructors. EVENT_ ids go in idEvent
	 * and ACTION_ ids go in action, so one operation may carry many event ids under a single
	 * action.
	 */
	private String vcURL;

	/**
	 * Creates a new <code>VCEvent</code> based on servicve event, source,
	 * target, operation ID and action.
	 * 
	 * @param idEvent
	 *            Event indentifier.
	 * @param source
	 *            Source of the event.
	 * @param target
	 *            Target of the event.
	 * @param operationId
	 *            Operation of the event.
	 * @param action
	 *            Action of the event.
	 */
	public VCEvent(String idEvent, Object source, Metaobject target,
			int operationId, String action) {
		// Delegates with a null vcURL, so getVcUrl returns null for events built this way.
		this(idEvent, source, target, operationId, action, null);

	}

	/**
	 * Creates a new <code>VCEvent</code> based on operation ID and action.
	 * 
	 * @param idEvent
	 *            Event indentifier.
	 * @param operationId
	 *            Operation of the event.
	 * @param action
	 *            Action of the event.
	 */
	public VCEvent(String idEvent, int operationId, String action) {
		// Source, target and vcURL are all null; only the id, operation and action are set.
		this(idEvent, null, null, operationId, action, null);
	}

	/**
	 * Creates a new <code>VCEvent</code> based on servicve event, source,
	 * target, operation ID and action.
	 * 
	 * @param idEvent
	 *            Event indentifier.
	 * @param source
	 *            Source of the event.
	 * @param target
	 *            Target of the event.
	 * @param operationId
	 *            Operation of the event.
	 * @param action
	 *            Action of the event.
	 * @param vcURL
	 *            version control URL of the event
	 */
	public VCEvent(String idEvent, Object source, Metaobject target,
			int operationId, String action, String vcURL) {
		// ServiceEvent receives the first five values; the URL is kept only on this subclass.
		super(idEvent, source, target, operationId, action);
		this.vcURL = vcURL;

	}

	/**
	 * May return null; see the constructors.
	 */
	public String getVcUrl() {
		return vcURL;
	}
}
