package com.fenterix.project.exceptions;

/**
 * Excepcion lanzada al comprobar que el usuario es de tipo 'clerk'.
 * 
 */
public class NotClerkProjectException extends ProjectException {

    /**
     * Constructor.
     * @param message Mensaje de error.
     */
    public NotClerkProjectException(String message) {
        // ProjectException prefixes the message, so "x" becomes "Project: x".
        super(message);
    }
}
