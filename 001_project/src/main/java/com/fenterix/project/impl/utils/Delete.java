package com.fenterix.project.impl.utils;

import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.ProjectDependency;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.TriplePos;
import com.fenterix.sw.tools.r2b.BeanSpaceException;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.io.File;
import java.util.Collection;
import java.util.Set;

import org.apache.commons.io.FileUtils;

public class Delete {

	/**
	 * Se encarga de eliminar un módulo propio del proyecto y todos sus
	 * documentos contenidos
	 * @param mod modulo a eliminar
	 * @param project
	 * @throws Exception
	 */
	public static void removeOwnModule(Module mod, Project project) throws Exception {
		Collection<ProjectDependency> dep = 
				project.getSpace().getBeansByType(R2bHelper.C_PR_PROJECT_DEPENDENCY);
		
		for(ProjectDependency pd : dep){
			
			if (pd.getIdModule().equals(mod.getIdentity().asURIRef().getLocalName())){
				project.removeProjectDependency(pd);
				
				Save.saveMetaobject(project);
			}
		}
		
		project.removeModule(mod);
		
		Save.saveMetaobject(project);
		
		removeLibraryObject(mod);
	}

	public static void removeLibraryObject(Metaobject object) throws Exception {
		File file = null;

		file = new File(object.getAbsoluteContentPath());

	
		if (object instanceof Container) {
			if (file != null && file.exists()) {
				FileUtils.deleteDirectory(file);
			}
		} else if (object instanceof Document) {
			if (file != null && file.exists()) {
				file.delete();
			}

			String mp = object.getAbsoluteMetadataPath();
			if (mp != null) {
				File metaFile = new File(mp);

				if (metaFile.exists()) {
					metaFile.delete();
				}
			}
		}
		
		if (object instanceof Child) {
			deleteChildFromModel((Child)object, object.getSpace().getModel());
		} else if(object instanceof Module) {
			deleteModuleFromModel((Module)object, object.getSpace());
		}
	}
	
	/**
	 * Este método debe eliminar las triplas que estan relacionadas con el child
	 * incluido la triplas que hayan sido creadas como <modulo> <Contains> <document>
	 * Habrá que borrar el enlace entre el paquete y el hijo que se va a eliminar
	 *  y todas las triplas que los relacionen <tripleta> -> <pkg> <isRequiredByEPR> <cosa>
	 * @param mt
	 * @param model
	 */
	public static void deleteChildFromModel(Child mt, Model model) throws BeanSpaceException {
		
		//Eliminar este elemento del padre
		Container parent = mt.getContainer();
		
		if (parent != null)
			parent.removeElement(mt);
		
		//Eliminar los hijos y sus triplas del modelo de datos.
		if (mt instanceof com.fenterix.project.beans.Package) {//Tambien es un Container
			Collection<Child> col = ((com.fenterix.project.beans.Package)mt).getElement();
			
			for (Child ch : col) {
				deleteChildFromModel(ch, model);
			}
		} 
		
		if (mt instanceof Document) {//Solo para el del tipo documento
			//Se debe eliminar las triplas <tripleta> <is_requiredBy> <documento>   (En el del hijo nos olvidamos)
			model.remove(MutablePattern.newPO(R2bHelper.P_EPR_IS_REQUIRED_BY, mt.getIdentity()));
		}
		model.remove(mt.getTriples());
		
	}
	
	/**
	 * Este método debe eliminar las triplas y los objetos relacionados con el módulo.
	 *  Y eliminar además los objetos child que estén relacionados con este módulo.
	 * @param mt
	 * @param proySpace
	 */
	public static void deleteModuleFromModel(Module mt, RdfBeanSpace proySpace) throws BeanSpaceException {
		
		Model model = proySpace.getModel();
		
		//Eliminar lo relacionado con el módulo en el proyecto
		Set<Element> elems = model.find(TriplePos.SUBJECT, MutablePattern.newPO(R2bHelper.P_EPR_MODULE, mt.getIdentity()));

		// Se elimina la referencia dentro del proyecto.
		for (Element elem : elems) {
			RdfBean bean = proySpace.get(elem);

			if (bean instanceof ProjectDependency) {
				model.remove(bean.getTriples());
				model.remove(TriplePos.OBJECT, elem);
				
			} else if (bean instanceof Project) {//El proyecto
				((Project)bean).removeModule(mt);
			} 
		}
		
		//Eliminar objeto "Module" y contenidos (hijos).
		Collection<Child> col = mt.getElement();
		
		for (Child ch : col) {
			deleteChildFromModel(ch, model);
		}		
		
		model.remove(mt.getTriples());
		
	}
}
