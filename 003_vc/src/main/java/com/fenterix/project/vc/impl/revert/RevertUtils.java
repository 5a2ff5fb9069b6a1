/*
 * Reverts or resolves local changes to project objects in their working copies and reports the
 * results through the operation manager. revertMetaobject works out from a single file which
 * content and metadata paths to pass to revertFile, and revertFile runs one revert with its own
 * event handler. The two library-object methods group objects by root. For each root they revert
 * or resolve every object's metadata file and content tree, then process the handler's events
 * once. Errors are recorded, or only logged in the case of event processing, and never thrown.
 */
package com.fenterix.project.vc.impl.revert;

import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Root;
import com.fenterix.project.impl.utils.PMFileUtils;
import com.fenterix.project.vc.impl.utils.OperationManager;
import com.fenterix.project.vc.impl.utils.SVNHandler;
import com.fenterix.project.vc.impl.utils.VCUtils;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNConflictChoice;

public class RevertUtils {
	
	private static Logger LOG = LoggerFactory.getLogger(RevertUtils.class);
	
	public static void revertMetaobject(Root vcRoot, File toRevert, boolean recursive, OperationManager rom) {
		// Reverting a file that does not exist does nothing.
		if (!toRevert.exists()) {
			return;
		}
		if (toRevert.isDirectory()) {
			if (recursive) {
				// For a recursive directory, the whole tree is reverted in one call at infinite
				// depth.
				RevertUtils.revertFile(vcRoot, toRevert, true, rom);
			}
			else {
				// For a non-recursive directory, only its metadata file is reverted, if it exists,
				// and the directory itself is left alone.
				File metaFile = PMFileUtils.getMetadataFileFromContentFile(toRevert);
				if (metaFile.exists()) {
					RevertUtils.revertFile(vcRoot, metaFile, false, rom);
				}
			}
		} else if (PMFileUtils.isFolderMetadata(toRevert)) {
			if (recursive) {
				// For folder metadata, recursion reverts the parent folder at infinite depth
				// instead of the metadata file alone.
				RevertUtils.revertFile(vcRoot, toRevert.getParentFile(), true, rom);
			} else {				
				RevertUtils.revertFile(vcRoot, toRevert, false, rom);
			}
		} else {
			// Any other file is reverted on its own, then its partner is reverted too. A
			// document's metadata brings in its content file, and a content file brings in its
			// metadata file if it exists.
			RevertUtils.revertFile(vcRoot, toRevert, false, rom);
			if (PMFileUtils.isDocMetadata(toRevert)) {
				File content = null;
				try {
					content = PMFileUtils.getContentFileFromMetadataFile(toRevert);
				} catch (Exception e) {
					// If the content file cannot be derived, the error is recorded and only the
					// metadata stays reverted.
					rom.addError(vcRoot, e, false);
				}
				if (content != null) {
					RevertUtils.revertFile(vcRoot, content, false, rom);
				}
			} else {
				File meta = PMFileUtils.getMetadataFileFromContentFile(toRevert);
				if (meta.exists()) {
					RevertUtils.revertFile(vcRoot, meta, false, rom);					
				}
			}
		}
	}

	/**
	 * Depth is infinity when recursive and empty otherwise. Errors are recorded against the root,
	 * never thrown. The reverted objects are reported through the handler's events.
	 */
	public static void revertFile(Root vcRoot, File toRevert, boolean recursive, OperationManager rom) {
		try {
			SVNClientManager clientManager = rom.getClientManager(vcRoot);
			// A new handler is created on each call, so each revertFile processes only the events
			// from its own revert.
			SVNHandler internalHandler = new SVNHandler(vcRoot.getSpace(), rom, "com.fenterix.project.vc.api.action.revert");
			clientManager.setEventHandler(internalHandler);
			clientManager.getWCClient().doRevert(new File[]{toRevert}, SVNDepth.getInfinityOrEmptyDepth(recursive), null);
			// Skipped when doRevert throws, in which case the catch records the error against the
			// root.
			internalHandler.processAllEvents();
		} catch (Exception e) {
			rom.addError(vcRoot, e, false);
		} 
	}

	public static void revertLibraryObjects(Collection<? extends Metaobject> toRevert, OperationManager rom) {
		Map<Root,Set<Metaobject>> dist = VCUtils.distributeObjects(toRevert);
		for (Root vcRoot : dist.keySet()) {
			SVNClientManager clientManager = null;
			try {
				clientManager = rom.getClientManager(vcRoot);
			} catch (Exception e) {
				rom.addError(vcRoot, e, false);
				continue;
			}
			SVNHandler internalHandler = new SVNHandler(vcRoot.getSpace(), rom, "com.fenterix.project.vc.api.action.revert");
			clientManager.setEventHandler(internalHandler);
			
			// Metadata and content are reverted in separate calls, so a failure in one still lets
			// the other run. Both kinds of failure are charged to the object.
			for (Metaobject object : dist.get(vcRoot)) {
				try {
					//revert metadata (single file)
					clientManager.getWCClient().doRevert(
							new File[]{new File(object.getAbsoluteMetadataPath())}, 
							SVNDepth.FILES, null);
				} catch (SVNException e) {
					rom.addError(object, e, false);
				}
				try {
					//revert content (recursively)
					clientManager.getWCClient().doRevert(
							new File[]{new File(object.getAbsoluteContentPath())}, 
							SVNDepth.INFINITY, null);
				} catch (SVNException e) {
					rom.addError(object, e, false);
				}
			}
			try {
				internalHandler.processAllEvents();
			} catch (Exception e) {
				// Unlike per-object failures, event-processing errors are only logged and are not
				// recorded in the operation manager.
				LOG.error("Error processing event", e);
			}
		}
	}

	/**
	 * Resolves conflicts by keeping the full local version rather than reverting. The metadata is
	 * resolved at FILES depth, the content path with everything below it.
	 */
	public static void revertMineLibraryObjects(Collection<? extends Metaobject> toRevert, OperationManager rom) {
		Map<Root,Set<Metaobject>> dist = VCUtils.distributeObjects(toRevert);
		for (Root vcRoot : dist.keySet()) {
			SVNClientManager clientManager = null;
			try {
				clientManager = rom.getClientManager(vcRoot);
			} catch (Exception e) {
				rom.addError(vcRoot, e, false);
				continue;
			}
			// The handler carries the revert action id, as in revertLibraryObjects, even though
			// this method resolves rather than reverts.
			SVNHandler internalHandler = new SVNHandler(vcRoot.getSpace(), rom, "com.fenterix.project.vc.api.action.revert");
			clientManager.setEventHandler(internalHandler);
			
			for (Metaobject object : dist.get(vcRoot)) {
				try {
					//resolve metadata conflicts keeping the local version
					clientManager.getWCClient().doResolve(
							new File(object.getAbsoluteMetadataPath()), 
							SVNDepth.FILES, SVNConflictChoice.MINE_FULL);
				} catch (SVNException e) {
					rom.addError(object, e, false);
				}
				// A separate try lets the content resolve run even if the metadata resolve failed.
				try {
					//resolve content conflicts keeping the local version
					clientManager.getWCClient().doResolve(
							new File(object.getAbsoluteContentPath()), 
							SVNDepth.INFINITY, SVNConflictChoice.MINE_FULL);
				} catch (SVNException e) {
					rom.addError(object, e, false);
				}
			}
			try {
				internalHandler.processAllEvents();
			} catch (Exception e) {
				LOG.error("Error processing event", e);
			}
		}
	}

}
