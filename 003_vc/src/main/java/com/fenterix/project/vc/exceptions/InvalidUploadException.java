/*
 * Checked exception raised when an upload is rejected; it carries only a message.
 */
package com.fenterix.project.vc.exceptions;

public class InvalidUploadException  extends Exception{

	private static final long serialVersionUID = 2322281483364483528L;


	public InvalidUploadException(String msg){
	    super(msg);
    }
}
