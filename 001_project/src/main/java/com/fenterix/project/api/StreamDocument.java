/*
 * A CommonDocument whose content is read and replaced as an InputStream.
 */
package com.fenterix.project.api;

import java.io.InputStream;

public interface StreamDocument extends CommonDocument {

	public InputStream getContent();

	public void setContent(InputStream source);

}
