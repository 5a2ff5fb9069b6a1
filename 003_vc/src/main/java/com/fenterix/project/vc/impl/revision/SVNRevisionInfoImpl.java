package com.fenterix.project.vc.impl.revision;

import com.fenterix.project.vc.api.SVNRevisionInfo;

import java.util.Date;

import org.tmatesoft.svn.core.SVNLogEntry;

/**
 * Clase que encapsula la información breve de las versiones remotas
 */
public class SVNRevisionInfoImpl implements SVNRevisionInfo {

    /**
     * Información de la revisión en el servidor SVN
     */
    SVNLogEntry entry;


    /**
     * Constructor de la clase
     * 
     * @param le    Información de la revisión aportada por SVN
     */
    public SVNRevisionInfoImpl(SVNLogEntry le) {
        // Every getter reads from this entry, so a null entry makes them throw.
        this.entry = le;
    }


    /**
     * Obtiene el autor de la revisión
     * 
     * @return java.lang.String    Autor de la revisión
     */
    @Override
    public String getAuthor() {
        return this.entry.getAuthor();
    }


    /**
     * Obtiene fecha de la revisión
     * 
     * @return java.util.Date    Fecha de la revisión
     */
    @Override
    public Date getDate() {
        return this.entry.getDate();
    }


    /**
     * Obtiene el mensaje de commit de la dicha revisión
     * 
     * @return java.lang.String    Mensaje de commit
     */
    @Override
    public String getMessage() {
        return this.entry.getMessage();
    }


    /**
     * Obtiene el número de la  revisión
     * 
     * @return java.lang.Long    Número de revisión
     */
    @Override
    public Long getRevisionNumber() {
        // The entry revision is a primitive long boxed to Long, so the result is never null.
        return this.entry.getRevision();
    }


    @Override
    public String toString() {
        return "Versión: " + this.entry.getRevision() + " Autor: " + this.entry.getAuthor() + " Mensaje: "
         + this.entry.getMessage();
    }
}
