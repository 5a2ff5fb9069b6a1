/*
 * Checked exception raised when a name is rejected; it carries only a message.
 */
package com.fenterix.project.vc.exceptions;

public class InvalidNameException extends Exception {


	private static final long serialVersionUID = -3987794063120471755L;

	public InvalidNameException(String msg) {
	    super(msg);
    }

}
