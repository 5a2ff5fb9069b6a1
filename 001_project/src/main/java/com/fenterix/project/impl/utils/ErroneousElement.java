package com.fenterix.project.impl.utils;

import com.fenterix.project.api.IErroneousElement;
import com.fenterix.project.beans.Metaobject;

import java.io.File;

/**
 * Objeto que representa un documento que se detecta corrupto 
 *
 */
public class ErroneousElement implements IErroneousElement {
	
	/**
	 * Fichero corrupto detectado
	 */
	private File erroneusFile;
	
	/**
	 * Objeto donde debe haber estado el fichero
	 */
	private Metaobject fileParent;
	
	public ErroneousElement(File errorFile, Metaobject	parent) {
		this.fileParent=parent;
		this.erroneusFile=errorFile;
	}
	
	@Override
	public Metaobject getParent() {
		return fileParent;
	}

	@Override
	public File getErroneusFile() {
		return erroneusFile;
	}
}
