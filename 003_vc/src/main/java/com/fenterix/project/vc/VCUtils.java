package com.fenterix.project.vc;

import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.vc.VCStatusEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Version control utilities class.
 */
public class VCUtils {

	/**
	 * Recursively try to fullfill start objects with all its descendants
	 * 
	 * @param selected
	 *            User selected objects
	 * @param objects
	 *            Objects to be fullfilled with descendants
	 * @param result
	 *            Objects map
	 */
	public static void fullfillDescendants(
			Collection<? extends Metaobject> selected,
			Collection<? extends Metaobject> objects,
			Map<Metaobject, Boolean> result) {
		// Only objects that are not synchronized get an entry. The value is true when the object
		// is under version control, or when it is not but the user selected it.
		for (Metaobject object : objects) {
			boolean sync = object.getVcInfo().getVcStatus()
					.equals(VCStatusEnum.VCSTATUS_SYNCHRONIZED);
			// A Document has no descendants, so only its own status decides whether it gets an
			// entry.
			if (object instanceof Document) {
				if (!sync) {
					result.put(
							object,
							!object.getVcInfo().getVcStatus()
									.equals(VCStatusEnum.VCSTATUS_NOTVC)
									|| selected.contains(object));
				}
			} else if (object instanceof Container) {
				Container cont = (Container) object;
				// A container counts as synchronized only when both its own status and its tree
				// status are synchronized. A synchronized container with an unsynchronized tree
				// gets no entry of its own, but its elements are still visited.
				sync = sync
						&& cont.getVcInfo().getVcTreeStatus()
								.equals(VCStatusEnum.VCSTATUS_SYNCHRONIZED);
				if (!sync) {
					// A Module that is not under version control never gets an entry itself, yet
					// its elements are still walked below.
					if (!object.getVcInfo().getVcStatus()
							.equals(VCStatusEnum.VCSTATUS_SYNCHRONIZED)
							&& (!(object instanceof Module) || !((Container) object)
									.getVcInfo().getVcStatus()
									.equals(VCStatusEnum.VCSTATUS_NOTVC))) {
						result.put(
								object,
								!object.getVcInfo().getVcStatus()
										.equals(VCStatusEnum.VCSTATUS_NOTVC)
										|| selected.contains(object));
					}
					fullfillDescendants(selected, cont.getElement(), result);
				}
			} else if (object instanceof Project) {
				Project project = (Project) object;
				sync = sync
						&& project.getVcInfo().getVcTreeStatus()
								.equals(VCStatusEnum.VCSTATUS_SYNCHRONIZED);
				if (!sync) {
					if (!object.getVcInfo().getVcStatus()
							.equals(VCStatusEnum.VCSTATUS_SYNCHRONIZED)) {
						result.put(
								object,
								!object.getVcInfo().getVcStatus()
										.equals(VCStatusEnum.VCSTATUS_NOTVC)
										|| selected.contains(object));
					}
					// Checked first so that modules are only walked when the project has any.
					if (project.hasModule()) {
						fullfillDescendants(selected, project.getModule(),
								result);
					}
				}
			}
		}
	}

	/**
	 * Clears not uploaded modules and no uploaded modules subtree structure
	 * from object map.
	 * 
	 * @param col
	 *            Objects map
	 */
	public static void clearNoRootUploaded(Map<Metaobject, Boolean> col) {
		// Keys are collected first and removed afterwards, because removing from the key set while
		// iterating it would make the standard maps throw ConcurrentModificationException.
		ArrayList<Metaobject> toDelete = new ArrayList<Metaobject>();
		for (Metaobject mt : col.keySet()) {
			if (mt instanceof Child) {
				if (!hasModuleContainerUploaded(mt)) {
					toDelete.add(mt);
				}
			}
		}
		for (Metaobject mt : toDelete) {
			col.remove(mt);
		}
	}

	/**
	 * Check if this object has a module container that is versioned and
	 * uploaded.
	 * 
	 * @param mt
	 *            The object to test
	 * @return True, if the object has a module container uploaded
	 */
	private static boolean hasModuleContainerUploaded(Metaobject mt) {
		// Walks up through the containers until a Module is found. An object that is neither a
		// Module nor a Child counts as uploaded.
		if (mt instanceof Module) {
			if (((Module) mt).getVcInfo().getVcStatus()
					.equals(VCStatusEnum.VCSTATUS_NOTVC)) {
				return false;
			} else {
				return true;
			}
		} else if (mt instanceof Child) {
			Container cont = ((Child) mt).getContainer();
			return hasModuleContainerUploaded(cont);
		} else {
			return true;
		}
	}

}
