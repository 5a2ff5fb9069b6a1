/*
 * A bean space over an RDF model that resolves beans missing from the model through a resolver
 * built on the document's external references. That resolver holds one extra resolver for each
 * format in Formats. The references are kept only by the resolver, and getReferences and copy read
 * them back from it.
 */
package com.fenterix.project.impl;

import com.fenterix.external.services.IDGeneratorService;
import com.fenterix.external.services.ModelBuilderService;
import com.fenterix.project.api.ExternalReferences;
import com.fenterix.project.api.ProjectBeanResolver;
import com.fenterix.project.api.ResolverFactory;
import com.fenterix.project.api.VirtualDocument;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.service.ServiceManager;
import com.fenterix.sw.Model;
import com.fenterix.sw.tools.r2b.CachedBeanSpace;
import com.fenterix.sw.util.IDGenerator;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VirtualDocumentImpl  extends CachedBeanSpace implements VirtualDocument {

    private static final Logger LOG = LoggerFactory.getLogger(VirtualDocumentImpl.class);
    
    protected Formats formats;

    protected VirtualDocumentImpl(Model model, ExternalReferences externalReferences, Formats formats) {
        // The ID generator is taken from the service manager, so that service must be registered
        // before any document is built.
        super(model, formats.getHelper(), (IDGenerator)ServiceManager.INSTANCE.getService(IDGeneratorService.class));
        this.formats = formats;
        ProjectBeanResolverImpl pbri = new ProjectBeanResolverImpl(externalReferences);

        Map<FormatEnum, ResolverFactory> fs = formats.getResolverFactorys();

        // each format gets its own resolver for its beans
        for (FormatEnum f : fs.keySet()) {
            // Each format's factory builds its resolver over the same external references as the
            // main resolver.
            pbri.addException(f, fs.get(f).getResolver(externalReferences));
        }

        setMissingBeanResolver(pbri);
    }

    protected VirtualDocumentImpl(Formats formats) {
        // Starts from a fresh model from the model builder service and empty external references.
        this(((ModelBuilderService)ServiceManager.INSTANCE.getService(ModelBuilderService.class)).newModel(), new ExternalReferences(), formats);
    }

    public ExternalReferences getReferences() {
        return ((ProjectBeanResolver)getMissingBeanResolver()).getReferences();
    }

    /**
     * Clones the model and copies the references into a new plain VirtualDocumentImpl, which
     * RdfDocumentImpl.copy then wraps. It returns null if the model cannot be cloned.
     */
    public VirtualDocument copy() {
        Model m=null;
        try {
            m = (Model)getModel().clone();
        } catch (CloneNotSupportedException e) {
            LOG.error(e.getMessage(), e);
            return null;
        }

        VirtualDocument vd = new VirtualDocumentImpl(m, ((ProjectBeanResolver)getMissingBeanResolver()).getReferences().copy(), formats);
        return vd;
    }

}
