/*
 * Brings working copies of metaobjects up to date through SVNKit and moves working copies to a new
 * repository URL. The download methods group objects by their version-controlled root and add each
 * project's modules as extra roots. They then add the expected jobs to the UpdateOperationManager,
 * update every object with an UpdateHandler reporting events, and check out missing modules for
 * the first project found. relocate switches a root to the new URL, along with a project's
 * URL-less dependency modules, and rewrites the stored dependency URL for a module.
 */
package com.fenterix.project.vc.impl.update;

import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.api.RepositoryManager;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.ProjectDependency;
import com.fenterix.project.beans.Root;
import com.fenterix.project.beans.custom.AbstractMetaobject;
import com.fenterix.project.beans.custom.AbstractModule;
import com.fenterix.project.beans.vc.VCStatusEnum;
import com.fenterix.project.vc.impl.revert.RevertUtils;
import com.fenterix.project.vc.impl.utils.OperationManager;
import com.fenterix.project.vc.impl.utils.VCUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;

public class UpdateUtils {
	
	private static Logger LOG = LoggerFactory.getLogger(UpdateUtils.class);

    /**
     * Downloads the objects at the given revision, reverts any that have local changes, and then,
     * when the collection holds Documents, updates the whole collection to HEAD once while keeping
     * the Documents' files from the chosen revision.
     */
    public static void downloadLibraryObjects(final Collection<? extends Metaobject> toDownload, 
    		long revision, final RepositoryManager rm, final UpdateOperationManager uom) {
        // Suffix for the backup files; for example a content path ending in doc.xml is saved as
        // doc.xml_copy and later moved back.
        final String copy = "_copy";

        // The chosen revision has to be in place first, because the backups taken below are copied
        // from these files.
        downloadLibraryObjects(toDownload, SVNRevision.create(revision), rm, uom);
        final List<Metaobject> copied = new ArrayList<Metaobject>();

        for (Metaobject mt : toDownload) {
            // Objects with no VC info, or whose status is synchronized or not under version
            // control, are left alone; a failed revert is recorded without finishing the
            // operation, and a Document is still backed up.
            if(mt.getVcInfo() != null && !mt.getVcInfo().getVcStatus().equals(VCStatusEnum.VCSTATUS_SYNCHRONIZED) &&
                            !mt.getVcInfo().getVcStatus().equals(VCStatusEnum.VCSTATUS_NOTVC)) {
                try {
                    RevertUtils.revertLibraryObjects(Collections.singletonList(mt), uom);
                    
                } catch (Exception e) {
                    uom.addError(mt, e, false);
                }
            }
            
            // Backing up after the revert means the saved pair holds the chosen-revision files; a
            // Document joins copied only when both files were copied.
            if(mt instanceof Document) {
                try {
                    FileUtils.copyFile(new File(mt.getAbsoluteMetadataPath()), new File(mt.getAbsoluteMetadataPath() + copy));
                    FileUtils.copyFile(new File(mt.getAbsoluteContentPath()),new File(mt.getAbsoluteContentPath() + copy));
                    copied.add(mt);
                } catch (IOException e) {
                    uom.addError(mt, e, false);
                }
            }
        }

        // The HEAD update covers the whole collection, so every object ends at HEAD whenever at
        // least one Document was copied.
        if (!copied.isEmpty()) {
            downloadLibraryObjects(toDownload, rm, uom);
        }
        // Each HEAD file is deleted and replaced by its backup, leaving these Documents at the
        // chosen revision; an IO failure is recorded for that object only.
        for (Metaobject mt : copied) {
            try {
                FileUtils.forceDelete(new File(mt.getAbsoluteMetadataPath()));
                FileUtils.forceDelete(new File(mt.getAbsoluteContentPath()));
                FileUtils.moveFile(new File(mt.getAbsoluteMetadataPath() + copy), new File(mt.getAbsoluteMetadataPath()));
                FileUtils.moveFile(new File(mt.getAbsoluteContentPath() + copy), new File(mt.getAbsoluteContentPath()));
            } catch (IOException e) {
                uom.addError(mt, e, false);
            }
        }
    }

    public static void downloadLibraryObjects(final Collection<? extends Metaobject> toDownload, final RepositoryManager rm, 
    		final UpdateOperationManager uom) {
        downloadLibraryObjects(toDownload, SVNRevision.HEAD, rm, uom);
    }

    public static void downloadLibraryObjects(final Collection<? extends Metaobject> toDownload, SVNRevision revision, 
    		final RepositoryManager rm, final UpdateOperationManager uom) {
        // An empty collection returns before any job is counted, so the operation manager's totals
        // stay unchanged.
        if(toDownload.isEmpty()) {
            return;
        }
        
        try {
	        // Maps each version-controlled root to the objects of the collection that belong to
	        // it.
	        final Map<Root, Set<Metaobject>> dist = VCUtils.distributeObjects(toDownload);
	

	
	        // Iterates over a copy of the key set because modules are put into dist inside the
	        // loop.
	        for (Root object : new ArrayList<Root>(dist.keySet())) {
	            if(object instanceof Project && ((Project) object).hasModule()) {
	                Project project = (Project) object;
	                for (Module module : project.getModule()) {
	                    // Modules not under version control and system modules are skipped; any
	                    // other module gets an entry holding only itself, replacing any set
	                    // already grouped under it, so it is updated as a whole.
	                    if(module.getVcInfo().getVcStatus() != VCStatusEnum.VCSTATUS_NOTVC && module.getVcInfo().getVcStatus() != VCStatusEnum.VCSTATUS_SYSTEM) {
	                        dist.put(module, Collections.singleton(module));
	                    }
	                }
	            }
	        }
	        
	        // One job is counted per completed update: two for a document, whose metadata and
	        // content files are updated one after the other, and one for any other object,
	        // including the modules added to the map above.
	        int numJobs = 0;
	        // For example, a project root holding one Document and one other object, plus one
	        // added module, gives 2 + 1 + 1 = 4 jobs.
	        for (Set<Metaobject> objects : dist.values()) {
	            for (Metaobject object : objects) {
	                numJobs += object instanceof Document ? 2 : 1;
	            }
	        }
	        // Counting before any update starts keeps numProcessed from reaching numJobs early and
	        // finishing the operation while roots remain.
	        uom.incNumJobs(numJobs);

	        for (Root vcRoot : dist.keySet()) {
                try {
                    UpdateHandler internalHandler = new UpdateHandler(vcRoot.getSpace(), uom);
                    SVNClientManager clientManager = uom.getClientManager(vcRoot);
                    SVNUpdateClient updateClient = clientManager.getUpdateClient();

                    updateClient.setEventHandler(internalHandler);
                    for (Metaobject object : dist.get(vcRoot)) {
                        // Waits 50 ms between objects; an interrupt here lands in the catch below
                        // and abandons the rest of this root.
                        Thread.sleep(50);
                        if(object instanceof Document) {
                            // A Document's metadata and content are updated together with depth
                            // FILES; unversioned obstructions are allowed and the depth is not
                            // made sticky.
                            updateClient.doUpdate(new File[] {new File(object.getAbsoluteMetadataPath()),new File(object.getAbsoluteContentPath())}, revision,
                            			SVNDepth.FILES, true, false);
                            
                        } else {
                        	// Any other object is updated recursively from its content path.
                        	updateClient.doUpdate(new File(object.getAbsoluteContentPath()), revision, SVNDepth.INFINITY, true, false);
                        }
                    }
                } catch (Exception e) {
                	// A failed root still counts as one processed job. The remaining roots are
                	// still updated.
                	LOG.error("error downloading", e);
                    uom.addError(e, false);
                    uom.incProcessed();
                }
            }
	
	        // only the first project found gets its missing modules checked out
	        for (Root object : dist.keySet()) {
	            if(object instanceof Project) {
	                SVNClientManager clientManager = uom.getClientManager(object);
	                // The project space is set before the checkout so that the status update at
	                // finish uses this project.
	                uom.setProjectSpace(object.getSpace());
	                CheckoutUtils.checkoutMissingModules((Project) object, rm, clientManager, uom);
	                break;
	            }
	        }
        } catch (Exception e) {
        	// Failures outside the per-root loop, such as while grouping objects or checking out
        	// modules, are recorded without finishing the operation.
        	uom.addError(e, false);
        }
    }

	public static void relocate(final Root root, final String oldURL, final String newURL, final OperationManager om,
			ProjectManager pcm) {
        // Both checks run before any SVN work, so a rejected module leaves the working copy and
        // the job counts untouched.
        if(root instanceof Module && ((AbstractModule) root).isInternal()) {
            throw new IllegalArgumentException("Internal modules cannot be relocated");
        }

        if(root instanceof Module && ((Module) root).hasSystemModule() && ((Module) root).getSystemModule()) {
            throw new IllegalArgumentException("System modules cannot be relocated");
        }

        UpdateHandler internalHandler = new UpdateHandler(root.getSpace(), om);
        SVNClientManager clientManager = null;
        SVNURL svnOldURL = null;
        SVNURL svnNewURL = null;
        
        // If the client manager cannot be obtained or either URL fails to parse, the operation
        // ends at once, with finish set, before anything is relocated.
        try {
            clientManager = om.getClientManager(root);
            svnOldURL = SVNURL.parseURIEncoded(oldURL);
            svnNewURL = SVNURL.parseURIEncoded(newURL);
        } catch (Exception e1) {
        	LOG.error("error relocating", e1);
            om.addError(e1, true);
            return;
        }
        
        SVNUpdateClient updateClient = clientManager.getUpdateClient();

        updateClient.setEventHandler(internalHandler);
        List<Root> roots = new ArrayList<Root>(); 
        roots.add(root);

        // For a project, each dependency without its own URL has its module relocated too, and one
        // job is added for each such module.
        if(root instanceof Project) {
	        for (ProjectDependency pd : ((Project) root).getProjectDependency()) {
	            if(!pd.hasUrl()) {
	                om.incNumJobs(1);
	                roots.add(pd.getOneModule());
	            }
	        }
        }

        for (Root r : roots) {
            try {
                // Relocation is recursive from each root's content path; a failure is recorded and
                // counted as processed, so the other roots still run.
                updateClient.doRelocate(new File(r.getAbsoluteContentPath()), svnOldURL, svnNewURL, true);
            } catch (Exception e) {
            	LOG.error("error relocating", e);
                om.addError(e, false);
                om.incProcessed();
            }
        }

        // For a module, the project's dependency entry that points at it is found and its stored
        // URL is rewritten to match the relocated working copy.
        if(root instanceof Module) {
            Project project = ((AbstractMetaobject) root).getCurrentProject();
            ProjectDependency projectDependency = null;
            for (ProjectDependency pd : project.getProjectDependency()) {
                if(root.equals(pd.getOneModule())) {
                    projectDependency = pd;
                    break;
                }
            }
            
            // oldURL and newURL are quoted so that they are matched and inserted literally.
            String url = projectDependency.getOneUrl().replaceFirst(Pattern.quote(oldURL), Matcher.quoteReplacement(newURL));
            // For example, with the URL base1/trunk/m, oldURL base1 and newURL base2, only the
            // first match is replaced, giving base2/trunk/m.
            projectDependency.setUrl(url);
            try {
                // The rewritten URL is persisted by saving the whole project; a save failure
                // finishes the operation.
                pcm.saveMetaobject(project);
            } catch (Exception e) {
                om.addError(project, e, true);
            }
        }		
	}

}
