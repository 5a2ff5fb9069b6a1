/*
 * Reacts to project-manager events by asking the VCManager to recompute version-control status for
 * whatever the event touched. The constructor subscribes the instance to the ServiceManager
 * singleton, and handler passes only ProjectEvent instances to processPMEvent. On project
 * activation it first tries to rebuild each erroneous file from a sibling ".mine" copy, marking
 * every recovered metaobject conflicted and dropping it from the error list, then refreshes
 * status. Delete events refresh the parent or container, while changed, create, add and activation
 * events refresh the source itself or, for a Child, the child inside its container.
 */
package com.fenterix.project.vc.impl;

import com.fenterix.project.api.DeleteInfo;
import com.fenterix.project.api.IErroneousElement;
import com.fenterix.project.api.ProjectEvent;
import com.fenterix.project.api.ProjectManager;
import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.custom.AbstractModule;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.beans.vc.VCInfo;
import com.fenterix.project.beans.vc.VCStatusEnum;
import com.fenterix.project.vc.api.VCManager;
import com.fenterix.service.IServiceListener;
import com.fenterix.service.Priority;
import com.fenterix.service.ServiceManager;
import com.fenterix.service.events.ServiceEvent;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PCMListener implements IServiceListener {

	private static Logger LOG = LoggerFactory.getLogger(PCMListener.class);

	private VCManager vc ;
	private ProjectManager pm;
	
	/**
	 * Subscription happens during construction, so the listener receives events as soon as it
	 * exists; unsubscribeToEvents is the only way shown to detach it.
	 */
	protected PCMListener(ProjectManager pm, VCManager vc) {
		super();
		this.pm= pm;
		this.vc = vc;
		subscribeToEvents();
	}
	
	/**
	 * trata los eventos
	 * @param pmEvent
	 */
	public void processPMEvent(ProjectEvent pmEvent)
	{
		try{
			// Recovery pass for files the project manager could not load, run before any status
			// refresh so recovered items are included in it.
			if("com.fenterix.project.api.event.active_project".equals(pmEvent.getId())){
				for(IErroneousElement er : pm.getErrorList().getErroneousElements()){
					File f = er.getErroneusFile();
					// The candidate copy is the same path plus ".mine", e.g. /p/a.xml is looked
					// for as /p/a.xml.mine; without that file the element stays in the error list.
					File c = new File(f.getAbsolutePath() +".mine");
					if(c.exists()){
						try{
							// The third argument is true only when the copy is named
							// ".metadata.mine", i.e. when the erroneous file was ".metadata".
							Metaobject mt = pm.addMetaobject(c, er.getParent(), c.getName().equals(".metadata.mine"));
							LOG.debug("fichero recuperado correctamente");
							// A fresh VCInfo bean is created in the metaobject's own space and set
							// to conflicted, so the recovered content is flagged for the user to
							// resolve.
							VCInfo vcInfo = (VCInfo) mt.getSpace().newBean(R2bHelper.C_VC_VC_INFO);
							mt.setVcInfo(vcInfo);
							vcInfo.setVcStatus(VCStatusEnum.VCSTATUS_CONFLICTED);
							// Reached only after addMetaobject succeeded, so a file whose recovery
							// throws remains listed as erroneous.
							pm.getErrorList().removeErroneousElement(er);						
						}catch(Exception e){
							// A failed recovery is logged and the loop moves on to the next
							// erroneous element.
							LOG.warn("el fichero no ha logrado recuperarse");
						}

					}
				}
				
			}

			// This refresh runs before the download check, so activation updates status even for
			// download-tagged events; the else-if branch below also matches activation and
			// refreshes again.
			if("com.fenterix.project.api.event.active_project".equals(pmEvent.getId())){
				if(pmEvent.getSource()!=null)
					vc.doStatus(0,(Metaobject)pmEvent.getSource());
			}

			// Download-tagged events stop here, skipping the delete and change refreshes.
			if ("com.fenterix.project.vc.api.action.download".equals(pmEvent.getAction()))	
				return;

			if("com.fenterix.project.api.event.delete".equals(pmEvent.getId())){
				if(pmEvent.getSource()!=null){
					// A DeleteInfo source refreshes the parent it records, since the deleted
					// object itself no longer exists; a Child source refreshes its container.
					if (pmEvent.getSource() instanceof DeleteInfo)
						vc.doStatus(0,((DeleteInfo)pmEvent.getSource()).getParent());				
					else if (pmEvent.getSource() instanceof Child) {
						LOG.error("por aquí no debería pasar", new Exception("traza"));
						vc.doStatus(0,((Child)pmEvent.getSource()).getContainer());
					}
					// Tested separately from the chain above, so a Module source also refreshes
					// its current project, in addition to any refresh already made.
					if (pmEvent.getSource() instanceof Module) {
						vc.doStatus(0,((AbstractModule)pmEvent.getSource()).getCurrentProject());
					}
				}
			}
			else if("com.fenterix.project.api.event.changed".equals(pmEvent.getId()) ||
					"com.fenterix.project.api.event.create".equals(pmEvent.getId()) ||
					"com.fenterix.project.api.event.active_project".equals(pmEvent.getId()) ||
					"com.fenterix.project.api.event.add".equals(pmEvent.getId())
			){
				if(pmEvent.getSource()!=null){
					// A Child is refreshed together with its container; any other source is cast
					// to Metaobject and refreshed alone.
					if (pmEvent.getSource() instanceof Child)
						vc.doStatus(0,(Child)pmEvent.getSource(),((Child)(pmEvent.getSource())).getContainer());
					else
						vc.doStatus(0,(Metaobject)pmEvent.getSource());
				}
			}


		}catch (Exception e) {
			// Every failure, including a bad cast of the source, is logged with the event and
			// never reaches the caller.
			LOG.error("error processing event " + pmEvent, e);
		}
	}



	public void handler(ServiceEvent event) {
		if (event instanceof ProjectEvent)
			processPMEvent((ProjectEvent)event);	

	}

	/**
	 * Of these ids, only active_project, delete, changed, create and add lead to work in
	 * processPMEvent.
	 */
	public void subscribeToEvents(){
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.api.event.active_project",this);		
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.api.event.copy",this);
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.api.event.create",this);		
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.api.event.add",this);
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.api.event.delete",this);
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.api.event.predelete",this);
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.api.event.move",this);
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.api.event.changed",this);
		ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.api.event.active_project",this);
	}
	/**
	 * Mirrors subscribeToEvents id for id so the same registrations are removed.
	 */
	public void unsubscribeToEvents(){
		ServiceManager.INSTANCE.unsubscribeToEvent("com.fenterix.project.api.event.active_project",this);		
		ServiceManager.INSTANCE.unsubscribeToEvent("com.fenterix.project.api.event.copy",this);
		ServiceManager.INSTANCE.unsubscribeToEvent("com.fenterix.project.api.event.create",this);		
		ServiceManager.INSTANCE.unsubscribeToEvent("com.fenterix.project.api.event.add",this);
		ServiceManager.INSTANCE.unsubscribeToEvent("com.fenterix.project.api.event.delete",this);
		ServiceManager.INSTANCE.unsubscribeToEvent("com.fenterix.project.api.event.predelete",this);
		ServiceManager.INSTANCE.unsubscribeToEvent("com.fenterix.project.api.event.move",this);
		ServiceManager.INSTANCE.unsubscribeToEvent("com.fenterix.project.api.event.changed",this);
		ServiceManager.INSTANCE.unsubscribeToEvent("com.fenterix.project.api.event.active_project",this);
	}

	public Priority getPriority() {
		return Priority.HIGH;
	}
}
