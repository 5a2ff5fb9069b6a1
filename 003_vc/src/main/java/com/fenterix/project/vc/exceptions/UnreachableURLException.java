/*
 * Checked exception raised when a URL cannot be reached; it carries only a message.
 */
package com.fenterix.project.vc.exceptions;

public class UnreachableURLException extends Exception {


	private static final long serialVersionUID = -5856861648069236725L;

	public UnreachableURLException(String msg) {
	    super(msg);
    }

}
