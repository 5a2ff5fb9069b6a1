/*
 * Checked exception that keeps, beside its message, the local File already present, so a handler
 * can inspect or reuse it through getExistingFile.
 */
package com.fenterix.project.vc.exceptions;

import java.io.File;

public class LocalProjectExistsException extends Exception {


	private static final long serialVersionUID = -7868233260290966559L;
	protected File existingFile;

	public LocalProjectExistsException(String msg, File existingFile) {
	    super(msg);
	    this.existingFile = existingFile;
    }

	public File getExistingFile() {
	    return existingFile;
    }

}
