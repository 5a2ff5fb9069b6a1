/*
 * Helpers for the on-disk project layout, where a container is a folder with a .metadata file
 * inside and a document is a content file with a sibling name.metadata file. They offer file
 * filters, tests that tell folder metadata from document metadata, and conversion between a
 * content file and its metadata file in both directions. They also find the parent container's
 * metadata root, find the bean whose stored absolute path matches a file, and create the project's
 * local data folder. Metadata models are built through services taken from ServiceManager.
 */
package com.fenterix.project.impl.utils;

import com.fenterix.external.services.IDGeneratorService;
import com.fenterix.external.services.ModelBuilderService;
import com.fenterix.external.services.SerializerService;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.service.ServiceManager;
import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.BasicBeanSpace;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PMFileUtils {
  private static Logger LOG = LoggerFactory.getLogger(PMFileUtils.class);
  /**
   * Bean mapping helper passed to the bean space built in getContentFileFromMetadataFile.
   */
  private static R2bHelper RBH = new R2bHelper();
  
  /**
   * Filtro para obtener únicamente directorios en la lista de ficheros
   */
  public static FileFilter dirFilter = new FileFilter() {
    @Override
    public boolean accept(File file) {
      return file.isDirectory();
    }
  };
  
  /**
   * Filtro para obtener únicamente directorios que contienen un fichero .metadata
   */
  public static FileFilter dirWithMetadataFilter = new FileFilter() {

    @Override
    public boolean accept(File file) {
      // Looks for a .metadata file directly inside the directory; the literal equals
      // METADATA_FILENAME.
      File f = new File(file.getAbsolutePath() + File.separatorChar + ".metadata");
      return file.isDirectory() && f.exists();
    }
  };
  
  /**
   * Filtro para obtener únicamente ficheros en la lista de ficheros
   */
  public static FileFilter fileFilter = new FileFilter() {
    @Override
    public boolean accept(File file) {
      return !file.isDirectory();
    }
  };
  
  /**
   * Filtro para ficheros de metadatos de contenedores (se llaman .metadata)
   */
  public static FilenameFilter containerMetadataFilter = new FilenameFilter() {
    @Override
    public boolean accept(File dir, String name) {
      return ProjectManagerConstants.METADATA_FILENAME.equals(name);
    }
  };
  
  /**
   * Filtro para ficheros de metadatos de documentos PR(acaban en .metadata)
   */
  public static FilenameFilter metadataFilter = new FilenameFilter() {
    @Override
    public boolean accept(File dir, String name) {
      // Skipping names that start with a dot keeps the folder metadata file, itself named
      // .metadata, out of the document metadata matches.
      return !name.startsWith(".") && name.endsWith(ProjectManagerConstants.METADATA_EXTENSION);
    }
  };
  
  /**
   * Any name whose suffix from the last dot is .metadata, other than the bare folder metadata
   * name. E.g. notes.metadata and a.b.metadata give true, while .metadata and notes.txt give
   * false. Unlike metadataFilter, a name like .x.metadata is accepted.
   */
  private static boolean isDocMetadata(String fileName){
    if(fileName == null){
      return false;
    }else if(isFolderMetadata(fileName)){
      return false;
    }
    return (fileName.lastIndexOf('.') != -1 && 
        ProjectManagerConstants.METADATA_EXTENSION.equals(fileName.substring(fileName.lastIndexOf('.'))));
  }
  
  public static boolean isDocMetadata(File file){
    if(file == null){
      return false;
    }
    return isDocMetadata(file.getName());
  }
  
  public static boolean isMetadataFile(File file){
    return isFolderMetadata(file) || isDocMetadata(file);
  }
  
  private static boolean isFolderMetadata(String fileName){
    if(fileName == null){
      return false;
    }
    return fileName.equals(ProjectManagerConstants.METADATA_FILENAME);
  }
  
  public static boolean isFolderMetadata(File file){
    if(file == null){
      return false;
    }
    return isFolderMetadata(file.getName());
  }
  
  /**
   * As with File.listFiles, returns null when parent is not a readable directory.
   */
  public static File[] getFolders(File parent){
    return parent.listFiles(dirFilter);
  }
  
  
  /**************File Utils******************************/
  
  /**
   * Obtains the content file corresponding to the metadata file 
   * @param metadata metadata file
   * @return content file
   * @throws Exception
   */
  public static File getContentFileFromMetadataFile(File metadata) throws Exception {
    // Folder metadata maps to the folder that contains it.
    if (isFolderMetadata(metadata)) {
      return metadata.getParentFile();
    }else if(isDocMetadata(metadata)){
      Document d = null;
      ModelBuilderService Mbuilder = (ModelBuilderService)ServiceManager.INSTANCE.getService(ModelBuilderService.class);
      Model docModel = Mbuilder.newModel(ProjectManagerConstants.METADATA_SYNTAX, metadata.toURI().toURL());
      IDGeneratorService idgen = (IDGeneratorService) ServiceManager.INSTANCE.getService(IDGeneratorService.class);
      // Only the document's identity and format are read, to name the content file
      // localName.format beside the metadata file.
      d = (Document) new BasicBeanSpace(docModel, RBH,idgen).getBeansByType(R2bHelper.C_PR_DOCUMENT).iterator().next();
      if (d != null) {
        String s = d.getFormat().toString();
        // Removing the file name from the absolute path leaves the folder with a trailing
        // separator; e.g. /p/pkg/notes.metadata becomes /p/pkg/.
        String path = metadata.getAbsolutePath().replace(metadata.getName(), "");
        File file = new File(path + d.getIdentity().asURIRef().getLocalName() + "." + s);
        return file;
      }
    }
      return null;
  }
  
  /**
   * Obtains the metadata file corresponding to the content file 
   * @param content  content file
   * @return metadata file
   */
  public static File getMetadataFileFromContentFile(File content) {
    // Works by name alone: a folder gives folder/.metadata, and a file has its last extension
    // replaced, e.g. /p/pkg/notes.txt becomes /p/pkg/notes.metadata. The directory test checks the
    // disk, so a folder that does not exist yet is handled as a file.
    if (content.isDirectory()) {
      return new File(content, ProjectManagerConstants.METADATA_FILENAME);
    } else {
      return new File(content.getAbsolutePath().substring(0, content.getAbsolutePath().lastIndexOf('.')) + ProjectManagerConstants.METADATA_EXTENSION);
    }
  }
  
  /**
   * returns the root element of the parent metaobject metadata file of metadataFile
   * @param metadataFile metadata file
   * @return root element of the parent metadata, or null if it can't be obtained
   */
  public static Element getParentMetaobject(File metadataFile) {
    File parentMetadataFile;
    try {
      // A folder's metadata looks one folder up, e.g. /p/pkg/.metadata gives /p/.metadata; a
      // document's metadata uses the .metadata of the folder it sits in. Any other file gives
      // null.
      if (isFolderMetadata(metadataFile)) {
        parentMetadataFile = new File(metadataFile.getParentFile().getParent()
            + File.separatorChar + ProjectManagerConstants.METADATA_FILENAME);
      } else if (isDocMetadata(metadataFile)) {
        parentMetadataFile = new File(metadataFile.getParent()
            + File.separatorChar + ProjectManagerConstants.METADATA_FILENAME);
      } else {
        return null;
      }
      Model parentModel = ((ModelBuilderService) ServiceManager.INSTANCE
          .getService(ModelBuilderService.class)).newModel(ProjectManagerConstants.METADATA_SYNTAX,
          parentMetadataFile.toURI().toURL());

      // Takes the first root node the model reports; read or parse errors are logged and give
      // null.
      return parentModel.getRootNodes().iterator().next();
    } catch (Exception e) {
      LOG.error(e.getMessage(), e);
    }
    return null;
  }
  
  /**
   * Obtains the metaobject corresponding to the metadata or content file
   * @param f metadata or content file
   * @return metaobject
   * @throws Exception
   */
  public static Metaobject getMetaobject(File f , RdfBeanSpace beanSpace) throws Exception {
    // The file name picks the stored property to match: metadata names are compared with the
    // absolute metadata path, anything else with the absolute content path, as an xsd:string
    // literal of f's absolute path.
    if (f == null) {
      return null;
    }
    Model model = beanSpace.getModel();
    
    
    Element searchPred;

    if (f.getName().equals(ProjectManagerConstants.METADATA_FILENAME) ||
        f.getName().endsWith(ProjectManagerConstants.METADATA_EXTENSION)){
      searchPred = R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH;
    }else{
      searchPred = R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH;
    }
    Literal fileLit = new Literal(f.getAbsolutePath(), XSD.STRING);

    Collection<Triple> col = model.find(MutablePattern.newPO(searchPred, fileLit));

    // No match gives null. When more than one subject holds the same path, a RuntimeException is
    // thrown with the whole model serialized as RDF/XML in its message.
    if (col.isEmpty()) {
      return null;
    } else if (col.size() > 1) {
      throw new RuntimeException("duplicate file " + f.getAbsolutePath() + "\n" + ((SerializerService) ServiceManager.INSTANCE.getService(SerializerService.class)).serialize(model, Syntax.RDF_XML));
    }else{
      return (Metaobject)beanSpace.get(col.iterator().next().getSubject());
    }
  }
  
  public static File getLocalDataFolder(File projectDir){
    if(projectDir == null)return null;
    // Creates the folder on first use; when it already exists, mkdir only returns false.
    File localData = new File(projectDir, ProjectManagerConstants.LOCAL_DATA);
    localData.mkdir();
    return localData;
  }
}
