/*
 * Checked exception signalling a failed authentication, carrying only a message.
 */
package com.fenterix.project.vc.exceptions;

public class AuthenticationException extends Exception {


	private static final long serialVersionUID = -431627461063326930L;

	public AuthenticationException(String msg) {
	    super(msg);
    }

}
