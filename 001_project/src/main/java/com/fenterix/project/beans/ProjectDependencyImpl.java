/*
 * Maps one RDF resource, a project dependency, to typed Java accessors over a shared triple model,
 * for six properties: name, module id, module, tag id, url and branch id. Each string property is
 * stored as an xsd:string literal triple, and the module property is stored as an object triple
 * pointing at a Module bean. Getters read values back through the datatype mappings, and the
 * has-methods test for any triple with this subject and predicate. Each property has a quick
 * boolean check and a reason collector, and isValid and getValidity combine all six. Module, tag
 * id, url and branch id also allow at most one value, matching RESTRICTED_PROPERTIES.
 */
package com.fenterix.project.beans;

import com.fenterix.project.beans.custom.AbstractProjectDependency;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.Cardinality;
import com.fenterix.sw.tools.r2b.InvalidCardinality;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.LiteralRangeViolation;
import com.fenterix.sw.tools.r2b.LiteralRangeViolationType;
import com.fenterix.sw.tools.r2b.ObjectPropertyRangeViolation;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ProjectDependencyImpl extends AbstractProjectDependency {

	/**
	 * The two class URIs this bean answers to, shared by every instance; wrapping the set as
	 * unmodifiable stops callers of getAssociatedTypes from changing it for all beans.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef> (Arrays.asList(R2bHelper.C_PR_PROJECT_DEPENDENCY, R2bHelper.C_EPR_HAS_MODULE )));

    /**
     * The single type returned by getOneAssociatedType, which is also a member of
     * ASSOCIATED_TYPES.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_PR_PROJECT_DEPENDENCY;


	public ProjectDependencyImpl(com.fenterix.sw.tools.r2b.RdfBeanSpace pBeanSpace, com.fenterix.sw.elements.Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	public ProjectDependencyImpl(com.fenterix.sw.tools.r2b.RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

    
    public Set<URIRef> getAssociatedTypes() {
    return ASSOCIATED_TYPES;
    }

    
    public URIRef getOneAssociatedType() {
    return ONE_ASSOCIATED_TYPE;
    }

	
	/*
		ACCESSOR METHODS FOR COMMONS:NAME   
	*/
	
	@Override
	public void setName(String pName) {

		// Removing every existing name triple first makes this a replace. Without it, a second
		// setName call would leave both names in the model.
		removeTriples(R2bHelper.P_COMMONS_NAME);

		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
	}
	
	/**
	 * Clears all names, then adds each element in turn, so an empty collection leaves the bean
	 * with no name at all.
	 */
	public void setName(Collection<String> pName) {
		removeName();
		for(String aux : pName) {
			addName(aux);
		}
	}
	
	@Override
	public void addName(String pName) {
		// Appends without removing, so the name property can hold several values.
		getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
	}
	
	public void removeName(String pName) {
		// Removes only the triple whose literal equals this string typed as xsd:string; any other
		// names stay.
		removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
	}
	
	@Override
	public void removeName() {
		removeTriples(R2bHelper.P_COMMONS_NAME);
	}
	
	public Collection<String> getName() {
		// Values that are not literals are skipped silently. Because the results go into a
		// HashSet, strings that convert to equal values collapse into one, and the order is
		// unspecified.
		Collection<Element> literals = getValues(R2bHelper.P_COMMONS_NAME);
		Collection<String> values = new HashSet<String>(literals.size());

		for (Element literal : literals) {
			if(literal.isLiteral()) {
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}

		return values;
	}
	
	@Override
	public String getOneName() {
		// The first element of a HashSet is arbitrary, so with names {"a","b"} either one may be
		// returned; with no names the result is null.
		Collection<String> all = getName();
		if(all.isEmpty()) {
			return null;
		} else {
			return all.iterator().next();
		}
	}
	
	public boolean hasName() {
		// Matches any object, including non-literals that getName skips, so hasName can be true
		// while getName returns an empty set.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
	}
	
	/**
	 * A value passes only if it is a literal, has a datatype, that datatype is xsd:string, and the
	 * mappings accept its lexical form. The loop stops at the first failure, and no values gives
	 * true. Unlike tag, url and branch, there is no count limit.
	 */
	public boolean isNameValid() {
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
	
		Element value;
		
		for (Iterator<Element> values_iterator = values.iterator(); values_iterator.hasNext();) {
			value = values_iterator.next();
			if(! value.isLiteral() ) {
				result = false;
			} else if (! value.asLiteral().hasDatatype() || ! XSD.STRING.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
						
			if(!result) {
				break;
			}
		}
	
		return result;
	}
		
	public Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getNameInvalidityReasons() {
		// Unlike isNameValid, this walks every value and records at most one reason per bad value,
		// instead of stopping early.
		Collection<com.fenterix.sw.tools.r2b.InvalidityReason> reasons = new HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_COMMONS_NAME);
		boolean result = true;
		Element value;
		LiteralRangeViolationType type;
		
		for (Iterator<Element> values_iterator = values.iterator(); values_iterator.hasNext();) {
			value = values_iterator.next();

			if(! value.isLiteral() ) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				type = null;
				// The order of the checks picks the most basic violation. A literal typed xsd:int
				// yields WRONG_TYPE, and its lexical form is never checked.
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (! XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (! getDtMappings().isValid(value.asLiteral()) ) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
			
				if(type != null) { reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, XSD.STRING, type)); }
			}
		}
	
		return reasons;
	}
		

	
	/*
		ACCESSOR METHODS FOR PR:ID_MODULE   
	*/
	
	@Override
	public void setIdModule(String pIdModule) {

		removeTriples(R2bHelper.P_PR_ID_MODULE);

		// Replaces rather than appends, because every old module-id triple is removed first.
		getModel().add(newTriple(R2bHelper.P_PR_ID_MODULE, pIdModule, XSD.STRING));
	}
	
	@Override
	public String getIdModule() {
		// Returns null when getValue finds nothing; otherwise the value's literal form is mapped
		// to a Java String.
		Element aux = getValue(R2bHelper.P_PR_ID_MODULE);
		return aux == null ? null : (String) getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING);
	}
	
	@Override
	public void removeIdModule() {
		removeTriples(R2bHelper.P_PR_ID_MODULE);
	}
	
	@Override
	public boolean hasIdModule() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_ID_MODULE));
	}
	
	@Override
	public boolean isIdModuleValid() {
		// Same literal checks as for name, with no count check, so several module-id values still
		// pass.
		Collection<Element> values = getValues(R2bHelper.P_PR_ID_MODULE);
		boolean result = true;
	
		Element value;
		
		for (Iterator<Element> values_iterator = values.iterator(); values_iterator.hasNext();) {
			value = values_iterator.next();
			if(! value.isLiteral() ) {
				result = false;
			} else if (! value.asLiteral().hasDatatype() || ! XSD.STRING.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
						
			if(!result) {
				break;
			}
		}
	
		return result;
	}
	
	@Override
	public Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getIdModuleInvalidityReasons() {
		Collection<com.fenterix.sw.tools.r2b.InvalidityReason> reasons = new HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PR_ID_MODULE);
		boolean result = true;
		Element value;
		LiteralRangeViolationType type;
		
		for (Iterator<Element> values_iterator = values.iterator(); values_iterator.hasNext();) {
			value = values_iterator.next();

			if(! value.isLiteral() ) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_ID_MODULE, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				type = null;
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (! XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (! getDtMappings().isValid(value.asLiteral()) ) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
			
				if(type != null) { reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_ID_MODULE, value, XSD.STRING, type)); }
			}
		}
	
		return reasons;
	}
		

	
	/*
		ACCESSOR METHODS FOR EPR:MODULE   
	*/
	
	@Override
	public void setModule(Module pModule) {

		// Stored as an object triple to the module bean, after all existing module triples are
		// removed.
		removeTriples(R2bHelper.P_EPR_MODULE);

		getModel().add(newTriple(R2bHelper.P_EPR_MODULE, pModule));
	}
	
	@Override
	public void setModule(Collection<Module> pModule) {
		// Clears, then adds each module. Passing two modules leaves two triples, which
		// isModuleValid then rejects for having more than one.
		removeModule();
		for(Module aux : pModule) {
			addModule(aux);
		}
	}
	
	@Override
	public void addModule(Module pModule) {
		getModel().add(newTriple(R2bHelper.P_EPR_MODULE, pModule));
	}
	
	@Override
	public void removeModule(Module pModule) {
		removeTriple(R2bHelper.P_EPR_MODULE, pModule);
	}
	
	@Override
	public void removeModule() {
		removeTriples(R2bHelper.P_EPR_MODULE);
	}
	
	@Override
	public Collection<Module> getModule() {
	
		// Turning object values into Module beans is left to the base class overload of getValues
		// that takes a class.
		return getValues(Module.class, R2bHelper.P_EPR_MODULE);
	}
	
	@Override
	public Module getOneModule() {
		// Returns an arbitrary element when several modules exist, and null when there are none.
		Collection<Module> all = getModule();
		if(all.isEmpty()) {
			return null;
		} else {
			return all.iterator().next();
		}
	}
	
	@Override
	public boolean hasModule() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_MODULE));
	}
	
	@Override
	public boolean isModuleValid() {
		// Each value must resolve through the bean space to a bean whose class implements Module.
		// A missing bean or a failed lookup counts as invalid, and the loop stops at the first
		// failure.
		Collection<Element> values = getValues(R2bHelper.P_EPR_MODULE);
		boolean result = true;
		
		Element value;
		for(Iterator<Element> values_iterator = values.iterator(); values_iterator.hasNext();) {
			value = values_iterator.next();
			
			RdfBean aux = null;
			try {
				aux = getSpace().get(value);
				
				if(aux != null) {
					result = Module.class.isAssignableFrom(aux.getClass());
				} else {
					result = false;
				}
			} catch (Exception ex) {
				result = false;
			}

			if (!result) {
				break;
			}
		}
		
		// The count is checked only after every value has passed the type checks. For example, two
		// valid modules give false here.
		if (result) {
			int aux = values.size();
			result = aux <= 1;
		}
		
		return result;
	}
	
	@Override
	public Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getModuleInvalidityReasons() {
		Collection<com.fenterix.sw.tools.r2b.InvalidityReason> reasons = new HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_EPR_MODULE);
		Collection<com.fenterix.sw.elements.Element> types;
		boolean result = true;
		Element value;
		
		int aux = 0;
		for(Iterator<Element> values_iterator = values.iterator(); values_iterator.hasNext();) {
			value = values_iterator.next();
			
			// The value's types are read before the lookup, so every range violation reports what
			// the value is typed as.
			types = getModel().getTypes(value);
			RdfBean bean = null;
			try {
				bean = getSpace().get(value);
			// A bean that is not a Module, a missing bean and a lookup exception all produce the
			// same ObjectPropertyRangeViolation.
			if(bean != null) {
				if (bean != null && ! Module.class.isAssignableFrom(bean.getClass())) {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_MODULE, value, Module.class, types));
				}
			} else {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_MODULE, value, Module.class, types));
			}
			} catch(Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_MODULE, value, Module.class, types));
			}
		}
		
		// The size includes values already reported above, so one bad value among two yields both
		// a range reason and a cardinality reason.
		aux = values.size();
		
		
		// With three values this adds one InvalidCardinality that expects 1 and reports 3. Zero
		// values add no cardinality reason.
		if (aux > 1) {
			reasons.add(new InvalidCardinality(R2bHelper.P_EPR_MODULE, Cardinality.EXACT, 1, aux));
		}
	
		return reasons;
	}
		

	
	/*
		ACCESSOR METHODS FOR PR:ID_TAG   
	*/
	
	@Override
	public void setIdTag(String pIdTag) {

		// Replaces any existing tag ids with this single one.
		removeTriples(R2bHelper.P_PR_ID_TAG);

		getModel().add(newTriple(R2bHelper.P_PR_ID_TAG, pIdTag, XSD.STRING));
	}
	
	@Override
	public void setIdTag(Collection<String> pIdTag) {
		// Clears first; a collection with more than one element leaves the bean failing the tag-id
		// count check.
		removeIdTag();
		for(String aux : pIdTag) {
			addIdTag(aux);
		}
	}
	
	@Override
	public void addIdTag(String pIdTag) {
		getModel().add(newTriple(R2bHelper.P_PR_ID_TAG, pIdTag, XSD.STRING));
	}
	
	@Override
	public void removeIdTag(String pIdTag) {
		// Removes only the matching xsd:string literal.
		removeTriple(R2bHelper.P_PR_ID_TAG, pIdTag, XSD.STRING);
	}
	
	@Override
	public void removeIdTag() {
		removeTriples(R2bHelper.P_PR_ID_TAG);
	}
	
	@Override
	public Collection<String> getIdTag() {
		// Same conversion as getName: non-literals are dropped, and equal strings collapse because
		// of the HashSet.
		Collection<Element> literals = getValues(R2bHelper.P_PR_ID_TAG);
		Collection<String> values = new HashSet<String>(literals.size());

		for (Element literal : literals) {
			if(literal.isLiteral()) {
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}

		return values;
	}
	
	@Override
	public String getOneIdTag() {
		Collection<String> all = getIdTag();
		if(all.isEmpty()) {
			return null;
		} else {
			return all.iterator().next();
		}
	}
	
	@Override
	public boolean hasIdTag() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_ID_TAG));
	}
	
	@Override
	public boolean isIdTagValid() {
		// Same literal rules as name, plus the at-most-one rule applied once every value has
		// passed.
		Collection<Element> values = getValues(R2bHelper.P_PR_ID_TAG);
		boolean result = true;
	
		Element value;
		
		for (Iterator<Element> values_iterator = values.iterator(); values_iterator.hasNext();) {
			value = values_iterator.next();
			if(! value.isLiteral() ) {
				result = false;
			} else if (! value.asLiteral().hasDatatype() || ! XSD.STRING.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
						
			if(!result) {
				break;
			}
		}
		
		if (result) {
			int aux = values.size();
			result = aux <= 1;
		}
	
		return result;
	}
	
	@Override
	public Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getIdTagInvalidityReasons() {
		Collection<com.fenterix.sw.tools.r2b.InvalidityReason> reasons = new HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PR_ID_TAG);
		boolean result = true;
		Element value;
		LiteralRangeViolationType type;
		
		for (Iterator<Element> values_iterator = values.iterator(); values_iterator.hasNext();) {
			value = values_iterator.next();

			if(! value.isLiteral() ) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_ID_TAG, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				type = null;
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (! XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (! getDtMappings().isValid(value.asLiteral()) ) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
			
				if(type != null) { reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_ID_TAG, value, XSD.STRING, type)); }
			}
		}
	
		
		// Counts every value, valid or not, when checking the at-most-one limit.
		int aux = values.size();
		
		if (aux > 1) {
			reasons.add(new InvalidCardinality(R2bHelper.P_PR_ID_TAG, Cardinality.EXACT, 1, aux));
		}
		
		return reasons;
	}
		

	
	/*
		ACCESSOR METHODS FOR PR:URL   
	*/
	
	@Override
	public void setUrl(String pUrl) {

		// Replaces all url values with this one.
		removeTriples(R2bHelper.P_PR_URL);

		getModel().add(newTriple(R2bHelper.P_PR_URL, pUrl, XSD.STRING));
	}
	
	@Override
	public void setUrl(Collection<String> pUrl) {
		// Clears first, then adds each url; more than one url breaks the at-most-one rule.
		removeUrl();
		for(String aux : pUrl) {
			addUrl(aux);
		}
	}
	
	@Override
	public void addUrl(String pUrl) {
		getModel().add(newTriple(R2bHelper.P_PR_URL, pUrl, XSD.STRING));
	}
	
	@Override
	public void removeUrl(String pUrl) {
		removeTriple(R2bHelper.P_PR_URL, pUrl, XSD.STRING);
	}
	
	@Override
	public void removeUrl() {
		removeTriples(R2bHelper.P_PR_URL);
	}
	
	@Override
	public Collection<String> getUrl() {
		// Non-literal url values are skipped, so this set can be smaller than what hasUrl and the
		// validity checks see.
		Collection<Element> literals = getValues(R2bHelper.P_PR_URL);
		Collection<String> values = new HashSet<String>(literals.size());

		for (Element literal : literals) {
			if(literal.isLiteral()) {
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}

		return values;
	}
	
	@Override
	public String getOneUrl() {
		Collection<String> all = getUrl();
		if(all.isEmpty()) {
			return null;
		} else {
			return all.iterator().next();
		}
	}
	
	@Override
	public boolean hasUrl() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_URL));
	}
	
	@Override
	public boolean isUrlValid() {
		Collection<Element> values = getValues(R2bHelper.P_PR_URL);
		boolean result = true;
	
		Element value;
		
		for (Iterator<Element> values_iterator = values.iterator(); values_iterator.hasNext();) {
			value = values_iterator.next();
			if(! value.isLiteral() ) {
				result = false;
			} else if (! value.asLiteral().hasDatatype() || ! XSD.STRING.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
						
			if(!result) {
				break;
			}
		}
		
		// With two well-formed urls the loop passes, but this count check returns false.
		if (result) {
			int aux = values.size();
			result = aux <= 1;
		}
	
		return result;
	}
	
	@Override
	public Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getUrlInvalidityReasons() {
		Collection<com.fenterix.sw.tools.r2b.InvalidityReason> reasons = new HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PR_URL);
		boolean result = true;
		Element value;
		LiteralRangeViolationType type;
		
		for (Iterator<Element> values_iterator = values.iterator(); values_iterator.hasNext();) {
			value = values_iterator.next();

			if(! value.isLiteral() ) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_URL, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				type = null;
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (! XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (! getDtMappings().isValid(value.asLiteral()) ) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
			
				if(type != null) { reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_URL, value, XSD.STRING, type)); }
			}
		}
	
		
		int aux = values.size();
		
		if (aux > 1) {
			reasons.add(new InvalidCardinality(R2bHelper.P_PR_URL, Cardinality.EXACT, 1, aux));
		}
		
		return reasons;
	}
		

	
	/*
		ACCESSOR METHODS FOR PR:ID_BRANCH   
	*/
	
	@Override
	public void setIdBranch(String pIdBranch) {

		// Replaces all branch-id values with this one.
		removeTriples(R2bHelper.P_PR_ID_BRANCH);

		getModel().add(newTriple(R2bHelper.P_PR_ID_BRANCH, pIdBranch, XSD.STRING));
	}
	
	@Override
	public void setIdBranch(Collection<String> pIdBranch) {
		// Clears first, then adds each branch id; an empty collection removes them all.
		removeIdBranch();
		for(String aux : pIdBranch) {
			addIdBranch(aux);
		}
	}
	
	@Override
	public void addIdBranch(String pIdBranch) {
		getModel().add(newTriple(R2bHelper.P_PR_ID_BRANCH, pIdBranch, XSD.STRING));
	}
	
	@Override
	public void removeIdBranch(String pIdBranch) {
		removeTriple(R2bHelper.P_PR_ID_BRANCH, pIdBranch, XSD.STRING);
	}
	
	@Override
	public void removeIdBranch() {
		removeTriples(R2bHelper.P_PR_ID_BRANCH);
	}
	
	@Override
	public Collection<String> getIdBranch() {
		// Converts literal branch ids to strings; equal values collapse in the HashSet.
		Collection<Element> literals = getValues(R2bHelper.P_PR_ID_BRANCH);
		Collection<String> values = new HashSet<String>(literals.size());

		for (Element literal : literals) {
			if(literal.isLiteral()) {
				values.add((String) getDtMappings().toJava(literal.asLiteral().getValue(), XSD.STRING));
			}
		}

		return values;
	}
	
	@Override
	public String getOneIdBranch() {
		Collection<String> all = getIdBranch();
		if(all.isEmpty()) {
			return null;
		} else {
			return all.iterator().next();
		}
	}
	
	@Override
	public boolean hasIdBranch() {
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_ID_BRANCH));
	}
	
	@Override
	public boolean isIdBranchValid() {
		Collection<Element> values = getValues(R2bHelper.P_PR_ID_BRANCH);
		boolean result = true;
	
		Element value;
		
		for (Iterator<Element> values_iterator = values.iterator(); values_iterator.hasNext();) {
			value = values_iterator.next();
			if(! value.isLiteral() ) {
				result = false;
			} else if (! value.asLiteral().hasDatatype() || ! XSD.STRING.equals(value.asLiteral().getDatatype()) || ! getDtMappings().isValid(value.asLiteral())) {
				result = false;
			}
						
			if(!result) {
				break;
			}
		}
		
		// Count limit of one, checked only after every literal has passed.
		if (result) {
			int aux = values.size();
			result = aux <= 1;
		}
	
		return result;
	}
	
	@Override
	public Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getIdBranchInvalidityReasons() {
		Collection<com.fenterix.sw.tools.r2b.InvalidityReason> reasons = new HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
		Collection<Element> values = getValues(R2bHelper.P_PR_ID_BRANCH);
		boolean result = true;
		Element value;
		LiteralRangeViolationType type;
		
		for (Iterator<Element> values_iterator = values.iterator(); values_iterator.hasNext();) {
			value = values_iterator.next();

			if(! value.isLiteral() ) {
				reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_ID_BRANCH, value, XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL));
			} else {
				type = null;
				if (! value.asLiteral().hasDatatype()) {
					type = LiteralRangeViolationType.NO_TYPE;
				} else if (! XSD.STRING.equals(value.asLiteral().getDatatype())) {
					type = LiteralRangeViolationType.WRONG_TYPE;
				} else if (! getDtMappings().isValid(value.asLiteral()) ) {
					type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
				}
			
				if(type != null) { reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_ID_BRANCH, value, XSD.STRING, type)); }
			}
		}
	
		
		// Every value is counted, including ones already reported as range violations.
		int aux = values.size();
		
		if (aux > 1) {
			reasons.add(new InvalidCardinality(R2bHelper.P_PR_ID_BRANCH, Cardinality.EXACT, 1, aux));
		}
		
		return reasons;
	}
		

	/**
	 * The four properties whose checks also enforce at most one value; name and module id are not
	 * listed, matching their validity methods.
	 */
	private static Collection<URIRef> RESTRICTED_PROPERTIES = Arrays.asList(R2bHelper.P_EPR_MODULE, R2bHelper.P_PR_ID_TAG, R2bHelper.P_PR_URL, R2bHelper.P_PR_ID_BRANCH);

    /**
     * Returns the shared static list itself, not a copy.
     */
    protected Collection<URIRef> getRestrictedProperties() {
    return RESTRICTED_PROPERTIES;
    }

	
	/* TO CHECK VALIDITY AND OBTAIN VALIDITY REPORT */

	public boolean isValid() {
		// The && operators short-circuit from left to right, so the first invalid property stops
		// the rest. For example, a failed module lookup means tag, url and branch are never
		// checked.
		return isNameValid() && isIdModuleValid() && isModuleValid() && isIdTagValid() && isUrlValid() && isIdBranchValid();
	}

	public Validity getValidity() {
		// Unlike isValid, this runs every reason collector, so the report covers all six
		// properties. A new property needs a line both here and in isValid.
		Validity validity = new Validity();

		for (InvalidityReason reason : getNameInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getIdModuleInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getModuleInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getIdTagInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getUrlInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		for (InvalidityReason reason : getIdBranchInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}

		return validity;
	}

}
