/*
 * Checked exception with a fixed Spanish message about an inaccessible decryption key file.
 */
package com.fenterix.project.exceptions;

@SuppressWarnings("serial")
public class KeyFileNotFoundException extends Exception {

    public KeyFileNotFoundException() {
        super("No se puede acceder al fichero con la clave de desencriptación");

    }
}
