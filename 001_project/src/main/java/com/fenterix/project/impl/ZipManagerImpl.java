/*
 * Packs a project's content into zip archives that carry an info.txt property set, and imports
 * such archives back into a content folder in total, partial or incremental mode. Each public
 * import first reads info.txt through readZipInfo and, for project overloads, matches its Id to
 * the project. It then checks that its Tipo fits the requested mode before unpacking with
 * ZipUtils. A total import empties the destination first and a partial one needs it to exist. An
 * incremental one also requires the loaded project's name to match, and deletes the objects listed
 * in toDelete.txt through the shared ProjectManager before unpacking. Exports build the info
 * properties from the project, merge caller values, and zip either the content folder or selected
 * documents.
 */
package com.fenterix.project.impl;

import com.fenterix.project.ActionUtils;
import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.api.ZipManager;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Project;
import com.fenterix.project.exceptions.ZipImportException;
import com.fenterix.project.impl.utils.LoadFiles;
import com.fenterix.project.impl.utils.ZipUtils;
import com.fenterix.sw.elements.URIRef;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Import and export operations sharing one ProjectManager, which is used to reach the loaded
 * project and to find and delete objects during incremental imports.
 */
public class ZipManagerImpl implements ZipManager {

  public static final Logger LOG = LoggerFactory.getLogger(ZipManagerImpl.class);

  /**
   * Set by the constructor; incremental imports query and modify it, so they act on whatever
   * project it currently holds.
   */
  ProjectManager pm;

  public ZipManagerImpl(ProjectManager pm) {
    this.pm = pm;
  }

  /**
   * Builds the metadata written as info.txt: name, creation date and time in the default locale
   * (long date, short time), an empty user, a fixed revision text, the project identity, and
   * branch and tag when set. Nombre, Rama_svn and Tag_svn are left out rather than stored empty,
   * because Properties rejects null values.
   */
  protected Properties generateProjectInfoFile(Project project) {
    Properties props = new Properties();
    GregorianCalendar today = new GregorianCalendar();
    DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
    DateFormat tf = DateFormat.getTimeInstance(DateFormat.SHORT);

    String user = "";

    if (project.getOneName() != null) {
      props.setProperty("Nombre", project.getOneName());
    }

    props.setProperty("Fecha_Creacion", df.format(today.getTime()));
    props.setProperty("Hora_Creacion", tf.format(today.getTime()));
    props.setProperty("Usuario", user);
    props.setProperty("Revision", "no info");
    // checkProject later compares this exact string with the target project's identity.
    props.setProperty("Id", project.getIdentity().toString());

    if (project.getOneBranch() != null) {
      props.setProperty("Rama_svn", project.getOneBranch());
    }

    if (project.getOneTag() != null) {
      props.setProperty("Tag_svn", project.getOneTag());
    }

    return props;
  }

  /**
   * Reads toDelete.txt from the archive, one object reference per line, and deletes each matching
   * metaobject through the project manager. Any failure, including an unreadable archive, is
   * logged rather than thrown, so the incremental import goes on even if the list cannot be
   * processed.
   */
  protected void processDeleteList(File zipfile) {

    ZipInputStream in = null;

    try {
      FileInputStream fileIn = new FileInputStream(zipfile);
      BufferedInputStream bis = new BufferedInputStream(fileIn);
      in = new ZipInputStream(bis);

      ZipEntry entry = in.getNextEntry();

      // Advances entry by entry until the stream is positioned at toDelete.txt; the reader below
      // then consumes that entry's bytes.
      while (entry != null && !entry.getName().equals("toDelete.txt")) {
        entry = in.getNextEntry();
      }

      InputStreamReader inr = new InputStreamReader(in);
      BufferedReader br = new BufferedReader(inr);

      while (br.ready()) {
        String s = br.readLine();
        if (s != null && s.length() > 0) {
          s = strip(s);
          Metaobject m = null;
          // A lookup failure on one line is logged and handled like a missing object, so the
          // remaining lines are still processed.
          try {
            m = pm.getMetaobject(new URIRef(s));
          } catch (Exception e) {
            LOG.debug("Error buscando elemento a borrar", e);
          }
          if (m != null) {
            LOG.debug("Elemento a borrar por importacion: {}", m.getOneName());
            pm.delete(m);
          } else {
            LOG.warn("Elemento a borrar por importacion no encontrado: {}", s);
          }
        }
      }

    } catch (Exception e) {
      LOG.error("Error procesando lista de elementos borrados en importacion incremental", e);
    } finally {
      IOUtils.closeQuietly(in);
    }

  }

  public ProjectManager getProjectManager() {
    return pm;
  }

  /**
   * Checks the archive's Id against the project before unpacking into its content path; the mode
   * check happens in the shared overload.
   */
  @Override
  public void performTotalImport(File zipfile, Project project) throws Exception {
    Properties info = readZipInfo(zipfile);
    checkProject(project, info);
    File destfile = new File(project.getAbsoluteContentPath());
    performTotalImport(zipfile, destfile, info);
  }

  @Override
  public void performTotalImport(File zipfile, File destFile) throws ZipImportException {
    Properties info = readZipInfo(zipfile);
    performTotalImport(zipfile, destFile, info);
  }

  /**
   * Replaces the destination's contents with the archive's: the folder is emptied or created, then
   * the archive is unpacked, with the two control-file names passed to ZipUtils. A Tipo other than
   * TOTAL is rejected before anything is deleted.
   */
  protected void performTotalImport(File zipfile, File destFile, Properties info) throws ZipImportException {

    checkImportType(ImportTypeEnum.TOTAL, info);

    LOG.info("Inicio de importacion tipo {}", info.getProperty("Tipo"));

    // Si existe, vacío su contenido (ficheros y subdirectorios)
    if (destFile.exists()) {

      LOG.debug("El directorio de destino existe");

      // Only direct children are removed, so the destination folder itself is kept. The first
      // child whose deletion throws aborts the import, and children removed before it stay
      // removed.
      for (File f : destFile.listFiles()) {
        try {
          LOG.debug("Borrando " + f.getAbsolutePath());
          if (f.isDirectory()) {
            FileUtils.deleteDirectory(f);
          } else {
            f.delete();
          }
        } catch (Exception e) {
          LOG.info("No se ha podido borrar el fichero {}", f);
          throw new ZipImportException("La importaci\u00f3n total ha encontrado un directorio con ficheros que no ha podido borrar", e);
        }
      }
    } else {
      try {
        destFile.mkdir();
      } catch (Exception e) {
        throw new ZipImportException("La importaci\u00f3n total no ha podido crear el directorio de destino", e);
      }
    }

    try {
      ZipUtils.unzip(new FileInputStream(zipfile), destFile, new String[] { "info.txt", "toDelete.txt" });
    } catch (Exception e) {
      throw new ZipImportException("Error tratando el fichero .zip", e);
    }
  }

  @Override
  public void performPartialImport(File zipfile, Project project) throws Exception {
    Properties info = readZipInfo(zipfile);
    checkProject(project, info);
    File destfile = new File(project.getAbsoluteContentPath());
    performPartialImport(zipfile, destfile, info);
  }

  @Override
  public void performPartialImport(File zipfile, File destFile) throws ZipImportException {
    Properties info = readZipInfo(zipfile);
    performPartialImport(zipfile, destFile, info);
  }

  /**
   * Unpacks over the existing destination without removing anything, so files absent from the
   * archive remain in place.
   */
  protected void performPartialImport(File zipfile, File destFile, Properties info) throws ZipImportException {

    checkImportType(ImportTypeEnum.PARTIAL, info);

    LOG.info("Inicio de importacion tipo {}", info.getProperty("Tipo"));

    if (!destFile.exists()) {
      throw new ZipImportException("El directorio de destino no existe o no es accesible");
    }

    try {
      ZipUtils.unzip(new FileInputStream(zipfile), destFile, new String[] { "info.txt", "toDelete.txt" });
    } catch (Exception e) {
      throw new ZipImportException("Error tratando el fichero .zip", e);
    }
  }

  @Override
  public void performIncrementalImport(File zipfile, Project project) throws Exception {
    Properties info = readZipInfo(zipfile);
    checkProject(project, info);
    File destFile = new File(project.getAbsoluteContentPath());
    performIncrementalImport(zipfile, destFile, info);
  }

  @Override
  public void performIncrementalImport(File zipfile, File destFile) throws ZipImportException {
    Properties info = readZipInfo(zipfile);
    performIncrementalImport(zipfile, destFile, info);
  }

  /**
   * Applies a delta: the archive's Nombre must equal the name of the project loaded in the project
   * manager and the destination must exist; then listed objects are deleted and the archive is
   * unpacked over the folder.
   */
  protected void performIncrementalImport(File zipfile, File destFile, Properties info) throws ZipImportException {

    checkImportType(ImportTypeEnum.INCREMENTAL, info);

    LOG.info("Inicio de importacion tipo {}", info.getProperty("Tipo"));

    String projectName = info.getProperty("Nombre");

    LOG.info("Fichero contiene el proyecto: {}", projectName);

    Project currentProject = pm.getProject();

    // Si el proyecto cargado no es el del fichero fallará
    if (!currentProject.getOneName().equals(projectName)) {
      throw new ZipImportException("El proyecto para la inportaci\u00f3n incremental no esta cargado");
    }

    LOG.info("Carpeta de destino: {}", destFile.getAbsolutePath());

    if (!destFile.exists()) {
      throw new ZipImportException("El directorio de destino no existe o no es accesible");
    }

    // Proceso la lista de borrados antes de descomprimir
    processDeleteList(zipfile);

    destFile.mkdir();

    try {
      ZipUtils.unzip(new FileInputStream(zipfile), destFile, new String[] { "toDelete.txt", "info.txt" });
    } catch (Exception e) {
      throw new ZipImportException("Error tratando el fichero .zip", e);
    }

  }

  /**
   * Scans the entries for info.txt and loads it as a properties file; entries after it are not
   * read. An IOException becomes a ZipImportException without its cause, and an archive lacking
   * info.txt raises a separate one.
   */
  @Override
  public Properties readZipInfo(File zipfile) throws ZipImportException {

    ZipInputStream in = null;

    try {
      FileInputStream fileIn = new FileInputStream(zipfile);
      BufferedInputStream bis = new BufferedInputStream(fileIn);
      in = new ZipInputStream(bis);

      ZipEntry entry = in.getNextEntry();

      while (entry != null) {
        if (entry.getName().equals("info.txt")) {
          Properties p = new Properties();
          // load(InputStream) reads up to the end of the current entry and decodes it as ISO
          // 8859-1, so other characters must be escaped in info.txt; the finally block still
          // closes the stream on this early return.
          p.load(in);
          return p;
        }
        entry = in.getNextEntry();
      }

    } catch (IOException e) {
      throw new ZipImportException("Error tratando el fichero .zip");
    } finally {
      IOUtils.closeQuietly(in);
    }

    throw new ZipImportException("No se encuentra el fichero de metainformaci\u00f3n en el zip");
  }

  @Override
  public String getName(File zipfile) throws ZipImportException {
    Properties info = readZipInfo(zipfile);

    try {
      String name = info.getProperty("Nombre");
      name = name.trim();
      return name;
    } catch (Exception e) {
      throw new ZipImportException("El fichero de metainformaci\u00f3n no es v\u00e1lido o falta informaci\u00f3n");
    }
  }

  @Override
  public void performImport(File zipfile, Project project) throws Exception {

    Properties info = readZipInfo(zipfile);

    String projectName = info.getProperty("Nombre");
    LOG.info("Fichero contiene el proyecto: {}", projectName);

    checkProject(project, info);

    File destFile = new File(project.getAbsoluteContentPath());
    LOG.info("Carpeta de destino: {}", destFile.getAbsolutePath());

    // Each branch passes the info already read, so the archive is not scanned again for it; the
    // called method still re-checks Tipo.
    if (ImportTypeEnum.TOTAL.toString().equals(info.getProperty("Tipo"))) {
      performTotalImport(zipfile, destFile, info);
    } else if (ImportTypeEnum.INCREMENTAL.toString().equals(info.getProperty("Tipo"))) {
      performIncrementalImport(zipfile, destFile, info);
    } else if (ImportTypeEnum.PARTIAL.toString().equals(info.getProperty("Tipo"))) {
      performPartialImport(zipfile, destFile, info);
    }
  }

  @Override
  public void performImport(File zipfile, File dir) throws Exception {

    Properties info = readZipInfo(zipfile);

    String name = info.getProperty("Nombre");
    LOG.info("Fichero contiene el proyecto:{} ", name);

    File destFile = null;
    destFile = dir;

    LOG.info("Carpeta de destino: {}", destFile.getAbsolutePath());

    if (ImportTypeEnum.TOTAL.toString().equals(info.getProperty("Tipo"))) {
      performTotalImport(zipfile, destFile, info);
    } else if (ImportTypeEnum.INCREMENTAL.toString().equals(info.getProperty("Tipo"))) {
      performIncrementalImport(zipfile, destFile, info);
    } else if (ImportTypeEnum.PARTIAL.toString().equals(info.getProperty("Tipo"))) {
      performPartialImport(zipfile, destFile, info);
    }
  }

  @Override
  public void performTotalExport(Project project, File target, Properties info) throws Exception {
    Properties props = generateProjectInfoFile(project);

    if (info != null) {
      props.putAll(info);
    }

    props.setProperty("Tipo", ImportTypeEnum.TOTAL.toString());

    if (target.exists()) {
      target.delete();
    }

    // Version-control and key folders and the two control files are not packed.
    ZipUtils.zip(new File(project.getAbsoluteContentPath()), target, props, new String[] { ".svn", ".key", "info.txt", "toDelete.txt" });

  }

  @Override
  public void performTotalExport(File projectDir, File zipfile, Properties info) throws Exception {
    Project p = LoadFiles.loadProjectFromDir(projectDir);
    if (p == null)
      throw new IllegalArgumentException("El directorio no contiene un project v\u00e1lido");
    performTotalExport(p, zipfile, info);
  }

  @Override
  public void performSelectiveExport(Project project, Collection<Metaobject> documents, File target, Properties info, ArrayList<String> toDelete)
      throws Exception {
    Properties props = generateProjectInfoFile(project);

    if (info != null) {
      props.putAll(info);
    }

    if (target.exists()) {
      target.delete();
    }

    ArrayList<File> files = new ArrayList<File>();

    // Meto los documentos

    for (Metaobject mt : documents) {

      boolean sys = false;

      sys = ActionUtils.isSystem(mt);

      if (mt instanceof Document && !sys) {
        // Each selected document adds two paths; for example three documents give six files.
        files.add(new File(((Document) mt).getAbsoluteContentPath()));
        files.add(new File(((Document) mt).getAbsoluteMetadataPath()));
      }

    }

    ZipUtils.zip(project.getAbsoluteContentPath(), files, target, props, toDelete);
  }

  /**
   * Removes one leading < and one trailing > when present, each checked separately: <a#b> becomes
   * a#b, <a#b stays a#b without its bracket, and a#b is returned unchanged.
   */
  protected String strip(String s) {
    String r = s;

    if (r.startsWith("<"))
      r = r.substring(1);
    if (r.endsWith(">"))
      r = r.substring(0, r.length() - 1);

    return r;
  }

  /**
   * Chequea que el proyecto con el que se quiere importar coincide con el exportado en el fichero zip
   *
   * @param project
   *          el proyecto en el que se quiere importar
   * @param info
   *          la información leida del fichero zip
   *
   */
  protected void checkProject(Project project, Properties info) throws ZipImportException {

    // An archive without Id is accepted for any project; with an Id, it must equal the identity's
    // string form exactly.
    if (!info.containsKey("Id")) {
      return;
    } else {
      String projectId = info.getProperty("Id");
      if (!project.getIdentity().toString().equals(projectId)) {
        throw new ZipImportException("El proyecto no coincide con el que se encuentra en el zip");
      }
    }
  }

  /**
   * Chequea que el tipo de exportación del fichero zip coincide con la importación deseada
   *
   * @param type
   *          el tipo de importación deseado
   * @param info
   *          la información leida del fichero zip
   *
   */
  protected void checkImportType(ImportTypeEnum type, Properties info) throws ZipImportException {

    LOG.info("Importacion tipo {}", info.getProperty("Tipo"));
    // A missing Tipo never matches, so archives lacking it are rejected for every mode.
    if (!type.toString().equals(info.getProperty("Tipo"))) {
      throw new ZipImportException("El tipo de exportaci\u00f3n no se corresponde con la importaci\u00f3n deseada");
    }
  }

}
