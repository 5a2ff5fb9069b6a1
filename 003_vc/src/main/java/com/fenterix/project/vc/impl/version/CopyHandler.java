/*
 * SVN event handler for copy operations, registered under the copy action key; after the base
 * handling of each event it counts every COPY event as one processed item on the operation
 * manager.
 */
package com.fenterix.project.vc.impl.version;

import com.fenterix.project.vc.impl.utils.OperationManager;
import com.fenterix.project.vc.impl.utils.SVNHandler;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;

public class CopyHandler extends SVNHandler {

	public CopyHandler(RdfBeanSpace projectSpace,
			OperationManager operationManager) {
		super(projectSpace, operationManager,
				"com.fenterix.project.vc.api.action.copy");
	}

	@Override
	public void handleEvent(SVNEvent e, double progress) {
		super.handleEvent(e, progress);
		if (e.getAction() == SVNEventAction.COPY) {
			getOperationManager().incProcessed();
		}
	}

}
