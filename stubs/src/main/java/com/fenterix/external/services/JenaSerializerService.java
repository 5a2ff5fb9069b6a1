/*
 * Stand-in for the maker's platform library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.external.services;

import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementContainer;
import com.fenterix.sw.elements.Triple;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.jena.datatypes.TypeMapper;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.riot.Lang;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.vocabulary.RDF;

/**
 * Writes models as RDF/XML by handing on to Apache Jena. A container is written as a resource
 * typed rdf:List with its members under rdf:_1, rdf:_2, ...
 */
public class JenaSerializerService implements SerializerService {

    public void serialize(Model model, Syntax syntax, OutputStream out) {
        org.apache.jena.rdf.model.Model jena = ModelFactory.createDefaultModel();
        Set<Element> written = new HashSet<>();
        for (Triple t : model.getTriples()) {
            jena.add(node(jena, t.getSubject(), written).asResource(),
                    jena.createProperty(t.getPredicate().getURI()), node(jena, t.getObject(), written));
        }
        RDFDataMgr.write(out, jena, Lang.RDFXML);
    }

    public String serialize(Model model, Syntax syntax) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        serialize(model, syntax, out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static RDFNode node(org.apache.jena.rdf.model.Model jena, Element e, Set<Element> written) {
        if (e.isLiteral()) {
            return e.asLiteral().hasDatatype()
                    ? jena.createTypedLiteral(e.asLiteral().getValue(),
                            TypeMapper.getInstance().getSafeTypeByName(e.asLiteral().getDatatype().getURI()))
                    : jena.createLiteral(e.asLiteral().getValue());
        }
        Resource r = jena.createResource(e.asURIRef().getURI());
        if (e.isElementContainer() && written.add(e)) {
            ElementContainer container = e.asElementContainer();
            r.addProperty(RDF.type, RDF.List);
            List<Element> members = container.getActualElements();
            for (int i = 0; i < members.size(); i++) {
                r.addProperty(RDF.li(i + 1), node(jena, members.get(i), written));
            }
        }
        return r;
    }
}
