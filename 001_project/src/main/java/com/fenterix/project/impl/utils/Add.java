package com.fenterix.project.impl.utils;

import com.ibm.icu.text.Transliterator;
import com.fenterix.project.api.CommonDocument;
import com.fenterix.project.api.VirtualDocument;
import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Format;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.ProjectDependency;
import com.fenterix.project.beans.custom.AbstractDocument;
import com.fenterix.project.beans.custom.AbstractProject;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.beans.validation.ValidationStatusEnum;
import com.fenterix.project.exceptions.InvalidNameException;
import com.fenterix.project.exceptions.ModuleException;
import com.fenterix.project.impl.Formats;
import com.fenterix.project.impl.RdfDocumentImpl;
import com.fenterix.project.impl.StreamDocumentImpl;
import com.fenterix.sw.tools.r2b.BeanSpaceException;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.io.File;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Add  {
	
	private static Logger LOG = LoggerFactory.getLogger(Add.class);
	private static Transliterator tl = Transliterator.createFromRules("","::NFD; :: [:Nonspacing Mark:] Remove; :: [:Blank:] Remove; [:Punctuation:] > '_'; :: NFC;",0)	;
	
	public static Project newProject(File projectFolder, String name, String author, String description) throws Exception {
		
		validateName(name, null, null);
		
		RdfBeanSpace bs = PMUtils.createBeanSpace();
		Project newProject = (Project)bs.newBean(R2bHelper.C_PR_PROJECT);
	
		newProject.setCreated(PMUtils.actualDate());
		newProject.addName(name);
		
		newProject.setFileName(tl.transliterate(name));
		newProject.setCreator(author);
		
		if (description != null) {
			newProject.setDescription(description);
		}
		
		newProject.setAbsoluteContentPath(projectFolder.getAbsolutePath());
	
		newProject.setAbsoluteMetadataPath(projectFolder.getAbsolutePath() + File.separatorChar + ".metadata");
		projectFolder.mkdirs();
		return newProject;
	}
	

 	
	public static Module newModule(Project project, String name, String author,  String description) throws Exception {

	
			validateName(name, project, null);

			try {
				Module module = (Module) project.getSpace().newBean(R2bHelper.C_PR_MODULE);

				initModule(project, module, name, author, description);
				addProjectDependency(project, module);
				
				return module;
			}catch (BeanSpaceException e) {
				LOG.error("Error en la creación de nuevo bean para module ", e);
				return null;
			}catch (ModuleException e) {
				LOG.error("Error en el manejo del modulo ", e);
				return null;
			}
		 
		
	}

 
	public static ProjectDependency addProjectDependency(Project project, Module module) throws Exception {
		
		project.addModule(module);

		ProjectDependency dep=((AbstractProject)project).getProjectDependencyByIdModule(module);

		if(dep==null){

			dep = (ProjectDependency) project.getSpace().newBean(R2bHelper.C_PR_PROJECT_DEPENDENCY);
	
			dep.setIdModule(module.getIdentity().asURIRef().getLocalName());
			dep.setName(module.getFileName());
			project.addProjectDependency(dep);

		}

		if(!dep.hasModule()){
			dep.addModule(module);
		}
		
		return dep;
		
	}
	

	/**
	 * incializa un modulo creado
	 * @param module
	 */
	private static void initModule(Project project, Module module, String name, String author,  String description) throws ModuleException{
		
		if(module==null){
			throw new ModuleException( "modulo inexistente");
		}

		module.addName(name);
		module.setFileName(tl.transliterate(name));
		module.setCreator(author);
		module.setCreated(PMUtils.actualDate());
		module.setVersion("1.0");
		module.setSystemModule(false);
		
		
		if (description != null) {
			module.setDescription(description);
		}
		
		module.setAbsoluteContentPath(project.getAbsoluteContentPath() + File.separatorChar + module.getFileName());
		module.setAbsoluteMetadataPath(module.getAbsoluteContentPath() + File.separatorChar + ".metadata");
		
		File file = new File(module.getAbsoluteContentPath());

		file.mkdirs();
	 

	}
	
	public static com.fenterix.project.beans.Package newPackage(Container parent,  String name, String author, String description) throws Exception {

		validateName(name, parent, null);

		try {
			com.fenterix.project.beans.Package pkg = (com.fenterix.project.beans.Package) parent.getSpace().newBean(R2bHelper.C_PR_PACKAGE);
	
			pkg.setContainer(parent);
			parent.addElement(pkg);
	
			pkg.setAbsoluteContentPath(parent.getAbsoluteContentPath() + File.separatorChar+ pkg.getIdentity().asURIRef().getLocalName());
			pkg.setAbsoluteMetadataPath(pkg.getAbsoluteContentPath() + File.separatorChar + ".metadata");
			pkg.setName(name);
			pkg.setDeprecated(false);
			pkg.setCreator(author);
	
			if (description != null) {
				pkg.setDescription(description);
			}
	
			pkg.setContainer(parent);
	
			pkg.setFileName(pkg.getIdentity().asURIRef().getLocalName());
			pkg.setCreated(PMUtils.actualDate());
	
			File file = new File(pkg.getAbsoluteContentPath());
	
			file.mkdirs();
	
			return pkg;
		}catch (BeanSpaceException e) {
			LOG.error("Error al crear el nuevo bean ", e);
			return null;
		}
	}

	
	public static CommonDocument newDocument(com.fenterix.project.beans.Package parent, String author, 
	        String name, String description, VirtualDocument virtualDoc, 
	        FormatEnum format, Formats formats) throws Exception {      
	    
	        Document doc = newDocument(parent, name, format);
	        if (doc == null) {
	            return null;
	        }
	        doc.setLastContributor(author);
	        doc.setCreator(author);
	        doc.setCreated(PMUtils.actualDate());
	        doc.addContributor(author);
	        if (description!=null){
	            doc.addDescription(description);
	        }       
	        CommonDocument cdoc = null;
	        if (virtualDoc==null){
	            //Created from an empty file
	            if (((AbstractDocument)doc).getSWSyntax()!=null){
	                //RDF Document
	                cdoc = new RdfDocumentImpl(formats,  doc);
	            }else{
	                //Stream document
	                cdoc = new StreamDocumentImpl(doc);
	            }           
	            
	        }else{
	            //Created from a virtual document (rdf)
	            cdoc = new RdfDocumentImpl(virtualDoc, formats, doc);
	        }           

	        return cdoc;
	    }

	public static Document newDocument(com.fenterix.project.beans.Package parent,  String name, FormatEnum format) 
	throws Exception {
		
		validateName(name,parent, format);
		try {
			Document child = (Document) parent.getSpace().newBean(R2bHelper.C_PR_DOCUMENT);
		 
			child.setContainer(parent);
	
			child.setAbsoluteMetadataPath(parent.getAbsoluteContentPath() +
				 	File.separatorChar + child.getIdentity().asURIRef().getLocalName() + ".metadata");
	
			child.setAbsoluteContentPath(parent.getAbsoluteContentPath() +
					File.separatorChar + child.getIdentity().asURIRef().getLocalName() + "." + format);
					
			child.addName(name);
			child.setValidationStatus(ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN);
			child.setDeprecated(false);
			child.setActive(true);
			child.setFileName(child.getIdentity().asURIRef().getLocalName());
			parent.addElement(child);
			child.setValidationStatus(ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN);
			child.setFormat(format);
			return child;
		}catch (BeanSpaceException e) {
			LOG.error("Error al crear el nuevo bean ", e);
			return null;
		}
		
	}


	private static void validateName(String name, Metaobject parent, Format format) throws InvalidNameException {
		
		if (!Validate.validateName(name)){
 
			throw new InvalidNameException("Invalid name, contains invalids characters : " + name);
		}
		
		if (parent != null) {
			
			if (parent instanceof Module) {
				validatePackage(name, (Module)parent);
			} else if (parent instanceof com.fenterix.project.beans.Package) {
				//Para un paquete se debe validar que no haya dos paquetes con el mismo nombre o
				//dos documentos con el mismo nombre y misma extensión.
				validateChild(name,(com.fenterix.project.beans.Package) parent, format);
			}
		}
	}
	
	private static void validatePackage(String name,Container parent) throws InvalidNameException {
		Collection<Child> col = parent.getElement();
		
		for (Child ch : col) {
			if (ch instanceof com.fenterix.project.beans.Package) {//Solo busco en los paquetes
				if (ch.getOneName().equals(name)) {//El nombre coincide
					throw new InvalidNameException("Invalid name, other package with the same name exists. Name: " + name);
				}
			}
		}
		
		
	}
	
	
	private static void validateChild(String name, com.fenterix.project.beans.Package parent, Format format) throws InvalidNameException {
		Collection<Child> col = parent.getElement();
		
		for (Child ch : col) {
			if (ch instanceof com.fenterix.project.beans.Package) {//Solo valido si es una carpeta (documento del tipo carpeta)
				//con el mismo nombre que el documento a crear
				if (ch.getOneName().equals(name)) {
					throw new InvalidNameException("Invalid name, other package with the same name exists. Name: " + name);
				}
			} else  if (ch instanceof Document) {//Validamos con los documentos para evitar que se cree
				//uno con el mismo nombre y la misma extension eje: doc1.bpmn ----> doc1.bpmn no es válido.
				//Y si el documento objeto es un .epc -------> doc1.epc es válido.---> el objeto documento que se pasa
				//como paramtro debe ser del mismo tipo.
				if (ch.getOneName().equals(name)) {
					if (format != null && ((Document)ch).getFormat().toString().equals(format.toString())) {
						throw new InvalidNameException("Invalid name, other document with the same name and extension exists. Name: " + name);
					}
				}
					
					
			}
		}
		
	}
}
