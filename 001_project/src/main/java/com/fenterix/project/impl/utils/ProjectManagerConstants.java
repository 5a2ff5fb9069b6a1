package com.fenterix.project.impl.utils;

import com.fenterix.sw.Syntax;

import java.io.File;

/**
 * Clase que contiene algunas constantes utilizadas para crear el fichero de metadatos en los diferentes elementos del componente ProjectManager.
 * 
 */
public class ProjectManagerConstants {
  /**
   * Clerk home folder
   */
  public static final String CLERK_HOME = System.getProperty("user.home") + File.separatorChar + ".clerk";
  /**
   * Derived once at class load from user.home, so later changes to that property are not seen.
   */
  public static final String DEFAULT_REPOSITORY_PATH = CLERK_HOME+ File.separatorChar +"projectManager";
  public static final String DEFAULT_INTERNAL_MODULES_PATH = CLERK_HOME+File.separatorChar+"internalModules";
  /**
   * Metadata format
   */
  public static final Syntax METADATA_SYNTAX = Syntax.RDF_XML;
  /**
   * Configuration uses the same RDF/XML syntax as metadata.
   */
  public static final Syntax CONFIG_SYNTAX = Syntax.RDF_XML;
  /**
   * Metadata extension
   */
  public static final String METADATA_EXTENSION = ".metadata";
  /**
   * Metadata filename
   */
  public static final String METADATA_FILENAME = ".metadata";
  /**
   * Config filename
   */
  public static final String CONFIG_FILENAME = ".configuration";
  /**
   * Elements copy sufix
   */
  public static final String COPY_SUFIX = "_copia";
  /**
   * Local data folder  for data that are only valid in the current computer
   */
  public static final String LOCAL_DATA = ".localData";
  public static final String HISTORY_FILENAME = ".history";
  /**
   * Stored in the project's LOCAL_DATA folder as a properties file of local name to folder name.
   */
  public static final String IGNORED_MODULES_FILENAME = ".ignoredModules";
}
