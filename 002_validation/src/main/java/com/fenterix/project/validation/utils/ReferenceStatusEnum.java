/*
 * Outcome of checking one external reference; DefaultReferenceValidator picks one per reference,
 * and only DOCUMENT_CORRECT counts as valid.
 */
package com.fenterix.project.validation.utils;

public enum ReferenceStatusEnum {
	// TODO Add messages to enumeration
	DOCUMENT_CORRECT ("Referencia correcta"),
	DOCUMENT_NOACTIVE ("Documento no activo"),
	DOCUMENT_TODELETE ("Documento marcado para borrar"),
	DOCUMENT_NOTEXIST ("Documento inexistente");
	
	private ReferenceStatusEnum(String string) {
		
	}
}
