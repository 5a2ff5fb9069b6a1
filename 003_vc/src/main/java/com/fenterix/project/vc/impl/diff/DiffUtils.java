package com.fenterix.project.vc.impl.diff;

import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.vc.impl.utils.OperationManager;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNDiffClient;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNRevisionRange;

public class DiffUtils {
	
	private static Logger LOG = LoggerFactory.getLogger(DiffUtils.class);
	
	/**
	 * Performs a merge in dry-run mode from a source module to a target module,
	 * covering all revisions of the source. Returns a data structure showing 
	 * which elements (Metaobjects/Metadata) of the target module would be 
	 * affected by the merge and how, or null if the merge fails.
	 */
	public static Map<Metaobject, String> dryMerge(Module source, Module target, OperationManager rom) {
		try {
			
			SVNClientManager clientManager = rom.getClientManager(target);
			DryRunHandler drh = new DryRunHandler(target.getSpace(), rom);
			clientManager.setEventHandler(drh);
			SVNDiffClient diffClient = clientManager.getDiffClient();
			// Commits leave the target with mixed revisions, which a dry run does not mind.
			diffClient.setAllowMixedRevisionsWCForMerge(true);
			// The range runs from revision 1 to HEAD, so the whole history of the source is
			// merged.
			SVNRevisionRange range = new SVNRevisionRange(SVNRevision.create(1L), SVNRevision.HEAD);
			// The third boolean turns on dry-run mode, so the target working copy stays unchanged
			// and only events reach the handler.
			diffClient.doMerge(new File(source.getAbsoluteContentPath()), SVNRevision.HEAD, 
					Collections.singleton(range), new File(target.getAbsoluteContentPath()), SVNDepth.UNKNOWN, 
					true, false, true, false);
			
			return drh.getChanges();
			
		} catch (Exception ex) {
			LOG.error("Error in dryMerge", ex);
			// Null tells a failure apart from an empty map, which means nothing would change.
			return null;
		}
	}

}
