/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.elements;

/** A triple pattern; a null position is a wildcard, an element matches itself. */
public class MutablePattern implements TriplePattern {

    private final ElementPattern s;
    private final ElementPattern p;
    private final ElementPattern o;

    MutablePattern(ElementPattern s, ElementPattern p, ElementPattern o) {
        this.s = s;
        this.p = p;
        this.o = o;
    }

    public static MutablePattern newS(ElementPattern s) {
        return new MutablePattern(s, null, null);
    }

    public static MutablePattern newP(ElementPattern p) {
        return new MutablePattern(null, p, null);
    }

    public static MutablePattern newO(ElementPattern o) {
        return new MutablePattern(null, null, o);
    }

    public static MutablePattern newSP(ElementPattern s, ElementPattern p) {
        return new MutablePattern(s, p, null);
    }

    public static MutablePattern newPO(ElementPattern p, ElementPattern o) {
        return new MutablePattern(null, p, o);
    }

    public static MutablePattern newSPO(ElementPattern s, ElementPattern p, ElementPattern o) {
        return new MutablePattern(s, p, o);
    }

    public boolean matches(Triple t) {
        return (s == null || s.matches(t.getSubject())) && (p == null || p.matches(t.getPredicate()))
                && (o == null || o.matches(t.getObject()));
    }

    public Element getSubject() {
        return s instanceof Element ? (Element) s : null;
    }
}
