package com.fenterix.project.exceptions;

/**
 * Excepción lanzada al intentar verificar un metaobjeto.
 * 
 */
@SuppressWarnings("serial")
public class VerifyException extends Exception {

    /**
     * Constructor.
     * @param message Mensaje de error.
     */
    public VerifyException(String message) {
        // The given string becomes the exception message unchanged.
        super(message);
    }
}
