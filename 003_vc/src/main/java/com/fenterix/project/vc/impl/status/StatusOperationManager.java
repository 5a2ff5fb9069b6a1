/*
 * Tracks one SVN status run. start fires a status-started event, and finish fires a
 * status-completed event, both tagged with this operation's id and the dostatus action.
 */
package com.fenterix.project.vc.impl.status;

import com.fenterix.project.vc.api.VCEvent;
import com.fenterix.project.vc.impl.utils.ClientManagers;
import com.fenterix.project.vc.impl.utils.OperationManager;

public class StatusOperationManager extends OperationManager {
    
    public StatusOperationManager(ClientManagers clientManagers, int operationID, int numJobs) {
        super(null, clientManagers, operationID, "com.fenterix.project.vc.api.action.dostatus", numJobs);
    }

    @Override
    public void finish() {
        // Once active is false, further finish calls return at once, so the completed event fires
        // at most once for each time active is set.
        if (!active) {
            return;
        }
        doFinish();
        active = false;
    }
    
    @Override
    public void doFinish() {
        VCEvent vc = new VCEvent("com.fenterix.project.vc.api.event.status_completed", operationId,
                "com.fenterix.project.vc.api.action.dostatus");
        vc.fire();
    }
    
    @Override
    public void start() {
        VCEvent vc = new VCEvent("com.fenterix.project.vc.api.event.status_started", operationId,
                "com.fenterix.project.vc.api.action.dostatus");
        vc.fire();
    }
}
