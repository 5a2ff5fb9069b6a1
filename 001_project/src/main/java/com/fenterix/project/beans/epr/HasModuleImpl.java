/*
 * Keeps a bean's links to modules as triples with the module property on the bean's identity in
 * the shared model. Setters clear every existing link before adding, while addModule appends, so
 * the property can hold any number of values. Reads go through getValues, and each validity check
 * resolves every stored value through the bean space and accepts it only when the resulting bean
 * is a Module. No cardinality rule is applied, so a bean with no modules counts as valid.
 */
package com.fenterix.project.beans.epr;

import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.custom.epr.AbstractHasModule;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.ObjectPropertyRangeViolation;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HasModuleImpl extends AbstractHasModule  {
	
	/**
	 * Held in an unmodifiable set because the static instance is returned to every caller of
	 * getAssociatedTypes and must not be changed through it.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(R2bHelper.C_EPR_HAS_MODULE)));
	
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_EPR_HAS_MODULE;
	
	public HasModuleImpl(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}
	
	public HasModuleImpl(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}
		
	public Set<URIRef> getAssociatedTypes() {
		return ASSOCIATED_TYPES;
	}
	
	public URIRef getOneAssociatedType() {
		return ONE_ASSOCIATED_TYPE;
	}
	@Override
	public void setModule(Module pModule) {	
		// Removing first means that afterwards pModule is the only module value, whatever was
		// stored before.
		removeTriples(R2bHelper.P_EPR_MODULE);
		getModel().add(newTriple(R2bHelper.P_EPR_MODULE,pModule));
	}
	@Override
	public void setModule(Collection<Module> pModule) {
		// Clearing happens before the loop, so an empty collection leaves the property unset, and
		// a null collection throws NullPointerException from the for-each after the old values are
		// already gone.
		removeModule();
		for (Module aux : pModule) {
			addModule(aux);
		}
	}
	@Override
	public void addModule(Module pModule) {
		// Nothing here limits the count or checks for an existing value, so repeated calls add
		// further module links.
		getModel().add(newTriple(R2bHelper.P_EPR_MODULE,pModule));
	}
	@Override
	public void removeModule(Module pModule) {
		removeTriple(R2bHelper.P_EPR_MODULE,pModule);
	}
	@Override
	public void removeModule() {
		removeTriples(R2bHelper.P_EPR_MODULE);
	}
	@Override
	public Collection<Module> getModule() {
		return getValues(Module.class, R2bHelper.P_EPR_MODULE);
	}
	@Override
	public Module getOneModule() {
		// Returns null when no module is stored; with several values it returns whichever one the
		// collection's iterator yields first.
		Collection<Module> all = getModule();
		if (all.isEmpty()) {
			return null;
		} else {
			return all.iterator().next();
		}
	}
	@Override
	public boolean hasModule() {
		// Tests only for some triple with this subject and predicate without building any bean, so
		// it is true even when the stored value would fail isModuleValid.
		return getModel().contains(MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_MODULE));
	}
	@Override
	public boolean isModuleValid() {
		// Reads raw elements instead of Module beans so that each value can be resolved and
		// checked separately.
		Collection<Element> values = getValues(R2bHelper.P_EPR_MODULE);
		boolean result = true;
		for (Element value : values) {
			try {
				// A value is valid only if the bean space builds a bean for it and that bean's
				// class is a Module; a null result or any exception while building makes it
				// invalid.
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					result = Module.class.isAssignableFrom(aux.getClass());
				} else {
					result = false;
				}
			} catch (Exception ex) {
				// if the building of the objects throws an
				// exception, we evaluate false to the validity.
				result = false;
			}
			
			// Stops at the first invalid value; with no values the loop never runs and the method
			// returns true.
			if (!result) {
				break;
			}
		}
		return result;
	}
	@Override
	public Collection<InvalidityReason> getModuleInvalidityReasons() {
		// Unlike isModuleValid, it does not stop at the first failure: each bad value adds one
		// range violation, so two unresolvable values give two reasons.
		Collection<InvalidityReason> reasons = new HashSet< InvalidityReason> (3);
		Collection<Element> values = getValues(R2bHelper.P_EPR_MODULE);
		boolean result = true;
		for (Element value : values) {
			// Types are fetched before the bean is built so that the violation can still report
			// them when building throws.
			Collection<Element> types = getModel().getTypes(value);
			try {
				RdfBean aux = getSpace().get(value);
				if (aux != null) {
					if (!Module.class.isAssignableFrom(aux.getClass())) {
						reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_MODULE, value, Module.class, types));
					}
				} else {
					reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_MODULE, value, Module.class, types));
				}
			} catch (Exception ex) {
				reasons.add(new ObjectPropertyRangeViolation(R2bHelper.P_EPR_MODULE, value, Module.class, types));
			}
		}
		return reasons;
	}	
	
	/**
	 * Returns an empty set, so this bean declares no restricted properties.
	 */
	protected Collection<URIRef> getRestrictedProperties() {
		return Collections.emptySet();
	}
	
	public boolean isValid() {
		// Validity depends only on the module property, the sole property this bean holds.
		return isModuleValid();
	}

	public Validity getValidity() {
		// Copies each module reason into a new Validity; when every value resolves to a Module it
		// holds no reasons.
		Validity validity = new Validity();
		for (InvalidityReason reason : getModuleInvalidityReasons()) {
			validity.addInvalidityReason(reason);
		}
		return validity;
	}
}
