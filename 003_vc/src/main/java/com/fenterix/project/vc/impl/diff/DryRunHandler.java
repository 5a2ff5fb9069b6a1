/*
 * Records, during a dry-run merge, which project object each merge event touches and the
 * version-control event it maps to. The merge client calls handleEvent for each event, and the
 * resulting map is read back through getChanges after the merge returns.
 */
package com.fenterix.project.vc.impl.diff;

import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.impl.utils.PMFileUtils;
import com.fenterix.project.vc.impl.utils.OperationManager;
import com.fenterix.project.vc.impl.utils.SVNHandler;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.wc.SVNEvent;

public class DryRunHandler extends SVNHandler {

	private static Logger LOG = LoggerFactory.getLogger(DryRunHandler.class);
	protected Map<Metaobject, String> changes = new HashMap<Metaobject, String>();
	
	public DryRunHandler(RdfBeanSpace projectSpace, OperationManager opmanager) {
		super(projectSpace, opmanager, "com.fenterix.project.vc.api.action.download");
	}

	/**
	 * Empty, so this handler never cancels the merge.
	 */
	@Override
	public void checkCancelled() throws SVNCancelException {
	}
	
	@Override
	public void handleEvent(SVNEvent event, double progress) {
		try {
			System.out.println("hola");
			Metaobject object = PMFileUtils.getMetaobject(event.getFile(), projectSpace);
			String vcEvent = svnAction2vcEvent(event.getAction());
			if (vcEvent != null) {
				// A later event for the same object replaces the earlier entry, and actions with
				// no mapping are dropped.
				changes.put(object, vcEvent); 
			}
		} catch (Exception ex) {
			// Failures are logged per event, so the remaining events are still recorded.
			LOG.error("Error handling event", ex);
		}
	}
	
	public Map<Metaobject, String> getChanges() {
		return changes;
	}

}
