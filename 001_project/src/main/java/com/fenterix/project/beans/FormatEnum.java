package com.fenterix.project.beans;

import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.EnumUtils;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.net.URI;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Enumerations of the 'Format' class
 * @see com.fenterix.sw.tools.r2b.RdfBean
 */
public enum FormatEnum implements Format {
    /**
     * Each constant pairs the property array and the value array by position, so both arrays must
     * have the same length, or the constructor throws IllegalArgumentException. Ontology values
     * are typed xsd:anyURI and syntax values xsd:string, matching the XSD constants getOntology
     * and getSyntax pass to DT_HELPER.
     */
    CONF(R2bHelper.I_PR_CONF,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/system/1.0/Conf.owl", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    CONSTANTS(R2bHelper.I_PR_CONSTANTS,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/variables/2.0/var.owl", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    ED(R2bHelper.I_PR_ED,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/rules/1.0/ExtendedDatatype.owl", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    PF(R2bHelper.I_PR_PF,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/pf/5.0/pageflow.owl", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    BPMN_WF(R2bHelper.I_PR_BPMN_WF,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/bpm/3.0/Bpm.owl", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    /**
     * This constant has only a syntax property, so getOntology returns null and hasOntology
     * returns false. ODT and DOCX behave the same way.
     */
    IMAGE_BUNDLE(R2bHelper.I_PR_IMAGE_BUNDLE,
        new URIRef[] {
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("JAR", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    /**
     * BODO_NHR, BODO_POS, BODO_ORG and BODO_ROLE carry identical ontology and syntax literals.
     * Their triples differ only in the subject, which is each constant's identity.
     */
    BODO_NHR(R2bHelper.I_PR_BODO_NHR,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/bom/1.0/bodo.owl", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    VIEW(R2bHelper.I_PR_VIEW,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/ui/1.0/UserInteraction.owl", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    /**
     * MODEL and GENERATED_MODEL carry the same values, so only their identity tells them apart.
     */
    MODEL(R2bHelper.I_PR_MODEL,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/model/2.0/VisualModel.owl", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    DESKTOP(R2bHelper.I_PR_DESKTOP,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/desktop/2.0/Desktop.owl", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    BODO_POS(R2bHelper.I_PR_BODO_POS,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/bom/1.0/bodo.owl", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    BODO_ORG(R2bHelper.I_PR_BODO_ORG,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/bom/1.0/bodo.owl", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    /**
     * This ontology literal keeps its fragment, so getOntology returns a URI with that fragment
     * rather than the bare ontology document.
     */
    BPMN_COLLABORATION(R2bHelper.I_PR_BPMN_COLLABORATION,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/bpm/3.0/Bpm.owl#ColaborationDiagram", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    GENERATED_MODEL(R2bHelper.I_PR_GENERATED_MODEL,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/model/2.0/VisualModel.owl", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    JSON(R2bHelper.I_PR_JSON,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/json/1.0/jsonWrapper.owl", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    XSD(R2bHelper.I_PR_XSD,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/misc/XSDContainer.owl", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    REPORT(R2bHelper.I_PR_REPORT,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/visual/2.0/Report.owl#Report", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    BODO_ROLE(R2bHelper.I_PR_BODO_ROLE,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/bom/1.0/bodo.owl", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    ODT(R2bHelper.I_PR_ODT,
        new URIRef[] {
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("ODT", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    CSS(R2bHelper.I_PR_CSS,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/style/1.0/style.owl", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    PERMISSION(R2bHelper.I_PR_PERMISSION,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/permission/4.0/Permission-core.owl", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    WSDL(R2bHelper.I_PR_WSDL,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://www.w3.org/ns/wsdl-rdf", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    FIN_PRT_TEMPLATE(R2bHelper.I_PR_FIN_PRT_TEMPLATE,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/reports/1.0/FinancialPrinterTemplate.owl", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    DOCX(R2bHelper.I_PR_DOCX,
        new URIRef[] {
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("DOCX", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        }),
    CSQL(R2bHelper.I_PR_CSQL,
        new URIRef[] {
            R2bHelper.P_PR_ONTOLOGY,
            R2bHelper.P_PR_SYNTAX
        },
        new Element[] {
            new Literal("http://ontologies.ptbsl.com/clerk/pim/model/2.0/ClerkSemanticQueryLanguaje.owl", new URIRef("http://www.w3.org/2001/XMLSchema#anyURI")),
            new Literal("RDFXML", new URIRef("http://www.w3.org/2001/XMLSchema#string"))
        });

    /**
     * The set holds a single type, so hasJustOneType is always true. ONE_ASSOCIATED_TYPE must name
     * the same element, or the two getters disagree.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
		R2bHelper.C_PR_FORMAT
    ) ) );

    /**
     * Must stay equal to the only element of ASSOCIATED_TYPES.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = 
        R2bHelper.C_PR_FORMAT;

    /**
     * Shared by all constants to turn literal values into Java objects in getOntology and
     * getSyntax.
     */
    private static DatatypeMappings DT_HELPER = DatatypeMappings.getInstance();

    /**
     * The identity is the subject of every triple in _triples.
     */
    private Element _identity;
    private Set<Triple> _triples;

    /** Creates a new instance of Format */
    private FormatEnum(URIRef pRef, URIRef[] pProperties, Element[] pValues) {
        // Must be assigned before the loop, because each triple takes getIdentity() as its
        // subject. Moving it later would build triples with a null subject.
        _identity = pRef;
        // Guards the positional pairing: a constant with a property and no value fails at class
        // initialisation instead of silently dropping a triple.
        if (pProperties.length != pValues.length)
            throw new IllegalArgumentException("Property/value length mismatch: " + pProperties.length 
                + " vs. " + pValues.length);
        _triples = new HashSet<Triple>(pProperties.length);
        // The reverse walk has no effect on the result, because the target is a set and findTriple
        // matches by predicate, not by position.
        for (int i = pProperties.length - 1; i >= 0; i--)
            _triples.add(new BasicTriple(getIdentity(), pProperties[i], pValues[i]));
        // Constants are shared by every caller, so the set is frozen; any add or remove on
        // getTriples() throws UnsupportedOperationException.
        _triples = Collections.unmodifiableSet(_triples);
    }

    /**
     * Returns the identity of this instance
     */
    public Element getIdentity() {
        return _identity;
    }

    /**
     * Returns all associated types of this class
     */
    public Set<URIRef> getAssociatedTypes() {
        return ASSOCIATED_TYPES;
    }

    /**
     * Returns the only associated type of this class
     */
    public URIRef getOneAssociatedType() {
        return ONE_ASSOCIATED_TYPE;
    }

    /**
     * Predicate: is this instance associated with just one type?
     */
    public boolean hasJustOneType() {
        return getAssociatedTypes().size() == 1;
    }
    
    /**
     * Returns all triples defining this instance
     */
    public Set<Triple> getTriples() {
        return _triples;
    }

    /**
     * Not applicable for the enum implementations
     */
    public void add(Element pProperty, Element pValue) {
        // Enum constants are fixed individuals. Every mutator goes through
        // illegalModificationAttempt and throws UnsupportedOperationException.
        illegalModificationAttempt();
    }

    /**
     * This method is not applicable for the enum implementations
     */
    public void add(Element pProperty, RdfBean pRdfBean) {
        illegalModificationAttempt();
    }

    /**
     * Same rule as the add overloads: removal is never allowed.
     */
    public void remove(Element pProperty, Element pValue) {
        illegalModificationAttempt();
    }

    public void remove(Element pProperty, RdfBean pRdfBean) {
    	illegalModificationAttempt();
    }
    
    /**
     * Returns the property values corresponding to the enum's property
     */
    public Collection<Element> get(Element pPredicate) {
        // Lookup is limited to this constant's own triples with its identity as subject.
        return EnumUtils.get(getTriples(), _identity, pPredicate);
    }

    /**
     * Enum implementations cannot modify the object property values
     */
    public void add(URIRef pProperty, RdfBean pValue) {
        illegalModificationAttempt();
    }

    /**
     * Enum implementations cannot modify the data property values
     */
    public void add(URIRef pProperty, Literal pValue) {
        illegalModificationAttempt();
    }

    /**
     * Adds the triples of this enum implementation to the model of the target
     * rdf-bean-space
     */
    public boolean copyInto(RdfBeanSpace pSpace) {
        // Copies rather than moves. The constant keeps its triples, and the result is whatever the
        // target model's add reports.
        return pSpace.getModel().add(getTriples());
    }

    /**
     * Not applicable for enum implementations
     */
    public boolean moveInto(RdfBeanSpace pSpace) {
    	// Throws directly, with the same message the mutators use.
    	throw new UnsupportedOperationException("Property values of individuals cannot be modified");
    }

    /**
     * Not applicable for enum implementations
     */
    public boolean delete() {
    	throw new UnsupportedOperationException("Property values of individuals cannot be modified");
    }
    
    /** 
     * Returns true, as enum individuals are valid per definition
     */
    public boolean isValid() {
        // No check is run; constants are taken as valid by construction.
        return true; 
    }
        
    /**
     * Not applicable for enum implementations
     */
    public RdfBeanSpace getSpace() {
        // Constants belong to no RdfBeanSpace; copyInto is the way to put their triples into one.
        throw new UnsupportedOperationException(); 
    }
        
   
//Property ontology
    /**
     * The property ontology reaffirms the semantics behind the data.
     * @param pOntology The new ontology
     */
    public void setOntology(URI pOntology) {
        illegalModificationAttempt();
    }
    
    
    /**
     * The property ontology reaffirms the semantics behind the data.
     * @return The ontology if set, null otherwise
     */
    
    public URI getOntology() {
        // Null when the constant has no ontology triple (IMAGE_BUNDLE, ODT, DOCX). The asLiteral
        // call relies on every ontology value here being a Literal.
        Triple t = findTriple(R2bHelper.P_PR_ONTOLOGY);
    	// The cast to java.net.URI relies on DT_HELPER mapping xsd:anyURI to that type.
    	return t == null ? null : 
    	    (URI) DT_HELPER.toJava(
                t.getObject().asLiteral().getValue(), com.fenterix.sw.elements.XSD.ANY_URI);   
    }
    
    /**
     * Removes the ontology property from this format.
     */
    public void removeOntology() {
        illegalModificationAttempt();
    }
    
    
    /**
     * The property ontology reaffirms the semantics behind the data.
     * @return True, if the ontology is set, false otherwise
     */
    public boolean hasOntology() {        
        // False for IMAGE_BUNDLE, ODT and DOCX.
        return findTriple(R2bHelper.P_PR_ONTOLOGY) != null;
    }
    
    
    /**
     * The property ontology reaffirms the semantics behind the data.
     * @return True, if its value is valid, false otherwise
     */
    
    public boolean isOntologyValid() {        
        // Always true; the fixed values are never checked.
        return true;
    }
    
    
    /**
     * The property ontology reaffirms the semantics behind the data.
     * @return Explains the invalidity of the property, empty if valid
     */    
    public Collection<InvalidityReason> getOntologyInvalidityReasons() {
        // Always empty, in line with isOntologyValid.
        return Collections.emptySet();
    }
    
//Property syntax
    /**
     * The syntax which will be used for serialization. If this is a JAR bundle, it should have a &quot;JAR&quot; syntax.
     * @param pSyntax The new syntax
     */
    public void setSyntax(String pSyntax) {
        illegalModificationAttempt();
    }
    
    
    /**
     * The syntax which will be used for serialization. If this is a JAR bundle, it should have a &quot;JAR&quot; syntax.
     * @return The syntax if set, null otherwise
     */
    
    public String getSyntax() {
        // Every current constant has a syntax triple, so this never returns null for them. For
        // example, IMAGE_BUNDLE gives "JAR", ODT gives "ODT", and most others give "RDFXML".
        Triple t = findTriple(R2bHelper.P_PR_SYNTAX);
    	return t == null ? null : 
    	    (String) DT_HELPER.toJava(
                t.getObject().asLiteral().getValue(), com.fenterix.sw.elements.XSD.STRING);   
    }
    
    /**
     * Removes the syntax property from this format.
     */
    public void removeSyntax() {
        illegalModificationAttempt();
    }
    
    
    /**
     * The syntax which will be used for serialization. If this is a JAR bundle, it should have a &quot;JAR&quot; syntax.
     * @return True, if the syntax is set, false otherwise
     */
    public boolean hasSyntax() {        
        return findTriple(R2bHelper.P_PR_SYNTAX) != null;
    }
    
    
    /**
     * The syntax which will be used for serialization. If this is a JAR bundle, it should have a &quot;JAR&quot; syntax.
     * @return True, if its value is valid, false otherwise
     */
    
    public boolean isSyntaxValid() {        
        // Always true; the fixed values are never checked.
        return true;
    }
    
    
    /**
     * The syntax which will be used for serialization. If this is a JAR bundle, it should have a &quot;JAR&quot; syntax.
     * @return Explains the invalidity of the property, empty if valid
     */    
    public Collection<InvalidityReason> getSyntaxInvalidityReasons() {
        // Always empty, in line with isSyntaxValid.
        return Collections.emptySet();
    }
    
    

    /**
     * Returns the validity of this instance
     */
    public Validity getValidity() {
        // A new Validity on each call, with nothing recorded in it by this class.
        return new Validity();
    }

    /********************************* private **********************************/
    private Triple findTriple(Element pPredicate) {
        // A linear scan over at most two triples. Each constant has one value per predicate, so
        // the first match is the only match.
        for (Triple t : getTriples()) {
            // equals is called on the argument, so a null predicate throws NullPointerException.
            if (pPredicate.equals(t.getPredicate()))
                return t;
        }
        // Null signals that the property is absent; the has* methods depend on this.
        return null;
    }
    
    /**
     * The single throw point for all mutators, so every refused change raises the same exception
     * type and message.
     */
    private void illegalModificationAttempt() {
    	throw new UnsupportedOperationException("Property values of individuals cannot be modified");
    }

    private static <T> T checkNonNull(T pValue) {
        if (pValue == null)
            throw new IllegalArgumentException("Null not allowed");
        return pValue;
    }

}
