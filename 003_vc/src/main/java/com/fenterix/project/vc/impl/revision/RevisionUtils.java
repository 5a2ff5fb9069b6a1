package com.fenterix.project.vc.impl.revision;

import com.fenterix.project.api.ProjectDiff;
import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.Root;
import com.fenterix.project.beans.custom.AbstractMetaobject;
import com.fenterix.project.beans.vc.VCStatusEnum;
import com.fenterix.project.vc.api.SVNRevisionInfo;
import com.fenterix.project.vc.api.WorkingCopyRevisionInfo;
import com.fenterix.project.vc.impl.utils.ClientManagers;
import com.fenterix.project.vc.impl.utils.RepositoryUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.commons.io.FileUtils;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

/**
 * Utilidades para obtener información sobre revisiones
 */
public class RevisionUtils {

    
    /**
     * Obtiene las revisiones en las que se ha modificado una ruta
     * 
     * @param repository    Repositorio SVN
     * @param versionRoot   Root Versionable
     * @param path          Ruta del objeto de puedo en el servidor SVN
     * @return Revisiones (Información simple de las revisiones) en las que se ha modificado la ruta dada
     * @throws Exception
     */
    public static Collection<SVNRevisionInfo> getFileRevisions( SVNRepository repository,
                                                                Root versionRoot,
                                                                String path) throws Exception {
        String paths[] = { path };
        // The log spans revision 0 to the current head, without changed-path details. strictNode
        // is false, so history is followed across copies. A null entries collection makes the
        // library build and return a new one.
        Collection<SVNLogEntry> col = repository.log(paths, null, 0, repository.getLatestRevision(), false, false);
        Collection<SVNRevisionInfo> info = new ArrayList<SVNRevisionInfo>();

        Iterator<SVNLogEntry> it = col.iterator();

        while (it.hasNext()) {
            SVNLogEntry le = it.next();
            // Each entry is wrapped, not copied: the info object keeps a reference to the log
            // entry.
            info.add(new SVNRevisionInfoImpl(le));
        }
        return info;
    }

    /**
     * Obtiene las revisiones en las que se ha modificado un objeto de modelo
     * 
     * @param mt    Objeto de modelo
     * @return Revisiones (Información simple) en las que se ha modificado el objeto de modelo
     * @throws Exception
     */
    public static Collection<SVNRevisionInfo> getRevisions(Metaobject mt) throws Exception {
        // A Root is logged at the repository root, the empty path.
        if (mt instanceof Root) {
            SVNRepository repository = RepositoryUtils.getRepository((Root) mt);
            return getFileRevisions(repository, (Root) mt, "");
        } else {
            Child ch = (Child) mt;
            Metaobject versionRoot = mt;
            // Walks up until the parent is a Module, so every ancestor on the way must be a Child.
            while (!(((Child) versionRoot).getContainer() instanceof Module))
                versionRoot = ((Child) versionRoot).getContainer();

            // One more step up reaches the Module itself, which serves as the versioned root.
            versionRoot = ((Child) versionRoot).getContainer();
            String parentRoute = versionRoot.getAbsoluteContentPath();
            // The repository path is the folder the module is on (trunk, tags/<id> or
            // branches/<id>) plus the metadata path with the module content path removed.
            // Example: content path C:\ws\mod and metadata path C:\ws\mod\a\b.metadata give
            // trunk\a\b.metadata.
            Root root = (Root) versionRoot;
            String route = (root.hasTag() ? "tags/" + root.getOneTag()
                : root.hasBranch() ? "branches/" + root.getOneBranch() : "trunk")
                + ch.getAbsoluteMetadataPath().replace(parentRoute, "");
            // SVN paths always use '/', whatever the platform separator is, so the example becomes
            // trunk/a/b.metadata.
            route = route.replace(java.io.File.separatorChar, '/');

            SVNRepository repository = RepositoryUtils.getRepository((Root) versionRoot);
            return getFileRevisions(repository, (Root) versionRoot, route);
        }
    }
    
    
    /**
     * Obtiene la información de revisión de la copia de trabajo de un objeto de modelo
     * 
     * @param mt
     * @param projectLoaded
     * @param cm    Gestor de cliente SVN; si es null se obtiene el del objeto
     * @return Información de revisión, o null si el objeto no está versionado
     * @throws Exception
     */
    public static WorkingCopyRevisionInfo getWorkingCopyRevisionInfo(Metaobject mt,
                                                                     boolean projectLoaded,
                                                                     SVNClientManager cm) throws Exception {
        
        // With a loaded project the cached status decides: no info, not versioned or system means
        // no revision info.
        if (projectLoaded) {
            if (!mt.hasVcInfo() || mt.getVcInfo().getVcStatus() == VCStatusEnum.VCSTATUS_NOTVC
                || mt.getVcInfo().getVcStatus() == VCStatusEnum.VCSTATUS_SYSTEM) {
                    return null;
            }
        }
        
        // A container folder that is not a working copy yields null before any SVN client is
        // resolved.
        if (mt instanceof Container && !SVNWCUtil.isVersionedDirectory(new File(mt.getAbsoluteContentPath()))) {
            return null;
        }
        
        SVNClientManager clientManager = cm;
        if (clientManager == null) {
            clientManager = ClientManagers.get(mt);
        }
        File mfile = new File(mt.getAbsoluteMetadataPath());
        // Status is read on the metadata file, so a missing metadata file gives null even if the
        // content exists.
        if (!mfile.exists()) {
            return null;
        }
        // Local status only (remote false); the server is not contacted.
        SVNStatus status = clientManager.getStatusClient().doStatus(mfile, false);
        if (status == null) {
            return null;
        }
        WorkingCopyRevisionInfoImpl revInfo = new WorkingCopyRevisionInfoImpl();
        
        // This is the local time of the metadata file, or 0 (the epoch) if it cannot be read.
        long modified = new File(mt.getAbsoluteMetadataPath()).lastModified();
        revInfo.setLastModifiedDate(new Date(modified));
        
        revInfo.setAuthor(status.getAuthor());
        revInfo.setCommitedDate(status.getCommittedDate());
        // The working revision and the last committed revision can differ, so both are kept.
        revInfo.setRevisionNumber(status.getRevision().getNumber());
        revInfo.setCommitedRevisionNumber(status.getCommittedRevision().getNumber());
        
        if (mt instanceof Root) {
            if (projectLoaded) {
                // A loaded Root reports its stored URL instead of the status URL.
                revInfo.setURL(((Root) mt).getOneUrl());
            } else {
                String url = status.getURL().toString();
                url = url.substring(0, url.lastIndexOf('/'));
                revInfo.setURL(url);
            }
        } else {
            // Other objects report the URL of their metadata file.
            revInfo.setURL(status.getURL().toString());
        }
                
        return revInfo;
    }
    
    
    
    /**
     * Obtiene la información de revisión de la copia de trabajo usando el gestor de cliente del objeto
     * 
     * @param mt
     * @param projectLoaded
     * @return Información de revisión, o null si el objeto no está versionado
     * @throws Exception
     */
    public static WorkingCopyRevisionInfo getWorkingCopyRevisionInfo(Metaobject mt,
                                                                     boolean projectLoaded) throws Exception {
        return RevisionUtils.getWorkingCopyRevisionInfo(mt, projectLoaded, null);
    }


    /**
     * Copia en la carpeta de salida los elementos del proyecto añadidos o modificados desde la fecha dada
     * @param pm
     * @param d
     * @param revision
     * @param outputFolder
     * @throws Exception
     */
    public static void getIncrementalProject(ProjectManager pm, Date d, int revision,
        File outputFolder) throws Exception {
        Project project = pm.getProject();
        // The diff since date d decides what gets copied. The project metadata is always copied to
        // <output>/<project file name>/.metadata.
        ProjectDiff pd = pm.getDiff(d);
        outputFolder.mkdirs();
        File outputFile = new File(outputFolder, project.getFileName());        
        File sourceMetadata = new File(project.getAbsoluteMetadataPath());
        FileUtils.copyFile(sourceMetadata, new File(outputFile, ".metadata"));
        for (Module module : project.getModule())  {
            // System modules are never exported.
            if (!module.getSystemModule()) {
                // Copies land under outputFolder, following each container's relative path. The
                // per-module folder passed here is only carried down the recursion.
                getIncrementalNode(module, d,
                    revision, new File(outputFile, module.getFileName()), pd, outputFolder, 
                    new File(project.getAbsoluteContentPath()).getParentFile());
            }
        }
    }


    /**
     * Copia recursivamente los elementos añadidos o modificados de un contenedor
     * @param container
     * @param d
     * @param revision
     * @param outputFolder
     * @param pd
     * @param baseOutputFolder
     * @param baseInputFolder
     * @throws Exception
     */
    private static void getIncrementalNode(Container container, Date d, int revision, 
        File outputFolder, ProjectDiff pd, File baseOutputFolder, File baseInputFolder) throws Exception {
        
        // A changed container copies its folder chain and metadata even when none of its children
        // changed.
        if (pd.getAdded().contains(container.getIdentity()) || pd.getModified().contains(container.getIdentity())) {
            copyContainer(container, baseOutputFolder, baseInputFolder);
        }
        
        Iterator<Child> iterator = container.getElement().iterator();
        while (iterator.hasNext()) {
            Metaobject mt = iterator.next();
            // Containers are always descended, changed or not, because added or modified documents
            // can sit below an unchanged container.
            if (mt instanceof Container) {
                getIncrementalNode((Container) mt, d, revision, new File(outputFolder, mt.getOneName()), 
                    pd, baseOutputFolder, baseInputFolder);
            } else {
                if (pd.getAdded().contains(mt.getIdentity()) || pd.getModified().contains(mt.getIdentity())) {
                    // The folder chain is created first, so the document has a parent with
                    // metadata. Repeated calls skip folders that already exist.
                    File fOutputContainer = copyContainer(container, baseOutputFolder, baseInputFolder);
                    
                    // Any non-container child must be a Document. Each one gives <name>.<format>
                    // and <name>.metadata; for example, name a with format xml gives a.xml and
                    // a.metadata.
                    FileUtils.copyFile(new File(mt.getAbsoluteContentPath()), 
                                    new File(fOutputContainer, mt.getFileName() + "." + ((Document) mt).getFormat()));
                    FileUtils.copyFile(new File(mt.getAbsoluteMetadataPath()), 
                                    new File(fOutputContainer, mt.getFileName() + ".metadata"));
                }
            }
        }
    }


    /**
     * Crea en la salida las carpetas de la ruta del contenedor, copiando sus metadatos
     * @param srcContainer
     * @param baseOutputFolder
     * @param baseInputFolder
     * @return Carpeta de salida del contenedor
     * @throws Exception
     */
    private static File copyContainer(Container srcContainer, File baseOutputFolder, File baseInputFolder) throws Exception {
        String relativePath = ((AbstractMetaobject) srcContainer).getRelativePath();
        // The relative path begins with the project folder. Each '/'-separated name becomes one
        // folder level, on both the input and output side.
        StringTokenizer st = new StringTokenizer(relativePath, "/");
        File foutput = baseOutputFolder;
        File finput = baseInputFolder;
        while (st.hasMoreTokens()) {
            String filename = st.nextToken();
            foutput = new File(foutput, filename);
            finput = new File(finput, filename);
            // An existing folder is left as is, so its metadata is copied at most once per run.
            // mkdir relies on the parent made in the previous step, and copyFile throws if the
            // source metadata is missing.
            if (!foutput.exists()) {
                foutput.mkdir();
                FileUtils.copyFile(new File(finput, ".metadata"), new File(foutput, ".metadata"));
            }
        }
        return foutput;
    }

  
}
