package com.fenterix.project;

import com.fenterix.external.services.IDGeneratorService;
import com.fenterix.service.ServiceManager;
import com.fenterix.sw.Model;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.elements.NamedElementContainer;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.TriplePattern;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.util.IDGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ModelUtils {

    /**
     * Looked up once when the class loads. Its namespace decides which URIs are given fresh IDs
     * during copy.
     */
    private static IDGenerator IDGEN = (IDGenerator) ServiceManager.INSTANCE.getService(IDGeneratorService.class);

    public static void replaceURIRef(URIRef old, URIRef new_, Model model) {

        // The triples are snapshotted before the model is cleared, because the model is rebuilt
        // from this copy.
        Collection<Triple> ref = new ArrayList<Triple>();
        //hold triples to copy not to destroy consistency temporarily
        ref.addAll(model.getTriples());

        //clear the model
        model.remove(TriplePattern.ALL);

        for (Triple triple : ref) {
            Triple o = triple;
            if (old.equals(triple.getSubject())) {
                o = new BasicTriple(new_, o.getPredicate(), o.getObject());
            }
            // This builds on o rather than triple, so a triple whose subject and object both match
            // gets both replaced.
            if (old.equals(triple.getObject())) {
                o = new BasicTriple(o.getSubject(), triple.getPredicate(), new_);
            }
            model.add(o);
        }

    }

    /**
     * Copy the content of srcModel to copyModel by new IDs. The
     * elements elem: containers(elem)={element|element: container(element)=elem}.
     * Also objects of the triples with objects having no model
     * (such as typedliteral and xmlliteral) are copied.
     * USE WITH CAUTION(!)
     *
     * @param srcModel Source model
     * @param copyModel Copy model
     * @return Mapping of old IDs to new IDs
     */
    public static Map<String, String> copy(Model srcModel, Model copyModel) {
      // Maps each old element to its renamed counterpart. The result map exposes only the URI
      // strings.
      final Map<Element, Element> map = new HashMap<Element, Element>();
      final Map<String, String> result = new HashMap<String, String>();

      final Collection<Triple> ref  = new ArrayList<Triple>();
      final Collection<Triple> tref = new ArrayList<Triple>();
      ref.addAll(srcModel.getTriples());
      //clear the model
      copyModel.remove(TriplePattern.ALL);

      Element key = null; 
      final String ns = IDGEN.getNs();
      for(Triple t : ref) {
        key = t.getSubject();
        if(!map.containsKey(key)) {
          // Only URI refs in the generator's namespace are renamed; others map to themselves and
          // are not recorded. The first occurrence fixes the mapping, so repeated references share
          // one new ID.
          final Element newElement = (key.isURIRef() && key.asURIRef().getNS().equals(ns)) ? newElement(key): key;
          if(!key.equals(newElement)) {
            map.put(key, newElement);
            result.put(key.asURIRef().getURI(), newElement.asURIRef().getURI());
          } // if
        } // if
        key = t.getObject();
        if(!map.containsKey(key)) {
          final Element newElement = (key.isURIRef() && key.asURIRef().getNS().equals(ns)) ? newElement(key) : key;
          if(!key.equals(newElement)) {
            result.put(key.asURIRef().getURI(), newElement.asURIRef().getURI());
            map.put(key, newElement);
          } // if
        } // if
        
        // Triples touching a container are deferred until every mapping exists, so the container's
        // members can be rewritten as well.
        if(!t.getSubject().isElementContainer() && !t.getObject().isElementContainer()) {          
         copyModel.add(
             map.containsKey(t.getSubject()) ? map.get(t.getSubject()) : t.getSubject(),
             t.getPredicate(),
             map.containsKey(t.getObject()) ? map.get(t.getObject()) : t.getObject()
         );
        } else tref.add(t);

      } // for

      for(Triple t : tref) {
         // A container subject is taken from the map when it was renamed in the first pass, and
         // otherwise used as is.
         final Element subject = map.containsKey(t.getSubject()) ? map.get(t.getSubject()) : t.getSubject();
         if (t.getSubject().isElementContainer()) {
            replace(map, (ElementContainer)subject);
         } // if
         final Element object = map.containsKey(t.getObject()) ? map.get(t.getObject()) : t.getObject();
         if (t.getObject().isElementContainer()) {
            replace(map, (ElementContainer) object);
         } // if
         copyModel.add(subject, t.getPredicate(), object);
      } // for

      return result;
    }


    private static Element newElement(Element oldElement) {
      if((oldElement.isURIRef()) && (oldElement.isElementContainer())) {
          // A named container keeps its members and container type but gets a new ID. Its members
          // are remapped later by replace.
          return new NamedElementContainer(IDGEN.newAbout(), oldElement.asElementContainer().getActualElements(), oldElement.asElementContainer().getContainerType());
      } else if (oldElement.isURIRef()) {
          return new URIRef(IDGEN.newAbout());
      } // if
      return null;
    }

    /**
     * Refills the container with each member's mapped counterpart. Members without a mapping are
     * re-added unchanged.
     */
    private static void replace(Map<Element, Element> map, ElementContainer cont) {
        Collection<Element> elements = cont.getElements();
        cont.getActualElements().clear();
        for(Element e : elements) {
          cont.add(map.containsKey(e) ? map.get(e) : e);
        }
    }

}
