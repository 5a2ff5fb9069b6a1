/*
 * Validates documents by format and keeps the tree statuses of projects, modules and packages up
 * to date. Each document's format string picks a registered ValidationProcessor; without one, a
 * fresh DefaultReferenceValidator is used, and the result is stored on the document. Container and
 * project entry points gather documents through the module and package tree. The load, save and
 * clean methods move statuses between documents and their validation files, then recompute tree
 * status through ValidationUtils. Project activation is handled once start has subscribed the
 * service.
 */
package com.fenterix.project.validation;

import com.fenterix.project.api.ProjectEvent;
import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Container;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Package;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.validation.dftl.DefaultReferenceValidator;
import com.fenterix.project.validation.utils.ReferenceReport;
import com.fenterix.project.validation.utils.ValidationUtils;
import com.fenterix.service.IServiceListener;
import com.fenterix.service.Priority;
import com.fenterix.service.Service;
import com.fenterix.service.ServiceManager;
import com.fenterix.service.events.ServiceEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ValidatorManager implements Service,IServiceListener {

	/**
	 * Keyed by Document.getFormat().toString(). registerValidators replaces the whole map with the
	 * caller's own map object.
	 */
	private Map<String,ValidationProcessor> validators;
	/**
	 * Default Constructor
	 */
	public ValidatorManager(){
		validators = new HashMap<String,ValidationProcessor>();
	}

	public void validateDocuments(Collection<Document> docs) {
		for (Document doc : docs) {
			validateDocument(doc);
		}
	}

	public void validateSingleDocument(Document doc) {
		validateDocument(doc);
		// Only the documents returned by getIsRequiredBy are revalidated, with no further
		// recursion.
		for (Document dc : doc.getIsRequiredBy()) {
			validateDocument(dc);
		}
	}

	public void validateDocument(Document doc) {
		// Validate only if document is active.
		if(doc.hasActive()){
			if(doc.getActive()){
				String s = doc.getFormat().toString();
				ValidationProcessor v = validators.get(s);
				if(v!=null){
					doc.setValidationStatus(v.startValidationSequence(doc));
				}
				else{
					DefaultReferenceValidator gv = new DefaultReferenceValidator();
					doc.setValidationStatus(gv.validate(doc));
				}
			}
		}
	}	

	public void validateContainer(Container cont) {
		Collection<Document> docs = fillWithDocument(cont);
		// Documents returned by getRequires for each gathered document are validated too when not
		// already gathered, without recursing further.
		Collection<Document> toAdd = new ArrayList<Document>();
		for (Document doc : docs) {
			Collection<Document> required = doc.getRequires();
			for (Document req: required) {
				if (!docs.contains(req)) {
					toAdd.add(req);
				}
			}
		}
		docs.addAll(toAdd);
		validateDocuments(docs);
	}

	private Collection<Document> fillWithDocument(Container cont) {
		ArrayList<Document> docs = new ArrayList<Document>();
		// Each child of a module is treated as a container and walked. A package adds its
		// documents and walks its other children. Any other container type gives an empty list.
		if(cont instanceof Module){
			for(Child ch: cont.getElement()){
				docs.addAll(fillWithDocument((Container)ch));
			}
		}
		if(cont instanceof Package){
			for(Child ch: cont.getElement()){
				if(ch instanceof Document){
					docs.add((Document)ch);

				}
				else{
					docs.addAll(fillWithDocument((Container)ch));
				}
			}
		}
		return docs;
	}

	/**
	 * Only document statuses change here; tree statuses wait for calculateValidationState.
	 */
	public void validateProject(Project project) {
		if (project.hasModule()) {
			for (Module mod: project.getModule()) {
				validateContainer(mod);
			}
		}
	}

	public void calculateValidationState(Metaobject mt) {
		ValidationUtils.doValidationStatus(mt);
	}

	public Collection<ReferenceReport> getReferencesStatus(Document doc) {
		DefaultReferenceValidator gv = new DefaultReferenceValidator();
		return gv.examineReferences(doc);
	}

	public void saveValidationStatus(Document doc) {
		ValidationUtils.saveValidationStatus(doc);
	}

	public void loadValidationStatus(Container cont) {
		Collection<Document> docs = fillWithDocument(cont);
		for (Document dc: docs) {
			loadValidationStatus(dc);
		}
	}

	public void loadValidationStatus(Project p) {
		// Selects documents by type from the project's bean space rather than walking its modules.
		Collection<Document> docs= p.getSpace().getBeansByType(R2bHelper.C_PR_DOCUMENT);
		for(Document dc: docs) {
			loadValidationStatus(dc);
		}
	}
	public void loadValidationStatus(Metaobject  mt) {
		// Of the loadValidationStatus overloads, only this one fires VALIDATION_RELOADED_EVENT. A
		// metaobject that is neither Project nor Container is cast to Document.
		if(mt instanceof Project)
			loadValidationStatus((Project)mt);
		else
			if(mt instanceof Container){
				loadValidationStatus((Container) mt);
			}
			else{
				loadValidationStatus((Document) mt);
			}

		ValidationEvent ve=new ValidationEvent(ValidationEvent.VALIDATION_RELOADED_EVENT);
		ve.fire();
	}
	public void loadValidationStatus(Document doc) {
		ValidationUtils.loadValidationStatus(doc);
	}
	public void registerValidators(Map<String, ValidationProcessor> map) {
		validators = map;
	}

	public void cleanSpace(Project p){
		// Clears every document's status, then recomputes the tree status from the project down
		// and tells listeners to reload.
		Collection<Document> docs= p.getSpace().getBeansByType(R2bHelper.C_PR_DOCUMENT);
		for(Document dc: docs) {
			dc.removeValidationStatus();
		}	
		calculateValidationState(p);
		ValidationEvent ve=new ValidationEvent(ValidationEvent.VALIDATION_RELOADED_EVENT);
		ve.fire();	
	}	
		public void cleanByType(Project p, FormatEnum type){
			Collection<Document> docs= p.getSpace().getBeansByType(R2bHelper.C_PR_DOCUMENT);
			for(Document dc: docs) {
				// Same as cleanSpace, but only for documents whose format equals type.
				if (dc.getFormat().equals(type)) {
					dc.removeValidationStatus();
				}
			}	
			calculateValidationState(p);
			ValidationEvent ve=new ValidationEvent(ValidationEvent.VALIDATION_RELOADED_EVENT);
			ve.fire();
		}


		/**
		 * @see com.fenterix.service.Service#start()
		 */
		public void start() {	
			// Until start runs, handler receives no events; stop removes both subscriptions.
			subscribeToEvents();		
		}

		/**
		 * @see com.fenterix.service.Service#stop()
		 */
		public void stop() {
			unsubscribeToEvents();
		}

		/**
		 * @see com.fenterix.service.IServiceListener#getPriority()
		 */
		public Priority getPriority() {
			return Priority.MEDIUM;
		}

		/**
		 * @see com.fenterix.service.IServiceListener#handler(com.fenterix.service.events.ServiceEvent)
		 */
		public void handler(ServiceEvent event) {

			// Every subscribed event is cast to ProjectEvent, and on activation its source must be
			// a Project.
			ProjectEvent pe=(ProjectEvent)(Object)event;
			if(pe.getId().equals("com.fenterix.project.api.event.active_project")){
				// Statuses are loaded from the files before the tree is recomputed, so the tree
				// reflects the stored values.
				loadValidationStatus((Project)event.getSource());
				calculateValidationState((Project)event.getSource());
			}

			if(pe.getId().equals("com.fenterix.project.api.event.predelete"))
			{
				if(event.getSource() instanceof Document){
					Document doc=(Document)event.getSource();
				}
			}
		}


		/**
		 * Method for registring to event
		 */
		private void subscribeToEvents() {

			ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.api.event.predelete", this);
			ServiceManager.INSTANCE.subscribeToEvent("com.fenterix.project.api.event.active_project", this);

		}

		/**
		 * Method for unregistring listeners
		 */
		private void unsubscribeToEvents() {
			ServiceManager.INSTANCE.unsubscribeToEvent("com.fenterix.project.api.event.predelete", this);
			ServiceManager.INSTANCE.unsubscribeToEvent("com.fenterix.project.api.event.active_project", this);
		}

	}
