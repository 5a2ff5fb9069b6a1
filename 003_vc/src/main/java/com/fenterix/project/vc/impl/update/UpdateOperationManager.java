/*
 * Download OperationManager that fires an update-started event when the operation starts and an
 * update-completed event when it finishes. Both events carry the operation id and the download
 * action, so listeners can tell which operation they belong to.
 */
package com.fenterix.project.vc.impl.update;

import com.fenterix.project.vc.api.VCEvent;
import com.fenterix.project.vc.impl.utils.ClientManagers;
import com.fenterix.project.vc.impl.utils.OperationManager;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public class UpdateOperationManager extends OperationManager {

    public UpdateOperationManager(RdfBeanSpace projectSpace, ClientManagers clientManagers, int operationID,
            int numJobs) {
        super(projectSpace, clientManagers, operationID, "com.fenterix.project.vc.api.action.download", numJobs);
    }

    @Override
    public void doFinish() {
        VCEvent vc = new VCEvent("com.fenterix.project.vc.api.event.update_completed", operationId,
                "com.fenterix.project.vc.api.action.download");
        vc.fire();
    }

    @Override
    public void start() {
        VCEvent vc = new VCEvent("com.fenterix.project.vc.api.event.update_started", operationId,
                "com.fenterix.project.vc.api.action.download");
        vc.fire();
    }

}
