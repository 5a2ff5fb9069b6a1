/*
 * Gives repository access failures their own ErrorEvent type, so listeners can tell them apart by
 * class.
 */
package com.fenterix.project.vc.api;

import com.fenterix.service.events.ErrorEvent;

/**
 * Fired when a repository cannot be accessed.
 *
 */
public class AuthenticationErrorEvent extends ErrorEvent {

    public AuthenticationErrorEvent(Object source, Object target, int operationID, String action, String message, Exception ex) {
        // Passes all six arguments unchanged to ErrorEvent.
        super(source, target, operationID, action, message, ex);
    }
}
