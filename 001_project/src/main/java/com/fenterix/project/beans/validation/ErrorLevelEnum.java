package com.fenterix.project.beans.validation;

import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.sw.dt.DatatypeMappings;
import com.fenterix.sw.elements.BasicTriple;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.Literal;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.EnumUtils;
import com.fenterix.sw.tools.r2b.RdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;
import com.fenterix.sw.tools.r2b.Validity;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Error levels as fixed individuals, each identified by a URI. Every modifying method throws
 * UnsupportedOperationException, and the constants belong to no bean space.
 */
public enum ErrorLevelEnum implements ErrorLevel
{

	/**
	 * No extra properties are given to any constant, so each one's triple set is empty.
	 */
	ERRORLEVEL_ERROR(R2bHelper.I_VAL_ERRORLEVEL_ERROR ,
		new URIRef[] {}, new Element[] {} ),
	ERRORLEVEL_WARNING(R2bHelper.I_VAL_ERRORLEVEL_WARNING ,
		new URIRef[] {}, new Element[] {} ),
	ERRORLEVEL_INFO(R2bHelper.I_VAL_ERRORLEVEL_INFO ,
		new URIRef[] {}, new Element[] {} );

	/**
	 * The associated types.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES = Collections
		.unmodifiableSet( new HashSet<URIRef>( Arrays.asList( R2bHelper.C_VAL_ERROR_LEVEL ) ) );

	/**
	 * One of the associated types.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE = R2bHelper.C_VAL_ERROR_LEVEL;

	/**
	 * It maintains all the values that are set to instance of this enum.
	 */
	private Set<Triple> _triples;

	/**
	 * The URI of the enum instance.
	 */
	private Element _identity;

	/**
	 * Datatype helper.
	 */
	private static DatatypeMappings DT_HELPER = DatatypeMappings.getInstance();

	/**
	 * Create a new instance of the enum.
	 * @param pIdentity URI of the enum instance.
	 * @param pProperties the enum instance's properties.
	 * @param pValues The values that are set to instance of this enum.
	 */
	private ErrorLevelEnum(
		URIRef pIdentity,
		URIRef[] pProperties, Element[] pValues )
	{
		_identity = pIdentity;

		// Properties and values are paired by index, so both arrays must have the same length.
		if ( pProperties.length != pValues.length )
		{
			throw new IllegalArgumentException(
				"Property/value length mismatch: "
				+ pProperties.length + " vs. " + pValues.length );
		}

		_triples = new HashSet<Triple>( pProperties.length );
		// The loop direction has no effect because the triples go into a set.
		for ( int i = pProperties.length - 1; i >= 0; --i )
		{
			_triples.add( new BasicTriple(
				getIdentity(), pProperties[ i ], pValues[ i ] ) );
		}
		// Wrapped so that callers of getTriples cannot change a constant's state.
		_triples = Collections.unmodifiableSet( _triples );
	}

	public Element getIdentity()
	{
		return _identity;
	}

	public Set<URIRef> getAssociatedTypes()
	{
		return ASSOCIATED_TYPES;
	}

	public URIRef getOneAssociatedType()
	{
		return ONE_ASSOCIATED_TYPE;
	}

	public boolean hasJustOneType()
	{
		return getAssociatedTypes().size() == 1;
	}

	public Set<Triple> getTriples()
	{
		return _triples;
	}

	public void add(Element pProperty, Element pValue)
	{
		illegalModificationAttempt();
	}

	public void add(Element pProperty, RdfBean pValue)
	{
		illegalModificationAttempt();
	}

	public void remove(Element pProperty, Element pValue)
	{
		illegalModificationAttempt();
	}

	public void remove(Element pProperty, RdfBean pValue)
	{
		illegalModificationAttempt();
	}

	/**
	 * Answers only from the constant's fixed triples, not from any model.
	 */
	public Collection<Element> get(Element pProperty)
	{
		return EnumUtils.get( getTriples(), _identity, pProperty );
	}

	public void add(URIRef pProperty, RdfBean pValue)
	{
		illegalModificationAttempt();
	}

	public void add(URIRef pProperty, Literal pValue)
	{
		illegalModificationAttempt();
	}

	/**
	 * Copies the fixed triples into the target model; the result is what the model's add returns.
	 * With the current constants there are no triples to add.
	 */
	public boolean copyInto(RdfBeanSpace pRdfBeanSpace)
	{
		return pRdfBeanSpace.getModel().add( getTriples() );
	}

	/**
	 * Moving would mean removing the individual's values, which is not allowed.
	 */
	public boolean moveInto(RdfBeanSpace pRdfBeanSpace)
	{
		throw new UnsupportedOperationException( "Property values of individuals cannot be modified" );
	}

	public boolean delete()
	{
		throw new UnsupportedOperationException( "Property values of individuals cannot be modified" );
	}

	/**
	 * Always valid, because a constant's values cannot change.
	 */
	public boolean isValid()
	{
		return true;
	}

	/**
	 * Constants have no space, so this always throws.
	 */
	public RdfBeanSpace getSpace()
	{
		throw new UnsupportedOperationException();
	}

	public Validity getValidity()
	{
		return new Validity();
	}

	/**
	 * Find a {@link Triple} with given predicate
	 * among the explicitly set <code>_triples</code>.
	 * @param pPredicate the predicate.
	 * @return {@link Triple} or <code>null</code> if not found.
	 */
	@SuppressWarnings("unused")
	private Triple findTriple( Element pPredicate )
	{
		for ( Triple t : getTriples() )
		{
			if ( pPredicate.equals( t.getPredicate() ) )
			{
				return t;
			}
		}

		return null;
	}

	/**
	 * It throws {@link UnsupportedOperationException} exception as
	 * property values of individuals cannot be modified.
	 * @throws UnsupportedOperationException
	 */
	private void illegalModificationAttempt()
	{
		throw new UnsupportedOperationException(
			"Property values of individuals cannot be modified" );
	}

	/**
	 * It checks that the object is not <code>null</code>.
	 * @param <T> the object type.
	 * @param t the object to check.
	 * @return the same object.
	 */
	private static <T> T checkNonNull( T t )
	{
		if ( t == null )
		{
			throw new IllegalArgumentException(
				"Null not allowed" );
		}
		return t;
	}
}
