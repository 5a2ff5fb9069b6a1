/*
 * Keeps one active project as an RDF model seen through a bean space, and offers lookup, creation,
 * saving, deletion and moving of its modules, packages and documents. Loading builds the model
 * from the project directory and the internal modules. It then exposes the Project bean and
 * creates the per-load document cache, history manager and module visibility that later calls
 * share. Most operations check that a project is loaded, hand the file and model work to static
 * helpers such as Load, Save, Delete, Move, Add and Copy, and then fire a ProjectEvent. The
 * instance listens for its own delete, add and create events to write history. Format versions
 * registered in Formats decide which documents count as obsolete and are left out of lookups.
 */
package com.fenterix.project.impl;

import com.fenterix.external.services.IDGeneratorService;
import com.fenterix.external.services.ModelBuilderService;
import com.fenterix.project.api.CommonDocument;
import com.fenterix.project.api.DeleteInfo;
import com.fenterix.project.api.ExternalReferences;
import com.fenterix.project.api.HistoricalInfo;
import com.fenterix.project.api.IErrorList;
import com.fenterix.project.api.ProjectDiff;
import com.fenterix.project.api.ProjectEvent;
import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.api.RdfDocument;
import com.fenterix.project.api.ResolverFactory;
import com.fenterix.project.api.VirtualDocument;
import com.fenterix.project.api.ZipManager;
import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.ExternalReference;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.ProjectDependency;
import com.fenterix.project.beans.custom.AbstractDocument;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.exceptions.LocalProjectExistsException;
import com.fenterix.project.exceptions.NotClerkProjectException;
import com.fenterix.project.exceptions.ProjectException;
import com.fenterix.project.impl.utils.Add;
import com.fenterix.project.impl.utils.Configuration;
import com.fenterix.project.impl.utils.Copy;
import com.fenterix.project.impl.utils.Delete;
import com.fenterix.project.impl.utils.HistoryManager;
import com.fenterix.project.impl.utils.InternalModules;
import com.fenterix.project.impl.utils.Load;
import com.fenterix.project.impl.utils.LoadFiles;
import com.fenterix.project.impl.utils.ModuleVisibility;
import com.fenterix.project.impl.utils.Move;
import com.fenterix.project.impl.utils.PMFileUtils;
import com.fenterix.project.impl.utils.PMUtils;
import com.fenterix.project.impl.utils.ProjectManagerConstants;
import com.fenterix.project.impl.utils.Save;
import com.fenterix.project.impl.utils.Validate;
import com.fenterix.service.IServiceListener;
import com.fenterix.service.Priority;
import com.fenterix.service.ServiceManager;
import com.fenterix.service.events.ServiceEvent;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.TriplePattern;
import com.fenterix.sw.elements.TriplePos;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.tools.r2b.BasicBeanSpace;
import com.fenterix.sw.tools.r2b.CachedBeanSpace;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.util.IDGenerator;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every field except helper, formats, projectDir, internalModulesDir, maxCacheElements and
 * zipManager belongs to one load. Each is rebuilt by load and cleared by unload, so callers must
 * load before using document, module or history operations.
 */
@SuppressWarnings("restriction")
public class ProjectManagerImpl implements ProjectManager, IServiceListener {

  private static Logger LOG = LoggerFactory.getLogger(ProjectManagerImpl.class);

  /**
   * Cache size used by the constructors that take no explicit count; it ends up as the capacity of
   * the RdfDocumentCache built on each load.
   */
  private static final int DEFAULT_MAX_CACHE_ITEMS = 50;

  /**
   * Built once in init and kept across unload, so format registrations survive reloads and a
   * change of project directory.
   */
  private Formats formats;

  private R2bHelper helper;

  /**
   * Stays null when the helper-only constructors are used, until setProjectDir or load(File)
   * supplies it.
   */
  private File projectDir;

  /**
   * Cleared by unload; getProject fills it again lazily.
   */
  private Project project;

  /**
   * Unload empties the model behind this space but keeps the reference; only delete() sets it to
   * null.
   */
  private RdfBeanSpace projectBeanSpace;

  /**
   * A fresh list on each load, filled by Load while reading the project; null when nothing is
   * loaded.
   */
  private ErrorList errorList;

  /**
   * Created on each load with maxCacheElements, and disposed on unload and stop.
   */
  private RdfDocumentCache rdfDocumentCache;

  private HistoryManager historyManager;

  /**
   * Built from projectDir on each load; the ignored-module methods use it directly, so they need a
   * loaded project.
   */
  private ModuleVisibility moduleVisibility;

  /**
   * Falls back to the default constants path; init refreshes its modules once per instance.
   */
  private File internalModulesDir;

  /**
   * Set only as the last step of a successful load, so a load that throws partway leaves it false.
   */
  private boolean loaded = false;

  private int maxCacheElements;

  /**
   * Created on first use by getZipManager.
   */
  private ZipManager zipManager;

  /**
   * Leaves projectDir null and uses the default internal modules path and cache size.
   */
  public ProjectManagerImpl(R2bHelper helper) throws Exception {
    this(helper, DEFAULT_MAX_CACHE_ITEMS);
  }

  public ProjectManagerImpl(R2bHelper helper, int maxCacheElements)
      throws Exception {
    this(null, null, helper, maxCacheElements);
  }

  public ProjectManagerImpl(File projectDir, File internalModulesDir,
      R2bHelper helper) throws Exception {
    this(projectDir, internalModulesDir, helper, DEFAULT_MAX_CACHE_ITEMS);
  }

  /**
   * Constructs and subscribes but loads nothing; a later load call reads the project.
   */
  public ProjectManagerImpl(File projectDir, File internalModulesDir,
      R2bHelper helper, int maxCacheElements) throws Exception {
    if (helper == null) {
      throw new IllegalArgumentException("helper can't be null");
    }
    this.helper = helper;
    // A null directory leaves the field null instead of picking a default.
    if (projectDir != null) {
      this.projectDir = projectDir;
    }
    if (internalModulesDir != null) {
      this.internalModulesDir = internalModulesDir;
    } else {
      this.internalModulesDir = new File(
          ProjectManagerConstants.DEFAULT_INTERNAL_MODULES_PATH);
    }
    this.maxCacheElements = maxCacheElements;
    // Must run after the fields above are set, because Formats needs helper and InternalModules
    // needs the directory.
    init();

  }

  /**
   * Builds the format registry, refreshes the internal modules and subscribes this instance to
   * three event ids. As a result, events this class fires itself come back through handler.
   */
  private void init() throws ProjectException {
    formats = new Formats(helper);
    InternalModules.updateModules(internalModulesDir);
    // The delete, add and create events fired by delete, create, newModule, newPackage,
    // newDocument and copyDocuments reach handler, which records them in history.
    ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.api.event.delete", this);
    ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.api.event.add", this);
    ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.api.event.create", this);
  }

  @Override
  public void load() throws ProjectException {
    load(false);
  }

  @Override
  public void load(File projectDir) throws ProjectException {
    if (projectDir == null) {
      throw new IllegalArgumentException("null as project dir not allowed");
    }
    setProjectDir(projectDir);
    load(false);
  }

  @Override
  public void load(File projectDir, boolean forceReload)
      throws ProjectException {
    if (projectDir == null) {
      throw new IllegalArgumentException("null as project dir not allowed");
    }
    setProjectDir(projectDir);
    load(forceReload);
  }

  @Override
  public boolean isLoaded() {
    return loaded;
  }

  @Override
  public void load(boolean forceReload) throws ProjectException {
    load(forceReload, true);
  }

  @Override
  public void load(boolean forceReload, boolean fireEvent)
      throws ProjectException {
    LOG.debug(
        "--> load : forceReload? " + forceReload
            + " traza de pega para ver la ruta",
        new Exception("exception falsa temporal para ver la traza"));
    // With a project already loaded and no forced reload, nothing is rebuilt and no event is
    // fired.
    if (loaded && !forceReload) {
      LOG.info(
          "ProjectManager already loaded, no reload is needed");
      return;
    }
    // A forced reload unloads first, so the old cache is disposed and the old model emptied before
    // the new one is built.
    if (loaded) {
      LOG.info("forced reload, unloading");
      unload();
    }
    // The error list and the module visibility must exist before Load.loadProject, which receives
    // both.
    errorList = new ErrorList();
    moduleVisibility = new ModuleVisibility(projectDir);
    Model model = Load.loadProject(projectDir, internalModulesDir,
        moduleVisibility, errorList, true, true);
    projectBeanSpace = PMUtils.getBeanSpace(model, helper);
    // Takes the first Project bean. A model with none makes iterator().next() throw
    // NoSuchElementException, and loaded stays false.
    project = (Project) projectBeanSpace
        .getBeansByType(R2bHelper.C_PR_PROJECT).iterator().next();
    rdfDocumentCache = new RdfDocumentCache(maxCacheElements, formats);
    historyManager = new HistoryManager(projectDir, helper);
    LOG.info("ProjectManager loaded");
    loaded = true;
    // The event carries the loaded project as its source.
    if (fireEvent) {
      ProjectEvent pmEvent = new ProjectEvent(
          "com.fenterix.project.api.event.active_project", project, null, 0,
          "com.fenterix.project.api.action.active_project");
      pmEvent.fire();
    }
  }

  @Override
  public File getProjectDir() {
    return projectDir;
  }

  @Override
  public void setProjectDir(File projectDir) {
    if (projectDir != null && projectDir.equals(this.projectDir)) {
      return;
    }
    unload();
    this.projectDir = projectDir;
  }

  @Override
  public void unload() {
    LOG.debug("--> unload: traza de pega para ver la ruta",
        new Exception("exception falsa temporal para ver la traza"));
    project = null;
    // Detaching the resolver and removing every triple leaves beans handed out earlier pointing at
    // an empty model.
    if (projectBeanSpace != null) {
      projectBeanSpace.setMissingBeanResolver(null);
      projectBeanSpace.getModel().remove(TriplePattern.ALL);
    }
    errorList = null;
    historyManager = null;
    moduleVisibility = null;
    if (rdfDocumentCache != null) {
      rdfDocumentCache.dispose();
      rdfDocumentCache = null;
    }
    LOG.info("ProjectManager unloaded");
    loaded = false;
  }

  @Override
  public Collection<Module> addModules(File... module) throws Exception {
    return addModules(Arrays.asList(module));
  }

  @Override
  public Collection<Module> addModules(Collection<File> modules)
      throws Exception {
    validateActiveProject();
    Collection<Module> col = new ArrayList<Module>();
    for (File mod : modules) {
      File modMetadata = PMFileUtils.getMetadataFileFromContentFile(mod);
      col.add(Load.addModule(modMetadata, getProject(), false, errorList));
    }
    Save.saveMetaobject(getProject());
    return col;
  }

  @Override
  public void delete(Metaobject... metaobject) throws Exception {
    delete(Arrays.asList(metaobject));
  }

  @Override
  public void delete(Collection<? extends Metaobject> metaobjects)
      throws Exception {
    validateActiveProject();
    for (Metaobject object : metaobjects) {
      ProjectEvent pmPreEvent = new ProjectEvent(
          "com.fenterix.project.api.event.predelete", object, null, 0,
          "com.fenterix.project.api.action.delete");
      pmPreEvent.fire();
      DeleteInfo di = new DeleteInfo(object);
      if (object instanceof Module) {
        Delete.removeOwnModule((Module) object, getProject());
      } else if (object instanceof Child) {
        Delete.removeLibraryObject(object);
      }
      ProjectEvent pmEvent = new ProjectEvent("com.fenterix.project.api.event.delete", di,
          null, 0, "com.fenterix.project.api.action.delete");
      pmEvent.fire();
    }
  }

  @Override
  public void logicalDelete(Collection<? extends Metaobject> metaobjects)
      throws ProjectException {
    validateActiveProject();
    for (Metaobject object : metaobjects) {
      if (object instanceof Child) {
        Delete.deleteChildFromModel((Child) object,
            projectBeanSpace.getModel());
      } else if (object instanceof Module) {
        Delete.deleteModuleFromModel((Module) object, projectBeanSpace);
      }
    }
  }

  @Override
  public void logicalDelete(Metaobject... metaobject) throws Exception {
    logicalDelete(Arrays.asList(metaobject));
  }

  @Override
  public void reloadMetaobject(Metaobject metaobject) throws Exception {
    Load.reloadMetaobject(metaobject, projectBeanSpace, internalModulesDir,
        errorList);
  }

  @Override
  public Metaobject getMetaobject(Element metaobject) throws Exception {
    validateActiveProject();
    return (Metaobject) projectBeanSpace.get(metaobject);
  }

  @Override
  public Metaobject getMetaobject(String metaobject) throws Exception {
    return getMetaobject(new URIRef(metaobject));
  }

  @Override
  public Collection<ProjectDependency> getMissingModules() {
    Collection<ProjectDependency> col = new ArrayList<ProjectDependency>();
    for (ProjectDependency pd : getProject().getProjectDependency()) {
      if (!pd.hasModule()) {
        col.add(pd);
      }
    }
    return col;
  }

  /**
   * Lazy lookup. When loaded, the project is taken again from the bean space. When not loaded, it
   * is read from projectDir without building the bean space. With neither, null is returned.
   * NotClerkProjectException is logged and also gives null. validateActiveProject also requires
   * the project to be loaded.
   */
  @Override
  public Project getProject() {
    if (project == null) {
      try {
        if (loaded) {
          Set<Project> prs = projectBeanSpace
              .getBeansByType(R2bHelper.C_PR_PROJECT);
          if (prs.isEmpty()) {
            // Caught just below, so an empty bean space makes getProject log and return null.
            throw new NotClerkProjectException(
                "beanSpace is not a project");
          }
          project = prs.iterator().next();
        } else if (projectDir != null) {
          project = LoadFiles.loadProjectFromDir(projectDir);
        }
      } catch (NotClerkProjectException e) {
        LOG.error(e.getMessage(), e);
      }
    }
    return project;
  }

  @Override
  public Collection<Document> getDocumentsByType(FormatEnum... format)
      throws Exception {
    validateActiveProject();
    Collection<Document> col = projectBeanSpace
        .getBeansByType(R2bHelper.C_PR_DOCUMENT);
    ArrayList<Document> documents = new ArrayList<Document>();
    for (Document doc : col) {
      if (contains(format, doc.getFormat()) &&
          (!doc.hasActive() || doc.getActive()) &&
          (!doc.hasDeleted() || !doc.getOneDeleted()) &&
          !isObsolete(doc)) {
        documents.add(doc);
      }
    }
    return documents;
  }

  @Override
  public Collection<Document> getDocumentsByType(String... format)
      throws Exception {
    validateActiveProject();
    Collection<Document> col = projectBeanSpace
        .getBeansByType(R2bHelper.C_PR_DOCUMENT);
    ArrayList<Document> documents = new ArrayList<Document>();
    for (Document doc : col) {
      if (contains(format, doc.getFormat().toString()) &&
          (!doc.hasActive() || doc.getActive()) &&
          (!doc.hasDeleted() || !doc.getOneDeleted()) &&
          !isObsolete(doc)) {
        documents.add(doc);
      }
    }
    return documents;
  }

  /**
   * Linear scan; an empty array gives false.
   */
  private boolean contains(String[] formatSet, String format) {
    for (String fe : formatSet) {
      if (fe.equals(format)) {
        return true;
      }
    }
    return false;
  }

  private boolean contains(FormatEnum[] formatSet, FormatEnum format) {
    for (FormatEnum fe : formatSet) {
      if (fe.equals(format)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void markAsDeleted(Metaobject... metaobject) throws Exception {
    markAsDeleted(Arrays.asList(metaobject));

  }

  @Override
  public void markAsDeleted(Collection<? extends Metaobject> metaobjects)
      throws Exception {
    validateActiveProject();
    for (Metaobject mt : metaobjects) {
      mt.addDeleted(true);
      if (mt instanceof Module) {
        Collection<Child> col = ((Module) mt).getElement();
        markAsDeleted(col);
      }
      if (mt instanceof com.fenterix.project.beans.Package) {
        Collection<Child> col = ((com.fenterix.project.beans.Package) mt)
            .getElement();
        markAsDeleted(col);
      }
      ProjectEvent pmEvent = new ProjectEvent(
          "com.fenterix.project.api.event.predelete", mt, null, 0,
          "com.fenterix.project.api.action.delete");
      pmEvent.fire();
      saveMetaobject(mt);
    }
  }

  @Override
  public void move(Container target, Child... child) throws Exception {
    move(target, Arrays.asList(child));
  }

  @Override
  public void move(Container target, Collection<? extends Child> child)
      throws Exception {
    validateActiveProject();
    for (Child ch : child) {
      Move.moveElement(target, ch);
      ProjectEvent pmEvent = new ProjectEvent("com.fenterix.project.api.event.move", ch,
          target, 0, "com.fenterix.project.api.action.move");
      pmEvent.fire();
    }
  }

  @Override
  public void logicalMove(Container target, Child... child) throws Exception {
    logicalMove(target, Arrays.asList(child));
  }

  @Override
  public void logicalMove(Container target, Collection<? extends Child> child)
      throws Exception {
    validateActiveProject();
    for (Child ch : child) {
      Move.logicalMove(target, ch);
    }
  }

  @Override
  public Project create(String name, String author, String description)
      throws Exception {
    if (loaded) {
      throw new LocalProjectExistsException("projects already exists");
    }
    Project newProject = Add.newProject(projectDir, name, author, description);
    Save.saveMetaobject(newProject);
    ProjectEvent pmEvent = new ProjectEvent("com.fenterix.project.api.event.create", newProject,
        null, 0, "com.fenterix.project.api,action.create");
    pmEvent.fire();
    load();
    return newProject;
  }

  @Override
  public Module newModule(String name, String author, String description)
      throws Exception {
    LOG.debug("creando modulo");
    Module mod = Add.newModule(getProject(), name, author, description);
    Save.saveMetaobject(mod);
    Save.saveMetaobject(getProject());
    LOG.debug("modulo creado");
    ProjectEvent pmEvent = new ProjectEvent("com.fenterix.project.api.event.create", mod,
        getProject(), 0, "com.fenterix.project.api,action.create");
    pmEvent.fire();
    return mod;
  }

  @Override
  public com.fenterix.project.beans.Package newPackage(Container parent, String author, String name,
      String description) throws Exception {
    validateActiveProject();
    com.fenterix.project.beans.Package pkg = Add.newPackage(parent, name, author, description);
    Save.saveMetaobject(pkg);
    ProjectEvent pmEvent = new ProjectEvent("com.fenterix.project.api.event.create", pkg,
        parent, 0, "com.fenterix.project.api,action.create");
    pmEvent.fire();
    return pkg;
  }

  @Override
  public CommonDocument newDocument(com.fenterix.project.beans.Package parent, String author, String name,
      String description, FormatEnum format) throws Exception {
    return newDocument(parent, author, name, description, null, format);
  }

  @Override
  public CommonDocument newDocument(com.fenterix.project.beans.Package parent, String author, String name,
      String description, VirtualDocument virtualDoc, FormatEnum format)
      throws Exception {
    return newDocument(parent, author, name, description, virtualDoc, format,
        true);
  }

  @Override
  public CommonDocument newDocument(com.fenterix.project.beans.Package parent, String author, String name,
      String description, VirtualDocument virtualDoc, FormatEnum format,
      boolean discardAutoreferences) throws Exception {
    validateActiveProject();
    CommonDocument cdoc = Add.newDocument(parent, author, name, description,
        virtualDoc, format, formats);
    Save.saveDocument(cdoc, author, formats.getNumVersion(format),
        discardAutoreferences);
    ProjectEvent pmEvent = new ProjectEvent("com.fenterix.project.api.event.create",
        cdoc.getDocument(), parent, 0,
        "com.fenterix.project.api,action.create");
    pmEvent.fire();
    return cdoc;
  }

  /**
   * Returns the live bean space, which is empty after unload and null after delete().
   */
  public RdfBeanSpace getSpace() {
    return projectBeanSpace;
  }

  @Override
  public void saveDocument(CommonDocument commonDocument, String user)
      throws Exception {
    saveDocument(commonDocument, user, true);
  }

  @Override
  public void saveDocument(CommonDocument commonDocument, String user,
      boolean discardAutoreferences)
          throws Exception {
    String currentVersion = formats
        .getNumVersion(commonDocument.getDocument().getFormat());
    Save.saveDocument(commonDocument, user, currentVersion,
        discardAutoreferences);
    ProjectEvent pmEvent = new ProjectEvent("com.fenterix.project.api.event.changed",
        commonDocument.getDocument(), null, 0, "com.fenterix.project.api.action.save");
    pmEvent.fire();
  }

  @Override
  public void saveMetaobject(Metaobject metaobject) throws Exception {
    Save.saveMetaobject(metaobject);
    ProjectEvent pmEvent = new ProjectEvent("com.fenterix.project.api.event.changed", metaobject,
        null, 0, "com.fenterix.project.api.action.save");
    pmEvent.fire();
  }

  /**
   * Lets callers save without the changed event, as replaceDocumentReference does before firing
   * its own.
   */
  public void saveMetaobject(Metaobject metaobject, boolean fireEvent)
      throws Exception {
    Save.saveMetaobject(metaobject);
    if (fireEvent) {
      ProjectEvent pmEvent = new ProjectEvent("com.fenterix.project.api.event.changed",
          metaobject, null, 0, "com.fenterix.project.api.action.save");
      pmEvent.fire();
    }
  }

  /**
   * Both conditions are needed: loaded rules out a project read lazily from disk, and getProject
   * fails when the bean space holds no Project.
   */
  private void validateActiveProject() throws ProjectException {
    if (!loaded || getProject() == null) {
      throw new ProjectException("No hay ningún proyecto activo");
    }
  }

  @Override
  public Model getConfiguration() {
    return Configuration.getConfiguration(projectDir);
  }

  @Override
  public void saveConfiguration(Model model) {
    Configuration.saveConfiguration(model, projectDir);
  }

  @Override
  public Metaobject addMetaobject(File file) throws Exception {
    return Load.addMetaobject(file, projectBeanSpace);
  }

  @Override
  public Metaobject addMetaobject(File file, Metaobject mtParent,
      boolean isContainer) throws Exception {
    return Load.addMetaobject(file, mtParent, isContainer);
  }

  @Override
  public boolean isMetaobjectFile(File file) {
    return PMFileUtils.isDocMetadata(file) || PMFileUtils.isFolderMetadata(file);
  }

  @Override
  public Collection<Metaobject> getChildsRecursively(Container container) {
    Collection<Metaobject> cc = new ArrayList<Metaobject>();
    for (Child child : container.getElement()) {
      cc.add(child);
      if (child instanceof Container) {
        cc.addAll(getChildsRecursively((Container) child));
      }
    }
    return cc;
  }

  @Override
  public Set<Document> getDocumentsUsingReference(String ref)
      throws Exception {
    validateActiveProject();
    Set<Document> documents = new HashSet<Document>();
    Set<Element> ers = projectBeanSpace.getModel().find(TriplePos.SUBJECT,
        MutablePattern.newPO(R2bHelper.P_PR_ELEMENT, new Literal(ref, XSD.STRING)));
    for (Element er : ers) {
      Set<Element> ds = projectBeanSpace.getModel().find(TriplePos.SUBJECT, MutablePattern.newPO(R2bHelper.P_PR_EXTERNAL_REFERENCE, er));
      for (Element rd : ds) {
        documents.add((Document) projectBeanSpace.get(rd));
      }
    }
    return documents;
  }

  @Override
  public Document getReferencedDocument(String ref) throws Exception {
    validateActiveProject();
    Element e = projectBeanSpace.getModel().findOne(TriplePos.SUBJECT,
        MutablePattern.newPO(R2bHelper.P_PR_ELEMENT, new Literal(ref, XSD.STRING)));
    if (e == null) {
      return null;
    }
    ExternalReference er = (ExternalReference) projectBeanSpace.get(e);
    return er.getReferencedDocument();
  }

  @Override
  public void replaceDocumentReference(String ref, Document newDoc, String user)
      throws Exception {
    Set<Document> docs = getDocumentsUsingReference(ref);
    for (Document doc : docs) {
      for (ExternalReference er : doc.getExternalReference()) {
        if (er.getElement().equals(ref)) {
          er.setReferencedDocument(newDoc);
          break;
        }
      }
      Save.updateMetadata(doc, user, doc.getFormatVersion());
      saveMetaobject(doc, false);
      ProjectEvent pmEvent = new ProjectEvent("com.fenterix.project.api.event.changed", doc,
          null, 0, "com.fenterix.project.api.action.save");
      pmEvent.fire();
    }
  }

  /**
   * The module's documents of the format that isObsolete reports.
   */
  @Override
  public Collection<Document> getObsoleteDocuments(FormatEnum format,
      Module module) {
    Collection<Document> docs = new ArrayList<Document>();
    // Enum identity comparison; documents of other formats are skipped.
    for (Metaobject mt : getChildsRecursively(module)) {
      if (mt instanceof Document && ((Document) mt).getFormat() == format &&
          isObsolete((Document) mt)) {
        docs.add((Document) mt);
      }
    }
    return docs;
  }

  @Override
  public Collection<Document> getObsoleteDocuments(
      Collection<? extends Metaobject> metaobjects) {
    Collection<Document> docs = new ArrayList<Document>();
    for (Metaobject mt : metaobjects) {
      if (mt instanceof Container) {
        for (Metaobject mt2 : getChildsRecursively(((Container) mt))) {
          if (mt2 instanceof Document &&
              isObsolete(((Document) mt2))) {
            docs.add((Document) mt2);
          }
        }
      } else {
        if (isObsolete(((Document) mt))) {
          docs.add((Document) mt);
        }
      }
    }
    return docs;
  }

  /**
   * Versions are compared part by part, with numeric parts compared as numbers, so 1.10 counts
   * as newer than 1.9. A document without a format version counts as older than any registered
   * one. A format with no registered version is never obsolete.
   */
  @Override
  public boolean isObsolete(Document doc) {
    String currentVersion = formats.getNumVersion(doc.getFormat());
    if (currentVersion != null) {
      return doc.getFormatVersion() == null || compareVersions(doc.getFormatVersion(), currentVersion) < 0;
    }
    return false;
  }

  /**
   * Splits both strings on dots. Digit-only parts are compared as BigInteger, so long numbers do
   * not overflow, and other parts are compared as strings. When the shared parts are equal, the
   * version with more parts is greater. For example, "2.a" against "2.b" is negative, and "1.2"
   * against "1.2.0" gives -1.
   */
  private static int compareVersions(String a, String b) {
    String[] pa = a.split("\\.");
    String[] pb = b.split("\\.");
    for (int i = 0; i < Math.min(pa.length, pb.length); i++) {
      int c = pa[i].matches("\\d+") && pb[i].matches("\\d+")
          ? new BigInteger(pa[i]).compareTo(new BigInteger(pb[i]))
          : pa[i].compareTo(pb[i]);
      if (c != 0) {
        return c;
      }
    }
    return pa.length - pb.length;
  }

  @Override
  public boolean hasObsoleteDocuments(Module module) {
    for (Metaobject mt : getChildsRecursively(module)) {
      if (mt instanceof Document && isObsolete((Document) mt)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String getRelativePath(Metaobject metaobject) {
    if (projectDir == null) {
      return null;
    }
    // path relative to the directory that contains the project
    int length = projectDir.getParentFile().getAbsolutePath().length();
    // Skipping the separator too means the result begins with the project folder's name. For
    // example, a project at /work/proj gives a prefix length of 5, and /work/proj/mod/doc becomes
    // proj/mod/doc.
    return metaobject.getAbsoluteContentPath().substring(
        length + 1);
  }

  @Override
  public Map<FormatEnum, String> getCurrentVersions() {
    return formats.getNumVersions();
  }

  @Override
  public String getCurrentVersion(FormatEnum format) {
    return formats.getNumVersion(format);
  }

  @Override
  public RdfDocument getRdfDocument(Document doc, boolean putInCache)
      throws Exception {
    return getRdfDocument(doc, putInCache, putInCache, false);
  }

  @Override
  public RdfDocument getRdfDocument(Document doc, boolean putInCache,
      boolean bClearEMFData,
      boolean includeObsoleteDocs) throws Exception {
    validateActiveProject();
    if (doc.hasDeleted() && doc.getOneDeleted()) {
      LOG.warn("Project Manager can't load deleted document name {} identity {}", doc.getOneName(), doc.getIdentity());
      return null;
    }
    if (!includeObsoleteDocs && isObsolete(doc)) {
      LOG.warn("Project Manager can't load obsolete document name {} identity {}", doc.getOneName(), doc.getIdentity());
      return null;
    }
    if (putInCache && doc.hasActive() && !doc.getActive()) {
      LOG.warn("Project Manager can't cache inactive document name {} identity {}", doc.getOneName(), doc.getIdentity());
      return null;
    }
    if (putInCache) {
      return rdfDocumentCache.getRdfDocument(doc);
    }
    return new RdfDocumentImpl(((AbstractDocument) doc)
        .getContentAsModel(bClearEMFData),
        ((AbstractDocument) doc).getExternalReferences(), formats,
        doc);
  }

  @Override
  public boolean containsElement(Document doc, Element element)
      throws Exception {
    RdfDocument rdoc = rdfDocumentCache.getRdfDocument(doc);
    return rdoc.getModel().contains(MutablePattern.newS(element));
  }

  @Override
  public RdfDocument cloneRdfDocument(RdfDocument rdoc) {
    return cloneRdfDocument(rdoc, false);
  }

  @Override
  public RdfDocument cloneRdfDocument(RdfDocument rdoc, boolean emptyModel) {
    ModelBuilder mb = (ModelBuilder) ServiceManager.INSTANCE.getService(ModelBuilderService.class);
    Model model = mb.newModel();
    if (!emptyModel) {
      model.add(rdoc.getModel().getTriples());
    }
    ExternalReferences er = new ExternalReferences();
    for (Element elem : rdoc.getReferences().getValidElements()) {
      er.addReference(elem, rdoc.getReferences().getDocumentFromReference(elem));
    }
    er.addInvalidReferences(rdoc.getReferences().getInvalidElements());
    Document doc = rdoc.getDocument();
    return new RdfDocumentImpl(model, er, formats, doc);
  }

  @Override
  public Collection<Document> copyDocuments(Collection<Document> docs,
      com.fenterix.project.beans.Package parent, String author) throws Exception {
    validateActiveProject();
    Collection<Document> newDocs = Copy.copyDocuments(docs, parent, author,
        formats);
    for (Document doc : newDocs) {
      ProjectEvent pmEvent = new ProjectEvent("com.fenterix.project.api.event.create", doc,
          parent, 0, "com.fenterix.project.api.action.copy");
      pmEvent.fire();
    }
    return newDocs;
  }

  @Override
  public VirtualDocument createVirtualDocument() {
    return new VirtualDocumentImpl(formats);
  }

  @Override
  public boolean validateName(String name) {
    return Validate.validateName(name);
  }

  @Override
  public void registerFormat(FormatEnum format, String numVersion,
      ResolverFactory resolverFactory) {
    formats.addFormat(format, numVersion, resolverFactory);
    LOG.debug("registrado formato {} {} {}", new Object[] { format, numVersion,
        resolverFactory.getClass() });
  }

  @Override
  public void registerFormat(FormatEnum format, String numVersion) {
    formats.addFormat(format, numVersion);
    LOG.debug("registrado formato {} {}", format, numVersion);
  }

  @Override
  public RdfBeanSpace getBeanSpace(Model model, boolean cached) {
    if (cached) {
      return new CachedBeanSpace(model, formats.getHelper(), (IDGenerator) ServiceManager.INSTANCE.getService(IDGeneratorService.class));
    } else {
      return new BasicBeanSpace(model, formats.getHelper(), (IDGenerator) ServiceManager.INSTANCE.getService(IDGeneratorService.class));
    }
  }

  @Override
  public InputStream getContentAsStream(Document doc) throws Exception {
    return ((AbstractDocument) doc).getContent();
  }

  @Override
  public void delete() throws ProjectException {
    validateActiveProject();
    unload();
    FileUtils.deleteQuietly(projectDir);
    projectBeanSpace = null;
    ProjectEvent pmEvent = new ProjectEvent("com.fenterix.project.api.event.delete", null, null,
        0, "com.fenterix.project.api.action.delete");
    pmEvent.fire();
  }

  @Override
  public IErrorList getErrorList() {
    return errorList;
  }

  @Override
  public ProjectDiff getDiff(Date date) throws ProjectException {
    validateActiveProject();
    ProjectDiff pd = new ProjectDiff(historyManager, date, project);
    return pd;
  }

  @Override
  public void addIgnoredModule(Module module) {
    moduleVisibility.addIgnoredModule(module);

  }

  @Override
  public void removeIgnoredModule(Module module) {
    moduleVisibility.removeIgnoredModule(module);
  }

  @Override
  public Collection<Module> getIgnoredModules() {
    return moduleVisibility.getIgnoredModules();
  }

  @Override
  public boolean isIgnoredModule(ProjectDependency pd) {
    return moduleVisibility.isIgnoredModule(pd);
  }

  @Override
  public Project loadOtherProject(File otherProjectDir) throws ProjectException {
    return loadOtherProject(otherProjectDir, true, true, true);
  }

  @Override
  public Project loadOtherProject(File otherProjectDir,
      boolean loadIgnoredModules, boolean loadSystemModules,
      boolean loadPackages) throws ProjectException {
    ErrorList otherErrorList = new ErrorList();
    RdfBeanSpace projectBeanSpace;
    Project pr2;
    ModuleVisibility otherModuleVisibility = null;
    if (!loadIgnoredModules) {
      otherModuleVisibility = new ModuleVisibility(projectDir);
    }
    Model model = Load.loadProject(otherProjectDir, internalModulesDir,
        otherModuleVisibility, otherErrorList, loadSystemModules, loadPackages);
    projectBeanSpace = PMUtils.getBeanSpace(model, helper);
    pr2 = (Project) projectBeanSpace
        .getBeansByType(R2bHelper.C_PR_PROJECT).iterator().next();
    LOG.info("otherProject loaded");
    return pr2;
  }

  @Override
  public void removeFromCache(Document doc) throws ProjectException {
    validateActiveProject();
    rdfDocumentCache.removeRdfDocument(doc);
  }

  /**
   * Exceptions are logged rather than thrown, so a history failure does not interrupt the call
   * that fired the event. For add and create, only Document sources are recorded, each stamped
   * with the current time as its creation date.
   */
  public void handler(ServiceEvent event) {
    try {
      if ("com.fenterix.project.api.event.delete".equals(event.getId())) {
        historyManager.addHistoricalInfo((DeleteInfo) event.getSource());
      } else if ("com.fenterix.project.api.event.add".equals(event.getId())
          || "com.fenterix.project.api.event.create".equals(event.getId())) {
        if (event.getSource() instanceof Document) {
          HistoricalInfo hi = new HistoricalInfo((Metaobject) event.getSource());
          hi.setCreationDate(new Date());
          historyManager.addHistoricalInfo(hi);
        }
      }
    } catch (Exception e) {
      LOG.error("Error processing HistoricalInfo", e);
    }

  }

  @Override
  public ZipManager getZipManager() {
    if (zipManager == null) {
      zipManager = new ZipManagerImpl(this);
    }
    return zipManager;
  }

  public Priority getPriority() {
    return Priority.HIGHEST;
  }

  public void start() {
    LOG.debug("start ProjectManager");
  }

  /**
   * Disposes the cache if one exists and leaves the rest of the loaded state as it is.
   */
  public void stop() {
    if (rdfDocumentCache != null) {
      rdfDocumentCache.dispose();
    }
  }
}
