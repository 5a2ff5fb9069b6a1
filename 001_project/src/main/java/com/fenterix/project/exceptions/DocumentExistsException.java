package com.fenterix.project.exceptions;

/**
 * Excepcion que se lanza cuando el fichero importado existe.
 */
@SuppressWarnings("serial")
public class DocumentExistsException extends Exception {

    /**
     * Constructor.
     * @param name Mensaje de error.
     */
    public DocumentExistsException(String name) {
        // The given string becomes the exception message unchanged.
        super(name);
    }

}
