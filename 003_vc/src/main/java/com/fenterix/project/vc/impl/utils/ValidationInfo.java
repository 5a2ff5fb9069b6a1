package com.fenterix.project.vc.impl.utils;

import com.fenterix.project.beans.Metaobject;

/**
 * A message on why a version-control operation can't be done on an object: its level (higher is
 * more serious), the text, the object and the exception behind it, if any.
 */
public class ValidationInfo {

	private final int level;
	private final String message;
	private final Metaobject object;
	private final Exception cause;

	public ValidationInfo(int level, String message, Metaobject object, Exception cause) {
		this.level = level;
		this.message = message;
		this.object = object;
		this.cause = cause;
	}

	@Override
	public String toString() {
		return level + ": " + message + (cause == null ? "" : " (" + cause.getMessage() + ")");
	}
}
