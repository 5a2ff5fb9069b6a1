/*
 * Counts finished commits for an upload: after the base SVNHandler handles each SVNKit event, a
 * COMMIT_COMPLETED event adds one processed job to the shared OperationManager.
 */
package com.fenterix.project.vc.impl.commit;

import com.fenterix.project.vc.impl.utils.OperationManager;
import com.fenterix.project.vc.impl.utils.SVNHandler;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;

public class CommitHandler extends SVNHandler {

	public CommitHandler(RdfBeanSpace projectSpace, OperationManager chm) {
		super(projectSpace,chm,"com.fenterix.project.vc.api.action.upload");
	}

	@Override
	public void handleEvent(SVNEvent event, double progress) {
		super.handleEvent(event, progress);
		// Other event actions only get the base handling.
		if (event.getAction() == SVNEventAction.COMMIT_COMPLETED) {
			getOperationManager().incProcessed();
		}
	}


}
