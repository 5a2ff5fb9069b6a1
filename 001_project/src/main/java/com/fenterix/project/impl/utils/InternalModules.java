/*
 * Keeps the internal modules folder holding only the bundled system module at the version set in
 * the constants below. updateModules first deletes every other entry in the folder, then calls
 * updateModule. updateModule compares the version recorded in the unpacked module's .metadata with
 * the expected one; if they differ, or no version can be read, it deletes the unpacked copy and
 * unzips the bundled archive from the classpath into the folder.
 */
package com.fenterix.project.impl.utils;

import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InternalModules {
	
	private static Logger LOG = LoggerFactory.getLogger(LoadFiles.class);
	private static final String ZIPS_PATH = "/com/fenterix/project/modules/";
	private static final String SYSTEM_MODULE_NAME = "system";
	private static final String SYSTEM_ZIP_NAME = "system-1.0.43.zip";
	private static final String SYSTEM_MODULE_VERSION = "1.0.43";
	
	
	public static void updateModules(File internalModulesDir){
    	if (!internalModulesDir.exists())
    		internalModulesDir.mkdirs();
    	
		// Any entry, file or directory, not named like the system module is removed; a failure on
		// one entry is logged and the loop goes on.
		for(File f : internalModulesDir.listFiles()){
			try {
				if (!f.getName().equals(SYSTEM_MODULE_NAME)){
					LOG.warn("El fichero {} no debería existir, se borra", f.getAbsolutePath());
					if (f.isDirectory()){
						FileUtils.deleteDirectory(f);
					}
					else
						f.delete();
				}
			} catch (Exception e) {
				LOG.error("error deleting unused internal modules", e);
			}
		}
    	
		updateModule(internalModulesDir, SYSTEM_ZIP_NAME, SYSTEM_MODULE_NAME, SYSTEM_MODULE_VERSION);
		
	}

	
	private static void updateModule(File parentFolder, String zipName, String moduleName, String version){
		try {
			// Stays true unless an unpacked folder exists with a .metadata whose first module bean
			// has exactly the expected version; a folder without metadata or without a module bean
			// is deleted and replaced.
			boolean mustUpdate = true;
			
			File moduleFolder = new File(parentFolder, moduleName);
			
			if (moduleFolder.exists()){
				File moduleMetadata = new File(moduleFolder, ".metadata");
				if (moduleMetadata.exists()){
					RdfBeanSpace tempBS = PMUtils.getBeanSpaceFromFile(moduleMetadata);
					Collection<Module> col = tempBS.getBeansByType(R2bHelper.C_PR_MODULE);
					if (!col.isEmpty()){
						Module m = col.iterator().next();
						if (m.getOneVersion().equals(version))
							mustUpdate = false;
					}
				}
				
				
				//borrar
				if (mustUpdate) {
					LOG.debug("El modulo interno {} no está actualizado, se borra la version descomprimida", moduleName);
					FileUtils.deleteDirectory(moduleFolder);
				}
			}
			
			if (mustUpdate){
				// The next version check reads parentFolder/moduleName/.metadata, so the unpacked
				// archive must place the module folder directly under parentFolder.
				InputStream is = InternalModules.class.getResourceAsStream(ZIPS_PATH + zipName);
				LOG.debug("Descomprimiendo módulo interno {} ", moduleName);
				//Unzip
				ZipUtils.unzip(is, parentFolder);
			}
		
		} catch (Exception e) {
			// Any exception while checking, deleting or unzipping is only logged, leaving the
			// folder in whatever state it reached.
			LOG.error("error updating internal modules", e);
		}
	}
	
	
}
