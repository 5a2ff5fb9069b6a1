package com.fenterix.project.exceptions;

/**
 * Excepción lanzada cuando el contenido de algún metaobjeto no es válido.
 * 
 */
public class InvalidContentException extends ProjectException {

    private static final long serialVersionUID = -3753333563026719397L;

    /**
     * Constructor.
     * @param message Mensaje de error.
     */
    public InvalidContentException(String message) {
        // ProjectException prefixes the message, so "x" becomes "Project: x".
        super(message);
    }
}
