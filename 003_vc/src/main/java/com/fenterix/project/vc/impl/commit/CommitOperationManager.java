/*
 * Upload operation manager: it hands the upload action key and the job count to the base
 * OperationManager, and marks the operation's start and end by firing VCEvents tagged with its
 * operation id.
 */
package com.fenterix.project.vc.impl.commit;

import com.fenterix.project.vc.api.VCEvent;
import com.fenterix.project.vc.impl.utils.ClientManagers;
import com.fenterix.project.vc.impl.utils.OperationManager;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public class CommitOperationManager extends OperationManager {

	public CommitOperationManager(RdfBeanSpace projectSpace,
			ClientManagers clientManagers,
			int operationID, int numJobs) {
		super(projectSpace, clientManagers,
				operationID,"com.fenterix.project.vc.api.action.upload",numJobs);
	}

	@Override
	public void doFinish() {
		VCEvent vc = new VCEvent("com.fenterix.project.vc.api.event.commit_completed", operationId,"com.fenterix.project.vc.api.action.upload");
		vc.fire();
	}

	@Override
	public void start() {
		// Pairs with doFinish: the operation id and action key are the same, and only the event
		// key differs.
		VCEvent vc = new VCEvent("com.fenterix.project.vc.api.event.commit_started", operationId,
				"com.fenterix.project.vc.api.action.upload");
		vc.fire();
	}
}
