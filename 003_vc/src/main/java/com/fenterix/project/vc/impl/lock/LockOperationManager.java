/*
 * Wraps a lock operation in notification events: start fires lock_started and doFinish fires
 * lock_completed. Both carry the operation id and the lock action id passed to the base
 * constructor.
 */
package com.fenterix.project.vc.impl.lock;

import com.fenterix.project.vc.api.VCEvent;
import com.fenterix.project.vc.impl.utils.ClientManagers;
import com.fenterix.project.vc.impl.utils.OperationManager;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public class LockOperationManager extends OperationManager {
	
	public LockOperationManager(RdfBeanSpace projectSpace, ClientManagers clientManagers, int operationID, int numJobs) {
		// LockUtils gives its event handler the same action id.
		super(projectSpace, clientManagers, operationID, "com.fenterix.project.vc.api.action.lock", numJobs);
	}
	
	@Override
	public void doFinish() {
		VCEvent vc = new VCEvent("com.fenterix.project.vc.api.event.lock_completed", operationId, "com.fenterix.project.vc.api.action.lock");
		vc.fire();
	}

	@Override
	public void start() {
		VCEvent vc = new VCEvent("com.fenterix.project.vc.api.event.lock_started", operationId, "com.fenterix.project.vc.api.action.lock");
		vc.fire();
	}
	
}
