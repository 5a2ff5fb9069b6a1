package com.fenterix.project.exceptions;

/**
 * Clase de excepción lanzada cuando hay un problema al copiar un fichero.
 * 
 */
@SuppressWarnings("serial")
public class CopyException extends Exception {


    /**
     * @param msg Mensaje de error.
     */
    public CopyException(String msg) {
        // The message is stored unchanged, and no cause is kept.
        super(msg);
    }

}
