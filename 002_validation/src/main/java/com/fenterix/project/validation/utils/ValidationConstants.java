/*
 * Fixes the file extension and the RDF/XML syntax that ValidationUtils uses to name, write and
 * read document validation files.
 */
package com.fenterix.project.validation.utils;

import com.fenterix.sw.Syntax;

public class ValidationConstants {

	private final static String VALIDATION_EXTENSION = "validation"; 
	private final static Syntax METADATA_SYNTAX = Syntax.RDF_XML;

	
	
	public static String getValidationExtension() {
		return VALIDATION_EXTENSION;
	}
	
	public static Syntax getMetadataSyntax() {
		return METADATA_SYNTAX;
	}
}
