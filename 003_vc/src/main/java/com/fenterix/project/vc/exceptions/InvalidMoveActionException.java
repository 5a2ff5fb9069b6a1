/*
 * Checked exception for a rejected move action; the second constructor also keeps the underlying
 * cause for the stack trace.
 */
package com.fenterix.project.vc.exceptions;

public class InvalidMoveActionException extends Exception {

	private static final long serialVersionUID = -5097482844384372946L;

	public InvalidMoveActionException(String msg) {
	    super(msg);
    }
	
	public InvalidMoveActionException(String msg, Throwable t) {
	    super(msg, t);
    }

}
