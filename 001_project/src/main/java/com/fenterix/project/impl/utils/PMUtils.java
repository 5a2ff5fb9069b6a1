/*
 * Builds RDF models and bean spaces from metadata files, using a model builder and ID generator
 * taken once from ServiceManager when the class is initialized. getBeanSpaceFromFile chains
 * getMetadataModel, which parses the file in the metadata syntax, with getBeanSpace, which wraps
 * the model in a BasicBeanSpace using the shared R2bHelper. It also reads a folder's container
 * metadata and gives the current time as an XMLGregorianCalendar.
 */
package com.fenterix.project.impl.utils;

import com.fenterix.external.services.IDGeneratorService;
import com.fenterix.external.services.ModelBuilderService;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.service.ServiceManager;
import com.fenterix.sw.Model;
import com.fenterix.sw.parsers.ModelBuilder;
import com.fenterix.sw.parsers.ParseException;
import com.fenterix.sw.tools.r2b.BasicBeanSpace;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.util.IDGenerator;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PMUtils {
  private static Logger LOG = LoggerFactory.getLogger(PMUtils.class);
  /**
   * Looked up once at class initialization; the casts require the registered services to be these
   * concrete types.
   */
  private static ModelBuilder MB = (ModelBuilder)ServiceManager.INSTANCE.getService(ModelBuilderService.class);
  private static IDGenerator IDGEN =(IDGenerator)ServiceManager.INSTANCE.getService(IDGeneratorService.class);
  private static R2bHelper r2bHelper = new R2bHelper();
  /**
   * Obtains an Model object from a folder
   * @param pFolder file where we the metadata is
   * @return the metadata model, or null if the folder has no metadata file or it can't be read
   * @throws ParseException if the metadata file has any inconsistency
   * 
   */
  public static Model obtainMetadataFromFolder(File pFolder) throws ParseException{
    // Only a file named exactly .metadata matches. ParseException propagates, while URL and I/O
    // errors are logged and give null.
    File[] f = pFolder.listFiles(PMFileUtils.containerMetadataFilter);
    if(f.length > 0){
      try{
        Model metadata = MB.newModel(ProjectManagerConstants.METADATA_SYNTAX, f[0].toURI().toURL());
        return metadata;
      }catch (MalformedURLException e) {
        LOG.error("Error en la obtención de metadata para el modelo",e);
      }catch (IOException e) {
        LOG.error("Error en el acceso a ficheros",e);
      }
    }
    return null;
  }
  
  /**
   * Obtains the current time and date in the xmlGregorianCalendar format
   * @return xmlGregorianCalendar with the current date
   */
  public static XMLGregorianCalendar actualDate(){
    try{
      // Uses the JVM's default time zone; a DatatypeFactory setup error is logged and gives null.
      GregorianCalendar gc = new GregorianCalendar();
      gc.setTime(new Date()); 
      return DatatypeFactory.newInstance().newXMLGregorianCalendar(gc);
    }catch(Exception ex){
      LOG.error("Exception getting the actual time",ex);
      return null;
    }
  }
  
  public static RdfBeanSpace getBeanSpaceFromFile(String fileName) throws Exception {
    return getBeanSpaceFromFile(new File(fileName));
  }

  /**
   * If parsing fails, getMetadataModel logs it and returns null, and that null model is passed on
   * to getBeanSpace.
   */
  public static RdfBeanSpace getBeanSpaceFromFile(File file) {
    Model m = getMetadataModel(file);
    return getBeanSpace(m);
  }
  
  public static Model getMetadataModel(File file){
    try{
      // Any exception while parsing is logged and turned into a null model.
      return MB.newModel(ProjectManagerConstants.METADATA_SYNTAX, file); 
      
    }catch(Exception e){
      LOG.error("Error obteniendo modelo" , e);
    }
    return null;
  }
  
  public static RdfBeanSpace createBeanSpace(){
    return getBeanSpace(MB.newModel(), r2bHelper);
  }
  public static RdfBeanSpace getBeanSpace(Model pModel){
    return getBeanSpace(pModel, r2bHelper);
  }

  /**
   * Any construction error becomes an unchecked IllegalStateException, so callers have no checked
   * exception to handle.
   */
  public static RdfBeanSpace getBeanSpace(Model pModel,R2bHelper rHelper){
    try {
      return new BasicBeanSpace(pModel, rHelper,IDGEN);
    } catch (Exception ex) {
      throw new IllegalStateException("It should be possible to build a bean space out of library", ex);
    }    
  }
  

}
