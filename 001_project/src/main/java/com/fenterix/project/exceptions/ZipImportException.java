package com.fenterix.project.exceptions;

/**
 * Clase especializada para recoger errores durante las opereciones de importaciones .zip que pueden
 * aparecer debido a algún problema con la importación o con el fichero fuente.
 * 
 */
@SuppressWarnings("serial")
public class ZipImportException extends Exception {
    
    /**
     * These strings are passed as messages. getMessage() returns them unchanged, so callers can
     * compare against these constants.
     */
    public static final String INVALID_TYPE = "El tipo de exportación no se corresponde con la importación deseada";
    public static final String ZIP_ERROR = "Error tratando el fichero .zip";
    public static final String DIRECTORY_EXISTS = "El directorio de destino ya existe";
    public static final String DIRECTORY_ERROR = "El directorio de destino no existe o no es accesible";
    public static final String NOT_LOADED = "ProjectManager no esta cargado";
    public static final String PROJECT_NOT_LOADED = "El proyecto para la inportación incremental no esta cargado";
    public static final String PROJECT_DOES_NOT_MATCH =
        "El proyecto no coincide con el que se encuentra en el zip";
    public static final String NO_INFO =
        "No se encuentra el fichero de metainformación en el zip";
    public static final String INVALID_INFO =
        "El fichero de metainformación no es válido o falta información";
    public static final String CANT_CLEAR_DIR = 
        "La importación total ha encontrado un directorio con ficheros que no ha podido borrar";
    public static final String CANT_CREATE_DIR =
        "La importación total no ha podido crear el directorio de destino";
    
    /**
     * Constructor.
     * @param message Mensaje de error.
     */
    public ZipImportException(String message) {
        // Passing an explicit null cause means the cause counts as already set. A later initCause
        // call therefore throws IllegalStateException.
        this(message, null);
    }

    /**
     * Constructor.
     * @param message Mensaje de error.
     * @param cause Excepcion.
     */
    public ZipImportException(String message, Throwable cause) {
        super(message, cause);
    }
}
