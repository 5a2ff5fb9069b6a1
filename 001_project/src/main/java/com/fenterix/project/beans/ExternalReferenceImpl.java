/*
 * Implements ExternalReference on top of an RDF model held by an RdfBeanSpace. Each property is a
 * set of triples whose subject is this bean's identity. A setter removes the old triples and adds
 * a new one, a getter reads and converts the first value, and the validity methods check every
 * stored value against the declared range. isValid and getValidity combine the checks for the
 * element and referenced-document properties.
 */
package com.fenterix.project.beans;

import com.fenterix.project.beans.custom.AbstractExternalReference;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.LiteralRangeViolation;
import com.fenterix.sw.tools.r2b.LiteralRangeViolationType;
import com.fenterix.sw.tools.r2b.ObjectPropertyRangeViolation;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ExternalReferenceImpl extends AbstractExternalReference {

	/**
	 * A single shared, unmodifiable set holding only the external-reference class, so callers of
	 * getAssociatedTypes cannot change it.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = 
		Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
				new URIRef[] {R2bHelper.C_PR_EXTERNAL_REFERENCE})));

	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PR_EXTERNAL_REFERENCE;

	/**
	 * Wraps an existing resource: identity is the subject of every triple this bean reads or
	 * writes.
	 */
	public ExternalReferenceImpl(RdfBeanSpace space, Element identity) {
		super(space,identity);
	}

	public ExternalReferenceImpl(RdfBeanSpace space) {
		super(space);
	}

	@Override
	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}



	@Override
	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}


	/**
	 * Removing the old triples first keeps the property single-valued. Calling setElement twice
	 * leaves only the second value, typed as an XSD string literal.
	 */
	public void setElement(String element) {
		this.removeTriples(R2bHelper.P_PR_ELEMENT);
		this.getModel().add(this.newTriple(R2bHelper.P_PR_ELEMENT, element, XSD.STRING));
	}

	public String getElement() {
		// getValue yields one value or null. A missing triple returns null, and a present literal
		// is converted to a Java String through the datatype mappings.
		Element aux = this.getValue(R2bHelper.P_PR_ELEMENT);
		return (aux == null ? null : (String) 
				this.getDtMappings().toJava(aux.asLiteral().getValue(), 
				XSD.STRING));
	}

	public void removeElement() {
		this.removeTriples(R2bHelper.P_PR_ELEMENT);
	}

	public boolean hasElement() {
		// Tests only whether some triple with this subject and predicate exists, whatever its
		// object or type.
		return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PR_ELEMENT));
	}

	/**
	 * A value passes only if it is a literal, has a datatype, that datatype is XSD.STRING and the
	 * mappings accept its lexical form. The loop stops at the first failure. With no values, the
	 * result is true.
	 */
	public boolean isElementValid() {
		Collection<Element> values = this.getValues(R2bHelper.P_PR_ELEMENT);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) result = false;
			else {
				if (! value.asLiteral().hasDatatype()) result = false;
				else {
					if (! XSD.STRING.equals(value.asLiteral().getDatatype()))
						result = false;
					else {
						if (! this.getDtMappings().isValid(value.asLiteral()))
							result = false;
					}
				}
			}
			if (! result) break;
		}
		return result;
	} 

	/**
	 * Unlike isElementValid, this checks every value and records one reason for each failing
	 * value. For two values, an untyped literal and a literal typed as an integer, it returns a
	 * NO_TYPE reason and a WRONG_TYPE reason. A value that is not a literal gets NOT_A_LITERAL.
	 */
	public Collection<InvalidityReason> getElementInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = this.getValues(R2bHelper.P_PR_ELEMENT);
		boolean result = true;
		for (Element value : values) {
			if (! value.isLiteral()) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_ELEMENT, value, 
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			}
			else {
				// type stays null when all four checks pass, so a valid literal adds no reason.
				LiteralRangeViolationType type = null;
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				}
				else {
					if (! XSD.STRING.equals(value.asLiteral().getDatatype())) {
						type = LiteralRangeViolationType.WRONG_TYPE;
					}
					else {
						if (! this.getDtMappings().isValid(value.asLiteral())) 
							type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
					}
				}
				if (type != null) {
					reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_ELEMENT, value, 
							XSD.STRING, type));
				}
			}
		}
		return reasons;
	}



	/**
	 * Like setElement, this replaces any previous link, so only one referenced document is kept.
	 */
	public void setReferencedDocument(Document referencedDocument) {
		this.removeTriples(R2bHelper.P_PR_REFERENCED_DOCUMENT);
		this.getModel().add(this.newTriple(R2bHelper.P_PR_REFERENCED_DOCUMENT, 
				referencedDocument));
	}

	public Document getReferencedDocument() {
		// Takes the values that resolve as Document beans. With several values, the first in
		// iteration order is returned; with none, the result is null.
		Collection values = this.getValues(Document.class, R2bHelper.P_PR_REFERENCED_DOCUMENT);
		return (values.isEmpty() ? null : (Document) values.iterator().next());
	}

	public void removeReferencedDocument() {
		this.removeTriples(R2bHelper.P_PR_REFERENCED_DOCUMENT);
	}

	public boolean hasReferencedDocument() {
		return this.getModel().contains(MutablePattern.newSP(this.getIdentity(), R2bHelper.P_PR_REFERENCED_DOCUMENT));
	}

	/**
	 * Each value must resolve in the bean space to a bean whose class is a Document. A null result
	 * or an exception during lookup counts as invalid and stops the loop. With no values, the
	 * result is true.
	 */
	public boolean isReferencedDocumentValid() {
		Collection<Element> values = this.getValues(R2bHelper.P_PR_REFERENCED_DOCUMENT);
		boolean result = true;
		for (Element value : values) {
			try {
				RdfBean aux = this.getSpace().get(value);
				if (aux != null) {
					result = Document.class.isAssignableFrom(aux.getClass());
				}
				else result = false;

			}
			catch (Exception ex) {
				result = false;
			}
			if (! result) break;
		}
		return result;
	}

	public Collection<InvalidityReason> getReferencedDocumentInvalidityReasons() {
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);
		Collection<Element> values = this.getValues(R2bHelper.P_PR_REFERENCED_DOCUMENT);
		boolean result = true;
		for (Element value : values) {
			// The value's RDF types are read before the lookup, so every violation can report them
			// even when the lookup fails.
			Collection<Element> types = this.getModel().getTypes(value);
			try {
				RdfBean aux = this.getSpace().get(value);
				if (aux != null) {
					if (! Document.class.isAssignableFrom(aux.getClass())) {
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PR_REFERENCED_DOCUMENT, 
								value, Document.class, types));
					}
				}
				else {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PR_REFERENCED_DOCUMENT, 
							value, Document.class, types));
				}

			}
			catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_PR_REFERENCED_DOCUMENT, 
						value, Document.class, types));
			}
		}
		return reasons;
	}

	/**
	 * The empty set declares no restricted properties for this bean.
	 */
	@Override
	protected Collection<URIRef> getRestrictedProperties() {
		return Collections.emptySet();
	}

	/**
	 * Short-circuits, so the referenced-document check runs only when the element check passes.
	 */
	@Override
	public boolean isValid() {
		return this.isElementValid() 
		&& this.isReferencedDocumentValid();
	}

	/**
	 * Builds a new Validity object from the reasons of both properties. An empty Validity means no
	 * violations were found.
	 */
	public Validity getValidity() {
		Validity validity = new Validity();
		for (InvalidityReason reason : this.getElementInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : this.getReferencedDocumentInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		return validity;
	}

}
