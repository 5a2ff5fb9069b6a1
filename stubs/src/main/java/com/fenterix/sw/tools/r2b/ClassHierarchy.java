/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.tools.r2b;

import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.URIRef;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** A directed graph of class URIs, with edges from parent to child. */
public class ClassHierarchy {

    private final Map<Element, Set<URIRef>> children = new LinkedHashMap<>();
    private final Map<Element, Set<URIRef>> parents = new LinkedHashMap<>();

    public void addVertex(URIRef v) {
        children.computeIfAbsent(v, k -> new LinkedHashSet<>());
        parents.computeIfAbsent(v, k -> new LinkedHashSet<>());
    }

    public void addEdge(URIRef parent, URIRef child) {
        addVertex(parent);
        addVertex(child);
        children.get(parent).add(child);
        parents.get(child).add(parent);
    }

    Set<URIRef> closure(Element start, boolean down) {
        Map<Element, Set<URIRef>> edges = down ? children : parents;
        Set<URIRef> seen = new LinkedHashSet<>();
        Deque<Element> todo = new ArrayDeque<>();
        todo.add(start);
        while (!todo.isEmpty()) {
            for (URIRef next : edges.getOrDefault(todo.poll(), Set.of())) {
                if (seen.add(next)) {
                    todo.add(next);
                }
            }
        }
        return seen;
    }
}
