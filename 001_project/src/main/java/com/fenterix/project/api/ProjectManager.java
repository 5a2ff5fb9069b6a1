package com.fenterix.project.api;

import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Package;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.ProjectDependency;
import com.fenterix.project.exceptions.ProjectException;
import com.fenterix.service.Service;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Service that holds one current project; most methods below act on that project and on its
 * configuration model.
 */
public interface ProjectManager extends Service {

	/**
	 * Sets the directory reported by getProjectDir; the load overloads without a File argument
	 * take no directory of their own.
	 */
	public void setProjectDir(File projectDir);

	public void load()
			throws ProjectException;

	public void load(File projectDir)
			throws ProjectException;

	/**
	 * loadModules chooses whether imported modules are loaded along with the project;
	 * checkVersions works as in load(boolean).
	 */
	public void load(boolean loadModules, boolean checkVersions)
			throws ProjectException;

	public void load(File projectDir, boolean checkVersions)
			throws ProjectException;

	/**
	 * Loads the current project
	 * @param checkVersions if true checks the versions of the documents of this project
	 */
	public void load(boolean checkVersions)
			throws ProjectException;

	/**
	 * Unloads the current project
	 */
	public void unload();

	/**
	 * Checks if the current project is loaded
	 * 
	 * @return true if the current project is loaded, false otherwise
	 */
	public boolean isLoaded();

	/**
	 * Directory of the current project, against which the relativePath arguments below are given.
	 */
	public File getProjectDir();

	/**
	 * Returns the metaobject for the specified element. Metaobjects
	 * include package, models, documents and instances
	 * 
	 * @return the metaobject for the specified element.
	 */
	public Metaobject getMetaobject(Element element)
			throws Exception;

	/**
	 * Returns the metaobject corresponding to the given identifier. Metaobjects
	 * include package, models, documents and instances. It may return null if 
	 * the identifier doesn't correspond to a metaobject.
	 * 
	 * @return the metaobject for the specified element.
	 */
	public Metaobject getMetaobject(String id)
			throws Exception;

	/**
	 * Returns the external dependencies that are missing in the current document.
	 */
	public Collection<ProjectDependency> getMissingModules();

	/**
	 * Validates the name of the project.
	 * 
	 * @return true if the name is valid, false otherwise.
	 */
	public boolean validateName(String name);

	/**
	 * Returns the internal project loaded.
	 */
	public Project getProject();

	/**
	 * Returns ALL the configuration model currently active, including the 
	 * imported modules.
	 */
	public Model getConfiguration();

	/**
	 * Adds new imported modules to the configuration of this project.
	 */
	public Collection<Module> addModules(File... modules)
			throws Exception;

	/**
	 * Adds new imported modules to the configuration of this project.
	 */
	public Collection<Module> addModules(Collection<File> modules)
			throws Exception;

	/**
	 * This method should be used only by low level editors.
	 */
	public void saveMetaobject(Metaobject m)
			throws Exception;

	/**
	 * Persists the given model; getConfiguration returns the whole active configuration, imported
	 * modules included.
	 */
	public void saveConfiguration(Model configuration)
			throws Exception;

	/**
	 * Creates a new (imported) module in the current project. 
	 */
	public Module newModule(String RelativeModuleDir, String name, String id)
			throws Exception;

	/**
	 * relativePath places the new package on disk; parent may be any Container, not only a
	 * Package.
	 */
	public Package newPackage(Container parent, String name, String id,
			String relativePath)
			throws Exception;

	/**
	 * Creates a new Document in the current project with default content.
	 */
	public CommonDocument newDocument(Package parent, String name, String id,
			String relativePath, FormatEnum format)
			throws Exception;

	/**
	 * Creates a new Document in the current project with the specified content.
	 */
	public CommonDocument newDocument(Package parent, String name, String id,
			String relativePath, VirtualDocument content, FormatEnum format)
			throws Exception;

	/**
	 * Saves the specified document in the specified relative path.
	 */
	public void saveDocument(CommonDocument document, String relativePath)
			throws Exception;

	/**
	 * Physically and logically moves the specified elements to the 
	 * folder that the specified parent node has in the filesystem.
	 * The move will affect the corresponding configuration model.
	 */
	public void move(Container parent, Child... childs)
			throws Exception;

	/**
	 * Physically and logically moves the specified elements to the 
	 * folder that the specified parent node has in the filesystem.
	 * The move will affect the corresponding configuration model.
	 */
	public void move(Container parent, Collection<? extends Child> nodes)
			throws Exception;

	/**
	 * This method will update the location of the moved child objects
	 * and the configuration, so the change will be reflected in the project.
	 * All the operations related to the physical movement will be performed afterwards.
	 */
	public void logicalMove(Container parent, Child... childs)
			throws Exception;

	/**
	 * This method will update the location of the moved child objects
	 * and the configuration, so the change will be reflected in the project.
	 * All the operations related to the physical movement will be performed afterwards.
	 */
	public void logicalMove(Container parent,
			Collection<? extends Child> nodes)
			throws Exception;

	/**
	 * Physically and logically deletes the specified metaobjects.
	 */
	public void delete(Metaobject... objects)
			throws Exception;

	/**
	 * Physically and logically deletes the specified metaobjects.
	 */
	public void delete(Collection<? extends Metaobject> nodes)
			throws Exception;

	/**
	 * Logically deletes the specified metaobjects from the configuration
	 * and the current manager.
	 */
	public void logicalDelete(Collection<? extends Metaobject> metaobjects)
			throws ProjectException;

	/**
	 * Logically deletes the specified metaobjects from the configuration
	 * and the current manager.
	 */
	public void logicalDelete(Metaobject... objects)
			throws Exception;

	/**
	 * Marks the specified objects as deleted in the configuration model
	 * and the current localtions
	 */
	public void markAsDeleted(Metaobject... objects)
			throws Exception;

	/**
	 * Marks the specified objects as deleted in the configuration model
	 * and the current localtions
	 */
	public void markAsDeleted(Collection<? extends Metaobject> nodes)
			throws Exception;

	/**
	 * Returns all the documents of an specific format in the current project.
	 */
	public Collection<Document> getDocumentsByType(FormatEnum... formats)
			throws Exception;

	/**
	 * Returns all the documents of an specific format in the current project.
	 */
	public Collection<Document> getDocumentsByType(String... formats)
			throws Exception;

	/**
	 * Creates the corresponding metaobject for the file if possible and 
	 * adds it to the current project configuration.
	 * 
	 * It will return the correct object being created for the file or null.
	 */
	public Metaobject addMetaobject(File node)
			throws Exception;

	/**
	 * Creates the corresponding metaobject for the file (or recursively) if possible and 
	 * adds it to the current project configuration and under the specified parent.
	 * 
	 * It will return the correct object being created for the file or null.
	 */
	public Metaobject addMetaobject(File node, Metaobject parent,
			boolean recursive)
			throws Exception;

	/**
	 * Determines if the specified file contains a metaobject for the current project.
	 */
	public boolean isMetaobjectFile(File node);

	/**
	 * Re-reads the specified and updates the informacio about it in the ProjectManager.
	 */
	public void reloadMetaobject(Metaobject metaobject)
			throws Exception;

	/**
	 * Returns all the current versions of the formats.
	 */
	public Map<FormatEnum,String> getCurrentVersions();

	/**
	 * Returns the current version (version registered in the project)
	 */
	public String getCurrentVersion(FormatEnum format);

	/**
	 * Walks the whole subtree of the container, not only its direct children.
	 */
	public Collection<Metaobject> getChildsRecursively(Container documents);

	/**
	 * Obsolete here has the same meaning as in isObsolete, limited to one format inside one
	 * module.
	 */
	public Collection<Document> getObsoleteDocuments(FormatEnum format,
			Module meta);

	public Collection<Document> getObsoleteDocuments(
			Collection<? extends Metaobject> metas);

	public boolean hasObsoleteDocuments(Module meta);

	public boolean isObsolete(Document doc);

	/**
	 * References are passed as plain strings, the same form ExternalReference.getElement returns.
	 */
	public Set<Document> getDocumentsUsingReference(
			String reference)
			throws Exception;

	public Document getReferencedDocument(String reference)
			throws Exception;

	public void replaceDocumentReference(String oldTxt,
			Document selectedDocument, String newtxt)
			throws Exception;

	public String getRelativePath(Metaobject obj);

	/**
	 * Ties a format to a file extension; the factory builds the MissingBeanResolver for documents
	 * of that format.
	 */
	public void registerFormat(FormatEnum format, String ext,
			ResolverFactory resolverFactory);

	/**
	 * Same as above, but no ResolverFactory is given.
	 */
	public void registerFormat(FormatEnum format, String ext);

	/**
	 * The three flags choose whether referenced documents are loaded too, and in which direction.
	 */
	public RdfDocument getRdfDocument(Document doc,
			boolean withReferenceHierarchy, boolean getUpperReferences,
			boolean getLowerReferences)
			throws Exception;

	public RdfDocument getRdfDocument(Document doc,
			boolean withReferenceHierarchy)
			throws Exception;

	public boolean containsElement(Document doc, Element e)
			throws Exception;

	public RdfDocument cloneRdfDocument(RdfDocument document);

	/**
	 * cloneAll widens what is copied compared with the one-argument overload.
	 */
	public RdfDocument cloneRdfDocument(RdfDocument document, boolean cloneAll);

	public Collection<Document> copyDocuments(Collection<Document> toCopy, Package destination, 
			String suffix) 
			throws Exception;

	public VirtualDocument createVirtualDocument();

	public RdfBeanSpace getBeanSpace(Model r2bModel, 
			boolean mergeReadAccess);

	public InputStream getContentAsStream(Document doc)
			throws Exception;

	/**
	 * Takes no objects, so a bare delete() call always resolves here and never to
	 * delete(Metaobject...) with an empty array.
	 */
	public void delete()
			throws ProjectException;

	public Project create(String projectName, String modelName,
			String projectDir)
			throws Exception;

	public IErrorList getErrorList();

	/**
	 * Changes since sinceDate, reported as a ProjectDiff.
	 */
	public ProjectDiff getDiff(Date sinceDate)
			throws ProjectException;

	/**
	 * Unlike the other newDocument overloads, the third argument here is the format version, not
	 * an id; swapping them still compiles.
	 */
	public CommonDocument newDocument(Package packageObj, String fileName,
			String formatVersion, String relativePath,
			VirtualDocument view, FormatEnum format,
			boolean hasRdfView)
			throws Exception;

	/**
	 * hasRdfView must agree with the value used when the document was created.
	 */
	public void saveDocument(CommonDocument sourceDoc,
			String relativePath, boolean hasRdfView)
			throws Exception;

	/**
	 * Ignored modules are checked by isIgnoredModule against a ProjectDependency, not a Module.
	 */
	public void addIgnoredModule(Module module);

	public void removeIgnoredModule(Module module);

	public Collection<Module> getIgnoredModules();

	/**
	 * Returns the Project read from the given directory instead of taking a File to load into the
	 * manager.
	 */
	public Project loadOtherProject(File projectDir)
			throws ProjectException;

	public Project loadOtherProject(File importedModuleDir,
			boolean loadModules, boolean loadDocuments, boolean checkVersions)
			throws ProjectException;

	public boolean isIgnoredModule(ProjectDependency moduleDep);

	public void removeFromCache(Document doc)
			throws ProjectException;

	/**
	 * Entry point for zip import and export of projects.
	 */
	public ZipManager getZipManager();

}
