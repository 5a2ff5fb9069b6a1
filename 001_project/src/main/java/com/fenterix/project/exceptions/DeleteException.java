package com.fenterix.project.exceptions;

/**
 * Clase de excepción lanzada cuando hay un problema al borrar un fichero.
 */
@SuppressWarnings("serial")
public class DeleteException extends Exception {

    /**
     * @param msg Mensaje de error.
     */
    public DeleteException(String msg) {
        // The message is stored unchanged, and no cause is kept.
        super(msg);
    }

}
