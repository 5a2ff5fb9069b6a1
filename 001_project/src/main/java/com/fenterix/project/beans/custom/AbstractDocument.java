/*
 * Document bean logic. It maps the document's format to an RDF syntax and splits its external
 * references into resolved and discarded ones. It also loads the stored content file either as a
 * raw stream or as an RDF/XML model. Model loading goes through the ModelBuilderService from the
 * service manager. It can optionally strip triples tied to the GMF and EMF notation namespaces,
 * via clearEMFData, before returning the model.
 */
package com.fenterix.project.beans.custom;

import com.fenterix.external.services.ModelBuilderService;
import com.fenterix.project.api.ExternalReferences;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.ExternalReference;
import com.fenterix.project.beans.constants.Constants;
import com.fenterix.service.ServiceManager;
import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.elements.ArtifactType;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.RDF;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.epatterns.ArtifactTypePattern;
import com.fenterix.sw.epatterns.FixedNS;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDocument extends AbstractChild implements Document {

	private static final Logger LOG = LoggerFactory.getLogger(AbstractDocument.class);

	protected AbstractDocument(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractDocument(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	public Syntax getSWSyntax() {
		// Only the RDF/XML name maps to a syntax; RDFN3 and any other value fall through to null.
		String syntax = getFormat().getSyntax();
		if (Constants.RDFXML_SYNTAX.equals(syntax))
			return Syntax.RDF_XML;

		return null;
	}

	public ExternalReferences getExternalReferences() {
		Map<Element, Document> references = new HashMap<Element, Document>();
		Collection<Element> invalidReferences = new ArrayList<Element>();

		// A reference whose target cannot be resolved, whether getReferencedDocument returns null
		// or throws, is logged and collected as invalid instead of aborting the scan. Both
		// collections are keyed by a URIRef built from the reference's element string. A repeated
		// element string keeps the last resolved document in the map.
		for (ExternalReference er : getExternalReference()) {
			String ref = er.getElement();

			try {
				Document extDoc = er.getReferencedDocument();

				if (extDoc != null)
					references.put(new URIRef(ref), extDoc);
				else {
					LOG.warn("El documento {} tiene una referencia a un documento inexistente. Se descarta la referencia", getLogicalPath());
					invalidReferences.add(new URIRef(ref));
				}

			} catch (Exception e) {
				LOG.warn("El documento {} tiene una referencia a un documento inexistente. Se descarta la referencia", getLogicalPath());
				invalidReferences.add(new URIRef(ref));
			}
		}

		return new ExternalReferences(references, invalidReferences);
	}

	private static final FixedNS GMFNS = new FixedNS("http://ontologies.vendor.example/clerk/rad/eclipse/gmf/notation.owl#");
	private static final FixedNS EMFNS = new FixedNS("http://ontologies.vendor.example/clerk/rad/eclipse/emf/notation.owl#");
	/**
	 * These patterns match element containers whose rdf:type lies in the GMF or EMF notation
	 * namespace.
	 */
	private static final MutablePattern PATTERN_C_GMF = MutablePattern.newSPO(new ArtifactTypePattern(ArtifactType.ELEMENT_CONTAINER), RDF.TYPE, GMFNS);
	private static final MutablePattern PATTERN_C_EMF = MutablePattern.newSPO(new ArtifactTypePattern(ArtifactType.ELEMENT_CONTAINER), RDF.TYPE, EMFNS);
	/**
	 * These namespace patterns match each namespace in object, predicate and subject position.
	 * They are used to drop the remaining notation triples after the containers are handled.
	 */
	private static final MutablePattern PATTERN_O_GMF = MutablePattern.newO(GMFNS);
	private static final MutablePattern PATTERN_P_GMF = MutablePattern.newP(GMFNS);
	private static final MutablePattern PATTERN_S_GMF = MutablePattern.newS(GMFNS);
	private static final MutablePattern PATTERN_O_EMF = MutablePattern.newO(EMFNS);
	private static final MutablePattern PATTERN_P_EMF = MutablePattern.newP(EMFNS);
	private static final MutablePattern PATTERN_S_EMF = MutablePattern.newS(EMFNS);

	private void clearEMFData(Model content) {
		// Each matched container is emptied through asElementContainer, and every triple with it
		// as subject is removed. This runs before the namespace-wide removals below, because those
		// would delete the type triples the container patterns depend on.
		for (Triple t : content.find(PATTERN_C_GMF)) {
			Element e = t.getSubject();
			e.asElementContainer().clear();
			content.remove(MutablePattern.newS(e));
		}

		for (Triple t : content.find(PATTERN_C_EMF)) {
			Element e = t.getSubject();
			e.asElementContainer().clear();
			content.remove(MutablePattern.newS(e));
		}

		content.remove(PATTERN_O_GMF);
		content.remove(PATTERN_P_GMF);
		content.remove(PATTERN_S_GMF);

		content.remove(PATTERN_O_EMF);
		content.remove(PATTERN_P_EMF);
		content.remove(PATTERN_S_EMF);
	}

	public Model getContentAsModel() throws Exception {
		return getContentAsModel(false);
	}

	/**
	 * Reads the file at the document's absolute content path as RDF/XML regardless of what
	 * getSWSyntax reports. When bClearEMFData is false, the model is returned untouched.
	 */
	public Model getContentAsModel(boolean bClearEMFData) throws Exception {
		File file = new File(getAbsoluteContentPath());

		// The service is looked up in the shared ServiceManager on every call and cast to
		// ModelBuilderService.
		Model content = ((ModelBuilderService) ServiceManager.INSTANCE.getService(ModelBuilderService.class)).newModel(Syntax.RDF_XML, file.getAbsoluteFile());

		if (bClearEMFData)
			clearEMFData(content);

		return content;
	}

	/**
	 * Opens a new FileInputStream on each call; the caller owns the stream and must close it.
	 */
	public InputStream getContent() throws Exception {
		File file = new File(getAbsoluteContentPath());

		InputStream content = new FileInputStream(file);

		return content;
	}

}
