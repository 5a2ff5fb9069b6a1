/*
 * Receives SVNKit status, progress and info callbacks for one version-control operation and turns
 * them into project status updates and fired project events. handleEvent drops events for
 * non-metadata files unless their action is in a fixed set. It fires a pre-delete event for
 * deletions, pairs reverts of a content file with its metadata file, and queues the rest in
 * pendingEvents. The queue is drained only when a COMMIT_COMPLETED, UPDATE_COMPLETED or
 * STATUS_COMPLETED event arrives. processAllEvents handles update deletions first and then adds in
 * parent-first order. Each processed event updates the object's VCInfo through updateStatus and
 * fires a VCEvent tagged with the operation id taken from the OperationManager at construction.
 */
package com.fenterix.project.vc.impl.utils;

import com.fenterix.project.api.DeleteInfo;
import com.fenterix.project.api.ProjectEvent;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.beans.vc.VCInfo;
import com.fenterix.project.beans.vc.VCStatusEnum;
import com.fenterix.project.impl.utils.PMFileUtils;
import com.fenterix.project.vc.api.VCEvent;
import com.fenterix.project.vc.impl.status.StatusUtils;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLock;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.ISVNInfoHandler;
import org.tmatesoft.svn.core.wc.ISVNStatusHandler;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;
import org.tmatesoft.svn.core.wc.SVNInfo;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;

public class SVNHandler implements ISVNStatusHandler, ISVNEventHandler, ISVNInfoHandler {

    private static Logger LOG = LoggerFactory.getLogger(SVNHandler.class);

    /**
     * The project space used to look up the Metaobject behind each file and to create VCInfo
     * beans.
     */
    protected RdfBeanSpace projectSpace;

    protected String vcAction;
    protected String vcURL;
    /**
     * Read once from the OperationManager in the constructor, and stamped on every event this
     * handler fires.
     */
    protected int operationId;

    /**
     * Events held back until a completion event triggers processAllEvents, or until a matching
     * revert partner arrives.
     */
    protected List<SVNEvent> pendingEvents = new ArrayList<SVNEvent>();
    protected OperationManager opmanager;

    public SVNHandler(RdfBeanSpace projectSpace, OperationManager opmanager, String action) {
        // vcURL stays null, so the VCEvents built by this handler carry a null URL.
        this(projectSpace, opmanager, action, null);
    }

    public SVNHandler(RdfBeanSpace projectSpace, OperationManager opmanager, String vcAction, String vcURL) {
        this.projectSpace = projectSpace;
        this.opmanager = opmanager;
        operationId = opmanager.getOperationId();
        this.vcAction = vcAction;
        this.vcURL = vcURL;
    }

    /**
     * A status callback only refreshes VCInfo and fires no event. Any error is logged, so the SVN
     * status walk keeps going.
     */
    public void handleStatus(SVNStatus status) {
        try {
            updateStatus(status);
        } catch (Exception e) {
            LOG.error("error handling status", e);
        }
    }

    public void handleInfo(SVNInfo info) throws SVNException {
        SVNLock lock = info.getLock();
        if (lock != null) {
            lock.getOwner();
        }
    }

    public void handleEvent(SVNEvent event, double progress) {
        try {
            SVNEventAction svnAction = event.getAction();
            // descarta todos los eventos excepto los que van sobre .mt
            if (event.getFile() == null) { // puede suceder?
                LOG.debug("descartado evento svn {} msg  error: {}", svnAction, event.getErrorMessage());
            } else if (!PMFileUtils.isMetadataFile(event.getFile())
                    && (svnAction != SVNEventAction.COMMIT_COMPLETED
                            && svnAction != SVNEventAction.UPDATE_COMPLETED
                            && svnAction != SVNEventAction.STATUS_COMPLETED && svnAction != SVNEventAction.REVERT
                            && svnAction != SVNEventAction.LOCK_FAILED && svnAction != SVNEventAction.UNLOCK_FAILED && svnAction != SVNEventAction.COMMIT_DELETED)
                    && svnAction != SVNEventAction.UPDATE_DELETE) {
                // A non-metadata file is dropped unless its action is one of the completion,
                // revert, lock-failure or delete actions listed in the condition.
                return;
            }
            if (svnAction == SVNEventAction.COMMIT_COMPLETED || svnAction == SVNEventAction.UPDATE_COMPLETED
                    || svnAction == SVNEventAction.STATUS_COMPLETED) {
                // A completion event is the point where all queued events are processed in
                // dependency order.
                processAllEvents();
            } else {
                if (svnAction == SVNEventAction.COMMIT_DELETED || svnAction == SVNEventAction.UPDATE_DELETE) {
                    // For UPDATE_DELETE the object may be null; the pre-delete event is still
                    // fired with it.
                    Metaobject object = PMFileUtils.getMetaobject(event.getFile(), projectSpace);
                    if (object == null && event.getAction() == SVNEventAction.COMMIT_DELETED) {
                        // puede ser el evento delete procesado por el pre-delete
                        LOG.debug("evento delete ya procesado, se descarta");
                        return;
                    }
                    ProjectEvent vcEvent =
                        new ProjectEvent("com.fenterix.project.api.event.predelete", object, null, operationId, vcAction);
                    vcEvent.fire();
                    // The delete is also queued, so its status update and VCEvent come later in
                    // processAllEvents.
                    pendingEvents.add(event);
                } else { // no es commit completed, ni update completed
                    if (svnAction == SVNEventAction.REVERT) {
                        processRevert(event);
                    } else {
                        pendingEvents.add(event);
                    }
                }
            }
        } catch (Exception e) {
            LOG.error("Error handling event", e);
        }
    }

    /**
     * Handles revert events. Folder metadata is processed at once. A content file and its metadata
     * file are paired: when the second of the pair arrives, the pending partner is removed from
     * the queue and only the current event is processed. Otherwise the event waits in the queue.
     */
    private void processRevert(SVNEvent event) throws Exception {
        // si el .mc es que el .mt ya se va a obtener en el commit.
        if (PMFileUtils.isFolderMetadata(event.getFile())) {
            processEvent(event);
        } else {
            boolean isDocMetadata = PMFileUtils.isDocMetadata(event.getFile());
            File contentFile = null;
            File mtFile = null;
            if (isDocMetadata) {
                mtFile = event.getFile();
                contentFile = PMFileUtils.getContentFileFromMetadataFile(mtFile);
            } else {
                contentFile = event.getFile();
                // The partner of a content file is its metadata file, and the partner of a
                // metadata file is its content file. These are found through PMFileUtils.
                mtFile = PMFileUtils.getMetadataFileFromContentFile(contentFile);
            }
            List<SVNEvent> tmpEvents = new ArrayList<SVNEvent>();
            // Iterates over a copy so that removing from pendingEvents inside the loop is allowed.
            tmpEvents.addAll(pendingEvents);
            for (SVNEvent ev : tmpEvents) {
                if (ev.getAction() == SVNEventAction.REVERT) {
                    if (isDocMetadata && ev.getFile().equals(contentFile)) {
                        pendingEvents.remove(ev);
                        processEvent(event);
                        return;
                    }
                    if (!isDocMetadata && ev.getFile().equals(mtFile)) {
                        pendingEvents.remove(ev);
                        processEvent(event);
                        return;
                    }
                }
            }
            // no hay otro evento de revert con el mismo contenido, se deja para que
            // el update/commit se encarguen
            pendingEvents.add(event);
        }
    }

    /**
     * Drains pendingEvents in two stages. UPDATE_DELETE events go first. Then repeated passes run
     * until the queue is empty: an UPDATE_ADD is processed only when its parent folder exists and
     * has a Metaobject, while every other event is processed at once. If a pass processes nothing,
     * the error is logged and the remaining events stay queued.
     */
    public void processAllEvents() throws Exception {
        LOG.debug("processAllEvents");
        List<SVNEvent> tmpEvents = new ArrayList<SVNEvent>();
        tmpEvents.addAll(pendingEvents);
        for (SVNEvent ev : tmpEvents) {
            if (ev.getAction() == SVNEventAction.UPDATE_DELETE) {
                pendingEvents.remove(ev);
                processEvent(ev);
            }
        }

        while (!pendingEvents.isEmpty()) {
            boolean processed = false;
            tmpEvents.clear();
            tmpEvents.addAll(pendingEvents);
            for (SVNEvent ev : tmpEvents) {
                if (ev.getAction() == SVNEventAction.UPDATE_ADD) {
                    File parentFile;
                    if (PMFileUtils.isFolderMetadata(ev.getFile())) {
                        // For folder metadata the owning parent is taken two levels up; for any
                        // other file it is the direct parent.
                        parentFile = ev.getFile().getParentFile().getParentFile();
                    } else {
                        parentFile = ev.getFile().getParentFile();
                    }
                    if (parentFile.exists()) {
                        if (PMFileUtils.getMetaobject(parentFile, projectSpace) != null) {
                            processEvent(ev);
                            pendingEvents.remove(ev);
                            processed = true;
                            // An add whose parent is not ready is left in the queue for a later
                            // pass.
                            continue;
                        }
                    }
                } else {
                    processEvent(ev);
                    pendingEvents.remove(ev);
                    processed = true;
                }
            }
            // This stops an endless loop when some adds can never find a parent Metaobject.
            if (!processed) {
                LOG.error("error en proceso de eventos. Quedan eventos que no pueden ser procesados");
                return;
            }
        }
    }

    /**
     * Processes one event: it updates VCInfo from the event's content status and lock, maps the
     * action to an event id and fires a VCEvent. The payload is a DeleteInfo for deletes, the
     * Metaobject when one exists, and otherwise the raw file.
     */
    protected void processEvent(SVNEvent event) throws Exception {
        Metaobject object = null;
        object = PMFileUtils.getMetaobject(event.getFile(), projectSpace);
        if (object == null && event.getAction() == SVNEventAction.COMMIT_DELETED) {
            // puede ser el evento delete procesado por el pre-delete
            LOG.debug("evento delete ya procesado, se descarta");
            return;
        }
        updateStatus(event.getFile(), event.getContentsStatus(), event.getLock() != null);
        // Actions without a mapping, such as UPDATE_COMPLETED, update the status but fire no
        // event.
        String eventID = svnAction2vcEvent(event.getAction());
        if (eventID != null) {
            VCEvent vcEvent = null;
            if (object != null) {
                if (event.getAction() == SVNEventAction.COMMIT_DELETED
                        || event.getAction() == SVNEventAction.UPDATE_DELETE) {
                    DeleteInfo di = new DeleteInfo(object);
                    vcEvent = new VCEvent(eventID, di, null, operationId, vcAction, vcURL);
                } else {
                    vcEvent = new VCEvent(eventID, object, null, operationId, vcAction, vcURL);
                }
            } else { // es un .mt?
                vcEvent = new VCEvent(eventID, event.getFile(), null, operationId, vcAction, vcURL);
            }
            vcEvent.fire();
        }
    }

    /**
     * Maps an SVNEventAction to a VC event id by identity comparison. Null or an unlisted action
     * gives null.
     */
    protected static String svnAction2vcEvent(SVNEventAction action) {
        if (action == null) {
            return null;
        }
        if (action == SVNEventAction.COMMIT_ADDED) {
            return "com.fenterix.project.vc.api.event.commit_added";
        }
        if (action == SVNEventAction.COMMIT_DELETED) {
            return "com.fenterix.project.vc.api.event.commit_deleted";
        }
        if (action == SVNEventAction.COMMIT_MODIFIED) {
            return "com.fenterix.project.vc.api.event.commit_modified";
        }
        if (action == SVNEventAction.COMMIT_REPLACED) {
            return "com.fenterix.project.vc.api.event.commit_replaced";
        }
        if (action == SVNEventAction.COPY) {
            return "com.fenterix.project.vc.api.event.copy";
        }
        if (action == SVNEventAction.DELETE) {
            return "com.fenterix.project.vc.api.event.delete";
        }
        if (action == SVNEventAction.FAILED_REVERT) {
            return "com.fenterix.project.vc.api.event.revert_failed";
        }
        if (action == SVNEventAction.RESOLVED) {
            return "com.fenterix.project.vc.api.event.resolved";
        }
        if (action == SVNEventAction.RESTORE) {
            return "com.fenterix.project.vc.api.event.restore";
        }
        if (action == SVNEventAction.REVERT) {
            return "com.fenterix.project.vc.api.event.revert";
        }
        if (action == SVNEventAction.SKIP) {
            return "com.fenterix.project.vc.api.event.skip";
        }
        if (action == SVNEventAction.STATUS_COMPLETED) {
            return "com.fenterix.project.vc.api.event.status_completed";
        }
        if (action == SVNEventAction.UPDATE_ADD) {
            // UPDATE_ADD maps to the commit_update_add id, not to an update_add id.
            return "com.fenterix.project.vc.api.event.commit_update_add";
        }
        if (action == SVNEventAction.UPDATE_DELETE) {
            return "com.fenterix.project.vc.api.event.update_delete";
        }
        if (action == SVNEventAction.UPDATE_UPDATE) {
            return "com.fenterix.project.vc.api.event.update_update";
        }
        if (action == SVNEventAction.LOCKED) {
            return "com.fenterix.project.vc.api.event.locked";
        }
        if (action == SVNEventAction.UNLOCKED) {
            return "com.fenterix.project.vc.api.event.unlocked";
        }
        if (action == SVNEventAction.LOCK_FAILED) {
            return "com.fenterix.project.vc.api.event.lock_failed";
        }
        if (action == SVNEventAction.UNLOCK_FAILED) {
            return "com.fenterix.project.vc.api.event.unlock_failed";
        }
        if (action == SVNEventAction.TREE_CONFLICT) {
            return "com.fenterix.project.vc.api.event.tree.conflict";
        }
        return null;
    }

    private Metaobject updateStatus(SVNStatus status) throws Exception {
        File file = status.getFile();
        // The key folder is skipped by name wherever it appears.
        if (file.getName().equals(VCConstants.SVN_KEY_DIR)) {
            return null;
        }
        SVNStatusType contentStatus = status.getContentsStatus();
        return updateStatus(file, contentStatus, status.getLocalLock() != null);
    }

    /**
     * Stores the file's SVN status in the object's VCInfo, creating it if needed. The path decides
     * whether the status is the content or the metadata status. The overall status is then
     * recomputed from both. Returns the object, or null when there is no object, the status is
     * ignored or the path matches neither file.
     */
    private Metaobject updateStatus(File file, SVNStatusType contentStatus, boolean locked) throws Exception {
        Metaobject object = PMFileUtils.getMetaobject(file, projectSpace);
        if (object == null) {
            return null;
        }
        if (contentStatus == SVNStatusType.INAPPLICABLE || contentStatus == SVNStatusType.STATUS_NONE) {
            return null; // se ignora
        }
        VCInfo versionInfo;
        if (!object.hasVcInfo()) {
            versionInfo = (VCInfo)object.getSpace().newBean(R2bHelper.C_VC_VC_INFO);
            versionInfo.setIsLocked(false);
            object.setVcInfo(versionInfo);
        } else {
            versionInfo = object.getVcInfo();
        }
        // ahora actualizar los cambios
        versionInfo.setIsLocked(locked);
        // Paths are compared as absolute strings, so the content and metadata paths must be built
        // the same way as the file's path.
        if (file.getAbsolutePath().equals(object.getAbsoluteContentPath())) { // es .mc
            versionInfo.setVcContentStatus(StatusUtils.svnStatus2vcStatus(contentStatus));
        } else if (file.getAbsolutePath().equals(object.getAbsoluteMetadataPath())) { // es .mt
            versionInfo.setVcMetadataStatus(StatusUtils.svnStatus2vcStatus(contentStatus));
        } else {
            // no deberia pasar.
            LOG.warn("unable to update status .File: " + file.getAbsolutePath());
            return null;
        }
        // se actualiza el estado global
        // esto se peude optimizar un poco para evitar las comparaciones
        VCStatusEnum vcMetadataStatus = versionInfo.getVcMetadataStatus();
        VCStatusEnum vcContentStatus = versionInfo.getVcContentStatus();
        // The checks run in order and the first match wins. For example, content SYNCHRONIZED with
        // metadata NOTSYNCHRONIZED on a non-deleted object gives NOTSYNCHRONIZED. A first update
        // that sets only the content status leaves the metadata status null, which gives NOTVC.
        if (VCStatusEnum.VCSTATUS_NOTSYNCHRONIZED.equals(vcMetadataStatus)
                && object.hasDeleted() && object.getOneDeleted()) {
            versionInfo.setVcStatus(VCStatusEnum.VCSTATUS_DELETED);
        } else if (VCStatusEnum.VCSTATUS_CONFLICTED.equals(vcMetadataStatus)
                || VCStatusEnum.VCSTATUS_CONFLICTED.equals(vcContentStatus)) {
            versionInfo.setVcStatus(VCStatusEnum.VCSTATUS_CONFLICTED);
        } else if (VCStatusEnum.VCSTATUS_DELETED.equals(vcMetadataStatus)
                || VCStatusEnum.VCSTATUS_DELETED.equals(vcContentStatus)) {
            versionInfo.setVcStatus(VCStatusEnum.VCSTATUS_DELETED);
        } else if (vcMetadataStatus == null || vcContentStatus == null
                || VCStatusEnum.VCSTATUS_NOTVC.equals(vcMetadataStatus)
                || VCStatusEnum.VCSTATUS_NOTVC.equals(vcContentStatus)) {
            versionInfo.setVcStatus(VCStatusEnum.VCSTATUS_NOTVC);
        } else if (VCStatusEnum.VCSTATUS_NOTSYNCHRONIZED.equals(vcMetadataStatus)
                || VCStatusEnum.VCSTATUS_NOTSYNCHRONIZED.equals(vcContentStatus)) {
            versionInfo.setVcStatus(VCStatusEnum.VCSTATUS_NOTSYNCHRONIZED);
        } else if (VCStatusEnum.VCSTATUS_SYNCHRONIZED.equals(vcMetadataStatus)
                && VCStatusEnum.VCSTATUS_SYNCHRONIZED.equals(vcContentStatus)) {
            versionInfo.setVcStatus(VCStatusEnum.VCSTATUS_SYNCHRONIZED);
        } else {
            // ERROR!!!
            versionInfo.setVcStatus(VCStatusEnum.VCSTATUS_CONFLICTED);
        }
        return object;
    }

    public OperationManager getOperationManager() {
        return opmanager;
    }

    /**
     * SVNKit calls this during operations, and the exception it throws aborts the running
     * operation once the OperationManager reports cancellation.
     */
    public void checkCancelled() throws SVNCancelException {
        if (opmanager.isCancelled()) {
            throw new SVNCancelException();
        }
    }
}
