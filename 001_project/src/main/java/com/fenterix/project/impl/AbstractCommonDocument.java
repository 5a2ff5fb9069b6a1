package com.fenterix.project.impl;

import com.fenterix.project.api.CommonDocument;
import com.fenterix.project.beans.Document;

/**
 * Clase base para los cuadros comunes
 * 
 */
public abstract class AbstractCommonDocument implements CommonDocument {

    /**
     * May be replaced through setDocument. getDocument always returns the current value.
     */
    protected Document document;

    /**
     * Constructor
     * @param doc Documento para los miembros del cuadro comun.
     */
    public AbstractCommonDocument(Document doc) {
        document = doc;
    }

    @Override
    public Document getDocument() {
        return document;
    }

    /**
     * Accepts null without any check.
     */
    public void setDocument(Document doc) {
        document = doc;
    }

}
