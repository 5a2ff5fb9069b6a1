package com.fenterix.project.exceptions;

/**
 * Excepción lanzada cuando hay un problema en un módulo.
 * 
 */
@SuppressWarnings("serial")
public class ModuleException extends Exception {

    /**
     * Constructor.
     * @param message Mensaje de error.
     */
    public ModuleException(String message) {
        // The message is prefixed, so "x" becomes "Module: x".
        super("Module: " + message);
    }
}
