/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw;

import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.ElementPattern;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.RDF;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.TriplePattern;
import com.fenterix.sw.elements.TriplePos;
import com.fenterix.sw.elements.URIRef;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The {@link Model} of the stand-in: triples indexed by subject, in insertion order. */
public class MemoryModel implements Model {

    private Map<Element, Set<Triple>> bySubject = new LinkedHashMap<>();

    public synchronized boolean add(Triple... triples) {
        boolean changed = false;
        for (Triple t : triples) {
            if (t != null) {
                changed |= bySubject.computeIfAbsent(t.getSubject(), k -> new LinkedHashSet<>()).add(t);
            }
        }
        return changed;
    }

    public boolean add(Collection<? extends Triple> triples) {
        return add(triples.toArray(new Triple[0]));
    }

    public boolean add(Element s, URIRef p, Element o) {
        return add(new BasicTriple(s, p, o));
    }

    public synchronized boolean remove(Triple... triples) {
        boolean changed = false;
        for (Triple t : triples) {
            Set<Triple> set = t == null ? null : bySubject.get(t.getSubject());
            if (set != null && set.remove(t)) {
                changed = true;
                if (set.isEmpty()) {
                    bySubject.remove(t.getSubject());
                }
            }
        }
        return changed;
    }

    public boolean remove(Collection<? extends Triple> triples) {
        return remove(triples.toArray(new Triple[0]));
    }

    public boolean remove(TriplePattern pattern) {
        return remove(find(pattern));
    }

    public boolean remove(TriplePos pos, Element e) {
        return remove(find(pos, e));
    }

    public boolean contains(TriplePattern pattern) {
        return !find(pattern).isEmpty();
    }

    public synchronized Set<Triple> getTriples() {
        Set<Triple> all = new LinkedHashSet<>();
        bySubject.values().forEach(all::addAll);
        return all;
    }

    public synchronized Set<Triple> find(TriplePattern pattern) {
        Element s = pattern.getSubject();
        Collection<Set<Triple>> sets = s == null ? bySubject.values()
                : List.of(bySubject.getOrDefault(s, Set.of()));
        Set<Triple> found = new LinkedHashSet<>();
        for (Set<Triple> set : sets) {
            for (Triple t : set) {
                if (pattern.matches(t)) {
                    found.add(t);
                }
            }
        }
        return found;
    }

    public Set<Triple> find(TriplePos pos, Element e) {
        return find(pos == TriplePos.SUBJECT ? MutablePattern.newS(e) : MutablePattern.newO(e));
    }

    public Set<Element> find(TriplePos pos, TriplePattern pattern) {
        Set<Element> found = new LinkedHashSet<>();
        for (Triple t : find(pattern)) {
            found.add(pos.of(t));
        }
        return found;
    }

    public Set<Element> find(ElementPattern pattern) {
        Set<Element> found = new LinkedHashSet<>();
        for (Triple t : getTriples()) {
            for (Element e : new Element[] {t.getSubject(), t.getPredicate(), t.getObject()}) {
                if (pattern.matches(e)) {
                    found.add(e);
                }
            }
        }
        return found;
    }

    public Element findOne(TriplePos pos, TriplePattern pattern) {
        Set<Element> found = find(pos, pattern);
        return found.isEmpty() ? null : found.iterator().next();
    }

    public Triple findOne(Element s, URIRef p, Element o) {
        Set<Triple> found = find(MutablePattern.newSPO(s, p, o));
        return found.isEmpty() ? null : found.iterator().next();
    }

    public Set<Element> getTypes(Element e) {
        return find(TriplePos.OBJECT, MutablePattern.newSP(e, RDF.TYPE));
    }

    public boolean hasType(Element e, URIRef type) {
        return contains(MutablePattern.newSPO(e, RDF.TYPE, type));
    }

    public Set<Element> findByType(URIRef type) {
        return find(TriplePos.SUBJECT, MutablePattern.newPO(RDF.TYPE, type));
    }

    public Set<Element> getRootNodes() {
        Set<Element> objects = new LinkedHashSet<>();
        for (Triple t : getTriples()) {
            objects.add(t.getObject());
        }
        Set<Element> roots;
        synchronized (this) {
            roots = new LinkedHashSet<>(bySubject.keySet());
        }
        roots.removeAll(objects);
        return roots;
    }

    @Override
    public synchronized Object clone() throws CloneNotSupportedException {
        MemoryModel copy = (MemoryModel) super.clone();
        copy.bySubject = new LinkedHashMap<>();
        copy.add(getTriples());
        return copy;
    }

    @Override
    public String toString() {
        List<Triple> all = new ArrayList<>(getTriples());
        return "Model" + all;
    }
}
