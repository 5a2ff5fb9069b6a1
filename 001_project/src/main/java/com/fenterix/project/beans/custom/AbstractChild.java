/*
 * Base class for metaobjects that sit inside a container. It walks up the container chain to reach
 * the owning module. It also renames itself until no sibling in its container shares its name.
 */
package com.fenterix.project.beans.custom;

import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Module;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

public abstract class AbstractChild extends AbstractMetaobject implements Child {

	protected AbstractChild(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractChild(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	public Module getModule() {
		Container container = getContainer();

		// Climbs through packages until a module is reached. Any intermediate container that is
		// not a module is cast to Package to continue upward.
		while (!(container instanceof Module)) {
			container = ((com.fenterix.project.beans.Package) container).getContainer();
		}

		return (Module) container;
	}

	public void putUniqueTitle(boolean bCopy) {
		String candidateName = getOneName();
		String oldName = candidateName;

		int i = 1;
		boolean exists = false;
		do {
			exists = false;
			for (Child child : getContainer().getElement()) {
				if (!child.equals(this) && candidateName.equals(child.getOneName())) {
					exists = true;
					break;
				}
			}

			// Each retry builds on the original name, not on the last candidate. For a name "A"
			// without the copy flag, clashes give A_1 and then A_2. With the copy flag they give
			// "Copia de A" and then "Copia (2) de A".
			if (exists) {
				if (bCopy) {
					if (i == 1)
						candidateName = "Copia de " + oldName;
					else
						candidateName = "Copia (" + i + ") de " + oldName;
				} else
					candidateName = oldName + "_" + i;
				i++;
			}

		} while (exists);

		// The name is replaced only once a free candidate is found, including when the original
		// name was already unique.
		removeName();
		addName(candidateName);
	}

}
