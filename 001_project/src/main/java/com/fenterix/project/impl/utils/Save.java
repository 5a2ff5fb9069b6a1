/*
 * Saves project metaobjects and documents to disk, checking them first, then writing content, then
 * rewriting the metadata file. Each save path follows the same order: verify the metaobject, write
 * the content file if there is one, update the format version, contributors and dates, then put
 * the bean and its child beans into a new model and hand it to purgeAndSaveMatadata. For RDF
 * documents, the external references and the requires and isRequiredBy links are rebuilt from the
 * serialized content on every save. saveMetaobject skips the content and date steps and only
 * rewrites metadata.
 */
package com.fenterix.project.impl.utils;

import com.fenterix.external.services.ModelBuilderService;
import com.fenterix.external.services.SerializerService;
import com.fenterix.project.api.CommonDocument;
import com.fenterix.project.api.RdfDocument;
import com.fenterix.project.api.StreamDocument;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.ExternalReference;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.ProjectDependency;
import com.fenterix.project.beans.custom.AbstractDocument;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.exceptions.VerifyException;
import com.fenterix.service.ServiceManager;
import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.epatterns.ContainerByContent;
import com.fenterix.sw.epatterns.ContainerByContentType;
import com.fenterix.sw.epatterns.FixedNS;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Save {
	private static Logger LOG = LoggerFactory.getLogger(Save.class);

	/**
	 * Checks only the in-memory object and never reads the disk. It throws on the first rule that
	 * fails, and only a Module also has its version count checked.
	 */
	private static void softVerifyMetaobject(Metaobject object)	throws VerifyException {
		if (object.getOneName() == null) {
			throw new VerifyException("Title is required");
		} else if (object.getName().size() > 1) {
			throw new VerifyException("More than one name");
		} else if (object.getDescription().size() > 1) {
			throw new VerifyException("More than one name");
		} else {
			if (object instanceof Module) {
				Module mod = (Module) object;
				if (mod.getVersion().size() > 1) {
					throw new VerifyException("More than one version");
				}
			}
		}
	}
	
	/**
	 * If no metadata file exists yet (a first save), only the soft checks apply. Otherwise the
	 * stored creator and creation date must equal the in-memory ones.
	 */
	private static void verifyMetaobject(Metaobject object) throws Exception{
		softVerifyMetaobject(object);
		
		File metadataFile = new File(object.getAbsoluteMetadataPath());
		// if the metadata file exists, compare the stored creation data with the one in memory
		if (metadataFile.exists()) {
			Model diskModel = ((ModelBuilderService) ServiceManager.INSTANCE.getService(ModelBuilderService.class)).newModel(ProjectManagerConstants.METADATA_SYNTAX, metadataFile.toURI().toURL());
			RdfBeanSpace tempBS = PMUtils.getBeanSpace(diskModel);
	
			// Takes the first metaobject bean found in the stored file; a file holding none makes
			// next() throw NoSuchElementException.
			Metaobject oldObject = (Metaobject) tempBS.getBeansByType(R2bHelper.C_PR_METAOBJECT).iterator().next();
			if((!oldObject.getCreator().equals(object.getCreator()))){
				throw new VerifyException("The file creator was modified");	
			}
			
			if((!oldObject.getCreated().equals(object.getCreated()))){
				throw new VerifyException("The creation date was modified " + oldObject.getOneName() + ": " + oldObject.getCreated() +" - " +  object.getOneName() + ": " + object.getCreated());	
			}
		}
	}
	
	/**
	 * Rewrites only the metadata file. It does not touch contributors or dates and writes no
	 * content file.
	 */
	static public void saveMetaobject(Metaobject object) throws Exception {
		LOG.debug("> saveMetaobject " + object.getOneName() + " ");
		
		verifyMetaobject(object);
		
		
		// Starts from a new, empty model, so what reaches the file is what is put into it here,
		// not the whole shared bean space.
		Model targetModel = ((ModelBuilderService) ServiceManager.INSTANCE.getService(ModelBuilderService.class)).newModel();
		RdfBeanSpace targetBS = PMUtils.getBeanSpace(targetModel);
		targetBS.put(object, false);
		
		// Child beans are put separately: project dependencies for a Project, external references
		// for a Document.
		if (object instanceof Project){
			for (ProjectDependency dep :((Project)object).getProjectDependency()){
				targetBS.put(dep, false);
			}
		}
		
		if (object instanceof Document){
			for (ExternalReference er :((Document)object).getExternalReference()){
				targetBS.put(er, false);
			}	
		}
	
		purgeAndSaveMatadata(targetBS.getModel(), object);
			
		LOG.debug("< saveMetaobject");
	}
	/**
	 * 
	 * @param commonDocument
	 * @param user
	 * @param currentVersion
	 * @param discardAutoReferences  boolean defining if references to the document itself are discarded
	 * @throws Exception
	 */
	static public void saveDocument(CommonDocument commonDocument, String user, String currentVersion, boolean discardAutoReferences) throws Exception {
		// The full check, including the comparison with the file on disk, runs before any content
		// is written. A document that is not an RdfDocument is cast to StreamDocument.
		verifyMetaobject(commonDocument.getDocument());
		
		if ((commonDocument instanceof RdfDocument)) {
			internalSave((RdfDocument)commonDocument, user, currentVersion, discardAutoReferences);
		} else {
			internalSave((StreamDocument)commonDocument, user, currentVersion);
		}
	}
	
	/**
	 * Like saveDocument but skips the disk comparison, keeps the document's current format version
	 * and always discards self-references.
	 */
	static public void softCheckedSaveDocument(CommonDocument commonDocument, String user) throws Exception {
		softVerifyMetaobject(commonDocument.getDocument());
		
		if ((commonDocument instanceof RdfDocument)) {
			internalSave((RdfDocument)commonDocument, user, commonDocument.getDocument().getFormatVersion(), true);
		} else {
			internalSave((StreamDocument)commonDocument, user, commonDocument.getDocument().getFormatVersion());
		}
	}
	
	private static void internalSave(StreamDocument sd, String user,String currentVersion) throws Exception {
		
		// The content is copied over the file at the absolute content path; the input stream is
		// closed in finally even if the copy fails.
		if (sd != null){	
			InputStream content = sd.getContent();
			try (FileOutputStream fosModel = new FileOutputStream(sd.getDocument().getAbsoluteContentPath())) {
				IOUtils.copy(content,fosModel);
			} finally {
				IOUtils.closeQuietly(content);
			}
		}
		// Metadata is updated only after the content write succeeds, so a failed copy leaves the
		// stored metadata unchanged.
		updateMetadata(sd.getDocument(),user,currentVersion);
		
		Model metadataModel = ((ModelBuilderService) ServiceManager.INSTANCE.getService(ModelBuilderService.class)).newModel();
		RdfBeanSpace targetBS = PMUtils.getBeanSpace(metadataModel);
		targetBS.put(sd.getDocument(), false);
		purgeAndSaveMatadata(targetBS.getModel(), sd.getDocument());
		
	}

	
	/**
	 * Does nothing at all, metadata included, when the document or its model is null.
	 */
	private static void internalSave(RdfDocument rdfDocument,String user, String currentVersion, boolean discardAutoReferences) throws Exception {
		
		if (rdfDocument != null && rdfDocument.getModel() != null) {
			Syntax syntax = ((AbstractDocument) rdfDocument.getDocument()).getSWSyntax();
			
			// The content is serialized in the document's own syntax, so a document without one
			// cannot be written.
			if (syntax == null) {
				throw new VerifyException("El documento debe contener una sintaxis");
			}
			try (FileOutputStream fosModel = new FileOutputStream(rdfDocument.getDocument().getAbsoluteContentPath())) {
				((SerializerService) ServiceManager.INSTANCE.getService(SerializerService.class)).serialize(rdfDocument.getModel(), syntax, fosModel);
			}

			// Clears the previous references and requires links, and removes every isRequiredBy
			// statement pointing at this document from the shared space. Without this, references
			// dropped from the content would survive the save.
			rdfDocument.getDocument().removeExternalReference();
			rdfDocument.getDocument().removeRequires();
			rdfDocument.getDocument().getSpace().getModel().remove(MutablePattern.newPO(R2bHelper.P_EPR_IS_REQUIRED_BY,rdfDocument.getDocument().getIdentity())); 
			
			
			// Each valid reference element is kept only if its document resolves, it is not a
			// discarded self-reference, and it is actually used in the content.
			if (rdfDocument.getReferences() != null){
				for (Element e : rdfDocument.getReferences().getValidElements()) {
					Document referencedDoc = rdfDocument.getReferences().getDocumentFromReference(e);
					if (referencedDoc == null){
						LOG.warn("descartada ExternalReference por no poderse resolver el documento referenciado {}",e);
						continue;
					}
					
					if (discardAutoReferences && referencedDoc.equals(rdfDocument.getDocument()) )
					{
						LOG.debug("descartada ExternalReference por referenciar al propio documento {}",e);
						continue;
					}
					
					// checking if the element is referenced 
					if (! rdfDocument.getModel().contains(MutablePattern.newO(e)) && rdfDocument.getModel().find(new ContainerByContent(null, Collections.singleton(e), ContainerByContentType.ALL, false)).isEmpty())
					{
						LOG.debug("descartada ExternalReference por no usarse en el contenido {}",e);
					} else {
						ExternalReference er = (ExternalReference) rdfDocument.getDocument().getSpace().newBean(R2bHelper.C_PR_EXTERNAL_REFERENCE);
						er.setElement(e.asURIRef().getURI());
						er.setReferencedDocument(referencedDoc);
						rdfDocument.getDocument().addExternalReference(er);
						// A self-reference, kept when discardAutoReferences is false, gets an
						// ExternalReference but no requires or isRequiredBy link.
						if((!referencedDoc.equals(rdfDocument.getDocument()))) {
							// a.requires(b)
							rdfDocument.getDocument().addRequires(referencedDoc);
							// a.requires(b) => b.isRequiredBy( a)
							referencedDoc.addIsRequiredBy(rdfDocument.getDocument());
						}
					}
					
					// Only logged; the save goes on.
					if (rdfDocument.getModel().contains(MutablePattern.newS(e)))
						LOG.error("Hay una externalReference que es subjeto de afirmaciones. Eso no debería pasar. Consulte con su administrador. Subject : {}", e);

				}
			}
			updateMetadata(rdfDocument.getDocument(),user,currentVersion);	
			
			Model metadataModel = ((ModelBuilderService) ServiceManager.INSTANCE.getService(ModelBuilderService.class)).newModel();
			RdfBeanSpace targetBS = PMUtils.getBeanSpace(metadataModel);
			targetBS.put(rdfDocument.getDocument(), false);
			
			// The new ExternalReference beans are put one by one so they are written into this
			// document's metadata file.
			for ( ExternalReference er : rdfDocument.getDocument().getExternalReference()){
				targetBS.put(er, false);
			}
			
			purgeAndSaveMatadata(targetBS.getModel(), rdfDocument.getDocument());
		}
	}

	/**
	 * Example: creator userA and no contributors. A save by userB adds userB as a contributor and
	 * last contributor. A second save by userB adds no duplicate. A save by userA adds no
	 * contributor but sets userA as last contributor.
	 */
	public final static void updateMetadata(Document doc,String user,String currentVersion) {
		// Update format version		
		doc.setFormatVersion(currentVersion);
		
		// Contributors filter
		if(!(doc.getCreator().equals(user))&&(!doc.getContributor().contains(user))){
			doc.addContributor(user);
		}

		// We set the contributors
		doc.setLastContributor(user);
		XMLGregorianCalendar date = PMUtils.actualDate();
		// The creation date is set only on the first save, when it gets the same timestamp as
		// lastModified.
		if(doc.getCreated()==null){ //FIXME put this in the setter
			doc.setCreated(date);
		}
		doc.setLastModified(date);
	}

	/**
	 * Properties in the three namespaces below are removed before serializing, so they never reach
	 * the metadata file. The existing file is rewritten only after serialization succeeds.
	 */
	private final static void purgeAndSaveMatadata(Model metadata, Metaobject object) throws Exception {
		// Each pattern matches every statement whose predicate lies in that namespace, whatever
		// its subject or object, and the removal changes the passed model itself.
		metadata.remove(MutablePattern.newP(new FixedNS(R2bHelper.NS_EPR)));
		metadata.remove(MutablePattern.newP(new FixedNS(R2bHelper.NS_VC)));
		metadata.remove(MutablePattern.newP(new FixedNS(R2bHelper.NS_VAL)));
		
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		((SerializerService) ServiceManager.INSTANCE.getService(SerializerService.class)).serialize(metadata, ProjectManagerConstants.METADATA_SYNTAX, buffer);
		try (FileOutputStream fos = new FileOutputStream(object.getAbsoluteMetadataPath())) {
			buffer.writeTo(fos);
		}
	}
}
