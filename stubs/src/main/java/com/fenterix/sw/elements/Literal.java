/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.elements;

import java.util.Objects;

/** A literal; equal by lexical form and datatype. */
public class Literal implements Element {

    private final String value;
    private final URIRef datatype;

    public Literal(String value, URIRef datatype) {
        this.value = value;
        this.datatype = datatype;
    }

    public String getValue() {
        return value;
    }

    public URIRef getDatatype() {
        return datatype;
    }

    public boolean hasDatatype() {
        return datatype != null;
    }

    @Override
    public boolean isLiteral() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Literal && value.equals(((Literal) o).value)
                && Objects.equals(datatype, ((Literal) o).datatype);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, datatype);
    }

    @Override
    public String toString() {
        return "\"" + value + "\"" + (datatype == null ? "" : "^^" + datatype);
    }
}
