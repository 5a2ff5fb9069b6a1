/*
 * Locks or unlocks the metadata and content files of a set of objects, one version-control root at
 * a time. Objects are grouped by root, and each root gets its own client manager with a fresh
 * event handler attached. Every object is then sent to the working-copy client, and the handler's
 * queued events are processed once all of that root's objects are done. Failures are recorded in
 * the operation manager rather than thrown.
 */
package com.fenterix.project.vc.impl.lock;

import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Root;
import com.fenterix.project.vc.impl.utils.OperationManager;
import com.fenterix.project.vc.impl.utils.SVNHandler;
import com.fenterix.project.vc.impl.utils.VCUtils;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNClientManager;

public class LockUtils {
	
	public static void lock(Collection<? extends Metaobject> toLock, boolean force, String message, OperationManager rom) {

		Map<Root, Set<Document>> dist = VCUtils.distributeDocuments(toLock);
		for (Root vcRoot : dist.keySet()) {
			SVNClientManager clientManager = null;
			try {
				// If no client manager is available, the error is charged to the root and all of
				// its objects are skipped.
				clientManager = rom.getClientManager(vcRoot);
			} catch (Exception e) {
				rom.addError(vcRoot, e, false);
				continue;
			}
			SVNHandler internalHandler = new SVNHandler(vcRoot.getSpace(), rom, "com.fenterix.project.vc.api.action.lock");
			clientManager.setEventHandler(internalHandler);
			
			for (Metaobject object : dist.get(vcRoot)) {
				try {
					// Metadata and content are locked in one call. A failure is recorded against
					// the object, and the loop moves on to the next object.
					clientManager.getWCClient().doLock(new File[]{new File(object.getAbsoluteMetadataPath()), 
							new File(object.getAbsoluteContentPath())}, force, message);
				} catch (SVNException e) {
					rom.addError(object, e, false);
				}
			}
			try {
				internalHandler.processAllEvents();
			} catch (Exception e) {
				// Event-processing errors belong to no single object, so they are recorded with
				// null.
				rom.addError(null, e, false);
			}
		}
	}
	
	public static void unlock(Collection<? extends Metaobject> toLock, boolean force, OperationManager rom) {

		Map<Root, Set<Document>> dist = VCUtils.distributeDocuments(toLock);
		for (Root vcRoot : dist.keySet()) {
			SVNClientManager clientManager = null;
			try {
				clientManager = rom.getClientManager(vcRoot);
			} catch (Exception e) {
				rom.addError(vcRoot, e, false);
				continue;
			}
			SVNHandler internalHandler = new SVNHandler(vcRoot.getSpace(), rom, "com.fenterix.project.vc.api.action.unlock");
			clientManager.setEventHandler(internalHandler);
			
			// Mirrors lock, using doUnlock and the unlock action id.
			for (Metaobject object : dist.get(vcRoot)) {
				try {
					clientManager.getWCClient().doUnlock(new File[]{new File(object.getAbsoluteMetadataPath()), 
							new File(object.getAbsoluteContentPath())}, force);
				} catch (SVNException e) {
					rom.addError(object, e, false);
				}
			}
			try {
				internalHandler.processAllEvents();
			} catch (Exception e) {
				rom.addError(null, e, false);
			}
		}
	}

}
