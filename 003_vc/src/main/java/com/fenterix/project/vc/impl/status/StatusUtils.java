/*
 * Fills the VC info beans of a project's model objects from SVN working-copy status and rolls each
 * node's status up into a tree status. doProjectStatus first resets every metaobject's info with
 * clearVcInfo. It then runs doMetaobjectStatus on the project and on each module, which passes SVN
 * status entries to an SVNHandler, or marks folders outside a working copy as not versioned or
 * system. Last, refreshTreeStatus walks the tree, combining each node's status with its children's
 * through getTreeStatus. clear runs an SVN cleanup before the same project pass, and
 * svnStatus2vcStatus maps SVNKit status types onto the model enum.
 */
package com.fenterix.project.vc.impl.status;

import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.Root;
import com.fenterix.project.beans.custom.AbstractChild;
import com.fenterix.project.beans.custom.AbstractMetaobject;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.beans.vc.VCInfo;
import com.fenterix.project.beans.vc.VCStatusEnum;
import com.fenterix.project.vc.impl.utils.OperationManager;
import com.fenterix.project.vc.impl.utils.SVNHandler;
import com.fenterix.project.vc.impl.version.VersionUtils;

import java.io.File;
import java.util.Collection;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusClient;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

public class StatusUtils {

    private static Logger LOG = LoggerFactory.getLogger(StatusUtils.class);
    
    /**
     * Returns without doing anything for a null object or a null content path. The VC root is the
     * module for a Child, and otherwise the object itself cast to Root, so any other non-Child
     * type fails the cast.
     */
    public static void doMetaobjectStatus(Metaobject object, String action, boolean recursive, OperationManager om) {
        if(object==null||object.getAbsoluteContentPath()==null) return;
        Root vcRoot;
        if (object instanceof Child) {
            vcRoot = ((AbstractChild)object).getModule();
        } else {
            vcRoot = (Root)object;
        }
        File dir = null;
        // A document's content path is a file, so the versioned-folder check and the status run
        // use its container's folder instead.
        if (object instanceof Document) {
            dir = new File(((Document)object).getContainer().getAbsoluteContentPath());
        } else {
            dir = new File(object.getAbsoluteContentPath());
        }
        if (SVNWCUtil.isVersionedDirectory(dir)) {
            try {
                SVNClientManager clientManager = om.getClientManager(vcRoot);
                SVNStatusClient statusClient = clientManager.getStatusClient();
                SVNHandler handler = new SVNHandler(object.getSpace(), om, "com.fenterix.project.vc.api.action.dostatus" );
                // For a root, a non-recursive status of its own folder supplies the URL. The
                // root's stored URL is the result of VersionUtils.getBaseUrl, and the branch or
                // tag name is derived from the full URL.
                if (object instanceof Root) {
                    SVNStatus svnStatus = statusClient.doStatus(dir, false);
                    SVNURL svnURL = svnStatus.getURL();
                    String url = svnURL.toString();
                    url = VersionUtils.getBaseUrl(url);
                    vcRoot.setUrl(url);
                    VersionUtils.setBranchTagName((Root)object, svnURL.toString());
                }
                // Status against HEAD without contacting the server (remote=false), reporting
                // every entry including unchanged ones (reportAll=true), skipping ignored items.
                // Recursive requests use infinite depth; otherwise only the files directly in the
                // folder are reported.
                statusClient.doStatus(dir, SVNRevision.HEAD, recursive?SVNDepth.INFINITY:SVNDepth.FILES, false, 
                        true, false, false, handler, null);
            } catch (Exception e) {
                // Failures are recorded on the operation manager instead of thrown, so a caller
                // looping over modules goes on to the next one.
                om.addError(object, e, false);
            }
        } else {
            // Outside a working copy, only an object with no status yet is marked; an existing
            // status is left as it is. The system flag holds only when the VC root is a system
            // module, so a project root is always marked not versioned.
            VCInfo vcInfo = null;
            if (!object.hasVcInfo()) {
                vcInfo = (VCInfo) object.getSpace().newBean(R2bHelper.C_VC_VC_INFO);
            } else {
                vcInfo = object.getVcInfo();
            }
            if (vcInfo.hasVcStatus() == false) {
                boolean system = (vcRoot instanceof Module && ((Module)vcRoot).getSystemModule());
                StatusUtils.createNotVcInfo(object, system);
            }
        }
    }
    
    
    /**
     * The object counts as system if it is a system module itself or a Child whose module is one.
     * A missing info bean is created unlocked and attached before the status is set.
     */
    private static void clearVcInfo (Metaobject object) {
        boolean system = ((object instanceof Module && ((Module) object).getSystemModule())
            || (object instanceof Child && ((AbstractChild) object).getModule().getSystemModule()));

        VCInfo vcInfo = null;
        if (!object.hasVcInfo()) {
            vcInfo = (VCInfo) object.getSpace().newBean(R2bHelper.C_VC_VC_INFO);
            vcInfo.setIsLocked(false);
            object.setVcInfo(vcInfo);
        } else {
            // Existing info loses the lock and the content and metadata statuses. Both kinds then
            // have their overall status reset to not-versioned or system below, so the next status
            // run fills them in again.
            vcInfo = object.getVcInfo();
            vcInfo.setIsLocked(false);
            vcInfo.removeVcContentStatus();
            vcInfo.removeVcMetadataStatus();
        }
        if (system) {
            vcInfo.setVcStatus(VCStatusEnum.VCSTATUS_SYSTEM);
        } else {
            vcInfo.setVcStatus(VCStatusEnum.VCSTATUS_NOTVC);
        }
    }
    
    
     /**
      * Attaches a new info bean if the object has none, otherwise reuses the existing one. In both
      * cases it clears the lock and overwrites the overall status with SYSTEM or NOTVC, leaving
      * content and metadata statuses untouched.
      */
     public static VCInfo createNotVcInfo(Metaobject object, boolean system) {
        VCInfo vcInfo = null;
        if (!object.hasVcInfo()) {
            vcInfo = (VCInfo) object.getSpace().newBean(R2bHelper.C_VC_VC_INFO);
            object.setVcInfo(vcInfo);
        } else {
            vcInfo = object.getVcInfo();
        }
        vcInfo.setIsLocked(false);
        if (system) {
            vcInfo.setVcStatus(VCStatusEnum.VCSTATUS_SYSTEM);
        } else {
            vcInfo.setVcStatus(VCStatusEnum.VCSTATUS_NOTVC);
        }
        return vcInfo;
    }

    /**
     * Returns the object's existing info or a new unlocked bean. A new bean is not attached to the
     * object here, and no status is set on either kind.
     */
    public static VCInfo createVcInfo(Metaobject object, boolean system) {
        VCInfo vcInfo = null;
        
        if (!object.hasVcInfo()) {
            vcInfo = (VCInfo) object.getSpace().newBean(R2bHelper.C_VC_VC_INFO);
            vcInfo.setIsLocked(false);
        } else {
            vcInfo = object.getVcInfo();
        }
        
        return vcInfo;
    }

    
    /**
     * Same as the four-argument form with the tree-status refresh turned on.
     */
    public static void doProjectStatus(Project project, String action, OperationManager om) {
        doProjectStatus(project, action, om, true);
    }
    
    /**
     * Every metaobject in the space is cleared first, so statuses from an earlier run cannot
     * survive for items SVN no longer reports. Each module then gets its own recursive run, using
     * the client manager for that module's root. The tree refresh comes last because it reads the
     * item statuses just gathered.
     */
    public static void doProjectStatus(Project project, String action, OperationManager om, boolean refresh) {
        Set<Metaobject> objects = project.getSpace().getBeansByType(R2bHelper.C_PR_METAOBJECT);
        for (Metaobject object: objects) {
            clearVcInfo(object);
        }
        doMetaobjectStatus(project, action, true, om);
        if (project.hasModule()) {
            for (Module module: project.getModule()) {
                doMetaobjectStatus(module, action, true, om);
            }
        }
        if (refresh) {
            refreshTreeStatus(project);
        }
    }
        
    public static void clear(Root vcRoot, boolean remote, OperationManager om) {
        File dir = new File(vcRoot.getAbsoluteContentPath());
        // A root outside a working copy is skipped silently, with no cleanup and no status
        // refresh.
        if (!SVNWCUtil.isVersionedDirectory(dir)) {
            return;
        }
        try {
            SVNClientManager clientManager = om.getClientManager(vcRoot);
            clientManager.getWCClient().doCleanup(dir);
            // Whatever root is cleaned, the status pass covers the whole project, reached through
            // getCurrentProject for a module. Any failure in cleanup or status is only logged.
            if (vcRoot instanceof Project) {
                doProjectStatus((Project)vcRoot, "com.fenterix.project.vc.api.action.clear", om);

            } else {
                doProjectStatus(((AbstractMetaobject)vcRoot).getCurrentProject(),
                        "com.fenterix.project.vc.api.action.clear", om);
            }
        } catch (Exception e) {
            LOG.warn("SVN cleanup has failed", e);
        }
    }
    
    /**
     * Actualiza el estado de arbol de un proyecto
     * @param vcRoot
     */
    public static void refreshTreeStatus(Root vcRoot) {
        // Only a system module starts the walk as system. A project starts as non-system, and each
        // module then passes its own flag further down.
        boolean system = (vcRoot instanceof Module && ((Module)vcRoot).getSystemModule());
        internalRefreshTreeStatus (vcRoot, system);
    }
    
    /**
     * Stores the combined status as the object's tree status and returns it. An object with no
     * status gets NOTVC, or SYSTEM under a system flag. Children of a container inherit the
     * parent's flag. A project whose own status is NOTVC keeps NOTVC as its tree status, though
     * its modules are still refreshed. Example: a synchronized folder holding a synchronized file
     * and a not-versioned file combines SYNCHRONIZED with SYNCHRONIZED to get SYNCHRONIZED, then
     * with NOTVC to get NOTSYNCHRONIZED.
     */
    private static VCStatusEnum internalRefreshTreeStatus (Metaobject object, boolean system) {
        VCStatusEnum vcTreeStatus = null;
        
        if (object == null) {
            throw new RuntimeException("error in refresh: object is NULL");
        }
        // update actual item status
        VCInfo vcInfo = null;
        if (!object.hasVcInfo()) {
            vcInfo = (VCInfo) object.getSpace().newBean(R2bHelper.C_VC_VC_INFO);
            object.setVcInfo(vcInfo);
            vcInfo.setIsLocked(false);
        } else {
            vcInfo = object.getVcInfo();
        }
        if (vcInfo.hasVcStatus() == false) {
            if (system) {
                vcTreeStatus = VCStatusEnum.VCSTATUS_SYSTEM;
            } else {
                vcTreeStatus = VCStatusEnum.VCSTATUS_NOTVC;
            }
            vcInfo.setVcStatus(vcTreeStatus);
            
        } else {
            vcTreeStatus = vcInfo.getVcStatus();
        }

        // get child items status
        if ((object instanceof Project) && ((Project) object).hasModule()) {
            for (Module module : ((Project) object).getModule()) {
                VCStatusEnum vcChildStatus = internalRefreshTreeStatus(module, module.getSystemModule());
                if (VCStatusEnum.VCSTATUS_NOTVC.equals(vcTreeStatus) == false) {
                    vcTreeStatus = getTreeStatus(vcTreeStatus, vcChildStatus);
                }
            }
        } else if (object instanceof Container) {
            for (Child child : ((Container) object).getElement()) {
                VCStatusEnum vcChildStatus = internalRefreshTreeStatus(child, system);
                vcTreeStatus = getTreeStatus(vcTreeStatus, vcChildStatus);
            }
        }
        vcInfo.setVcTreeStatus(vcTreeStatus);
        return vcTreeStatus;
    }


    /**
     * Precedence: equal statuses are kept, then either side being CONFLICTED wins, then either
     * side being NOTSYNCHRONIZED. A DELETED or NOTVC child makes the parent NOTSYNCHRONIZED, and a
     * SYSTEM child leaves the parent unchanged.
     */
    private static VCStatusEnum getTreeStatus(VCStatusEnum vcTreeStatus, VCStatusEnum childVCTreeStatus) {
        if (vcTreeStatus.equals(childVCTreeStatus)) {
            return vcTreeStatus;
        } else if (vcTreeStatus.equals(VCStatusEnum.VCSTATUS_CONFLICTED)
            || childVCTreeStatus.equals(VCStatusEnum.VCSTATUS_CONFLICTED)) {
                return VCStatusEnum.VCSTATUS_CONFLICTED;
        } else if (vcTreeStatus.equals(VCStatusEnum.VCSTATUS_NOTSYNCHRONIZED)
            || childVCTreeStatus.equals(VCStatusEnum.VCSTATUS_NOTSYNCHRONIZED)) {
                return VCStatusEnum.VCSTATUS_NOTSYNCHRONIZED;
        } else if (childVCTreeStatus.equals(VCStatusEnum.VCSTATUS_DELETED)) {
            return VCStatusEnum.VCSTATUS_NOTSYNCHRONIZED;
        } else if (childVCTreeStatus.equals(VCStatusEnum.VCSTATUS_NOTVC)) {
            return VCStatusEnum.VCSTATUS_NOTSYNCHRONIZED;
        } else if (childVCTreeStatus.equals(VCStatusEnum.VCSTATUS_SYSTEM)) {
            // it does not modify treeStatus
            return vcTreeStatus;
        } else {
            // Reached when no rule matches, for example a parent of NOTVC, DELETED or SYSTEM with
            // a SYNCHRONIZED child, which yields NOTVC.
            LOG.error("can't obtain treeStatus. vcTreeStatus :" + vcTreeStatus + " childVCTreeStatus: "
                + childVCTreeStatus); 
            return VCStatusEnum.VCSTATUS_NOTVC;
        }
    }
    
    /**
     * Appends, depth-first with each parent before its children, every object that has no info or
     * whose status is not SYNCHRONIZED.
     */
    public static void listNoSync(Metaobject object, Collection<Metaobject> col) {
        if (!object.hasVcInfo() || !object.getVcInfo().getVcStatus().equals(VCStatusEnum.VCSTATUS_SYNCHRONIZED)) {
            col.add(object);
        }
        if (object instanceof Container) {
            for (Child child : ((Container) object).getElement()) {
                listNoSync(child, col);
            }
        }
    }
    
    /**
     * Added, unversioned, external, ignored, none, inapplicable and unknown all map to not
     * versioned. Merged, missing, incomplete, obstructed and replaced all count as conflicted.
     * Only normal and unchanged map to synchronized.
     */
    public static VCStatusEnum svnStatus2vcStatus(SVNStatusType status) {
        VCStatusEnum libStatus = null;
        if (status == SVNStatusType.STATUS_MODIFIED ||
            status == SVNStatusType.CHANGED) {
            libStatus = VCStatusEnum.VCSTATUS_NOTSYNCHRONIZED;
        } else if (status == SVNStatusType.STATUS_CONFLICTED ||
            status == SVNStatusType.CONFLICTED ||
            status == SVNStatusType.CONFLICTED_UNRESOLVED) {
            libStatus = VCStatusEnum.VCSTATUS_CONFLICTED;
        } else if (status == SVNStatusType.MERGED) {
            libStatus = VCStatusEnum.VCSTATUS_CONFLICTED;
        } else if (status == SVNStatusType.STATUS_DELETED) {
            libStatus = VCStatusEnum.VCSTATUS_DELETED;
        } else if (status == SVNStatusType.STATUS_ADDED) {
            libStatus = VCStatusEnum.VCSTATUS_NOTVC;
        } else if (status == SVNStatusType.STATUS_UNVERSIONED) {
            libStatus = VCStatusEnum.VCSTATUS_NOTVC;
        } else if (status == SVNStatusType.STATUS_EXTERNAL) {
            libStatus = VCStatusEnum.VCSTATUS_NOTVC;
        } else if (status == SVNStatusType.STATUS_IGNORED) {
            libStatus = VCStatusEnum.VCSTATUS_NOTVC;
        } else if (status == SVNStatusType.STATUS_MISSING ||
                        status == SVNStatusType.STATUS_INCOMPLETE) {
            libStatus = VCStatusEnum.VCSTATUS_CONFLICTED;
        } else if (status == SVNStatusType.STATUS_OBSTRUCTED ||
                        status == SVNStatusType.OBSTRUCTED ) {
            libStatus = VCStatusEnum.VCSTATUS_CONFLICTED;
        } else if (status == SVNStatusType.STATUS_REPLACED) {
            libStatus = VCStatusEnum.VCSTATUS_CONFLICTED;
        } else if (status == SVNStatusType.STATUS_NONE ||
                        status == SVNStatusType.INAPPLICABLE) {
            libStatus = VCStatusEnum.VCSTATUS_NOTVC;
        } else if (status == SVNStatusType.STATUS_NORMAL) {
            libStatus = VCStatusEnum.VCSTATUS_SYNCHRONIZED;
        } else if (status == SVNStatusType.UNCHANGED) {
            libStatus = VCStatusEnum.VCSTATUS_SYNCHRONIZED;      
        } else if (status == SVNStatusType.UNKNOWN) {
            libStatus = VCStatusEnum.VCSTATUS_NOTVC;
        } else {
            // Any other type, including a null argument, ends up here and throws.
            throw new RuntimeException("unexpected SVNStatus " + status);
        }
        return libStatus;
    }

}
