/*
 * Keeps files that could not be imported, each wrapped with its parent metaobject. Entries are
 * added by file, removed either by file or by element, and read through a copy.
 */
package com.fenterix.project.impl;

import com.fenterix.project.api.IErroneousElement;
import com.fenterix.project.api.IErrorList;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.impl.utils.ErroneousElement;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Esta interfaz hace referencia a una lista de errores donde se colocan Documentos que no pueden ser
 * importados por errores de importacion
 */
public class ErrorList implements IErrorList {

    private Collection<IErroneousElement> erroneusElements = new ArrayList<IErroneousElement>();

    /**
     * No duplicate check: adding the same file twice gives two entries.
     */
    public void addErroneousElement(File f, Metaobject parent) {
        ErroneousElement es = new ErroneousElement(f, parent);
        this.erroneusElements.add(es);
    }

    /**
     * Removes only the first entry whose file equals f. Returning right after remove stops the
     * loop from iterating a list it has just modified.
     */
    public void removeErroneousElement(File f) {
        for (IErroneousElement err : this.erroneusElements) {
            if (err.getErroneusFile().equals(f)) {
                this.erroneusElements.remove(err);
                return;
            }
        }
    }

    public Collection<IErroneousElement> getErroneousElements() {
        // A copy, so callers can iterate it while removing entries from this list.
        Collection<IErroneousElement> c = new ArrayList<IErroneousElement>();
        c.addAll(this.erroneusElements);
        return c;
    }

    public void removeErroneousElement(IErroneousElement e) {
        this.erroneusElements.remove(e);
    }

}
