/*
 * Computes tree statuses for projects, modules and packages from their documents' statuses, and
 * saves or loads a document's status in a file beside its metadata. The tree pass goes bottom-up:
 * a project recomputes each module, a module each package, and a package its subpackages. Each
 * level takes the first UNKNOWN or INVALID it meets in child order, and otherwise VALID. Bean
 * spaces are built from the model builder and ID generator services, fetched from ServiceManager
 * on each call, with one shared R2bHelper.
 */
package com.fenterix.project.validation.utils;

import com.fenterix.external.services.IDGeneratorService;
import com.fenterix.external.services.ModelBuilderService;
import com.fenterix.external.services.SerializerService;
import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Package;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.beans.validation.ValidationStatusEnum;
import com.fenterix.service.ServiceManager;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.RDF;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.serial.Serializer;
import com.fenterix.sw.tools.r2b.BasicBeanSpace;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.util.IDGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidationUtils {

	/**
	 * The logger.
	 *
	 */
	private static Logger LOG = LoggerFactory.getLogger(ValidationUtils.class);
	private static R2bHelper RBH=new R2bHelper();


	/**
	 * Documents and other metaobjects are left untouched.
	 */
	public static void doValidationStatus(Metaobject mt) {
		if(mt instanceof Project)
			doValidationStatusProject((Project)mt);
		if(mt instanceof Module)
			doValidationStatusModule((Module)mt);
		if(mt instanceof Package)
			doValidationStatusPackage((Package)mt);
	}

	private static void doValidationStatusProject(Project pr) {
		Collection<Module> col  = pr.getModule();
		boolean change=false;
		if(col!=null){
			for(Module mod : col){
				doValidationStatusModule(mod);
			}

			// Modules are checked in order and the first bad one decides, so modules VALID,
			// UNKNOWN, INVALID give the project UNKNOWN. A null module collection gives VALID.
			for(Module mod : col){
				if(mod.getTreeValidationStatus().equals(ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN)||mod.getTreeValidationStatus().equals(ValidationStatusEnum.VALIDATIONSTATUS_INVALID))
				{
					pr.setTreeValidationStatus(mod.getTreeValidationStatus());
					change=true;
					break;
				}
			}			 
		}
		if(!change)
			pr.setTreeValidationStatus(ValidationStatusEnum.VALIDATIONSTATUS_VALID);
	}

	private static void doValidationStatusModule(Module mod) {
		Collection<Child> col  = mod.getElement();
		boolean change=false;

		// Every element of a module is cast to Package, so a module is expected to hold only
		// packages.
		for(Child ch : col){
			doValidationStatusPackage((Package)ch);
		}

		for(Child ch : col){
			if(((Package)ch).getTreeValidationStatus().equals(ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN)||((Package)ch).getTreeValidationStatus().equals(ValidationStatusEnum.VALIDATIONSTATUS_INVALID))
			{
				mod.setTreeValidationStatus(((Package)ch).getTreeValidationStatus());
				change=true;
				break;
			}
		}
		if(!change)
			mod.setTreeValidationStatus(ValidationStatusEnum.VALIDATIONSTATUS_VALID);
	}

	private static void doValidationStatusPackage(Package pk) {
		Collection<Child> col  = pk.getElement();
		ArrayList<Package> parent = new ArrayList<Package>();

		for(Child ch : col){
			if(!(ch instanceof Document))
			{
				parent.add((Package)ch);
			}  
		}
		// A package that holds only documents, or nothing at all, is judged on them directly; an
		// empty package is VALID.
		if(parent.isEmpty())
		{
			pk.setTreeValidationStatus(doSimpleStatus(pk.getElement()));
		}
		else{
			pk.setTreeValidationStatus(doComplexStatus(pk));
		}
	}

	/**
	 * Documents are judged first. If they are VALID, subpackages are recomputed in order and
	 * stored, and the first bad one is returned, leaving later subpackages as they were. If the
	 * documents are bad, all subpackages are still recomputed but the documents' status is
	 * returned.
	 */
	private static ValidationStatusEnum doComplexStatus(Package pk) {
		Collection<Child> col  = pk.getElement();
		ArrayList<Package> parent = new ArrayList<Package>();
		ArrayList<Child> child = new ArrayList<Child>();
		ValidationStatusEnum status=ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN;

		for(Child ch : col){
			if(!(ch instanceof Document))
			{
				parent.add((Package)ch);
			}
			else
			{
				child.add(ch);
			}
		}

		status= doSimpleStatus(child);
		if(!status.equals(ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN)&&!status.equals(ValidationStatusEnum.VALIDATIONSTATUS_INVALID))
		{
			for(Package pck : parent){
				status=doComplexStatus(pck);
				pck.setTreeValidationStatus(status);
				if(status.equals(ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN)||status.equals(ValidationStatusEnum.VALIDATIONSTATUS_INVALID))
					return status;
			}
			return ValidationStatusEnum.VALIDATIONSTATUS_VALID;
		}
		else
		{
			for(Package pck : parent){
				doValidationStatusPackage(pck);
			}
			return status;
		}
	}

	/**
	 * The first document that is null, UNKNOWN or INVALID stops the scan and decides the result. A
	 * null one is also set to UNKNOWN, while later nulls stay null. Example: VALID, INVALID,
	 * UNKNOWN gives INVALID; all VALID or an empty collection gives VALID. Every element is cast
	 * to Document.
	 */
	private static ValidationStatusEnum doSimpleStatus(Collection<Child> col) {
		boolean changed=false;
		ValidationStatusEnum status=ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN;
		for(Child dc : col) {
			if(((Document)dc).getValidationStatus()==null)
			{
				((Document)dc).setValidationStatus(ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN);
				changed=true;
				status=ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN;
				break;
			}

			if(((Document)dc).getValidationStatus().equals(ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN)&&!changed)
			{
				changed=true;
				status=ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN;
				break;
			}

			if(((Document)dc).getValidationStatus().equals(ValidationStatusEnum.VALIDATIONSTATUS_INVALID)&&!changed)
			{
				changed=true;
				status=ValidationStatusEnum.VALIDATIONSTATUS_INVALID;
				break;
			}
		}

		if(!changed)
			status=ValidationStatusEnum.VALIDATIONSTATUS_VALID;				
		return status;
	}

	
	/**
	 * New bean space.
	 * 
	 * @return bean space
	 */
	public static RdfBeanSpace newBeanSpace()
	{
		// Returns an empty model wrapped as a bean space.
		return getBeanSpace(getModelBuider().newModel());
	}
	
	private static RdfBeanSpace getBeanSpace(Model m)
	{
		return new BasicBeanSpace(m, RBH,(IDGenerator) ServiceManager.INSTANCE.getService(IDGeneratorService.class));
	}
	
	private static ModelBuilder getModelBuider()
	{
		return (ModelBuilder)ServiceManager.INSTANCE.getService(ModelBuilderService.class);
	}
	
	private static Serializer getSerializer()
	{
		return (Serializer) ServiceManager.INSTANCE.getService(SerializerService.class);

	}

	
	private static RdfBeanSpace getBeanSpaceFromFile(File file) throws Exception 
	{
		// Parses the file in the same syntax that saveValidationStatus writes.
		Model m=getModelBuider().newModel(ValidationConstants.getMetadataSyntax(), file);
		return getBeanSpace(m);
	}

	/**
	 * The file beside the document's metadata, with the validation extension.
	 */
	private static File getValidationFile(Document doc)
	{
		// Keeps the path up to and including its last dot and appends the extension, so
		// "/p/doc.xml" becomes "/p/doc.validation"; a path with no dot becomes just "validation".
		String metadata = doc.getAbsoluteMetadataPath();
		return new File(metadata.substring(0, metadata.lastIndexOf('.') + 1) + ValidationConstants.getValidationExtension());
	}

	/**
	 * Writes the document's validation status to its validation file. Errors are logged.
	 */
	public static void saveValidationStatus(Document doc)
	{
		RdfBeanSpace bs = newBeanSpace();
		// The new space holds only this document's type triple and status, so the written file
		// replaces any earlier content with just that status.
		bs.getModel().add(doc.getIdentity(), RDF.TYPE, R2bHelper.C_PR_DOCUMENT);
		((Document) bs.get(doc.getIdentity())).setValidationStatus(doc.getValidationStatus());
		// try-with-resources closes the stream even when serializing fails.
		try (FileOutputStream fos = new FileOutputStream(getValidationFile(doc))) {
			getSerializer().serialize(bs.getModel(), ValidationConstants.getMetadataSyntax(), fos);
		} catch (Exception e) {
			LOG.error("Error saving the validation status of " + doc.getAbsoluteMetadataPath(), e);
		}
	}

	/**
	 * Sets the status kept in the document's validation file; without a file the document is left
	 * as it is. Errors are logged.
	 */
	public static void loadValidationStatus(Document doc)
	{
		File file = getValidationFile(doc);
		if (file.exists()) {
			try {
				// The stored bean is found by the document's identity, so the file must have been
				// written for that same identity.
				Document stored = (Document) getBeanSpaceFromFile(file).get(doc.getIdentity());
				doc.setValidationStatus(stored.getValidationStatus());
			} catch (Exception e) {
				LOG.error("Error loading the validation status of " + doc.getAbsoluteMetadataPath(), e);
			}
		}
	}
}
