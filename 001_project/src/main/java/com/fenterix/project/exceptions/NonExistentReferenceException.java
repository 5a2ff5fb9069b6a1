package com.fenterix.project.exceptions;

/**
 * Excepción que se lanza cuando no existe una referencia. 
 * 
 */
@SuppressWarnings("serial")
public class NonExistentReferenceException extends Exception {

    /**
     * Both the message and the cause stay null.
     */
    public NonExistentReferenceException() {
    }

    /**
     * Constructor.
     * @param message Mensaje de error.
     * @param cause Excepcion causante.
     */
    public NonExistentReferenceException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor.
     * @param message Mensaje de error.
     */
    public NonExistentReferenceException(String message) {
        super(message);
    }

    /**
     * Constructor.
     * @param cause Excepcion.
     */
    public NonExistentReferenceException(Throwable cause) {
        // Following Throwable's rule, the message becomes cause.toString(), or null when the cause
        // is null.
        super(cause);
    }
}
