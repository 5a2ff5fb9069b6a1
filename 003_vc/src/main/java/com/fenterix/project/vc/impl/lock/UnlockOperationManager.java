/*
 * Wraps an unlock operation in notification events: start fires unlock_started and doFinish fires
 * unlock_completed. Both carry the operation id and the unlock action id passed to the base
 * constructor.
 */
package com.fenterix.project.vc.impl.lock;

import com.fenterix.project.vc.api.VCEvent;
import com.fenterix.project.vc.impl.utils.ClientManagers;
import com.fenterix.project.vc.impl.utils.OperationManager;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public class UnlockOperationManager extends OperationManager {
	
	public UnlockOperationManager(RdfBeanSpace projectSpace, ClientManagers clientManagers, int operationID, int numJobs) {
		// LockUtils.unlock gives its event handler the same action id.
		super(projectSpace, clientManagers, operationID, "com.fenterix.project.vc.api.action.unlock", numJobs);
	}
	
	@Override
	public void doFinish() {
		VCEvent vc = new VCEvent("com.fenterix.project.vc.api.event.unlock_completed", operationId, "com.fenterix.project.vc.api.action.unlock");
		vc.fire();
	}

	@Override
	public void start() {
		VCEvent vc = new VCEvent("com.fenterix.project.vc.api.event.unlock_started", operationId, "com.fenterix.project.vc.api.action.unlock");
		vc.fire();
	}

}
