/*
 * Maps one RDF resource in a bean space onto typed Java accessors for nine properties: two
 * absolute paths, a file name, a creator, a creation timestamp, a linked VCInfo bean, and the
 * multi-valued name, deleted and description properties. Every accessor reads or writes triples
 * whose subject is this bean's identity, in the model inherited from AbstractMetaobject. Literal
 * values are turned into Java objects through the datatype mappings. Single-valued setters delete
 * all existing triples for their property before adding one, while the multi-valued properties can
 * also add or remove individual values. Per-property validity checks and reason collectors feed
 * isValid and getValidity, which visit the properties in the same fixed order.
 */
package com.fenterix.project.beans;

import com.fenterix.project.beans.custom.AbstractMetaobject;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.beans.vc.VCInfo;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.elements.MutablePattern;
import com.fenterix.sw.elements.Triple;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.elements.XSD;
import com.fenterix.sw.tools.r2b.Cardinality;
import com.fenterix.sw.tools.r2b.InvalidCardinality;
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

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Holds no instance fields of its own; every value is read from and written to the triples reached
 * through getModel() and getIdentity().
 */
public class MetaobjectImpl
extends AbstractMetaobject
{
	/**
	 * Create an instance of a rdf bean of this type.
	 * 
	 * @param pBeanSpace rdf bean space this entity will belong to.
	 * @param pIdentity identity of the instance.
	 */
	public MetaobjectImpl( final RdfBeanSpace pBeanSpace, final Element pIdentity ) {
		// Passes the space and identity to the superclass; the accessors below use getIdentity()
		// as the subject of every pattern they match and every triple they create.
		super( pBeanSpace, pIdentity );
	}

	/**
	 * Create an instance of a rdf bean of this type.
	 * 
	 * @param pBeanSpace rdf bean space this entity will belong to.
	 */
	public MetaobjectImpl( final RdfBeanSpace pBeanSpace ) {
		// Leaves the choice of identity to the superclass constructor.
		super( pBeanSpace );
	}

	/**
	 * Both type URIs this bean is associated with, wrapped unmodifiable so callers of
	 * getAssociatedTypes cannot alter the shared static set.
	 */
	private static final Set<URIRef> ASSOCIATED_TYPES =
		Collections.unmodifiableSet( new HashSet<URIRef>( Arrays.asList( new URIRef[]{
			R2bHelper.C_PR_METAOBJECT,
			R2bHelper.C_COMMONS_HAS_DESCRIPTION} ) ) );

	/**
	 * The single representative type; it is one of the two members of ASSOCIATED_TYPES.
	 */
	private static final URIRef ONE_ASSOCIATED_TYPE =
		R2bHelper.C_PR_METAOBJECT;

	/**
	 * Returns the shared unmodifiable set itself, so an attempt to add to it throws
	 * UnsupportedOperationException.
	 */
	public Set<URIRef> getAssociatedTypes() {
		return MetaobjectImpl.ASSOCIATED_TYPES;
	}

	@Override
	public URIRef getOneAssociatedType() {
		return MetaobjectImpl.ONE_ASSOCIATED_TYPE;
	}

	/*
	 * absolute-metadata-path
	 */
	@Override
	public void setAbsoluteMetadataPath( final String pAbsoluteMetadataPath ) {
		// Removes existing values
		this.removeTriples( R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH );

		// The remove above runs first, so the property ends up with exactly this one value even if
		// several were stored before; the literal is typed as xsd:string.
		this.getModel().add(
			new Triple[]{this.newTriple( R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH,
					pAbsoluteMetadataPath, XSD.STRING ) } );
	}

	@Override
	public String getAbsoluteMetadataPath() {
		// getValue yields a single element or null; on null (nothing stored) the method returns
		// null instead of converting.
		Element aux = this.getValue( R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH );
		// Conversion passes XSD.STRING as the target datatype, whatever datatype the stored
		// literal actually carries.
		return aux == null ? null : (String)this.getDtMappings().toJava(
			aux.asLiteral().getValue(), XSD.STRING );
	}

	@Override
	public void removeAbsoluteMetadataPath()
	{
		// Removes every value stored under the predicate, not just one.
		this.removeTriples( R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH );
	}

	@Override
	public boolean hasAbsoluteMetadataPath(){
		// Matches on subject and predicate only, so any object of any kind or datatype makes this
		// true, even when isAbsoluteMetadataPathValid is false.
		return this.getModel().contains( MutablePattern.newSP(
			this.getIdentity(), R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH ) );
	}

	@Override
	public boolean isAbsoluteMetadataPathValid(){
		// Gets every property values
		Collection<Element> values = this.getValues(
			R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH );

		// For each value, checks if is of right type and correct format
		boolean result = true;
		// An empty value collection skips the loop and yields true; no cardinality test follows,
		// so any number of valid values also passes.
		for( Element value: values )
		{
			if( !value.isLiteral() ){
				result = false;
			}
			else {
				// The three conditions short-circuit in order, so the mappings' isValid is
				// consulted only for literals already typed xsd:string.
				if( !value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(
						value.asLiteral().getDatatype() )
					|| !this.getDtMappings().isValid( value.asLiteral() ) )
				{
					result = false;
				}
			}
			// Stops at the first failing value; later values are not inspected.
			if( !result ) {
				break;
			}
		}
		return result;
	}  

	@Override
	public Collection<InvalidityReason>
	getAbsoluteMetadataPathInvalidityReasons()
	{
		// Unlike the boolean check, this visits every value and records one reason for each
		// failing value.
		final Collection<InvalidityReason> reasons =
			new HashSet<InvalidityReason>(3);
		// Gets every property values
		Collection<Element> values = this.getValues(
			R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH );

		// For each value, checks if is of right type and correct format
		boolean result = true;
		for( Element value: values )
		{
			// A non-literal gets NOT_A_LITERAL, and continue skips the datatype checks, which rely
			// on asLiteral().
			if( !value.isLiteral() ){
				reasons.add( new LiteralRangeViolation(
					R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, value,
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL ) );
				continue;
			}
			// The else-if chain keeps only the first failed check. A literal without a datatype is
			// NO_TYPE, and only correctly typed literals reach the lexical test. For example, a
			// literal typed xsd:int yields WRONG_TYPE, while an xsd:string literal rejected by the
			// mappings yields WRONG_LEXICAL_REPRESENTATION.
			LiteralRangeViolationType type = null;
			if( !value.asLiteral().hasDatatype() ){
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if( !XSD.STRING.equals(value.asLiteral().getDatatype() ) ){
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if( !this.getDtMappings().isValid( value.asLiteral() ) ){
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			// type stays null only when all three checks pass, so valid values add nothing.
			if( type != null ){
				reasons.add( new LiteralRangeViolation(
					R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, value, XSD.STRING,
						type ) );
			}
		}
		// An empty collection means no violations; this property has no cardinality rule.
		return reasons;
}

	/*
	 * name
	 */
	@Override
	public void setName( final String pName ) {
		// Removes existing values
		this.removeTriples( R2bHelper.P_COMMONS_NAME );

		// Replaces every name with the single given value; the collection overload and addName can
		// store several.
		this.getModel().add(
			new Triple[]{this.newTriple( R2bHelper.P_COMMONS_NAME,
					pName, XSD.STRING ) } );
	}

	/**
	 * Clears first, then adds each element through addName, so exactly the given names remain; an
	 * empty collection leaves no name, which isNameValid then rejects.
	 */
	public void setName( final Collection<String> pName ) {
		this.removeName();
		for( String aux : pName ) {
			this.addName( aux );
		}
	}

	@Override
	public void addName( final String pValue ){
		// Appends without removing anything, so a second call leaves two names and makes
		// isNameValid return false.
		this.getModel().add(
			new Triple[]{this.newTriple( R2bHelper.P_COMMONS_NAME,
				pValue, XSD.STRING ) } );
	}

	public void removeName( final String pName ){
		// Targets one value, given as a string with the xsd:string datatype, rather than all
		// names.
		this.removeTriple( R2bHelper.P_COMMONS_NAME, pName, XSD.STRING );
	}

	@Override
	public void removeName(){
		this.removeTriples( R2bHelper.P_COMMONS_NAME );
	}

	@Override
	public Collection<String> getName(){
		Collection<Element> literals = this.getValues(
			R2bHelper.P_COMMONS_NAME );
		// Values go into a HashSet, so equal strings collapse to one and iteration order is
		// unspecified; non-literal objects are skipped silently.
		Collection<String> values = new HashSet<String>( literals.size() );
		for ( Element literal : literals )
		{
			if(literal.isLiteral()){
				values.add( (String)this.getDtMappings().toJava(
					literal.asLiteral().getValue(),XSD.STRING ) );
			}
		}
		return values;
	}

	@Override
	public String getOneName(){
		// getName returns a HashSet, so with several names the one returned is unspecified; null
		// means no literal name was found.
		Collection<String> all = this.getName();
		if(all.isEmpty()) return null;
		return all.iterator().next();
	}   

	public boolean hasName(){
		// Also counts non-literal objects, so hasName can be true while getName is empty.
		return this.getModel().contains(
			MutablePattern.newSP( this.getIdentity(), R2bHelper.P_COMMONS_NAME ) );
	}

	public boolean isNameValid(){
		// Gets every property values
		Collection<Element> values = this.getValues(
			R2bHelper.P_COMMONS_NAME );

		// For each value, checks if is of right type and correct format
		boolean result = true;
		for( Element value: values )
		{
			if( !value.isLiteral() ){
				result = false;
			}
			else {
				if( !value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(
						value.asLiteral().getDatatype() )
					|| !this.getDtMappings().isValid( value.asLiteral() ) )
				{
					result = false;
				}
			}
			if( !result ) {
				break;
			}
		}
		// Only values that passed the type checks reach this test. Name must have exactly one
		// value, so zero names (for example on a fresh bean) and two names both give false.
		if( result ) {
			int aux = values.size();
			result = aux == 1;
		}
		return result;
	}  

	public Collection<InvalidityReason>
	getNameInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons =
			new HashSet<InvalidityReason>(3);
		// Gets every property values
		Collection<Element> values = this.getValues(
			R2bHelper.P_COMMONS_NAME );

		// For each value, checks if is of right type and correct format
		boolean result = true;
		// Each value is classified exactly as in getAbsoluteMetadataPathInvalidityReasons, with
		// the name predicate reported in the violation.
		for( Element value: values )
		{
			if( !value.isLiteral() ){
				reasons.add( new LiteralRangeViolation(
					R2bHelper.P_COMMONS_NAME, value,
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL ) );
				continue;
			}
			LiteralRangeViolationType type = null;
			if( !value.asLiteral().hasDatatype() ){
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if( !XSD.STRING.equals(value.asLiteral().getDatatype() ) ){
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if( !this.getDtMappings().isValid( value.asLiteral() ) ){
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if( type != null ){
				reasons.add( new LiteralRangeViolation(
					R2bHelper.P_COMMONS_NAME, value, XSD.STRING,
						type ) );
			}
		}
		// Verifies cardinality
		int aux = values.size();
		// The count covers all values, literal or not: no names gives 0 and two names give 2, and
		// both add an InvalidCardinality expecting exactly 1 next to any range violations.
		if( aux != 1 ) {
		  reasons.add( new InvalidCardinality(
		  		R2bHelper.P_COMMONS_NAME, Cardinality.EXACT, 1, aux ) );
		}
		return reasons;
	}

	/*
	 * vc-info
	 */

	@Override
	public void setVcInfo( final VCInfo pVcInfo ) {
		// Removes existing values
		this.removeTriples( R2bHelper.P_VC_VC_INFO );

		// The object is a bean, not a literal, so no datatype is passed to newTriple; earlier
		// links are removed first.
		this.getModel().add(
			new Triple[]{this.newTriple( R2bHelper.P_VC_VC_INFO,
				pVcInfo ) } );
	}

	@Override
	public VCInfo getVcInfo()
	{
		// Asks for values as VCInfo instances; returns null when there are none, otherwise the
		// first element the collection yields.
		final Collection<VCInfo> values =
			this.getValues( VCInfo.class, R2bHelper.P_VC_VC_INFO );
		return values.isEmpty() ? null : values.iterator().next();
	}

	@Override
	public void removeVcInfo()
	{
		// Removes the links only; the linked bean's own triples are not touched here.
		this.removeTriples( R2bHelper.P_VC_VC_INFO );
	}

	@Override
	public boolean hasVcInfo(){
		// True for any object under the property, including one that isVcInfoValid rejects.
		return this.getModel().contains( MutablePattern.newSP(
			this.getIdentity(), R2bHelper.P_VC_VC_INFO ) );
	}

	@Override
	public boolean isVcInfoValid()
	{
		// Gets every property values
		final Collection<Element> values =
			this.getValues( R2bHelper.P_VC_VC_INFO );

		// For each value, checks if is of right type
		boolean result = true;
		// No cardinality is checked, so no link at all or several VCInfo links both count as
		// valid.
		for( Element value: values )
		{
			// Each object is resolved to a bean through the space. A missing bean, any exception
			// during lookup, or a bean whose class is neither VCInfo nor a subclass makes the
			// property invalid.
			try{
				RdfBean aux =
					this.getSpace().get( value );
				if( aux != null ) {
					result = VCInfo.class.isAssignableFrom(
						 aux.getClass() );
				}
				else result = false;
			}
			catch( Exception ex ){
				result = false;
			}
			if( !result ) {
				break;
			}
		}
		return result;
	}

	@Override
	public Collection<InvalidityReason> getVcInfoInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons =
			new HashSet<InvalidityReason>(3);
		// Gets every property values
		final Collection<Element> values =
			this.getValues( R2bHelper.P_VC_VC_INFO );

		// For each value, checks if is of right type
		boolean result = true;
		for( Element value: values )
		{
			// The value's types are read from the model before the lookup, so each violation can
			// report them, including on the paths where no bean is obtained.
			Collection<Element> types = this.getModel().getTypes( value );
			// All three failure paths (wrong class, no bean, exception) add the same
			// ObjectPropertyRangeViolation, so the reasons do not say which of them happened.
			try{
				RdfBean aux = this.getSpace().get( value );
				if( aux != null ) {
					if( !VCInfo.class.isAssignableFrom( aux.getClass() ) ){
					 reasons.add( new ObjectPropertyRangeViolation(
						R2bHelper.P_VC_VC_INFO, value, VCInfo.class, types ) );
					}
				}
				else {
					reasons.add( new ObjectPropertyRangeViolation(
						R2bHelper.P_VC_VC_INFO, value, VCInfo.class, types ) );
				}
			}
			catch( Exception ex ){
				reasons.add( new ObjectPropertyRangeViolation(
					R2bHelper.P_VC_VC_INFO, value, VCInfo.class, types ) );
			}
		}
		return reasons;
	}

	/*
	 * created
	 */

	@Override
	public void setCreated( final XMLGregorianCalendar pCreated ) {
		// Removes existing values
		this.removeTriples( R2bHelper.P_PR_CREATED );

		// Stored as an xsd:dateTime literal built by newTriple from the XMLGregorianCalendar;
		// earlier values are removed first.
		this.getModel().add(
			new Triple[]{this.newTriple( R2bHelper.P_PR_CREATED,
					pCreated, XSD.DATE_TIME ) } );
	}

	@Override
	public XMLGregorianCalendar getCreated() {
		Element aux = this.getValue( R2bHelper.P_PR_CREATED );
		// Converts with XSD.DATE_TIME as the target and casts to XMLGregorianCalendar; returns
		// null when no value is stored.
		return aux == null ? null : (XMLGregorianCalendar)this.getDtMappings()
			.toJava( aux.asLiteral().getValue(), XSD.DATE_TIME );
	}

	@Override
	public void removeCreated()
	{
		this.removeTriples( R2bHelper.P_PR_CREATED );
	}

	@Override
	public boolean hasCreated(){
		return this.getModel().contains( MutablePattern.newSP(
			this.getIdentity(), R2bHelper.P_PR_CREATED ) );
	}

	@Override
	public boolean isCreatedValid(){
		// Gets every property values
		Collection<Element> values = this.getValues(
			R2bHelper.P_PR_CREATED );

		// For each value, checks if is of right type and correct format
		boolean result = true;
		for( Element value: values )
		{
			if( !value.isLiteral() ){
				result = false;
			}
			else {
				// Same checks as the string properties but against xsd:dateTime, so a timestamp
				// stored as an xsd:string literal fails on its datatype before its text is
				// examined.
				if( !value.asLiteral().hasDatatype()
					|| !XSD.DATE_TIME.equals(
						value.asLiteral().getDatatype() )
					|| !this.getDtMappings().isValid( value.asLiteral() ) )
				{
					result = false;
				}
			}
			// As with the other literal checks, an empty property is valid and the loop stops at
			// the first bad value.
			if( !result ) {
				break;
			}
		}
		return result;
	}  

	@Override
	public Collection<InvalidityReason>
	getCreatedInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons =
			new HashSet<InvalidityReason>(3);
		// Gets every property values
		Collection<Element> values = this.getValues(
			R2bHelper.P_PR_CREATED );

		// For each value, checks if is of right type and correct format
		boolean result = true;
		for( Element value: values )
		{
			if( !value.isLiteral() ){
				reasons.add( new LiteralRangeViolation(
					R2bHelper.P_PR_CREATED, value,
						XSD.DATE_TIME, LiteralRangeViolationType.NOT_A_LITERAL ) );
				continue;
			}
			// Same precedence as the string collectors: NO_TYPE, then WRONG_TYPE against
			// xsd:dateTime, then WRONG_LEXICAL_REPRESENTATION.
			LiteralRangeViolationType type = null;
			if( !value.asLiteral().hasDatatype() ){
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if( !XSD.DATE_TIME.equals(
				value.asLiteral().getDatatype() ) ){
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if( !this.getDtMappings().isValid( value.asLiteral() ) ){
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if( type != null ){
				reasons.add( new LiteralRangeViolation(
					R2bHelper.P_PR_CREATED, value, XSD.DATE_TIME,
						type ) );
			}
		}
		return reasons;
}

	/*
	 * absolute-content-path
	 */
	@Override
	public void setAbsoluteContentPath( final String pAbsoluteContentPath ) {
		// Removes existing values
		this.removeTriples( R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH );

		// Same replace-then-add pattern as setAbsoluteMetadataPath; the two paths use separate
		// predicates and are validated independently.
		this.getModel().add(
			new Triple[]{this.newTriple( R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH,
					pAbsoluteContentPath, XSD.STRING ) } );
	}

	@Override
	public String getAbsoluteContentPath() {
		Element aux = this.getValue( R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH );
		// Returns null when nothing is stored; otherwise converts with XSD.STRING as the target.
		return aux == null ? null : (String)this.getDtMappings().toJava(
			aux.asLiteral().getValue(), XSD.STRING );
	}

	@Override
	public void removeAbsoluteContentPath()
	{
		this.removeTriples( R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH );
	}

	@Override
	public boolean hasAbsoluteContentPath(){
		// True for any object under the content-path predicate, valid or not.
		return this.getModel().contains( MutablePattern.newSP(
			this.getIdentity(), R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH ) );
	}

	@Override
	public boolean isAbsoluteContentPathValid(){
		// Gets every property values
		Collection<Element> values = this.getValues(
			R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH );

		// For each value, checks if is of right type and correct format
		boolean result = true;
		for( Element value: values )
		{
			if( !value.isLiteral() ){
				result = false;
			}
			else {
				// Any value that is not an xsd:string literal accepted by the mappings makes the
				// whole property invalid.
				if( !value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(
						value.asLiteral().getDatatype() )
					|| !this.getDtMappings().isValid( value.asLiteral() ) )
				{
					result = false;
				}
			}
			if( !result ) {
				break;
			}
		}
		return result;
	}  

	@Override
	public Collection<InvalidityReason>
	getAbsoluteContentPathInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons =
			new HashSet<InvalidityReason>(3);
		// Gets every property values
		Collection<Element> values = this.getValues(
			R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH );

		// For each value, checks if is of right type and correct format
		boolean result = true;
		for( Element value: values )
		{
			if( !value.isLiteral() ){
				reasons.add( new LiteralRangeViolation(
					R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, value,
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL ) );
				continue;
			}
			// Each failing value gets exactly one violation, chosen by the first check it fails.
			LiteralRangeViolationType type = null;
			if( !value.asLiteral().hasDatatype() ){
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if( !XSD.STRING.equals(value.asLiteral().getDatatype() ) ){
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if( !this.getDtMappings().isValid( value.asLiteral() ) ){
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if( type != null ){
				reasons.add( new LiteralRangeViolation(
					R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, value, XSD.STRING,
						type ) );
			}
		}
		return reasons;
}

	/*
	 * file-name
	 */
	@Override
	public void setFileName( final String pFileName ) {
		// Removes existing values
		this.removeTriples( R2bHelper.P_EPR_FILE_NAME );

		// Replaces any earlier file names with this one string literal.
		this.getModel().add(
			new Triple[]{this.newTriple( R2bHelper.P_EPR_FILE_NAME,
					pFileName, XSD.STRING ) } );
	}

	@Override
	public String getFileName() {
		Element aux = this.getValue( R2bHelper.P_EPR_FILE_NAME );
		return aux == null ? null : (String)this.getDtMappings().toJava(
			aux.asLiteral().getValue(), XSD.STRING );
	}

	@Override
	public void removeFileName()
	{
		this.removeTriples( R2bHelper.P_EPR_FILE_NAME );
	}

	@Override
	public boolean hasFileName(){
		// True for any object under the file-name predicate, valid or not.
		return this.getModel().contains( MutablePattern.newSP(
			this.getIdentity(), R2bHelper.P_EPR_FILE_NAME ) );
	}

	@Override
	public boolean isFileNameValid(){
		// Gets every property values
		Collection<Element> values = this.getValues(
			R2bHelper.P_EPR_FILE_NAME );

		// For each value, checks if is of right type and correct format
		boolean result = true;
		for( Element value: values )
		{
			// A non-literal fails at once, before any datatype is read.
			if( !value.isLiteral() ){
				result = false;
			}
			else {
				if( !value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(
						value.asLiteral().getDatatype() )
					|| !this.getDtMappings().isValid( value.asLiteral() ) )
				{
					result = false;
				}
			}
			if( !result ) {
				break;
			}
		}
		return result;
	}  

	@Override
	public Collection<InvalidityReason>
	getFileNameInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons =
			new HashSet<InvalidityReason>(3);
		// Gets every property values
		Collection<Element> values = this.getValues(
			R2bHelper.P_EPR_FILE_NAME );

		// For each value, checks if is of right type and correct format
		boolean result = true;
		for( Element value: values )
		{
			if( !value.isLiteral() ){
				reasons.add( new LiteralRangeViolation(
					R2bHelper.P_EPR_FILE_NAME, value,
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL ) );
				continue;
			}
			// Classification order matches the other string collectors, with the file-name
			// predicate in each violation.
			LiteralRangeViolationType type = null;
			if( !value.asLiteral().hasDatatype() ){
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if( !XSD.STRING.equals(value.asLiteral().getDatatype() ) ){
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if( !this.getDtMappings().isValid( value.asLiteral() ) ){
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if( type != null ){
				reasons.add( new LiteralRangeViolation(
					R2bHelper.P_EPR_FILE_NAME, value, XSD.STRING,
						type ) );
			}
		}
		return reasons;
}

	/*
	 * creator
	 */
	@Override
	public void setCreator( final String pCreator ) {
		// Removes existing values
		this.removeTriples( R2bHelper.P_PR_CREATOR );

		// Creator has no add or per-value remove in this class, and setCreator discards every
		// earlier creator before adding one.
		this.getModel().add(
			new Triple[]{this.newTriple( R2bHelper.P_PR_CREATOR,
					pCreator, XSD.STRING ) } );
	}

	@Override
	public String getCreator() {
		Element aux = this.getValue( R2bHelper.P_PR_CREATOR );
		return aux == null ? null : (String)this.getDtMappings().toJava(
			aux.asLiteral().getValue(), XSD.STRING );
	}

	@Override
	public void removeCreator()
	{
		this.removeTriples( R2bHelper.P_PR_CREATOR );
	}

	@Override
	public boolean hasCreator(){
		return this.getModel().contains( MutablePattern.newSP(
			this.getIdentity(), R2bHelper.P_PR_CREATOR ) );
	}

	@Override
	public boolean isCreatorValid(){
		// Gets every property values
		Collection<Element> values = this.getValues(
			R2bHelper.P_PR_CREATOR );

		// For each value, checks if is of right type and correct format
		boolean result = true;
		// No cardinality check applies, so several creator values pass as long as each is a valid
		// xsd:string literal.
		for( Element value: values )
		{
			if( !value.isLiteral() ){
				result = false;
			}
			else {
				if( !value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(
						value.asLiteral().getDatatype() )
					|| !this.getDtMappings().isValid( value.asLiteral() ) )
				{
					result = false;
				}
			}
			if( !result ) {
				break;
			}
		}
		return result;
	}  

	@Override
	public Collection<InvalidityReason>
	getCreatorInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons =
			new HashSet<InvalidityReason>(3);
		// Gets every property values
		Collection<Element> values = this.getValues(
			R2bHelper.P_PR_CREATOR );

		// For each value, checks if is of right type and correct format
		boolean result = true;
		for( Element value: values )
		{
			if( !value.isLiteral() ){
				reasons.add( new LiteralRangeViolation(
					R2bHelper.P_PR_CREATOR, value,
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL ) );
				continue;
			}
			// Reports the first failed check per value; an empty collection means no reasons.
			LiteralRangeViolationType type = null;
			if( !value.asLiteral().hasDatatype() ){
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if( !XSD.STRING.equals(value.asLiteral().getDatatype() ) ){
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if( !this.getDtMappings().isValid( value.asLiteral() ) ){
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if( type != null ){
				reasons.add( new LiteralRangeViolation(
					R2bHelper.P_PR_CREATOR, value, XSD.STRING,
						type ) );
			}
		}
		return reasons;
}

	/*
	 * deleted
	 */
	@Override
	public void setDeleted( final Boolean pDeleted ) {
		// Removes existing values
		this.removeTriples( R2bHelper.P_PR_DELETED );

		// Replaces all flags with one xsd:boolean literal.
		this.getModel().add(
			new Triple[]{this.newTriple( R2bHelper.P_PR_DELETED,
					pDeleted, XSD.BOOLEAN ) } );
	}

	@Override
	public void setDeleted( final Collection<Boolean> pDeleted ) {
		// Clears first, then adds each element, so passing true and false stores two flags and
		// makes isDeletedValid false, since at most one is allowed.
		this.removeDeleted();
		for( Boolean aux : pDeleted ) {
			this.addDeleted( aux );
		}
	}

	@Override
	public void addDeleted( final Boolean pValue ){
		// Adds beside any existing flag; calling it with a different value leaves two flags.
		this.getModel().add(
			new Triple[]{this.newTriple( R2bHelper.P_PR_DELETED,
				pValue, XSD.BOOLEAN ) } );
	}

	@Override
	public void removeDeleted( final Boolean pDeleted ){
		// Removes only the flag matching this Boolean as an xsd:boolean literal.
		this.removeTriple( R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN );
	}

	@Override
	public void removeDeleted(){
		this.removeTriples( R2bHelper.P_PR_DELETED );
	}

	@Override
	public Collection<Boolean> getDeleted(){
		Collection<Element> literals = this.getValues(
			R2bHelper.P_PR_DELETED );
		// Collected into a HashSet, so equal flags collapse and non-literal objects are skipped.
		Collection<Boolean> values = new HashSet<Boolean>( literals.size() );
		for ( Element literal : literals )
		{
			if(literal.isLiteral()){
				values.add( (Boolean)this.getDtMappings().toJava(
					literal.asLiteral().getValue(),XSD.BOOLEAN ) );
			}
		}
		return values;
	}

	@Override
	public Boolean getOneDeleted(){
		// With both true and false stored, which one is returned is unspecified, since the values
		// come from a HashSet.
		Collection<Boolean> all = this.getDeleted();
		if(all.isEmpty()) return null;
		return all.iterator().next();
	}   

	@Override
	public boolean hasDeleted(){
		// True for any object under the predicate, even when the flag would fail validation.
		return this.getModel().contains(
			MutablePattern.newSP( this.getIdentity(), R2bHelper.P_PR_DELETED ) );
	}

	@Override
	public boolean isDeletedValid(){
		// Gets every property values
		Collection<Element> values = this.getValues(
			R2bHelper.P_PR_DELETED );

		// For each value, checks if is of right type and correct format
		boolean result = true;
		for( Element value: values )
		{
			if( !value.isLiteral() ){
				result = false;
			}
			else {
				if( !value.asLiteral().hasDatatype()
					|| !XSD.BOOLEAN.equals(
						value.asLiteral().getDatatype() )
					|| !this.getDtMappings().isValid( value.asLiteral() ) )
				{
					result = false;
				}
			}
			if( !result ) {
				break;
			}
		}
		// Deleted is optional but single-valued: zero or one value passes, two or more fail.
		if( result ) {
			int aux = values.size();
			result = aux <= 1;
		}
		return result;
	}  

	@Override
	public Collection<InvalidityReason>
	getDeletedInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons =
			new HashSet<InvalidityReason>(3);
		// Gets every property values
		Collection<Element> values = this.getValues(
			R2bHelper.P_PR_DELETED );

		// For each value, checks if is of right type and correct format
		boolean result = true;
		for( Element value: values )
		{
			if( !value.isLiteral() ){
				reasons.add( new LiteralRangeViolation(
					R2bHelper.P_PR_DELETED, value,
						XSD.BOOLEAN, LiteralRangeViolationType.NOT_A_LITERAL ) );
				continue;
			}
			LiteralRangeViolationType type = null;
			if( !value.asLiteral().hasDatatype() ){
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if( !XSD.BOOLEAN.equals(value.asLiteral().getDatatype() ) ){
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if( !this.getDtMappings().isValid( value.asLiteral() ) ){
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if( type != null ){
				reasons.add( new LiteralRangeViolation(
					R2bHelper.P_PR_DELETED, value, XSD.BOOLEAN,
						type ) );
			}
		}
		// Verifies cardinality
		int aux = values.size();
		// Only counts above 1 are reported, so an absent flag is valid here while an absent name
		// is not; the reason still carries Cardinality.EXACT with 1 as the expected count.
		if( aux > 1 ) {
		  reasons.add( new InvalidCardinality(
		  		R2bHelper.P_PR_DELETED, Cardinality.EXACT, 1, aux ) );
		}
		return reasons;
	}

	/*
	 * description
	 */
	@Override
	public void setDescription( final String pDescription ) {
		// Removes existing values
		this.removeTriples( R2bHelper.P_COMMONS_DESCRIPTION );

		// Replaces all descriptions with one; the collection overload and addDescription can store
		// several.
		this.getModel().add(
			new Triple[]{this.newTriple( R2bHelper.P_COMMONS_DESCRIPTION,
					pDescription, XSD.STRING ) } );
	}

	/**
	 * Clears, then re-adds each element; an empty collection removes every description, which
	 * stays valid because description has no cardinality rule.
	 */
	public void setDescription( final Collection<String> pDescription ) {
		this.removeDescription();
		for( String aux : pDescription ) {
			this.addDescription( aux );
		}
	}

	public void addDescription( final String pValue ){
		// Appends without removing, so repeated calls accumulate descriptions.
		this.getModel().add(
			new Triple[]{this.newTriple( R2bHelper.P_COMMONS_DESCRIPTION,
				pValue, XSD.STRING ) } );
	}

	public void removeDescription( final String pDescription ){
		this.removeTriple( R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING );
	}

	public void removeDescription(){
		this.removeTriples( R2bHelper.P_COMMONS_DESCRIPTION );
	}

	@Override
	public Collection<String> getDescription(){
		Collection<Element> literals = this.getValues(
			R2bHelper.P_COMMONS_DESCRIPTION );
		// Equal strings collapse in the HashSet and non-literals are dropped, so the result can be
		// smaller than the number of stored triples.
		Collection<String> values = new HashSet<String>( literals.size() );
		for ( Element literal : literals )
		{
			if(literal.isLiteral()){
				values.add( (String)this.getDtMappings().toJava(
					literal.asLiteral().getValue(),XSD.STRING ) );
			}
		}
		return values;
	}

	public String getOneDescription(){
		// With several descriptions, which one is returned is unspecified; null means none was
		// found as a literal.
		Collection<String> all = this.getDescription();
		if(all.isEmpty()) return null;
		return all.iterator().next();
	}   

	public boolean hasDescription(){
		return this.getModel().contains(
			MutablePattern.newSP( this.getIdentity(), R2bHelper.P_COMMONS_DESCRIPTION ) );
	}

	public boolean isDescriptionValid(){
		// Gets every property values
		Collection<Element> values = this.getValues(
			R2bHelper.P_COMMONS_DESCRIPTION );

		// For each value, checks if is of right type and correct format
		boolean result = true;
		// No cardinality check follows, so any number of well-typed descriptions, including none,
		// is valid.
		for( Element value: values )
		{
			if( !value.isLiteral() ){
				result = false;
			}
			else {
				if( !value.asLiteral().hasDatatype()
					|| !XSD.STRING.equals(
						value.asLiteral().getDatatype() )
					|| !this.getDtMappings().isValid( value.asLiteral() ) )
				{
					result = false;
				}
			}
			if( !result ) {
				break;
			}
		}
		return result;
	}

	public Collection<InvalidityReason>
	getDescriptionInvalidityReasons()
	{
		final Collection<InvalidityReason> reasons =
			new HashSet<InvalidityReason>(3);
		// Gets every property values
		Collection<Element> values = this.getValues(
			R2bHelper.P_COMMONS_DESCRIPTION );

		// For each value, checks if is of right type and correct format
		boolean result = true;
		for( Element value: values )
		{
			if( !value.isLiteral() ){
				reasons.add( new LiteralRangeViolation(
					R2bHelper.P_COMMONS_DESCRIPTION, value,
						XSD.STRING, LiteralRangeViolationType.NOT_A_LITERAL ) );
				continue;
			}
			// Same first-failure classification as the other string properties, with the
			// description predicate in each violation.
			LiteralRangeViolationType type = null;
			if( !value.asLiteral().hasDatatype() ){
				type = LiteralRangeViolationType.NO_TYPE;
			}
			else if( !XSD.STRING.equals(
				value.asLiteral().getDatatype() ) ){
				type = LiteralRangeViolationType.WRONG_TYPE;
			}
			else if( !this.getDtMappings().isValid( value.asLiteral() ) ){
				type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
			}
			if( type != null ){
				reasons.add( new LiteralRangeViolation(
					R2bHelper.P_COMMONS_DESCRIPTION, value, XSD.STRING,
						type ) );
			}
		}
		return reasons;
	}
	/**
	 * Lists the only two properties with cardinality rules in this class, name (exactly one) and
	 * deleted (at most one); Arrays.asList gives a fixed-size list, so add or remove calls throw.
	 */
	private static Collection<URIRef> RESTRICTED_PROPERTIES =
		Arrays.asList( new URIRef[]{
			R2bHelper.P_COMMONS_NAME,
			R2bHelper.P_PR_DELETED } );

	/**
	 * Returns the shared static list itself, the same instance for every bean.
	 */
	protected Collection<URIRef> getRestrictedProperties(){
		return MetaobjectImpl.RESTRICTED_PROPERTIES;
	}

	/**
	 * Short-circuits in the order shown, so once a property fails the later ones are not examined;
	 * getValidity gives the full picture.
	 */
	public boolean isValid() {
		return this.isAbsoluteMetadataPathValid() && this.isNameValid()
			&& this.isVcInfoValid() && this.isCreatedValid() && this.isAbsoluteContentPathValid()
			&& this.isFileNameValid() && this.isCreatorValid() && this.isDeletedValid()
			&& this.isDescriptionValid();
	}

	public Validity getValidity(){
		// Unlike isValid, every collector runs, so the result gathers the reasons of all nine
		// properties; if none returns a reason, nothing is added.
		final Validity validity = new Validity();
		// Reasons are appended property by property in the same order isValid checks them.
		for( final InvalidityReason reason : this.getAbsoluteMetadataPathInvalidityReasons() ) {
			validity.addInvalidityReason( reason );
		}
		for( final InvalidityReason reason : this.getNameInvalidityReasons() ) {
			validity.addInvalidityReason( reason );
		}
		for( final InvalidityReason reason : this.getVcInfoInvalidityReasons() ) {
			validity.addInvalidityReason( reason );
		}
		for( final InvalidityReason reason : this.getCreatedInvalidityReasons() ) {
			validity.addInvalidityReason( reason );
		}
		for( final InvalidityReason reason : this.getAbsoluteContentPathInvalidityReasons() ) {
			validity.addInvalidityReason( reason );
		}
		for( final InvalidityReason reason : this.getFileNameInvalidityReasons() ) {
			validity.addInvalidityReason( reason );
		}
		for( final InvalidityReason reason : this.getCreatorInvalidityReasons() ) {
			validity.addInvalidityReason( reason );
		}
		for( final InvalidityReason reason : this.getDeletedInvalidityReasons() ) {
			validity.addInvalidityReason( reason );
		}
		for( final InvalidityReason reason : this.getDescriptionInvalidityReasons() ) {
			validity.addInvalidityReason( reason );
		}
		return validity;
	}
	
}
