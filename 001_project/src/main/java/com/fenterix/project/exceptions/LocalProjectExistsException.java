package com.fenterix.project.exceptions;

/**
 * Excepcion lanzada al tratar de crear un proyecto que ya existe.
 */
public class LocalProjectExistsException extends ProjectException {

    /**
     * Constructor.
     * @param message Mensaje de error.
     */
    public LocalProjectExistsException(String message) {
        // ProjectException prefixes the message, so "x" becomes "Project: x".
        super(message);
    }
}
