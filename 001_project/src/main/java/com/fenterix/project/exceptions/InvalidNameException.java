package com.fenterix.project.exceptions;

/**
 * Excepción lanzada al tratar de renombrar un proyecto con el nombre de otro proyecto ya existente.
 * 
 */
public class InvalidNameException extends ProjectException  {

    /**
     * Constructor.
     * @param message Mensaje de error.
     */
    public InvalidNameException(String message) {
        // ProjectException prefixes the message, so "x" becomes "Project: x".
        super(message);
    }
}
