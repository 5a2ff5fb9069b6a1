/*
 * Moves project elements between containers, both in the bean tree and on disk.
 * verifyChildContainer refuses projects, modules, documents moved into a module, moves into the
 * element's own subtree, onto itself or into its current container. logicalMove relinks the
 * containers and recomputes absolute paths for the element and, for packages, its whole subtree.
 * moveElement runs the logical move first, then moves the files, and undoes the logical move if
 * the disk step fails, wrapping any failure in MoveException.
 */
package com.fenterix.project.impl.utils;

import com.fenterix.project.ProjectManagerUtils;
import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.exceptions.FileNotExistsException;
import com.fenterix.project.exceptions.MoveException;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Move {
  private static Logger LOG = LoggerFactory.getLogger(Move.class);
  
  private static void verifyChildContainer(Container target , Child mt) throws MoveException{
    if(mt instanceof Project){
      throw new MoveException("Move inválido: no se puede mover un proyecto");
    }
    if(mt instanceof Module){
      throw new MoveException("Move inválido: no se puede mover un módulo");
    }
    if(target instanceof Module && mt instanceof Document){
      throw new MoveException("Move inválido: no se puede mover un documento a un módulo ");
    }
    if((mt instanceof Container) && ProjectManagerUtils.isChildOf((Container)mt, target)){
      throw new MoveException("Move inválido: no se puede mover a un elemento a un subelementos");
    }
    if(target.equals(mt)){
      throw new MoveException("Move inválido: origen y destino son el mismo elemento");
    }
    if(target.equals(mt.getContainer())){
      throw new MoveException("Move inválido: Ya está en esa ubicación");
    }
  }
  
  /**
   * Detaches mt from its old container first, so it is never listed in two; an element with no
   * container is just attached. Paths are recomputed last because actualizePaths reads them from
   * the new parent.
   */
  public static void logicalMove(Container target , Child mt) throws MoveException , FileNotExistsException{
    verifyChildContainer(target, mt);
    Container srcContainer = mt.getContainer();
    if(srcContainer != null){
      srcContainer.removeElement(mt);
    }
   
    mt.setContainer(target);
    target.addElement(mt);
    actualizePaths(mt);
  }
  
  public static void moveElement(Container target , Child mt) throws MoveException , FileNotExistsException{   
    LOG.debug("> Moviendo elemento");
    verifyChildContainer(target, mt);
    try{
      // Old locations are captured before logicalMove overwrites the element's paths.
      File oldLocation = new File(mt.getAbsoluteContentPath());
      File oldMetadata = new File(mt.getAbsoluteMetadataPath());
      Container srcContainer = mt.getContainer();
      // The bean tree changes first; the catch below moves it back to srcContainer if the disk
      // move fails.
      logicalMove(target,mt);
      File targetFile = new File(target.getAbsoluteContentPath());
      try{
        // Moves the content file or folder into the target folder, creating it if needed. A
        // container's folder metadata travels inside its folder, but a document's metadata is a
        // sibling file and needs its own move.
        FileUtils.moveToDirectory(oldLocation, targetFile, true);
        if(mt instanceof Document){
          try{
            FileUtils.moveToDirectory(oldMetadata, targetFile, true);
          } catch (Exception me) {
            // If the document's metadata cannot be moved, the content file already moved is put
            // back beside it before the error is rethrown.
            FileUtils.moveToDirectory(new File(targetFile, oldLocation.getName()), oldLocation.getParentFile(), false);
            throw me;
          }
        }
      } catch (Exception de) {
        // Moving back also recomputes the paths to the old locations.
        if(srcContainer != null){
          logicalMove(srcContainer, mt);
        }
        throw de;
      }
    } catch (Exception ex) {     
      throw new MoveException("Error moving elements",ex);
    }
    LOG.debug("< Moviendo elemento");
  }
  
  /**
   * Rebuilds paths from the parent's content path and the element's identity local name. A
   * document notes with format txt in /p/pkg gets /p/pkg/notes.txt and /p/pkg/notes.metadata; a
   * package sub gets /p/pkg/sub and /p/pkg/sub/.metadata.
   */
  private static void actualizePaths(Child ch) {
    Container parent = ch.getContainer();
    String path = parent.getAbsoluteContentPath()+File.separatorChar+ch.getIdentity().asURIRef().getLocalName();
    //set path of itself
    if(ch instanceof Document ){
      ch.setAbsoluteMetadataPath(path+ProjectManagerConstants.METADATA_EXTENSION);
      ch.setAbsoluteContentPath(path+"."+((Document)ch).getFormat());
    }else{
      ch.setAbsoluteMetadataPath(path+File.separatorChar+ProjectManagerConstants.METADATA_FILENAME);
      ch.setAbsoluteContentPath(path);
    }
    //N level children
    if (ch instanceof com.fenterix.project.beans.Package ) {
      for (Child elem : ((com.fenterix.project.beans.Package) ch).getElement()) {
        actualizePaths(elem);
      }
    }        
  }
}
