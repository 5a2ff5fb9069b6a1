package com.fenterix.project.exceptions;

/**
 * Excepcion lanzada cuando el fichero especificado no existe.
 * 
 */
@SuppressWarnings("serial")
public class FileNotExistsException extends Exception {

    /**
     * Constructor.
     * @param name Mensaje de error.
     */
    public FileNotExistsException(String name) {
        // The given string becomes the exception message unchanged.
        super(name);
    }

}
