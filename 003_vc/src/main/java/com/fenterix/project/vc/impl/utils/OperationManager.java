/*
 * Tracks one version-control operation: how many jobs it expects, how many are done, the errors it
 * reports and when it ends. Workers call incNumJobs before the work, incProcessed for each
 * completed job and addError on failures, which fires error events. Reaching the job count, or an
 * error with finish set, calls finish, which unregisters from ClientManagers, updates the project
 * status and runs the subclass doFinish once. Client managers are fetched through ClientManagers,
 * with an optional fallback.
 */
package com.fenterix.project.vc.impl.utils;

import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.vc.api.AuthenticationErrorEvent;
import com.fenterix.project.vc.exceptions.AuthenticationException;
import com.fenterix.project.vc.impl.status.StatusUtils;
import com.fenterix.service.events.ErrorEvent;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tmatesoft.svn.core.SVNAuthenticationException;
import org.tmatesoft.svn.core.wc.SVNClientManager;

public abstract class OperationManager {
	
	private static Logger LOG = LoggerFactory.getLogger(OperationManager.class);

    protected int numJobs;

    protected int numProcessed;

    protected RdfBeanSpace projectSpace;

    protected int operationId;

    protected String action;

    /**
     * Cleared at the end of the first finish, which keeps later calls from repeating the status
     * update and doFinish.
     */
    protected boolean active = true;
    protected ClientManagers clientManagers;

    /**
     * Only cancel sets this; long-running work has to poll isCancelled to stop.
     */
    protected boolean cancelled;
    
    protected SVNClientManager otherClientManager;
    
	public OperationManager(RdfBeanSpace projectSpace, ClientManagers clientManagers, int operationID, String action, int numJobs) {
    	this.cancelled = false;
    	
        this.projectSpace = projectSpace;
        this.clientManagers = clientManagers;
        this.operationId = operationID;
        this.action = action;
        this.numJobs = numJobs;
        this.numProcessed = 0;

        // With a non-null ClientManagers, the operation can be cancelled by its id as soon as it
        // is built.
        if(clientManagers != null) {
            clientManagers.registerCancellable(this);
        }
    }

    public void addError(Exception error, boolean finish) {
        addError(null, error, finish);
    }

    public void addError(Object source, Exception error, boolean finish) {
        addError(source, null, error, finish);
    }

    public void addError(Object source, Object target, Exception error, boolean finish) {
    	LOG.error(error.getMessage(), error);
    	
        ErrorEvent event;

        // Authentication failures become AuthenticationErrorEvents; an SVNKit authentication error
        // is wrapped in a new AuthenticationException carrying only its message, and anything else
        // fires a plain ErrorEvent.
        if(error instanceof AuthenticationException) {
            event = new AuthenticationErrorEvent(source, target, operationId, action, error.getMessage(), error);
        } else if(error instanceof SVNAuthenticationException) {
            event = new AuthenticationErrorEvent(source, target, operationId, action, error.getMessage(),
                    new AuthenticationException(error.getMessage()));
        } else {
            event = new ErrorEvent(source, target, operationId, action, error.getMessage(), error);
        }
        event.fire();

        if(finish) {
            // This calls finish(), which updates the project status, unregisters the operation
            // and runs doFinish only once.
            finish();
        }
    }

    public void incProcessed() {
        numProcessed++;
        // Finishes only when the count equals numJobs exactly: with numJobs 3 the third call
        // finishes, and a count that has already passed numJobs never triggers it.
        if(numProcessed == numJobs) {
            finish();
        }
    }

    public int getOperationId() {
        return operationId;
    }

    /**
     * Raising the total must happen before the processed count catches up, or incProcessed will
     * already have finished the operation.
     */
    public void incNumJobs(int increment) {
        numJobs += increment;
    }

    public RdfBeanSpace getProjectSpace() {
        return projectSpace;
    }

    public void setProjectSpace(RdfBeanSpace projectSpace) {
        this.projectSpace = projectSpace;
    }

    // updates the project status and calls doFinish, only the first time it is invoked
    public void finish() {
        // Unregistering runs on every call, even after the operation has become inactive.
        if(clientManagers != null) {
            clientManagers.finishCancellable(this);
        }

        if(!active) {
            return;
        }
        try {
            // The status update uses the first project-typed bean in the space; a failure is only
            // logged, and doFinish still runs.
            if(projectSpace != null) {
                StatusUtils.doProjectStatus((Project) projectSpace.getBeansByStrictType(
                        R2bHelper.C_PR_PROJECT).iterator().next(), action, this);
            }
        } catch (Exception e) {
            LOG.error("Error updating status", e);
        }

        doFinish();

        active = false;
    }

    public ClientManagers getClientManagers() {
        return clientManagers;
    }

    /**
     * When the registry lookup throws, a fallback set through setOtherClientManager is returned;
     * without one, the original exception is rethrown.
     */
    public SVNClientManager getClientManager(Metaobject object) throws Exception {
        try {
			return clientManagers.get(object, operationId);
		} catch (Exception e) {
			if (otherClientManager != null)
				return otherClientManager;
			else
				throw e;
		}
    }

    public SVNClientManager getClientManager(String user, String pwd,
            String proxyHost, int proxyPort, String proxyUserName,
            String proxyPassword, File rootFolder) throws Exception {

        return clientManagers.get(user, pwd, proxyHost, proxyPort, proxyUserName,
                proxyPassword, rootFolder, operationId);
    }

    protected abstract void doFinish();

	public abstract void start();

	public boolean isCancelled() {
		return this.cancelled;
	}
	
	public void cancel() {
		this.cancelled = true;
		LOG.info("Se cancela la operacion: {}", operationId);
	}
	
	public void setOtherClientManager(SVNClientManager otherClientManager){
		this.otherClientManager = otherClientManager;
	}
	
	public SVNClientManager getOtherClientManager() {
		return this.otherClientManager;
	}
}
