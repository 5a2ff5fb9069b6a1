/*
 * Checked exception for a version-control status an operation rejects; message only.
 */
package com.fenterix.project.vc.exceptions;

public class InvalidVCStatusException extends Exception {


	private static final long serialVersionUID = -2798744862654790946L;

	public InvalidVCStatusException(String msg) {
	    super(msg);
    }

}
