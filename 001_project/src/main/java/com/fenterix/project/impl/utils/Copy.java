package com.fenterix.project.impl.utils;

import com.fenterix.external.services.IDGeneratorService;
import com.fenterix.project.api.CommonDocument;
import com.fenterix.project.api.ExternalReferences;
import com.fenterix.project.api.RdfDocument;
import com.fenterix.project.api.StreamDocument;
import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.custom.AbstractDocument;
import com.fenterix.project.impl.Formats;
import com.fenterix.project.impl.RdfDocumentImpl;
import com.fenterix.service.ServiceManager;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.ContainerType;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.elements.NamedElementContainer;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.epatterns.ContainerTypePattern;
import com.fenterix.sw.util.IDGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Copy {

	private static Logger LOG = LoggerFactory.getLogger(Copy.class);

	/**
	 * Copia los documentos en el paquete indicado, generando nuevos recursos
	 * y manteniendo las referencias entre los documentos copiados.
	 * @param docs
	 * @param parent
	 * @param author
	 * @param formats
	 * @return los nuevos documentos
	 * @throws Exception
	 */
	public static Collection<Document> copyDocuments(Collection<Document> docs,
			com.fenterix.project.beans.Package parent, String author, Formats formats) throws Exception {
		
		//Resultado: lista de documentos
		Collection<Document> newDocs = new ArrayList<Document>();
		
		//Key: documento original, value: nuevo RdfDocument
		Map<Document, RdfDocument>  docsMap = new HashMap<Document, RdfDocument>();
		Map<Document, RdfDocument> oldDocsMap = new HashMap<Document, RdfDocument>();
		Map<Element, Element> refsMap = new HashMap<Element, Element>();

	
		// 
		//  Paso 1: Preparación y generación de los nuevos "Document" identificados.

		for (Document oldDoc : docs) {
			
			//Creamos un nombre único para el documento
			String newName = Copy.getUniqueName(parent, oldDoc.getOneName());
			CommonDocument cd = Add.newDocument(parent, author, newName, oldDoc.getOneDescription(), null, oldDoc.getFormat(), formats);
			
			newDocs.add(cd.getDocument());	
					
			if (((AbstractDocument)oldDoc).getSWSyntax() != null){			
				RdfDocument newRdoc = (RdfDocument) cd;
				RdfDocument oldRdoc = new RdfDocumentImpl(((AbstractDocument)oldDoc).getContentAsModel(),
														  ((AbstractDocument)oldDoc).getExternalReferences(), 
														  formats, oldDoc);
			
				//Almacenamos el nuevo y el viejo RdfDocument.
				//El map se utilizará más adelante.
				docsMap.put(oldDoc, newRdoc);
				oldDocsMap.put(oldDoc, oldRdoc);
			} else {
				StreamDocument sd = (StreamDocument) cd;
				sd.setContent(((AbstractDocument)oldDoc).getContent());
				
				//TODO:Comprobar versión actual para esto.
				String currentVersion = formats.getNumVersion(oldDoc.getFormat()); 
				Save.saveDocument(sd, author, currentVersion, false);
			}
		}

		IDGenerator idGen = (IDGenerator) ServiceManager.INSTANCE.getService(IDGeneratorService.class);
		
		//
		// Paso 2: Mapear los recursos  referencias con los nuevos recursos de los documentos copiados.
		ContainerTypePattern containerPattern = new ContainerTypePattern(ContainerType.LIST);
		for (Map.Entry<Document, RdfDocument> entry : docsMap.entrySet()) {
			Document oldDoc =  entry.getKey();
			RdfDocument oldRdoc = oldDocsMap.get(oldDoc);
			RdfDocument newRdoc =  entry.getValue();
			
			//Para cada nodo referenciado, generamos un nuevo "Ref"
			for (Element oldRef : oldRdoc.getReferences().getValidElements()){
				if(docsMap.containsKey(oldRdoc.getReferences().getDocumentFromReference(oldRef))) {
					if (!refsMap.containsKey(oldRef)) {
						refsMap.put(oldRef, idGen.newURIRef());
					}
				}
			}
		}
		
		// 
		// Paso 3: Clonamos los datos de los documentos actuales en los nuevos documentos
		for (Map.Entry<Document, RdfDocument> entry : docsMap.entrySet()) {
			Document oldDoc =  entry.getKey();
			RdfDocument oldRdoc = oldDocsMap.get(oldDoc);
			RdfDocument newRdoc =  entry.getValue();
			Map<Element, Element> resMap = new HashMap<Element, Element>();
			
			
			//Asignamos un recurso nuevo a cada "Subject" del documento, salvo los
			//referenciados (ya mapeados) y los individuos conocidos (se mantienen)
			
			for (Triple oldT : oldRdoc.getModel().getTriples()){
				Element oldSubject = oldT.getSubject();
				
				if(!resMap.containsKey(oldSubject)){
					if (refsMap.containsKey(oldSubject)){
						resMap.put(oldT.getSubject(), refsMap.get(oldSubject));
					} else if (oldRdoc.getHelper().matchIndividual(oldSubject)!=null){
						resMap.put(oldSubject, oldSubject);
					} else {
						//Nuevo elemento.
						Element newElem;
						if (oldSubject.isElementContainer()){
							newElem = new NamedElementContainer(idGen.newAbout(), oldSubject.asElementContainer().getContainerType());
						}else{
							newElem = idGen.newURIRef();
						}
						resMap.put(oldSubject, newElem);
					}
				}
			}
			
			for (Triple oldT : oldRdoc.getModel().getTriples()){
				Element oldObject = oldT.getObject();
				
				if (refsMap.containsKey(oldObject) && !resMap.containsKey(oldObject)){
					resMap.put(oldObject, refsMap.get(oldObject));
				}
			}
			

			
			 
		
			Model newModel = newRdoc.getModel();
			for (Triple oldT : oldRdoc.getModel().getTriples()){
				
				//Los subjects id_indiv ya se han generado
				Element newS  = resMap.get(oldT.getSubject());
				Element newO;
				if (resMap.containsKey(oldT.getObject())){
					//Objeto con recurso nuevo
					newO = resMap.get(oldT.getObject());
				}else{
					//Mantener id
					newO = oldT.getObject();
				}	
								
				newModel.add(newS, oldT.getPredicate(), newO);	
			}
			
			//Listas
			for (Element list : oldRdoc.getModel().find(containerPattern)){
				ElementContainer oldEc = list.asElementContainer();
				ElementContainer newEc = resMap.get(oldEc).asElementContainer();
									
				for (final Element oldElem : oldEc.getElements()){
					Element newElem;
					if (resMap.containsKey(oldElem)){
						newElem= resMap.get(oldElem);
					}else{
						newElem = oldElem;
					}
					newEc.add(newElem);	
				}
			}
			
			//Paso 4: Referencias
			
			ExternalReferences newRefs = newRdoc.getReferences();
			ExternalReferences oldRefs = oldRdoc.getReferences();
			
			for (Element elem : oldRefs.getValidElements()){
				Document oldDocRef = oldRefs.getDocumentFromReference(elem);
				
				if (refsMap.containsKey(elem)){
					//New element
					Document newDoc = docsMap.get(oldDocRef).getDocument();
					newRefs.addReference(refsMap.get(elem),  newDoc);
				}else{
					newRefs.addReference(elem, oldDocRef);
				}
			}

			
			//Guardamos nuevo documento
			String currentVersion = formats.getNumVersion(newRdoc.getDocument().getFormat()); 

			Save.saveDocument(newRdoc, author, currentVersion, false);		
		}
		
		return newDocs;
	}	

	private static String getUniqueName(com.fenterix.project.beans.Package parent, String name) {
		
		boolean nameExists = false;
		int count = 1;
		String candidate = name;	
		
		//First copy of a document: "copy of " in the name.
		//Second and next:
		// "copy 2 of ", "copy 3 of", etc.
		do {
			nameExists = false;
			
			for (Child child: parent.getElement()){
				if (child instanceof Document){
					if (child.getOneName().equals(candidate)){
						nameExists = true;
						break;
					}
				}
			}
			
			//Name Exists, create one...
			if (nameExists) {
				 if (count==1){
					 candidate = "copy of "  + name;
				 } else {
					 candidate = "copy " + count + " of " + name;
				 }
				 count++;
			}
		
		} while(nameExists);
	
		return candidate;
	}	
}
