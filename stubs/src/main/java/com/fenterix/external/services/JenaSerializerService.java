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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.jena.datatypes.TypeMapper;
import org.apache.jena.graph.Node;
import org.apache.jena.graph.NodeFactory;
import org.apache.jena.graph.impl.GraphBase;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.riot.RDFFormat;
import org.apache.jena.util.iterator.ExtendedIterator;
import org.apache.jena.util.iterator.WrappedIterator;
import org.apache.jena.vocabulary.RDF;

/**
 * Writes models as RDF/XML by handing on to Apache Jena. A container is written as a resource
 * typed rdf:List with its members under rdf:_1, rdf:_2, ... The triples reach the plain writer
 * sorted, so a model always gives the same text and a changed value stays on its line:
 * version-control diffs and merges of the files rest on that.
 */
public class JenaSerializerService implements SerializerService {

    public void serialize(Model model, Syntax syntax, OutputStream out) {
        List<org.apache.jena.graph.Triple> triples = new ArrayList<>();
        Set<Element> written = new HashSet<>();
        for (Triple t : model.getTriples()) {
            triples.add(org.apache.jena.graph.Triple.create(node(t.getSubject(), triples, written),
                    NodeFactory.createURI(t.getPredicate().getURI()), node(t.getObject(), triples, written)));
        }
        triples.sort(Comparator.comparing((org.apache.jena.graph.Triple t) -> t.getSubject().toString())
                .thenComparing(t -> t.getPredicate().toString()).thenComparing(t -> t.getObject().toString()));
        RDFDataMgr.write(out, ModelFactory.createModelForGraph(new OrderedGraph(triples)), RDFFormat.RDFXML_PLAIN);
    }

    public String serialize(Model model, Syntax syntax) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        serialize(model, syntax, out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static Node node(Element e, List<org.apache.jena.graph.Triple> triples, Set<Element> written) {
        if (e.isLiteral()) {
            return e.asLiteral().hasDatatype()
                    ? NodeFactory.createLiteralDT(e.asLiteral().getValue(),
                            TypeMapper.getInstance().getSafeTypeByName(e.asLiteral().getDatatype().getURI()))
                    : NodeFactory.createLiteralString(e.asLiteral().getValue());
        }
        Node r = NodeFactory.createURI(e.asURIRef().getURI());
        if (e.isElementContainer() && written.add(e)) {
            ElementContainer container = e.asElementContainer();
            triples.add(org.apache.jena.graph.Triple.create(r, RDF.type.asNode(), RDF.List.asNode()));
            List<Element> members = container.getActualElements();
            for (int i = 0; i < members.size(); i++) {
                triples.add(org.apache.jena.graph.Triple.create(r, RDF.li(i + 1).asNode(),
                        node(members.get(i), triples, written)));
            }
        }
        return r;
    }

    /** A read-only graph that finds its triples in the order of its list. */
    private static final class OrderedGraph extends GraphBase {

        private final List<org.apache.jena.graph.Triple> triples;

        OrderedGraph(List<org.apache.jena.graph.Triple> triples) {
            this.triples = triples;
        }

        @Override
        protected ExtendedIterator<org.apache.jena.graph.Triple> graphBaseFind(org.apache.jena.graph.Triple pattern) {
            return WrappedIterator.create(triples.stream().filter(pattern::matches).iterator());
        }
    }
}
