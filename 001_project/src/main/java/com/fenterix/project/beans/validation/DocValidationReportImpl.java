/*
 * Backs the DocValidationReport bean with triples in its space's model for two properties,
 * P_VAL_BEAN_VALIDATION_REPORT and P_VAL_ORIGIN. Setters, adders and removers write or delete
 * those triples, and getters read them back typed as BeanValidationReport or Document. Validation
 * resolves each stored value through the space and checks its class; origin must also occur
 * exactly once. isValid stops at the first failure, while getValidity gathers every reason from
 * both properties.
 */
package com.fenterix.project.beans.validation;

import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.custom.validation.AbstractDocValidationReport;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.Cardinality;
import com.fenterix.sw.tools.r2b.InvalidCardinality;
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

public class DocValidationReportImpl
	extends AbstractDocValidationReport
{

	/**
	 * The associated types.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections
		.unmodifiableSet( new HashSet<URIRef>( Arrays.asList( R2bHelper.C_VAL_DOC_VALIDATION_REPORT ) ) );

	/**
	 * One of the associated types.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_VAL_DOC_VALIDATION_REPORT;

	public DocValidationReportImpl( RdfBeanSpace pBeanSpace, Element pIdentity )
	{
		super( pBeanSpace, pIdentity );
	}

	public DocValidationReportImpl( RdfBeanSpace pBeanSpace )
	{
		super( pBeanSpace );
	}

	@Override
	public Set<URIRef> getAssociatedTypes()
	{
		// The same unmodifiable one-element set on every call; its only member is also what
		// getOneAssociatedType returns.
		return ASSOCIATED_TYPES;
	}

	@Override
	public URIRef getOneAssociatedType()
	{
		return ONE_ASSOCIATED_TYPE;
	}


	@Override
	public void setBeanValidationReport(BeanValidationReport pBeanValidationReport)
	{
		// Removal runs before the add so the new triple is not caught by it, making this a replace
		// rather than an append.
		removeTriples( R2bHelper.P_VAL_BEAN_VALIDATION_REPORT );
		getModel().add(  newTriple(R2bHelper.P_VAL_BEAN_VALIDATION_REPORT, pBeanValidationReport) );
	}

	@Override
	public void setBeanValidationReport(Collection<BeanValidationReport> pBeanValidationReport)
	{
		// An empty collection leaves the property cleared; a null one throws NullPointerException
		// at the loop, after the clear has already run.
		removeBeanValidationReport();
		for ( BeanValidationReport aux : pBeanValidationReport )
		{
			addBeanValidationReport( aux);
		}
	}

	@Override
	public void addBeanValidationReport(BeanValidationReport pBeanValidationReport)
	{
		getModel().add(  newTriple(R2bHelper.P_VAL_BEAN_VALIDATION_REPORT, pBeanValidationReport) );
	}

	@Override
	public void removeBeanValidationReport(BeanValidationReport pBeanValidationReport)
	{
		removeTriple( R2bHelper.P_VAL_BEAN_VALIDATION_REPORT, pBeanValidationReport );
	}

	@Override
	public void removeBeanValidationReport()
	{
		removeTriples( R2bHelper.P_VAL_BEAN_VALIDATION_REPORT );
	}

	@Override
	public Collection<BeanValidationReport> getBeanValidationReport()
	{
		return getValues( BeanValidationReport.class, R2bHelper.P_VAL_BEAN_VALIDATION_REPORT );
	}

	@Override
	public BeanValidationReport getOneBeanValidationReport()
	{
		Collection<BeanValidationReport> all = getBeanValidationReport();
		if ( all.isEmpty() )
		{
			return null;
		}
		else
		{
			return all.iterator().next();
		}
	}

	@Override
	public boolean hasBeanValidationReport()
	{
		// Matches any triple with this identity and predicate, whatever its object, without
		// resolving or type-checking the value.
		return getModel().contains( MutablePattern.newSP(
				getIdentity(), R2bHelper.P_VAL_BEAN_VALIDATION_REPORT ) );
	}

	@Override
	public boolean isBeanValidationReportValid()
	{
		Collection<Element> values = getValues( R2bHelper.P_VAL_BEAN_VALIDATION_REPORT );
		boolean result = true;
		RdfBean aux;
		for ( Element value : values )
		{
			try
			{
				// A value fails if the space returns null, yields a bean of another class, or
				// throws; the loop stops at the first failure. With no values, result stays true,
				// since this property has no count rule. Example: a resolves to a
				// BeanValidationReport and b to null, giving true then false.
				aux = getSpace().get( value );
				if ( aux != null )
				{
					result = BeanValidationReport.class.isAssignableFrom( aux.getClass() );
				}
				else
				{
					result = false;
				}
			}
			catch ( Exception ex )
			{
				result = false;
			}

			if ( ! result )
			{
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getBeanValidationReportInvalidityReasons()
	{
		// Unlike isBeanValidationReportValid, this checks every value and adds one
		// ObjectPropertyRangeViolation per failing one.
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
		Collection<Element> values =
			getValues( R2bHelper.P_VAL_BEAN_VALIDATION_REPORT );
		boolean result = true;
		RdfBean aux;
		Collection<Element> types;
		for ( Element value : values )
		{
			// Types are read before the try so the violation can carry them even when resolving
			// throws.
			types = getModel().getTypes( value );
			try
			{
				aux = getSpace().get( value );
				if ( aux != null )
				{
					if ( ! BeanValidationReport.class.isAssignableFrom( aux.getClass() ) )
					{
						reasons.add( new ObjectPropertyRangeViolation(
							R2bHelper.P_VAL_BEAN_VALIDATION_REPORT,
							value, BeanValidationReport.class, types ) );
					}
				}
				else
				{
					reasons.add( new ObjectPropertyRangeViolation(
						R2bHelper.P_VAL_BEAN_VALIDATION_REPORT,
						value, BeanValidationReport.class, types ) );
				}
			}
			catch ( Exception ex )
			{
				reasons.add( new ObjectPropertyRangeViolation(
					R2bHelper.P_VAL_BEAN_VALIDATION_REPORT,
					value, BeanValidationReport.class, types ) );
			}
		}

		return reasons;
	}

	@Override
	public void setOrigin(Document pOrigin)
	{
		removeTriples( R2bHelper.P_VAL_ORIGIN );
		getModel().add(  newTriple(R2bHelper.P_VAL_ORIGIN, pOrigin) );
	}

	@Override
	public void setOrigin(Collection<Document> pOrigin)
	{
		removeOrigin();
		for ( Document aux : pOrigin )
		{
			addOrigin( aux);
		}
	}

	@Override
	public void addOrigin(Document pOrigin)
	{
		// Does not clear first, so adding to a report that already has an origin gives two values
		// and fails isOriginValid.
		getModel().add(  newTriple(R2bHelper.P_VAL_ORIGIN, pOrigin) );
	}

	@Override
	public void removeOrigin(Document pOrigin)
	{
		removeTriple( R2bHelper.P_VAL_ORIGIN, pOrigin );
	}

	@Override
	public void removeOrigin()
	{
		removeTriples( R2bHelper.P_VAL_ORIGIN );
	}

	@Override
	public Collection<Document> getOrigin()
	{
		return getValues( Document.class, R2bHelper.P_VAL_ORIGIN );
	}

	@Override
	public Document getOneOrigin()
	{
		Collection<Document> all = getOrigin();
		if ( all.isEmpty() )
		{
			return null;
		}
		else
		{
			return all.iterator().next();
		}
	}

	@Override
	public boolean hasOrigin()
	{
		return getModel().contains( MutablePattern.newSP(
				getIdentity(), R2bHelper.P_VAL_ORIGIN ) );
	}

	@Override
	public boolean isOriginValid()
	{
		Collection<Element> values = getValues( R2bHelper.P_VAL_ORIGIN );
		boolean result = true;
		RdfBean aux;
		for ( Element value : values )
		{
			try
			{
				aux = getSpace().get( value );
				if ( aux != null )
				{
					result = Document.class.isAssignableFrom( aux.getClass() );
				}
				else
				{
					result = false;
				}
			}
			catch ( Exception ex )
			{
				result = false;
			}

			if ( ! result )
			{
				break;
			}
		}
		// The count is checked only after every value passed the type check. Example: zero values
		// skip the loop with result true, then size 0 is not 1, so false; two valid documents also
		// give false.
		if ( result )
		{
			int aux_int = values.size();
			result = ( aux_int == 1 );
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getOriginInvalidityReasons()
	{
		Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>( 3 );
		Collection<Element> values =
			getValues( R2bHelper.P_VAL_ORIGIN );
		boolean result = true;
		RdfBean aux;
		Collection<Element> types;
		for ( Element value : values )
		{
			types = getModel().getTypes( value );
			try
			{
				aux = getSpace().get( value );
				if ( aux != null )
				{
					if ( ! Document.class.isAssignableFrom( aux.getClass() ) )
					{
						reasons.add( new ObjectPropertyRangeViolation(
							R2bHelper.P_VAL_ORIGIN,
							value, Document.class, types ) );
					}
				}
				else
				{
					reasons.add( new ObjectPropertyRangeViolation(
						R2bHelper.P_VAL_ORIGIN,
						value, Document.class, types ) );
				}
			}
			catch ( Exception ex )
			{
				reasons.add( new ObjectPropertyRangeViolation(
					R2bHelper.P_VAL_ORIGIN,
					value, Document.class, types ) );
			}
		}
		// This runs even when range violations were found. Example: no origin gives only
		// InvalidCardinality(EXACT, 1, 0); two origins, one not a Document, give a range violation
		// plus InvalidCardinality(EXACT, 1, 2).
		int aux_int = values.size();
		if ( aux_int != 1 )
		{
			reasons.add( new InvalidCardinality( R2bHelper.P_VAL_ORIGIN,
				Cardinality.EXACT, 1, aux_int ) );
		}

		return reasons;
	}


	/**
	 * List of restricted properties.
	 */
	private static Collection<URIRef> RESTRICTED_PROPERTIES =
		Arrays.asList(
			R2bHelper.P_VAL_ORIGIN
		);

	/**
	 * Names only P_VAL_ORIGIN, the one property here with a cardinality rule.
	 */
	@Override
	protected Collection<URIRef> getRestrictedProperties()
	{
		return RESTRICTED_PROPERTIES;
	}

	@Override
	public boolean isValid()
	{
		// The && skips the origin check once the bean-report check fails; getValidity instead runs
		// both.
		return	isBeanValidationReportValid()
		&&	isOriginValid();
	}

	@Override
	public Validity getValidity()
	{
		// Reasons from both properties are merged without early exit, bean-report reasons first.
		Validity validity = new Validity();
		for ( InvalidityReason reason : getBeanValidationReportInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}
		for ( InvalidityReason reason : getOriginInvalidityReasons() )
		{
			validity.addInvalidityReason( reason );
		}
		return validity;
	}

}
