package com.fenterix.project.impl;

import com.fenterix.project.api.ExternalReferences;
import com.fenterix.project.api.ProjectBeanResolver;
import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.api.RdfDocument;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.service.ServiceManager;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.MissingBeanResolver;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectBeanResolverImpl implements ProjectBeanResolver, Serializable {

    protected static ProjectManager PM;

    static {
        // Looked up once when the class is initialized. Every instance then shares this reference,
        // and later service changes are not seen.
        PM = (ProjectManager) ServiceManager.INSTANCE.getService(ProjectManager.class);
    }

    /**
     * Created lazily by the first addException call, so getExceptions returns null until then.
     */
    protected Map<FormatEnum, MissingBeanResolver> exceptions;

    private static final Logger LOG = LoggerFactory.getLogger(ProjectBeanResolverImpl.class);

    protected ExternalReferences refs;

    /**
     * Creates a new resolver that will resolve references considering the given
     * {@link ExternalReferences}.
     * 
     * @param references to consider when resolving URIs
     */
    public ProjectBeanResolverImpl(ExternalReferences references) {
        refs = references;
    }

    public void addException(FormatEnum format, MissingBeanResolver resolver) {
        if (exceptions == null) {
            exceptions = new HashMap<FormatEnum, MissingBeanResolver>();
        }
        exceptions.put(format, resolver);
    }

    public void removeException(FormatEnum format) {
        if (exceptions != null) {
            exceptions.remove(format);
        }
    }

    /**
     * @param reference the reference to be checked
     * @return true if this Resolver has heard about the provided reference, and thus it can resolve
     *         it, false otherwise
     */
    public boolean everHeardAbout(Element reference) {
        return refs.isValidReference(reference);
    }

    /**
     * @return the ExternalReferences asociated with this resolver
     */
    public ExternalReferences getReferences() {
        return refs;
    }

    /**
     * @return Devuelve el mapa de excepciones.
     */
    public Map<FormatEnum, MissingBeanResolver> getExceptions() {
        return exceptions;
    }

    @SuppressWarnings("unchecked")
    public <T extends RdfBean> T resolve(Element reference, Element type) {

        // Resolution order: an unknown reference yields null. The document's own identity yields
        // the document. Otherwise a resolver registered for the format is used, and failing that
        // the object is loaded from the RDF document.
        Document doc = this.refs.getDocumentFromReference(reference);
        if (doc == null) {
            LOG.debug("referencia no es valida, no se encuentra su doc {}", reference);
            return null;
        }

        // Si las referencias coiciden devuelve su documento
        if (reference.equals(doc.getIdentity())) {
            return (T) doc;
        }
        // si el identificador del objeto es distinto del identificador del documento y hay
        // un missingbean resolver para su formato, lo delega el recurso
        if (exceptions != null) {
            MissingBeanResolver resolver = exceptions.get(doc.getFormat());
            // Skipping this resolver avoids endless recursion when it was registered as its own
            // exception.
            if (resolver != null && resolver != this) {
                return (T) resolver.resolve(reference, type);
            }
        }
        // recupera el objeto desde el documento RDF
        RdfDocument rdoc;
        // Any failure while loading is logged and turned into a null result instead of
        // propagating.
        try {
            rdoc = PM.getRdfDocument(doc, true);
        } catch (Exception e) {
            LOG.error(e.getMessage(), e);
            return null;
        }
        if (rdoc == null) {
            return null;
        }

        // A null type means a lookup by reference alone; this is the path the single-argument
        // resolve uses.
        if (type == null) {
            return (T) rdoc.get(reference);
        }
        else {
            return (T) rdoc.get(reference, type);
        }

    }

    @Override
    public ExternalReferences cloneReferences() {
        // Fills a new container with every valid mapping and every invalid element of refs.
        ExternalReferences ers = new ExternalReferences();
        for (Element elem : refs.getValidElements()) {
            ers.addReference(elem, refs.getDocumentFromReference(elem));
        }
        ers.addInvalidReferences(refs.getInvalidElements());
        return ers;
    }

    @SuppressWarnings("unchecked")
    public <T extends RdfBean> T resolve(Element reference) {
        // Same as resolving with a null type.
        return (T) this.resolve(reference, null);
    }
}
