/*
 * Turns version-control events into project-model changes and re-fires them as ProjectEvents. The
 * constructor subscribes to the ServiceManager singleton, and handler passes only VCEvent
 * instances on. A File source for copy, restore or commit_update_add is loaded as a metaobject, a
 * module among them is marked non-system and, when the event carries a URL, tied to a project
 * dependency, and the result is announced as an add. Update or commit deletions logically delete
 * the local metaobject and announce a delete. Revert, update and upgrade reload the metaobject
 * unless it is conflicted and announce a change, with getTarget supplying the parent.
 */
package com.fenterix.project.vc.impl;

import com.fenterix.project.api.DeleteInfo;
import com.fenterix.project.api.ProjectEvent;
import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.ProjectDependency;
import com.fenterix.project.beans.custom.AbstractProject;
import com.fenterix.project.beans.vc.VCStatusEnum;
import com.fenterix.project.impl.utils.Add;
import com.fenterix.project.vc.api.VCEvent;
import com.fenterix.project.vc.api.VCManager;
import com.fenterix.service.IServiceListener;
import com.fenterix.service.Priority;
import com.fenterix.service.ServiceManager;
import com.fenterix.service.events.ServiceEvent;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VCListener implements IServiceListener {

	private static Logger LOG = LoggerFactory.getLogger(VCListener.class);

	private VCManager vc ;
	private ProjectManager pm;


	/**
	 * Subscribes during construction, so the instance is live as soon as it is built.
	 */
	protected VCListener(ProjectManager pm, VCManager vc) {
		super();
		this.pm= pm;
		this.vc = vc;
		subscribeToEvents();
	}

	public void handler(ServiceEvent event) {
		if (event instanceof VCEvent)
			processVCEvent((VCEvent)event);	
	}

	public void processVCEvent(VCEvent vcEvent){
		try{
			if(vcEvent.getSource()!=null){
				// A File source means the event brought new content to disk that must be loaded
				// into the model.
				if(vcEvent.getSource() instanceof File){
					File f = (File)vcEvent.getSource();
					try{
						if("com.fenterix.project.vc.api.event.copy".equals(vcEvent.getId())
								|| "com.fenterix.project.vc.api.event.restore".equals(vcEvent.getId())
								|| "com.fenterix.project.vc.api.event.commit_update_add".equals(vcEvent.getId())){
							Metaobject object = pm.addMetaobject(f); 
							if (object instanceof Module) {
								Module module = (Module) object;
								module.setSystemModule(false);
								// With a URL, a missing dependency is created with that URL and
								// the project saved; an existing one is only rebound to the
								// freshly loaded module, keeping its URL.
								if (vcEvent.getVcUrl() != null) {
									Project project = pm.getProject();
									ProjectDependency pd = ((AbstractProject) project).getProjectDependencyByIdModule(module);
									if (pd == null) {
										pd = Add.addProjectDependency(project, module);
										pd.setUrl(vcEvent.getVcUrl());
										pm.saveMetaobject(project);
									} else {
										pd.setModule(module);
									}
								}
							}
							// When addMetaobject yields null, nothing is announced.
							if (object != null) {
								ProjectEvent event = new ProjectEvent("com.fenterix.project.api.event.add", object, getTarget(object), vcEvent.getOperationID(), vcEvent.getAction());
								event.fire();
							}
						}
					}catch (Exception e) {
						// Failures for one file are logged with its path and caught here, before
						// the outer handler.
						LOG.error("error processing file event " + f, e);
					}
				}
				else if("com.fenterix.project.vc.api.event.update_delete".equals(vcEvent.getId()) ||
						"com.fenterix.project.vc.api.event.commit_deleted".equals(vcEvent.getId())){
					// Deletion events carry a DeleteInfo; if no metaobject matches its identity
					// the local delete is skipped, yet the delete event still fires with a null
					// target.
					DeleteInfo di = (DeleteInfo)vcEvent.getSource();
					Metaobject mt = pm.getMetaobject(di.getIdentity());
					if(mt!=null)
						logicalDeleteWithRestore(mt);
					ProjectEvent event = new ProjectEvent("com.fenterix.project.api.event.delete", di,null, vcEvent.getOperationID(), vcEvent.getAction());
					event.fire();
				}
				else {
					// Every remaining id is handled with the source cast to Metaobject.
					Metaobject metasource = (Metaobject)vcEvent.getSource();
					if ("com.fenterix.project.vc.api.event.revert".equals(vcEvent.getId())
							|| "com.fenterix.project.vc.api.event.update_update".equals(vcEvent.getId())
							|| "com.fenterix.project.vc.api.event.upgrade".equals(vcEvent.getId())){
						// A conflicted metaobject is not reloaded, so its in-memory content stays
						// as it is; the change event fires either way.
						if(!metasource.getVcInfo().getVcStatus().equals(VCStatusEnum.VCSTATUS_CONFLICTED))
							pm.reloadMetaobject(metasource);
						ProjectEvent event = new ProjectEvent("com.fenterix.project.api.event.changed", metasource, getTarget(metasource), vcEvent.getOperationID(), vcEvent.getAction());
						event.fire();
					}
					else if("com.fenterix.project.vc.api.event.commit_added".equals(vcEvent.getId())){
					}
					else if("com.fenterix.project.vc.api.event.commit_modified".equals(vcEvent.getId())){
					}		
				}
			}
		}catch (Exception e) {
			LOG.error("error processing VCEvent", e);
		}

	} 
	
	/**
	 * Checks Child before Module, so a Child resolves to its container; a Module resolves to the
	 * project and anything else to null.
	 */
	private Metaobject getTarget(Metaobject object) {
		if (object == null) {
			return null;
		} else if (object instanceof Child) {
			return ((Child) object).getContainer();
		} else if (object instanceof Module) {
			return pm.getProject();
		}
		return null;
	}

	/**
	 * Depth-first search returning true at the first descendant whose status is NOTVC, recursing
	 * into child containers.
	 */
	private boolean hasNOTVCChilds(Container container){
		for(Child child : container.getElement()){
			if(child.getVcInfo().getVcStatus().equals(VCStatusEnum.VCSTATUS_NOTVC))
				return true;
			if(child instanceof Container){
				if(hasNOTVCChilds((Container)child))
					return true;
			}
		}
		return false;
	}
	/**
	 * A container holding unversioned descendants is saved and each child is handled recursively
	 * instead of deleting the whole tree; any object whose content status is NOTVC returns at once
	 * and is kept, while everything else is logically deleted.
	 */
	private void logicalDeleteWithRestore(Metaobject object) throws Exception{
		if(object.getVcInfo().getVcContentStatus().equals(VCStatusEnum.VCSTATUS_NOTVC))
			return;
		if(object instanceof Container && hasNOTVCChilds((Container)object)){
			pm.saveMetaobject(object);
			for(Child child : ((Container)object).getElement())
				logicalDeleteWithRestore(child);
		}
		else
			pm.logicalDelete(new Metaobject[]{object});
	}

	/**
	 * Only copy, restore, commit_update_add, update_delete, commit_deleted, revert, update_update
	 * and upgrade lead to model changes in processVCEvent.
	 */
	private void subscribeToEvents(){
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.vc.api.event.commit_added",this);		
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.vc.api.event.commit_deleted",this);
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.vc.api.event.commit_modified",this);		
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.vc.api.event.commit_replaced",this);		

		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.vc.api.event.copy",this);		
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.vc.api.event.revert_failed",this);
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.vc.api.event.resolved",this);
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.vc.api.event.restore",this);
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.vc.api.event.revert",this);
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.vc.api.event.skip",this);
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.vc.api.event.status_completed",this);	
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.vc.api.event.commit_update_add",this);
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.vc.api.event.update_delete",this);
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.vc.api.event.update_update",this);
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.vc.api.event.upgrade",this);
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.vc.api.event.update_started",this);
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.vc.api.event.commit_started",this);
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.vc.api.event.revert_started",this);

	}


	public Priority getPriority() {
		return Priority.HIGH;	
	}


}
