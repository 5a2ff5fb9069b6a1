/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.dt;

import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;

import java.net.URI;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/** Converts between lexical forms of the XSD datatypes and Java values. */
public final class DatatypeMappings {

    private static final DatatypeMappings INSTANCE = new DatatypeMappings();

    private final DatatypeFactory factory;

    private DatatypeMappings() {
        try {
            factory = DatatypeFactory.newInstance();
        } catch (DatatypeConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static DatatypeMappings getInstance() {
        return INSTANCE;
    }

    public Object toJava(String lexicalForm, URIRef datatype) {
        if (XSD.BOOLEAN.equals(datatype)) {
            return Boolean.valueOf(lexicalForm.trim());
        } else if (XSD.DATE_TIME.equals(datatype)) {
            return factory.newXMLGregorianCalendar(lexicalForm.trim());
        } else if (XSD.ANY_URI.equals(datatype)) {
            return URI.create(lexicalForm.trim());
        }
        return lexicalForm;
    }

    /** @return the lexical form of a Java value */
    public String toLexical(Object value) {
        return value instanceof XMLGregorianCalendar ? ((XMLGregorianCalendar) value).toXMLFormat()
                : value.toString();
    }

    public boolean isValid(Literal literal) {
        String lex = literal.getValue().trim();
        if (XSD.BOOLEAN.equals(literal.getDatatype())) {
            return lex.equals("true") || lex.equals("false");
        }
        try {
            toJava(lex, literal.getDatatype());
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
