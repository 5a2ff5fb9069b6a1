/*
 * Download event handler that passes each SVN event on to SVNHandler and counts one processed job
 * on the OperationManager whenever an update completes. The constructor with a URL is the one
 * checkoutVCRoot uses for external modules.
 */
package com.fenterix.project.vc.impl.update;

import com.fenterix.project.vc.impl.utils.OperationManager;
import com.fenterix.project.vc.impl.utils.SVNHandler;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;

public class UpdateHandler extends SVNHandler {

    public UpdateHandler(RdfBeanSpace projectSpace, OperationManager dhm, String vcURL) {
        super(projectSpace, dhm, "com.fenterix.project.vc.api.action.download", vcURL);
    }

    public UpdateHandler(RdfBeanSpace projectSpace, OperationManager dhm) {
        super(projectSpace, dhm, "com.fenterix.project.vc.api.action.download");
    }

    @Override
    public void handleEvent(SVNEvent event, double progress) {
        super.handleEvent(event, progress);

        if (event.getAction() == SVNEventAction.UPDATE_COMPLETED) {
            getOperationManager().incProcessed();
        }
    }
}
