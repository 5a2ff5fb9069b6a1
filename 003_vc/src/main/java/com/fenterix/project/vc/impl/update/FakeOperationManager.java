/*
 * An OperationManager for download operations that does nothing on start or finish and discards
 * every error. Callers using it learn of checkout failures only through null results or missing
 * folders.
 */
package com.fenterix.project.vc.impl.update;

import com.fenterix.project.vc.impl.utils.ClientManagers;
import com.fenterix.project.vc.impl.utils.OperationManager;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public class FakeOperationManager extends OperationManager {

    public FakeOperationManager(RdfBeanSpace projectSpace, ClientManagers clientManagers, int operationID,
            int numJobs) {
        super(projectSpace, clientManagers, operationID, "com.fenterix.project.vc.api.action.download", numJobs);
    }

    @Override
    public void doFinish() {
        // Nothing
    }

    @Override
    public void start() {
        // Nothing
    }

    @Override
    public void addError(Exception error, boolean finish) {
        // Errors are ignored
    }

}
