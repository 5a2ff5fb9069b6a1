/*
 * Wraps a revert operation in notification events: start fires revert_started and doFinish fires
 * revert_completed. Both carry the operation id and the revert action id passed to the base
 * constructor.
 */
package com.fenterix.project.vc.impl.revert;

import com.fenterix.project.vc.api.VCEvent;
import com.fenterix.project.vc.impl.utils.ClientManagers;
import com.fenterix.project.vc.impl.utils.OperationManager;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public class RevertOperationManager extends OperationManager {
	
	public RevertOperationManager(RdfBeanSpace projectSpace, ClientManagers clientManagers, int operationID, int numJobs) {
		// Every handler created in RevertUtils uses the same action id.
		super(projectSpace, clientManagers, operationID, "com.fenterix.project.vc.api.action.revert", numJobs);
	}
	
	@Override
	public void doFinish() {
		VCEvent vc = new VCEvent("com.fenterix.project.vc.api.event.revert_completed", operationId, "com.fenterix.project.vc.api.action.revert");
		vc.fire();
	}

	@Override
	public void start() {
		VCEvent vc = new VCEvent("com.fenterix.project.vc.api.event.revert_started", operationId, "com.fenterix.project.vc.api.action.revert");
		vc.fire();
	}

}
