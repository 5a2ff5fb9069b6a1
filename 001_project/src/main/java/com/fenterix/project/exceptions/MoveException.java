package com.fenterix.project.exceptions;

/**
 * Excepcion que se lanza cuando hay problemas al mover ficheros.
 * 
 */
@SuppressWarnings("serial")
public class MoveException extends Exception {

    /**
     * Constructor.
     * @param msg Mensaje de error.
     */
    public MoveException(String msg) {
        super(msg);
    }

    /**
     * Constructor.
     * @param msg Mensaje de error.
     * @param ex Excepcion.
     */
    public MoveException(String msg, Exception ex) {
        // Keeps the original exception as the cause, so its stack trace remains available.
        super(msg, ex);
    }
}
