package com.fenterix.project.impl.utils;

import com.fenterix.external.services.ModelBuilderService;
import com.fenterix.external.services.SerializerService;
import com.fenterix.service.ServiceManager;
import com.fenterix.sw.Model;
import com.fenterix.sw.parsers.ModelBuilder;

import java.io.File;
import java.io.FileOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Configuration {
	
	private static Logger LOG = LoggerFactory.getLogger(Configuration.class);


	/**
	 * Devuelve el fichero de configuración dentro de la carpeta local de datos del proyecto
	 * @param projectDir
	 * @return el fichero, o null si no se indica carpeta
	 */
	public static File getConfigurationFile(File projectDir) {
		
		if(projectDir!=null){
			return new File(PMFileUtils.getLocalDataFolder(projectDir), ".configuration");
		}
		
		return null;
	}
	
	/**
	 * Obtiene la configuración asociada al proyecto. Si no la encuentra devuelve un modelo vacío.
	 * El fichero existente se lee con la sintaxis utilizada para los metadatos.
	 * @param projectDir
	 * @return el modelo de configuración, o null si no se indica carpeta o hay un error
	 */
	public static Model getConfiguration(File projectDir) {
		
		try {
			
			if(projectDir==null){
				return null;
			}

			File confg = getConfigurationFile(projectDir);

			Model config = null;

			ModelBuilder mb = (ModelBuilder) ServiceManager.INSTANCE
					.getService(ModelBuilderService.class);

			if (confg.exists()) {
				config = mb.newModel(ProjectManagerConstants.METADATA_SYNTAX, confg.toURI().toURL());
			} else {
				config = mb.newModel();
			}
			return config;
		} catch(Exception e) {
			LOG.error("Excepción al recuperar la configuración", e);
			
			return null;
		}
	}
	
	/**
	 * Almacena un modelo de configuración en el fichero de configuración del proyecto
	 * @param mod
	 * @param projectDir
	 */
	public static void saveConfiguration(Model mod, File projectDir){
		
		try (FileOutputStream fos = new FileOutputStream(Configuration.getConfigurationFile(projectDir))) {
			
			((SerializerService)ServiceManager.INSTANCE
					.getService(SerializerService.class))
					.serialize(mod, ProjectManagerConstants.CONFIG_SYNTAX, fos);
			
			fos.close();
			
		} catch(Exception e) {
			
			LOG.error("Error guardando el fichero de configuracion ", e);
		}
	}

}
