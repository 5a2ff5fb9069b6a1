package com.fenterix.project.exceptions;

/**
 * Excepcion lanzada cuando no existe el formato del documento.
 * 
 */
@SuppressWarnings("serial")
public class NoFormatException extends Exception {

    /**
     * Constructor.
     * @param name Mensaje de error.
     */
    public NoFormatException(String name) {
        // The given string becomes the exception message unchanged.
        super(name);
    }
}
