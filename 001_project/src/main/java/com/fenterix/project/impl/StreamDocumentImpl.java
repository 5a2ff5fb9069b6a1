/*
 * Document wrapper whose content is an InputStream, starting as an empty stream so that getContent
 * returns a readable stream before setContent is called.
 */
package com.fenterix.project.impl;

import com.fenterix.project.api.StreamDocument;
import com.fenterix.project.beans.Document;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class StreamDocumentImpl extends AbstractCommonDocument implements StreamDocument {

    protected InputStream is = new ByteArrayInputStream(new byte[0]);

    public StreamDocumentImpl(Document doc) {
        super(doc);
    }

    public InputStream getContent() {
        return is;
    }

    public void setContent(InputStream content) {
        this.is = content;
    }

}
