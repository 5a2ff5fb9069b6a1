/*
 * Brings project, module, package and document metadata files into the project's single RDF model,
 * keeping beans and the requires/is-required-by links between documents in step. loadProject reads
 * the project and walks module folders through loadDir, which calls loadContainer for each folder
 * and loadDocument for each document file. Both loaders merge a temporary bean space's triples
 * into the project model and attach the new bean to its parent. The reload and add methods reuse
 * these loaders, passing the old bean so its previous triples are removed first, and set each
 * module's system flag again after a container load.
 */
package com.fenterix.project.impl.utils;

import com.fenterix.external.services.IDGeneratorService;
import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.ExternalReference;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Package;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.ProjectDependency;
import com.fenterix.project.beans.custom.AbstractModule;
import com.fenterix.project.beans.custom.AbstractProject;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.exceptions.ProjectException;
import com.fenterix.project.impl.ErrorList;
import com.fenterix.service.ServiceManager;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.TriplePos;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.util.IDGenerator;

import java.io.File;
import java.util.Collection;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Load {

	private static Logger LOG = LoggerFactory.getLogger(Load.class);

	// Project methods

	public static Model loadProject(File projectDir,
			File internalModulesDir,
			ModuleVisibility moduleVisibility,
			ErrorList errors,
			boolean loadSystemModules,
			boolean loadPackages) throws ProjectException{

		// Only module folders the project declares a dependency on are loaded; loadPackages is
		// passed as the recursive flag, so when false just each module container and its direct
		// documents are read.
		LOG.debug("loadProject projectDir {}", projectDir.getAbsolutePath());

		Project pr = LoadFiles.loadProjectFromDir(projectDir) ;
		Model proyModel = pr.getSpace().getModel();

		File dirs[] = new File(pr.getAbsoluteContentPath()).listFiles(PMFileUtils.dirWithMetadataFilter);

		for(File directory : dirs){
			if (moduleVisibility != null && moduleVisibility.isIgnoredFolder(directory)) continue;

			try {
				File moduleMetadataFile = PMFileUtils.getMetadataFileFromContentFile(directory);
				RdfBeanSpace moduleBS = PMUtils.getBeanSpaceFromFile(moduleMetadataFile);
				// Only the first module bean in the module's metadata is used to identify it.
				Module module = (Module) moduleBS.getBeansByType(R2bHelper.C_PR_MODULE).iterator().next();

				if (((AbstractProject) pr).getProjectDependencyByIdModule(module) != null){
					loadDir(directory, pr, errors, loadPackages);
					//hay que añadirlo para que se carguen bien las dependencias
					pr.addModule(module);
					((Module)pr.getSpace().get(module.getIdentity())).setSystemModule(false);
				}

			} catch (Exception e) {
				// A broken module is logged and skipped so the rest of the project still loads.
				LOG.error("isRequiredModule, : " +  directory.getAbsolutePath(), e);
			}
		}

		if (loadSystemModules)
			loadInternalModules(pr, internalModulesDir, errors);

		// Drops every requires link whose target is not typed as a document, e.g. a reference to a
		// document in a module that was not loaded.
		for (Element elem : proyModel.find(TriplePos.OBJECT, MutablePattern.newP(R2bHelper.P_EPR_REQUIRES))){
			if (!proyModel.hasType(elem, R2bHelper.C_PR_DOCUMENT))
				proyModel.remove(MutablePattern.newPO(R2bHelper.P_EPR_REQUIRES, elem));
		}

		LOG.debug("Proyecto cargado, número de documentos {}", proyModel.findByType(R2bHelper.C_PR_DOCUMENT).size());

		return proyModel;

	}

	public static void loadInternalModules(Project pr,
			File internalModulesDir,
			ErrorList errors){
		// Only modules the project has no dependency on are handled here; they are added to the
		// project and flagged as system modules.
		if (internalModulesDir.exists()){
			for(File directory : internalModulesDir.listFiles()){
				try {
					File moduleMetadataFile = PMFileUtils.getMetadataFileFromContentFile(directory);
					RdfBeanSpace moduleBS = PMUtils.getBeanSpaceFromFile(moduleMetadataFile);
					Module module = (Module) moduleBS.getBeansByType(R2bHelper.C_PR_MODULE).iterator().next();
					//Si el proyecto es antiguo, no tiene el system module como required, hay que meterlo
					if (((AbstractProject) pr).getProjectDependencyByIdModule(module) == null){
						//si ya se encuentra cargado por ser dependencia de otro modulo, no se carga
						Module projectModule = null;
						// A lookup failure is treated as "not loaded yet", so the module directory
						// is read below.
						try {
							projectModule = (Module) pr.getSpace().get(module.getIdentity());
						} catch (Exception e) {}

						// A module already in the space, for instance brought in as another
						// module's dependency, is not loaded a second time.
						if (projectModule == null){
							loadDir(directory, pr, errors);
							projectModule = (Module) pr.getSpace().get(module.getIdentity());
						}
						pr.addModule(module);

						((Module)pr.getSpace().get(module.getIdentity())).setSystemModule(true);
					}
				} catch (Exception e) {
					LOG.error("internalModule, : " +  directory.getAbsolutePath(), e);
				}
			}
		}
	}

	private static void loadDir(File dir, Metaobject parent, ErrorList errors){
		loadDir(dir, parent, errors, true);
	}

	private static void loadDir(File dir, Metaobject parent, ErrorList errors, boolean recursive){


		// recorrer directorio, y subdirectorios :
		// (incluidos la cort carpeta de documentos)

		Container cont = null;
		// Only directories that yield a listing are processed; if it has no container metadata,
		// index 0 throws and the catch records the directory's .metadata as erroneous under
		// parent.
		File actMetaFile[]  = dir.listFiles(PMFileUtils.containerMetadataFilter);
		// loadContainer
		if (actMetaFile!= null) {
			try {
				cont = loadContainer(actMetaFile[0], parent, null);
				File[] documentMetadata = dir.listFiles(PMFileUtils.metadataFilter);
				for (File file : documentMetadata){
					try {
						// Documents are attached to the container as a Package; each failing
						// document is recorded against the container without stopping the others.
						loadDocument(file, (Package) cont, null);
					} catch (Exception e) {
						errors.addErroneousElement(file, cont);
						LOG.error("Error loading document ", e);
					}
				}
			} catch (Exception e) {
				errors.addErroneousElement(new File(dir.getAbsolutePath() + File.separatorChar + ".metadata"), parent);
				LOG.error("Error loading container: ", e);
			}
			// Subfolders go through the three-argument overload, so below the first level
			// recursion is always on.
			if (recursive){
				// process subdirectories
				File actDirs []  = dir.listFiles(PMFileUtils.dirWithMetadataFilter);
				for (File file : actDirs){
					loadDir(file, cont, errors);
				}
			}
		}
	}


	// Reload methods

	public static void reloadMetaobject(Metaobject metaobject, RdfBeanSpace proySpace, File internalModulesDir, ErrorList errors) throws Exception{
		// Reloads a bean from its metadata file according to its type: documents and containers go
		// through the normal loaders with the old bean, and a project is rebuilt in place.
		File f = new File(metaobject.getAbsoluteMetadataPath());
		Metaobject parent = null;
		Model proyModel = proySpace.getModel();
		Metaobject newMt = null;

		if (metaobject instanceof Child)
			parent = ((Child) metaobject).getContainer();
		else if (metaobject instanceof Module)
			parent = ((AbstractModule) metaobject).getCurrentProject();

		if (metaobject instanceof Document){
			newMt = loadDocument(f, (Package) parent, (Document) metaobject);
		}
		else if (metaobject instanceof Container){

			// Passing the old container makes loadContainer drop its old triples while keeping its
			// element links.
			newMt = loadContainer(f, parent, (Container) metaobject);
			//el loadContainer por defecto siempre pone el system a false, hay que asignarlo por el valor anterior
			if (metaobject instanceof Module)
				((Module)newMt).setSystemModule(((Module)metaobject).getSystemModule());
		}
		else if (metaobject instanceof Project)
		{

			AbstractProject project = (AbstractProject) metaobject;

			Project tempProy =  LoadFiles.loadProjectFromMetadata(f);

			for (ProjectDependency pd : project.getProjectDependency())
				proyModel.remove(MutablePattern.newS(pd.getIdentity()));

			// Old dependency triples and project triples are removed before the freshly read
			// project triples are added, so removed dependencies do not linger.
			proyModel.remove(MutablePattern.newS(metaobject.getIdentity()));
			proyModel.add(tempProy.getSpace().getModel().getTriples());

			IDGenerator idGen = (IDGenerator) ServiceManager.INSTANCE.getService(IDGeneratorService.class);

			//establecer los módulos
			for (ProjectDependency pd : project.getProjectDependency()){
				//TODO habria que hacer un project.addModule(idModule, module) sin cargar el proyecto?
				URIRef modUri = new URIRef(idGen.getNs(), pd.getIdModule());
				Module m = null;
				try {
					m = (Module) proySpace.get(modUri);
				}catch(Exception ex){}

				if (m != null){
					project.addModule(m);
					pd.setModule(m);
					m.setSystemModule(false);
				}
			}

			// Any module neither linked to the project by P_EPR_MODULE nor flagged as system is
			// removed as a library object, then internal modules are loaded again.
			Set<Module> modules = proySpace.getBeansByType(R2bHelper.C_PR_MODULE);
			for(Module mod : modules){
				//si es una dependencia del proyecto no se borra
				if (proyModel.findOne(project.getIdentity(), R2bHelper.P_EPR_MODULE, mod.getIdentity()) == null
						&&
						!mod.getSystemModule())
					Delete.removeLibraryObject(mod);
			}

			loadInternalModules(project, internalModulesDir, errors);

			newMt = project;

		}

	}

	/**
	 * Reads the document into a temporary space, merges its triples into the project model,
	 * attaches it to the parent and rebuilds requires/is-required-by links from its external
	 * references.
	 */
	public static Document loadDocument(File metadataFile , Package parent, Document oldDoc) throws Exception {

		Document tmpDoc =  LoadFiles.loadDocument(metadataFile, parent);

		Collection<Triple> tmpTriples = tmpDoc.getSpace().getModel().getTriples();

		Model proyModel = parent.getSpace().getModel();

		//borrar valores anteriores
		if (oldDoc != null){
			// The document's own is-required-by triples are kept because they come from other
			// documents, not from this metadata file.
			for(Triple t : proyModel.find(TriplePos.SUBJECT, oldDoc.getIdentity())){
				if (!t.getPredicate().equals(R2bHelper.P_EPR_IS_REQUIRED_BY))
					proyModel.remove(t);
			}

			// Removes the back links this document created on other documents as their requirer;
			// they are recreated below from the new references.
			proyModel.remove(MutablePattern.newPO(R2bHelper.P_EPR_IS_REQUIRED_BY, oldDoc.getIdentity()));
		}

		proyModel.add(tmpTriples);

		// The bean is fetched from the project space after the merge so it reads the project model
		// rather than the temporary one.
		Document doc = (Document) parent.getSpace().get(tmpDoc.getIdentity());

		parent.addElement(tmpDoc);

		// For each external reference the referenced document is looked up, and a pair of triples
		// is added in both directions: this document requires it, it is required by this document.
		for(ExternalReference er : doc.getExternalReference()){
			//find ProjectDoc
			Element ref = proyModel.findOne(TriplePos.OBJECT, MutablePattern.newSP(er.getIdentity(),R2bHelper.P_PR_REFERENCED_DOCUMENT));
			proyModel.add(doc.getIdentity(), R2bHelper.P_EPR_REQUIRES, ref);
			proyModel.add(ref, R2bHelper.P_EPR_IS_REQUIRED_BY, doc.getIdentity());
		}


		return doc;
	}


	/**
	 * Reads the container into a temporary space, merges its triples, and links it to the parent:
	 * under a project it becomes a module tied to its dependency, otherwise a package inside the
	 * parent container.
	 */
	public static Container loadContainer(File metadataFile ,Metaobject parent, Container oldContainer) throws Exception {

		Container tmpCont =  LoadFiles.loadContainer(metadataFile, parent);

		Collection<Triple> tmpTriples = tmpCont.getSpace().getModel().getTriples();

		Model proyModel = parent.getSpace().getModel();

		//borrar : except its links to its elements, which the metadata file does not hold
		if (oldContainer != null){
			for(Triple t : proyModel.find(TriplePos.SUBJECT, oldContainer.getIdentity())){
				if (!t.getPredicate().equals(R2bHelper.P_EPR_ELEMENT))
					proyModel.remove(t);
			}
		}

		proyModel.add(tmpTriples);

		Container cont = (Container) parent.getSpace().get(tmpCont.getIdentity());

		if (parent instanceof Project){
			AbstractProject project = ((AbstractProject) parent);
			// Under a project the container must be a Module, otherwise this cast throws.
			Module module = (Module) cont;
			project.addModule(module);
			ProjectDependency pd = project.getProjectDependencyByIdModule(module);
			if (pd != null)
				pd.setModule((Module) cont);
		}
		else
			((Container) parent).addElement((Package)cont);

		return cont;
	}


	/**
	 * Returns null when the file is neither document nor folder metadata, its parent cannot be
	 * resolved, or the parent has the wrong type for the child.
	 */
	public static Metaobject addChild(File file, RdfBeanSpace proySpace) throws Exception{
		Metaobject newChild = null;

		if (PMFileUtils.isDocMetadata(file) || PMFileUtils.isFolderMetadata(file)){

			Element parentElem = PMFileUtils.getParentMetaobject(file);

			if (parentElem == null) return null;

			Container parentObject = (Container) proySpace.get(parentElem);

			if (PMFileUtils.isDocMetadata(file)){
				if (parentObject instanceof Package){
					Document doc = loadDocument(file, (Package)parentObject, null);
					Model proyModel = doc.getSpace().getModel();
					//borrar los P_EPR_REQUIRES a Docs que no existen, temas de carga mal hecha anteriormente
					for (Element elem : proyModel.find(TriplePos.OBJECT, MutablePattern.newSP(doc.getIdentity(), R2bHelper.P_EPR_REQUIRES))){
						// Removing with a predicate-object pattern drops every requires link to
						// that non-document element, not only this document's.
						if (!proyModel.hasType(elem, R2bHelper.C_PR_DOCUMENT))
							proyModel.remove(MutablePattern.newPO(R2bHelper.P_EPR_REQUIRES, elem));
					}
					newChild = doc;
				}
			}
			else { //es metadata de carpeta
				if (parentObject instanceof Container){
					Container cont = loadContainer(file, parentObject, null);
					newChild = cont;
				}
			}
		}
		return newChild;
	}

	//this method assumes the parent system is the same as the module passed as parameter
	public static Module addModule(File metadataFile, Project project, boolean system, ErrorList errors) throws Exception {
		// Loaded with the project as parent so it is registered as a module; only non-system
		// modules get a project dependency.
		Module module = (Module) loadContainer(metadataFile, project, null);
		module.setSystemModule(system);
		if (!system)
			Add.addProjectDependency(project, module);

		// The module content folder is walked recursively with the project as parent, which loads
		// its packages and documents.
		loadDir(new File(module.getAbsoluteContentPath()), project, errors);
		// loadDir reloads the module container, which resets the system flag
		module.setSystemModule(system);

		return module;
	}

	public static Metaobject addMetaobject(File file, RdfBeanSpace projectSpace) throws Exception {
		Element parent = PMFileUtils.getParentMetaobject(file);
		Metaobject mtParent = (Metaobject) projectSpace.get(parent);
		// Any metadata file that is not document metadata is treated as a container.
		boolean isContainer = !PMFileUtils.isDocMetadata(file);

		return addMetaobject(file, mtParent, isContainer);
	}

	public static Metaobject addMetaobject(File file, Metaobject mtParent, boolean isContainer) throws Exception {
		Metaobject mt;
		if (isContainer){
			mt = loadContainer(file, mtParent, null);
		}
		else{
			mt = loadDocument(file, (Package) mtParent, null);
		}

		return mt;
	}

}
