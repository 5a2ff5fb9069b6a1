/*
 * A VirtualDocument that also holds the project Document it was built from, which getDocument
 * returns and copy passes on.
 */
package com.fenterix.project.impl;

import com.fenterix.project.api.ExternalReferences;
import com.fenterix.project.api.RdfDocument;
import com.fenterix.project.api.VirtualDocument;
import com.fenterix.project.beans.Document;
import com.fenterix.sw.Model;

public class RdfDocumentImpl extends VirtualDocumentImpl implements RdfDocument {

    protected Document document;

    public RdfDocumentImpl(Model model, ExternalReferences externalReferences, Formats formats, Document document) {
            super(model, externalReferences, formats);
            this.document = document;
    }
    
    public RdfDocumentImpl(Formats formats, Document document) {
        super(formats);
        this.document = document;
    }

    /**
     * Takes vd's model and references; copy uses this constructor to wrap the superclass's copy.
     */
    public RdfDocumentImpl(VirtualDocument vd, Formats formats, Document document) {
        this(vd.getModel(), vd.getReferences(), formats, document);
    }

    public Document getDocument() {
        return document;
    }

    /**
     * The model and references are copied by the superclass, but the new view refers to the same
     * Document object as this one.
     */
    public RdfDocument copy() {
        VirtualDocument vd = super.copy();
        RdfDocument rdoc = new RdfDocumentImpl(vd, formats, document);
        return rdoc;
    }
}
