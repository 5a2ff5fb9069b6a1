/*
 * Error event that also carries the lock owner passed in when a lock fails, so callers can report
 * who holds it.
 */
package com.fenterix.project.vc.api;

import com.fenterix.service.events.ErrorEvent;

/**
 * 
 * Error event fired when a module cannot be locked
 *
 */
public class LockErrorEvent extends ErrorEvent {
    protected String lockOwner;
    
    public LockErrorEvent(Object source, int operationID, String action, String message, String lockOwner, Exception ex) {
        // The target is always null here, so the event names only its source.
        super(source, null, operationID, action, message, ex);
        
        this.lockOwner = lockOwner;
    }

    public String getLockOwner() {
        return this.lockOwner;
    }
}
