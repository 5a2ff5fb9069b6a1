package com.fenterix.project.exceptions;

/**
 * Excepcion genérica que encapsula cualquier error asociado al proyecto.
 * 
 */
public class ProjectException extends Exception {

    /**
     * Constructor.
     * @param message Mensaje de error.
     */
    public ProjectException(String message) {
        // Every subclass inherits this prefix, so "x" becomes "Project: x".
        super("Project: " + message);
    }
}
