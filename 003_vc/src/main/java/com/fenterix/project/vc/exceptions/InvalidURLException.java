/*
 * Checked exception raised when a URL is rejected; it carries only a message.
 */
package com.fenterix.project.vc.exceptions;

public class InvalidURLException extends Exception {


	private static final long serialVersionUID = 9015915325619620721L;

	public InvalidURLException(String msg) {
	    super(msg);
    }

}
