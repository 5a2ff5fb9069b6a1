/*
 * Checked exception for a project that already exists on the server; message only.
 */
package com.fenterix.project.vc.exceptions;

public class ServerProjectExistsException extends Exception {


	private static final long serialVersionUID = 8734382148194289605L;

	public ServerProjectExistsException(String msg) {
	    super(msg);
    }

}
