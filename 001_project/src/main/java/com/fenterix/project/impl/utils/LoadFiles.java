/*
 * Turns metadata files on disk into project beans: a project, a module or package container, or a
 * document. Each loader parses the file into a bean space through PMUtils and takes the first bean
 * of the wanted type. It then overwrites the bean's file name and absolute content and metadata
 * paths, working them out from where the file sits on disk. Validation status is reset to unknown
 * on every loaded bean. loadProjectFromDir checks the folder before handing its metadata file to
 * loadProjectFromMetadata.
 */
package com.fenterix.project.impl.utils;

import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.beans.validation.ValidationStatusEnum;
import com.fenterix.project.exceptions.NotClerkProjectException;
import com.fenterix.sw.tools.r2b.BeanSpaceException;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.io.File;
import java.util.Collection;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadFiles {
  private static Logger LOG = LoggerFactory.getLogger(LoadFiles.class);
  
  /**
   * Builds a module when parent is a Project and a package otherwise; file is the metadata file
   * inside the container's folder. BeanSpaceException is logged and gives null, while other
   * exceptions propagate.
   */
  public static Container loadContainer(File file, Metaobject parent) throws Exception{
    try{
      RdfBeanSpace tempBS = PMUtils.getBeanSpaceFromFile(file);
      Container cont = null;
      Collection<Module> col =  tempBS.getBeansByType(R2bHelper.C_PR_MODULE);
      
      // With no module bean in the file, the first package bean is used; if there is none either,
      // next() throws NoSuchElementException.
      if(col.isEmpty()){       
        cont =  ( Container)tempBS.getBeansByType(R2bHelper.C_PR_PACKAGE).iterator().next();
      }else{
          cont = col.iterator().next();
      }
      cont.setTreeValidationStatus(ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN);
      // The parent decides the cast: under a Project the bean must be a Module, otherwise a
      // Package, and a mismatch throws ClassCastException.
      if(parent instanceof Project){
        Module mod = (Module)cont;
        File folder = file.getParentFile();
        mod.setFileName(folder.getName());
        mod.setAbsoluteContentPath(folder.getAbsolutePath());
        // E.g. file /p/modA/.metadata gives file name modA, content path /p/modA and metadata path
        // /p/modA/.metadata.
        mod.setAbsoluteMetadataPath(mod.getAbsoluteContentPath()+File.separatorChar+ProjectManagerConstants.METADATA_FILENAME);
      }else{
        com.fenterix.project.beans.Package pck = (com.fenterix.project.beans.Package)cont;
        pck.setContainer((Container)parent);
        // A package's file name is its identity's local name, not the folder name on disk.
        pck.setFileName(pck.getIdentity().asURIRef().getLocalName());
        pck.setAbsoluteContentPath(file.getParent());
        pck.setAbsoluteMetadataPath(file.getAbsolutePath());
      }   
      return cont;
    }catch(BeanSpaceException e){
      LOG.error("Error de acceso al beanSpace", e);
    }
    return null;
  }
  
  /**
   * The content file is expected next to the metadata file, named after the identity and format;
   * e.g. /p/pkg/notes.metadata with local name notes and format txt gives content
   * /p/pkg/notes.txt.
   */
  public static Document loadDocument(File file, com.fenterix.project.beans.Package parent) throws Exception{
    RdfBeanSpace tempBS = PMUtils.getBeanSpaceFromFile(file);
    Document doc = (Document) tempBS.getBeansByType(R2bHelper.C_PR_DOCUMENT).iterator().next();
    doc.setContainer(parent);
    doc.setFileName(doc.getIdentity().asURIRef().getLocalName());
    doc.setAbsoluteContentPath(file.getParent()+File.separatorChar+doc.getFileName()+ "."+doc.getFormat());
    doc.setAbsoluteMetadataPath(file.getAbsolutePath());
    doc.setValidationStatus(ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN);
    return doc;
  }
  
  public static Project loadProjectFromDir(File projectDir) throws NotClerkProjectException{
    //verify null
    if(projectDir == null){
      throw new NotClerkProjectException("project dir is null");
    }
    //verify exists
    if(!projectDir.exists()){
      throw new NotClerkProjectException("project dir inexistent " + projectDir.getAbsolutePath());
    }
    //verify dir
    if(!projectDir.isDirectory()){
      throw new NotClerkProjectException("File es not a Folder " + projectDir.getAbsolutePath());
    }
    //verify metadata file
    File mtFile = PMFileUtils.getMetadataFileFromContentFile(projectDir);
    if (mtFile == null || !mtFile.exists()) {
      throw new NotClerkProjectException("Folder is not a project " + projectDir.getAbsolutePath());
    }
    return loadProjectFromMetadata(mtFile);
  }
  
  
  /**
   * File name and content path come from the folder holding f, so f must be that folder's metadata
   * file. With several project beans, whichever the set iterator yields first is used.
   */
  public static Project loadProjectFromMetadata(File f) throws NotClerkProjectException{
    RdfBeanSpace tempBS = PMUtils.getBeanSpaceFromFile(f);
    //Verify is project
    Set<Project> prs = tempBS.getBeansByType(R2bHelper.C_PR_PROJECT);
    if (prs.isEmpty()) {
      throw new NotClerkProjectException("Folder is not a project " + f.getAbsolutePath());
    }else{
      Project pr = prs.iterator().next();
      pr.setFileName(f.getParentFile().getName());
      pr.setAbsoluteContentPath(f.getParent());
      pr.setAbsoluteMetadataPath(f.getAbsolutePath());
      pr.setTreeValidationStatus(ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN);
      return pr;
    }
  }

}
