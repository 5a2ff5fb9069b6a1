package com.fenterix.project;

import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.custom.AbstractChild;
import com.fenterix.project.beans.vc.VCStatusEnum;
import com.fenterix.service.ServiceManager;

import java.util.Arrays;
import java.util.Collection;

/** 
 * This is a miscellaneous helper class providing project manager related utility methods. These methods
 * evaluate if provided project manager elements are able to support certain action functionality
 *
 */
public class ActionUtils {

    /**
     * Check if there are objects that can be cut
     * @param col Collection of objects to be checked
     * @return True if there are objects that can be cut otherwise false
     */
    public static boolean isCutable(final Collection<Metaobject> col) {
        // Any-match: returns true at the first cutable element and false for an empty collection.
        // The collection itself must not be null.
        for (final Metaobject mt : col) {
            if (isCutable(mt)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if there are objects that can be copied
     * @param col Collection of objects to be checked
     * @return True if there are objects that can be copied otherwise false
     */
    public static boolean isCopyable(final Collection<Metaobject> col) {
        for (final Metaobject mt : col) {
            if (isCopyable(mt)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if document is obsolete
     * @param mt Document to be checked
     * @return True if object is an obsolete document otherwise false
     */
    public static boolean isObsolete(final Metaobject mt) {
        if (mt == null) {
            return false;
        }
        if (!(mt instanceof Document)) {
            return false;
        }

        // Only documents can be obsolete. The decision is delegated to the ProjectManager service,
        // which is looked up on every call.
        return ((ProjectManager) ServiceManager.INSTANCE.getService(ProjectManager.class)).isObsolete((Document)mt);
    }

    /**
     * Check if object can be cut
     * @param mt Object to be checked
     * @return True if object can be cut otherwise false
     */
    public static boolean isCutable(final Metaobject mt) {
        // A cutable object must be non-null, outside a system module, not an obsolete document and
        // a Child. If it has version-control info, it must also pass the status checks below.
        if (mt == null) {
            return false;
        }
        if (isSystem(mt)) {
            return false;
        }
        if (isObsolete(mt)) {
            return false;
        }
        if (!(mt instanceof Child)) {
            return false;
        }
        // Objects without version-control info skip these status checks and are rejected only by
        // the deleted flag. The tree status is checked only for not-synchronized.
        if (mt.hasVcInfo()) {
            if (mt.getVcInfo().getVcStatus().equals(VCStatusEnum.VCSTATUS_CONFLICTED)) {
                return false;
            } else if (mt.getVcInfo().getVcStatus().equals(VCStatusEnum.VCSTATUS_DELETED)) {
                return false;
            } else if (mt.getVcInfo().getVcStatus().equals(VCStatusEnum.VCSTATUS_NOTSYNCHRONIZED)) {
                return false;
            } else if (mt.getVcInfo().getVcTreeStatus().equals(VCStatusEnum.VCSTATUS_NOTSYNCHRONIZED)) {
                return false;
            }
        }
        // hasDeleted guards getOneDeleted, so the flag is read only when it is present.
        if (mt.hasDeleted() && mt.getOneDeleted()) {
            return false;
        }
        return true;
    }

    /**
     * Check if object can be copied
     * @param mt Object to be checked
     * @return True if object can be copied otherwise false
     */
    public static boolean isCopyable(final Metaobject mt) {
        // Unlike cut, copy requires a Document rather than any Child. A not-synchronized status
        // does not block copy; only conflicted or deleted does.
        if (isSystem(mt)) {
            return false;
        }
        if (isObsolete(mt)) {
            return false;
        }
        return ((mt != null) && (mt instanceof Document) && !(
            ((mt.hasDeleted()) && (mt.getOneDeleted()))
            ||
            ((mt.hasVcInfo()) && 
            (mt.getVcInfo().getVcStatus().equals(VCStatusEnum.VCSTATUS_CONFLICTED) || mt.getVcInfo().getVcStatus().equals(VCStatusEnum.VCSTATUS_DELETED))))
        );
    }

    /**
     * Check if there are objects that can be browsed
     * @param col Collection of objects to be checked
     * @return True if there are objects that can be browsed otherwise false
     */
    public static boolean isBrowseable(final Collection<Metaobject> col) {
        for (final Metaobject mt : col) {
            if (isBrowseable(mt)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if there are objects that can be edited
     * @param col Collection of objects to be checked
     * @return True if there are objects that can be edited otherwise false
     */
    public static boolean isEditable(final Collection<Metaobject> col) {
        // All-match: an empty collection yields true. Once b is false, short-circuiting skips
        // isEditable for the remaining elements.
        boolean b = true;
        for (final Metaobject mt : col) {
            b = b && isEditable(mt);
        }
        return b;
    }

    /**
     * Check if object can be edited
     * @param mt Object to be checked
     * @return True if object can be edited otherwise false
     */
    public static boolean isEditable(final Metaobject mt) {
        if (isSystem(mt)) {
            return false;
        }
        // Non-documents only need to be browseable. Documents also need the active flag, and a
        // missing flag counts as inactive.
        boolean b = ((mt != null) && isBrowseable(mt));
        if (b && (mt instanceof Document)) {
            return (((Document)mt).hasActive() && ((Document)mt).getActive());
        }
        return b;
    }

    /**
     * Check if there are removable objects
     * @param col Collection of objects to be checked
     * @return True if there are removable objects otherwise false
     */
    public static boolean isRemovable(final Collection<Metaobject> col) {
        for (final Metaobject mt : col) {
            if (isRemovable(mt)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check is object removable otherwise false
     * @param mt Object to be checked
     * @return True is object is removable otherwise false
     */
    public static boolean isRemovable(final Metaobject mt) {
        // Null is not system, so isRemovable(null) is true.
        return !isSystem(mt);
    }

    /**
     * Check if object can be browsed (is on server and is not deleted)
     * @param mt Object to be checked
     * @return True if object is on server, not deleted otherwise false
     */
    public static boolean isBrowseable(final Metaobject mt) {
        // The enum constant is the receiver of equals, so a null status does not throw. The
        // deleted flag, or a conflicted or deleted status, makes an object unbrowseable.
        boolean b = ((mt != null)
                && !(((mt.hasDeleted()) && (mt.getOneDeleted()))
                        ||
                        ((mt.hasVcInfo()) && (VCStatusEnum.VCSTATUS_CONFLICTED.equals(mt.getVcInfo().getVcStatus())
                                || VCStatusEnum.VCSTATUS_DELETED.equals(mt.getVcInfo().getVcStatus())))));
        // Documents that pass must also not be obsolete. This repeats the service call that
        // isObsolete makes.
        if (b && (mt instanceof Document)) {
            return !((ProjectManager) ServiceManager.INSTANCE.getService(ProjectManager.class)).isObsolete((Document)mt);
        }
        return b;
    }

    /**
     * Check if object can be downloaded from server (has servers content and is not deleted or conflicted)
     * @param mt Object to be checked
     * @return True if object has servers content, not deleted or conflicted otherwise false
     */
    public static boolean isDownloable(final Metaobject mt) {
        if (isSystem(mt)) {
            return false;
        }
        // An object without version-control info is never downloadable. Because the OR
        // short-circuits, the not-synchronized comparison is reached only when version-control
        // info exists.
        boolean b = ((mt != null)
                && !(((mt.hasDeleted()) && (mt.getOneDeleted()))
                        ||
                        ((!mt.hasVcInfo()) || (VCStatusEnum.VCSTATUS_CONFLICTED.equals(mt.getVcInfo().getVcStatus())))
                         || (VCStatusEnum.VCSTATUS_NOTSYNCHRONIZED.equals(mt.getVcInfo().getVcStatus()))));
        return b;
    }

    /**
     * Checks if there are objects that can be downloaded from server
     * @param col Collection of objects to be checked
     * @return True if there are objects that can be downloaded otherwise false
     */
    public static boolean isDownloable(final Collection<Metaobject> col) {
        for (final Metaobject mt : col) {
            if (isDownloable(mt)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if object can be uploaded to server (is on server but is newer)
     * @param mt Object to be checked
     * @return True if object is on server but is newer otherwise false
     */
    public static boolean isUploable(final Metaobject mt) {
        if (isSystem(mt)) {
            return false;
        }
        if (mt == null) {
            return false;
        }
        // A deleted object counts as uploadable before its version-control info is consulted.
        if ((mt.hasDeleted()) && (mt.getOneDeleted())) {
            return true;
        }
        // Otherwise the tree status must be present and be neither synchronized nor conflicted.
        // For example, a not-synchronized tree status gives true.
        boolean b = ((mt != null) && mt.hasVcInfo() && mt.getVcInfo().hasVcTreeStatus())
            && !(
		VCStatusEnum.VCSTATUS_SYNCHRONIZED.equals(mt.getVcInfo().getVcTreeStatus())
		||
                VCStatusEnum.VCSTATUS_CONFLICTED.equals(mt.getVcInfo().getVcTreeStatus())
            );
        return b;
    }

    /**
     * Check if all objects can be uploaded to server
     * @param col Collection of objects to be checked
     * @return True if all objects can be uploaded to server otherwise false
     */
    public static boolean isUploable(final Collection<Metaobject> col) {
        // All-match: an empty collection yields true, and a single null or system element makes
        // the result false.
        for (final Metaobject mt : col) {
            if (!isUploable(mt)) {
                return false;
            }
        }
        return true;
    }

    /**
     * This method returns true if the containter is not a document and is uploable.
     * @param mt Object to be checked
     * @return True if the element is an uploable non-document otherwise false
     */
    public static boolean isContainerUploable(final Metaobject mt) {
        // Restricts upload to non-document elements, such as containers and projects.
        return mt != null && !(mt instanceof Document) && isUploable(mt);
    }

    /**
     * Check if objects can be reverted from server (has servers content)
     * @param coll Objects to be checked
     * @return True if objects can be reverted from server otherwise false
     */
    public static boolean isRevertible(final Metaobject... coll) {
        // Wraps the varargs array so the collection overload applies its all-match rule. An empty
        // call yields true.
        return isRevertible(Arrays.asList(coll));
    }

    /**
     * Check if objects can be reverted from server (has servers content)
     * @param col Collection of objects to be checked
     * @return True if objects can be reverted from server otherwise false
     */
    public static boolean isRevertible(final Collection<Metaobject> col) {
        // A system element ends the check immediately. An empty collection yields true.
        boolean b = true;
        for (final Metaobject mt : col) {
            if (isSystem(mt)) {
                return false;
            }
            b = b && isRevertible(mt);
        }
        return b;
    }

    /**
     * Check if objects can be reverted (is conflicting object)
     * @param coll Array of objects to be checked
     * @return True if objects can be reverted otherwise false
     */
    public static boolean isMineRevertible(final Metaobject... coll) {
        return isMineRevertible(Arrays.asList(coll));
    }

    /**
     * Check if objects can be reverted (is conflicting object)
     * @param col Collection of objects to be checked
     * @return True if objects can be reverted otherwise false
     */
    public static boolean isMineRevertible(final Collection<Metaobject> col) {
        // All-match: an empty collection yields true.
        boolean b = true;
        for (final Metaobject mt : col) {
            b = b && isMineRevertible(mt);
        }
        return b;
    }

    /**
     * Check if object can be reverted (is conflicting object)
     * @param mt Object to be checked
     * @return True if object can be reverted otherwise false
     */
    public static boolean isMineRevertible(final Metaobject mt) {
        if (isSystem(mt)) {
            return false;
        }
        // Only a conflicted own status qualifies. The tree status is not consulted here.
        return ((mt != null) && mt.hasVcInfo() && mt.getVcInfo().getVcStatus().equals(VCStatusEnum.VCSTATUS_CONFLICTED));
    }

    /**
     * Check if array of objects can be pasted to container
     * @param childs Objects to be pasted
     * @param parent Container where to paste the childs
     * @return True if objects can be pasted to parent otherwise false 
     */
    private static boolean isPasteable(final Metaobject[] childs, final Metaobject parent) {
        // The parent must be a non-system Container whose version-control status exists and is not
        // deleted. If childs is empty and the parent passes, the result is true.
        if (parent == null) {
            return false;
        }
        if (!(parent instanceof Container)) {
            return false;
        }
        if (!parent.hasVcInfo() || !parent.getVcInfo().hasVcStatus() || (VCStatusEnum.VCSTATUS_DELETED.equals(parent.getVcInfo().getVcStatus()))) {
            return false;
        }
        if (isSystem(parent)) {
            return false;
        }
        for (Metaobject child : childs) {
            if (!(child instanceof Child)) {
                return false;
            }
            // The fully qualified name keeps the bean apart from java.lang.Package, which the
            // simple name would otherwise denote. Documents may only be pasted into a Package or a
            // Document.
            if ((child instanceof Document) && !((parent instanceof com.fenterix.project.beans.Package) || (parent instanceof Document))) {
                return false;
            }
            // A child with the same identity as the parent is rejected, so nothing is pasted into
            // itself.
            if (child.getIdentity().equals(parent.getIdentity())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check if array of objects can be pasted to container
     * @param childs Objects to be pasted
     * @param parent Container where to paste the childs
     * @return True if objects can be pasted to parent otherwise false 
     */
    public static boolean isPasteableCopy(final Metaobject[] childs, final Metaobject parent) {
        // Copy-paste uses only the shared checks. Cut-paste adds status and move checks.
        return isPasteable(childs, parent);
    }

    /**
     * Check if array of objects can be pasted to container
     * @param childs Objects to be pasted
     * @param parent Container where to paste the childs
     * @return True if objects can be pasted to parent otherwise false 
     */
    public static boolean isPasteableCut(final Metaobject[] childs, final Metaobject parent) {
        if (!isPasteable(childs, parent)) {
            return false;
        }

        // The casts below cannot fail because isPasteable already required a Container parent and
        // Child children. The parent's status is known to be present.
        for (Metaobject child : childs) {
            if (child.hasVcInfo() && child.getVcInfo().hasVcStatus()) {
                // Equal child and parent statuses always pass. When they differ, a synchronized
                // child is refused and nothing moves into a not-synchronized parent. Other
                // mismatches pass.
                if (!child.getVcInfo().getVcStatus().equals(parent.getVcInfo().getVcStatus())) {
                    if (child.getVcInfo().getVcStatus().equals(VCStatusEnum.VCSTATUS_SYNCHRONIZED)) {
                        return false;
                    } else if (parent.getVcInfo().getVcStatus().equals(VCStatusEnum.VCSTATUS_NOTSYNCHRONIZED)) {
                        return false;
                    }
                }
            } else {
                // A child without a version-control status cannot be cut-pasted.
                return false;
            }

            if (!isMoveable((Container)parent, (Child)child)) {
                return false;
            }

        }
        return true;
    }

    /**
     * Check if child can be pasted to container
     * @param target Target container where to paste the child
     * @param mt Child to be pasted
     * @return True if child can be pasted to container as childs
     */
    private static boolean isMoveable(final Container target, final Child mt) {
        // Documents cannot move directly into a Module. A container child is refused when
        // ProjectManagerUtils.isChildOf holds for it and the target.
        if ((target instanceof Module) && (mt instanceof Document)) {
            return false;
        }
        if ((mt instanceof Container) && ProjectManagerUtils.isChildOf((Container)mt, target)) {
            return false;
        }
        // Moving onto itself, or into the container that already holds it, is refused.
        if (target.equals(mt)) {
            return false;
        }
        if (target.equals(mt.getContainer())) {
            return false;
        }
        return true;
    }

    /**
     * Checks if chid is revertable
     * @param mt Child to be checked
     * @return True if object can be reverted otherwise false
     */
    public static boolean isRevertible(final Metaobject mt) {
        if (isSystem(mt)) {
            return false;
        }
        
        // The object needs a version-control status other than NOTVC. It also needs either a tree
        // status other than synchronized or the deleted flag. For example, a deleted object with a
        // synchronized tree is revertible.
        return ((mt != null) &&  mt.hasVcInfo() && mt.getVcInfo().hasVcStatus() && !mt.getVcInfo().getVcStatus().equals(VCStatusEnum.VCSTATUS_NOTVC) &&
                (
                (mt.hasVcInfo()
                && mt.getVcInfo().hasVcTreeStatus()
                && !((mt.getVcInfo()).getVcTreeStatus()).equals(VCStatusEnum.VCSTATUS_SYNCHRONIZED))
                ||
                ((mt.hasDeleted()) && (mt.getOneDeleted()))));
    }


    /**
     * Checks if there are objects that can be locked
     * @param mts Collection of objects to be checked
     * @return True if objects can be locked otherwise false
     */
    public static boolean isLockable(Collection<Metaobject> mts) {
        for (Metaobject mt : mts) {
            if (isLockable(mt)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if object is lockable
     * @param mt Object to be checked
     * @return True if object is lockable otherwise false
     */
    public static boolean isLockable(Metaobject mt) {
        if (isSystem(mt)) {
            return false;
        }
        // Projects are never lockable as a whole.
        if (mt instanceof Project) {
            return false;
        }
        // One version-controlled document with a present, false lock flag makes the whole scope
        // lockable. Documents without the flag are ignored.
        for (Document d : ProjectManagerUtils.getAllDocuments(mt)) {
            if (d != null && d.hasVcInfo() && d.getVcInfo().hasIsLocked() && !d.getVcInfo().getOneIsLocked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if there are objects that can be unlocked
     * @param mts Collection of objects to be checked
     * @return True if objects can be unlocked otherwise false
     */
    public static boolean isUnlockable(Collection<Metaobject> mts) {
        for (Metaobject mt : mts) {
            if (isUnlockable(mt)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if object is unlockable
     * @param mt Object to be checked
     * @return True if object is unlockable otherwise false
     */
    public static boolean isUnlockable(Metaobject mt) {
        if (isSystem(mt)) {
            return false;
        }
        if (mt instanceof Project) {
            return false;
        }
        for (Document d : ProjectManagerUtils.getAllDocuments(mt)) {
            // getOneIsLocked returns Boolean here. Its null check comes before unboxing,
            // so a missing value counts as not locked rather than throwing.
            if (d != null && d.hasVcInfo() &&
                    (d.getVcInfo() != null) &&
                    (d.getVcInfo().hasIsLocked()) &&
                    (d.getVcInfo().getOneIsLocked() != null) &&
                    (d.getVcInfo().getOneIsLocked())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if there are objects that can be forced unlocked
     * @param mts Collection of objects to be checked
     * @return True if objects can be forced unlocked otherwise false
     */
    public static boolean isForceUnlockable(Collection<Metaobject> mts) {
        for (Metaobject mt : mts) {
            if (isForceUnlockable(mt)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if object can be forced unlocked
     * @param mt Object to be checked
     * @return True if object can be forced unlocked otherwise false
     */
    public static boolean isForceUnlockable(Metaobject mt) {
        if (isSystem(mt)) {
            return false;
        }
        if (mt instanceof Project) {
            return false;
        }
        // Force-unlock only needs some version-controlled document in scope, whatever its lock
        // state.
        for (Document d : ProjectManagerUtils.getAllDocuments(mt)) {
            if (d != null && d.hasVcInfo()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if object is system
     * @param mt Object to be checked
     * @return True if object is system
     */
    public static boolean isSystem(Metaobject mt) {
        if (mt == null) {
            return false;
        }
        // System status comes from the owning Module's flag. A null flag counts as not system.
        if (mt instanceof Module) {
            Boolean b = ((Module)mt).getSystemModule();
            if (b == null) {
                return false;
            }
            return b;
        }
        if (mt instanceof AbstractChild) {
            // Children inherit system status from their module. A null module yields false through
            // the null check.
            return isSystem(((AbstractChild)mt).getModule());
        }
        return false;
    }

    /**
     * Check if metadata editing of Metaobject element is allowed
     * @param element Object to be checked
     * @return True if metadata editing is allowed
     */
    public static boolean isMetadataEditable(Metaobject element) {
        if (isSystem(element)) {
            return false;
        }
        return true;
    }

    /**
     * Check if metadata editing of specified objects is allowed
     * @param col Collection of objects to be checked
     * @return True if metadata editing is allowed
     */
    public static boolean isMetadataEditable(final Collection<Metaobject> col) {
        // All-match: an empty collection yields true.
        for (final Metaobject mt : col) {
            if (!isMetadataEditable(mt)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check if object is locked
     * @param mt Metaobject (document, file, container or project) to be checked
     * @return True if there is some document locked in it's scope
     */
    public static boolean isLocked(final Metaobject mt) {
        // Any-match: one locked document in scope is enough.
        for (final Document d : ProjectManagerUtils.getAllDocuments(mt)) {
            if (d != null && d.hasVcInfo() &&
                    (d.getVcInfo() != null) &&
                    (d.getVcInfo().hasIsLocked()) &&
                    (d.getVcInfo().getOneIsLocked())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if all documents of object are locked
     * @param mt Metaobject (document, file, container or project) to be checked
     * @return True if no document inside object is unlocked
     */
    public static boolean isAllLocked(final Metaobject mt) {
        Collection<Document> list = ProjectManagerUtils.getAllDocuments(mt);
        // A null or empty scope counts as all locked.
        if (list == null) {
            return true;
        }
        if (list.isEmpty()) {
            return true;
        }
        // Documents without version-control info or without a lock flag do not count as unlocked.
        for (final Document d : ProjectManagerUtils.getAllDocuments(mt)) {
            if (d.hasVcInfo() &&
                    (d.getVcInfo() != null) &&
                    (d.getVcInfo().hasIsLocked()) &&
                    !(d.getVcInfo().getOneIsLocked())) {
                return false;
            }
        }
        return true;
    }
}
