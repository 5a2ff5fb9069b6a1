/*
 * Keeps, per project, the modules the user has chosen to ignore, stored as a properties file in
 * the project's local data folder. Each entry maps a module identity's local name to its folder
 * name under the project directory. The constructor reads the file once. Adding and removing
 * update memory and rewrite the whole file, while the queries read memory only, so another
 * instance sees changes only once it is built again.
 */
package com.fenterix.project.impl.utils;

import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.ProjectDependency;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModuleVisibility {
  
  private static Logger LOG = LoggerFactory.getLogger(ModuleVisibility.class);
  private File projectDir;
  private File ignoredModulesFile;
  /**
   * Keys are module identity local names; values are folder names relative to projectDir.
   */
  private Properties ignoredModules;
  
  public ModuleVisibility(File projectDir){
    this.projectDir = projectDir;
    ignoredModulesFile = getIgnoredModulesFile(projectDir);
    ignoredModules = loadProperties(ignoredModulesFile);
  }
  
  /**
   * Resolves each stored folder against projectDir and takes the first module bean from its
   * metadata. Folders that no longer exist, have no metadata or hold no module are skipped without
   * notice.
   */
  public Collection<Module> getIgnoredModules(){
    Collection<Module> modules = new ArrayList<>();
    for(Object folderName: ignoredModules.values()){
      File folder =  new File(projectDir, (String)folderName); 
      if (folder.exists()){
        File metadata = PMFileUtils.getMetadataFileFromContentFile(folder);
        if (metadata.exists()) {
          RdfBeanSpace tempBS = PMUtils.getBeanSpaceFromFile(metadata);
          Collection<Module> col = tempBS.getBeansByType(R2bHelper.C_PR_MODULE);
          if (!col.isEmpty()) {
            modules.add(col.iterator().next());
          }
        }
      }
    }
    return modules;
  }
  
  public void addIgnoredModule(Module module){
    try{
      // An existing key is overwritten with the new folder name. Write failures are logged and not
      // rethrown, and the in-memory entry stays.
      ignoredModules.put(module.getIdentity().asURIRef().getLocalName(), new File(module.getAbsoluteContentPath()).getName());
      try (FileOutputStream out = new FileOutputStream(ignoredModulesFile)) {
        ignoredModules.store(out, "");
      }
    }catch(Exception e){
      LOG.error(e.getMessage(), e);
    }
  }
  
  public void removeIgnoredModule(Module module){
    try{
      ignoredModules.remove(module.getIdentity().asURIRef().getLocalName());
      try (FileOutputStream out = new FileOutputStream(ignoredModulesFile)) {
        ignoredModules.store(out, "");
      }
    }catch(Exception e){
      LOG.error(e.getMessage(), e);
    }
  }
  
  /**
   * Matches on folder name only, not on full path.
   */
  public boolean isIgnoredFolder(File folder){
    return ignoredModules.containsValue(folder.getName());
  }
  
  /**
   * Compares the dependency's module id against the stored keys, which are identity local names.
   */
  public boolean isIgnoredModule(ProjectDependency pd){
    return ignoredModules.containsKey(pd.getIdModule());
  }
  
  private static File getIgnoredModulesFile(File projectDir){
    if(projectDir == null)return null;
    return new File(PMFileUtils.getLocalDataFolder(projectDir), ProjectManagerConstants.IGNORED_MODULES_FILENAME);
  }

  private Properties loadProperties(File ignoredModulesFile){
    Properties props = new Properties();
    // A missing file just means no ignored modules; read errors are logged and return whatever was
    // loaded.
    if(!ignoredModulesFile.exists()) return props;
    
    try (FileInputStream fis = new FileInputStream(ignoredModulesFile)) {
      props.load(fis);
    } catch (Exception e) {
      LOG.error("Error getting DeleteInfo list", e);
    }
    return props;
  }
}
