/*
 * Stand-in for the maker's platform library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.external.services;

import com.fenterix.sw.MemoryModel;
import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;
import com.fenterix.sw.elements.ContainerType;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.NamedElementContainer;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.parsers.ParseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.riot.Lang;
import org.apache.jena.riot.RDFParser;
import org.apache.jena.riot.RiotException;
import org.apache.jena.vocabulary.RDF;

/**
 * Reads RDF/XML by handing on to Apache Jena. Resources typed rdf:List that have rdf:_n members
 * (as {@link JenaSerializerService} writes containers) become {@link NamedElementContainer}s.
 */
public class JenaModelBuilderService implements ModelBuilderService {

    public Model newModel() {
        return new MemoryModel();
    }

    public Model newModel(Syntax syntax, URL url) throws IOException, ParseException {
        try (InputStream in = url.openStream()) {
            org.apache.jena.rdf.model.Model jena = ModelFactory.createDefaultModel();
            RDFParser.source(in).base(url.toString()).lang(Lang.RDFXML).parse(jena);
            return convert(jena);
        } catch (RiotException e) {
            throw new ParseException("Cannot parse " + url + ": " + e.getMessage(), e);
        }
    }

    public Model newModel(Syntax syntax, File file) throws IOException, ParseException {
        return newModel(syntax, file.toURI().toURL());
    }

    private Model convert(org.apache.jena.rdf.model.Model jena) {
        Map<Resource, NamedElementContainer> containers = new HashMap<>();
        for (Resource r : jena.listSubjectsWithProperty(RDF.type, RDF.List).toList()) {
            containers.put(r, new NamedElementContainer(uri(r), ContainerType.LIST));
        }
        Model model = newModel();
        Map<Resource, TreeMap<Integer, Element>> members = new HashMap<>();
        for (Statement st : jena.listStatements().toList()) {
            Resource s = st.getSubject();
            if (containers.containsKey(s)) {
                if (st.getPredicate().getOrdinal() > 0) {
                    members.computeIfAbsent(s, k -> new TreeMap<>()).put(st.getPredicate().getOrdinal(),
                            element(st.getObject(), containers));
                    continue;
                }
                if (st.getPredicate().equals(RDF.type) && st.getObject().equals(RDF.List)) {
                    continue;
                }
            }
            model.add(element(s, containers), new URIRef(st.getPredicate().getURI()),
                    element(st.getObject(), containers));
        }
        members.forEach((r, m) -> m.values().forEach(containers.get(r)::add));
        return model;
    }

    private static Element element(RDFNode node, Map<Resource, NamedElementContainer> containers) {
        if (node.isLiteral()) {
            return new Literal(node.asLiteral().getLexicalForm(), new URIRef(node.asLiteral().getDatatypeURI()));
        }
        NamedElementContainer container = containers.get(node.asResource());
        return container != null ? container : new URIRef(uri(node.asResource()));
    }

    private static String uri(Resource r) {
        return r.isAnon() ? "urn:x-blank:" + r.getId().getLabelString() : r.getURI();
    }
}
