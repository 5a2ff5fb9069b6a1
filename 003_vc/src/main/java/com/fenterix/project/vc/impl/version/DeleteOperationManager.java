/*
 * Operation manager for a delete action. The constructor passes the delete action key and a fixed
 * 1 to the base class. start fires the delete-started event and doFinish fires delete-completed,
 * both tagged with this operation's id and the delete action.
 */
package com.fenterix.project.vc.impl.version;

import com.fenterix.project.vc.api.VCEvent;
import com.fenterix.project.vc.impl.utils.ClientManagers;
import com.fenterix.project.vc.impl.utils.OperationManager;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public class DeleteOperationManager extends OperationManager {

	public DeleteOperationManager(RdfBeanSpace projectSpace,
			ClientManagers clientManagers, int operationID) {
		super(projectSpace, clientManagers, operationID,
				"com.fenterix.project.vc.api.action.delete", 1);
	}

	@Override
	public void doFinish() {
		VCEvent vc = new VCEvent(
				"com.fenterix.project.vc.api.event.delete.completed", operationId,
				"com.fenterix.project.vc.api.action.delete");
		vc.fire();
	}

	@Override
	public void start() {
		VCEvent vc = new VCEvent("com.fenterix.project.vc.api.event.delete.started",
				operationId, "com.fenterix.project.vc.api.action.delete");
		vc.fire();
	}

}
