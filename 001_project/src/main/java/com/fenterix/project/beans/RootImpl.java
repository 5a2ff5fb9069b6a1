/*
 * Maps a root resource in an RDF model onto a Java bean. Each property is stored as triples whose
 * subject is this bean's identity, and its accessors read, replace, append or delete those triples
 * through helpers inherited from AbstractRoot. Literal properties are converted between RDF
 * literals and Java values by the datatype mappings. The tree validation status and the
 * version-control info are instead object properties, resolved to other beans in the bean space.
 * For every property a boolean isXValid check and a getXInvalidityReasons report apply the same
 * rules, and isValid and getValidity combine them over all fourteen properties, with branch, tag
 * and url also limited to at most one value.
 */
package com.fenterix.project.beans;

import com.fenterix.project.beans.custom.AbstractRoot;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.project.beans.validation.ValidationStatusEnum;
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
 * Concrete bean for the root type. It declares no instance fields: all state lives in the model
 * and identity reached through AbstractRoot, so two RootImpl objects over the same identity and
 * model see the same values.
 */
public class RootImpl extends AbstractRoot
{

    /**
     * The five type URIs this bean answers for, held in an unmodifiable wrapper. The shared static
     * instance can be handed to callers directly, and any add or remove on it throws
     * UnsupportedOperationException instead of changing the types for every instance.
     */
    private static final Set<URIRef> ASSOCIATED_TYPES =
        Collections.unmodifiableSet(new HashSet<URIRef>(Arrays.asList(
            R2bHelper.C_PR_ROOT,
            R2bHelper.C_COMMONS_HAS_NAME,
            R2bHelper.C_PR_NODE,
            R2bHelper.C_PR_METAOBJECT,
            R2bHelper.C_COMMONS_HAS_VERSION
            )));


    /**
     * The single type reported by getOneAssociatedType; it is also one of the five members of
     * ASSOCIATED_TYPES.
     */
    private static final URIRef ONE_ASSOCIATED_TYPE =
        R2bHelper.C_PR_ROOT;


    // -- Constructors -----------------------------------------------------

    public RootImpl(final RdfBeanSpace pBeanSpace, final Element pIdentity)
    {
        // Passes the bean space and an explicit identity element unchanged to AbstractRoot; no
        // property triples are written during construction.
        super(pBeanSpace, pIdentity);
    }


    public RootImpl(final RdfBeanSpace pBeanSpace)
    {
        // Variant without an identity argument; only the bean space reaches AbstractRoot, which
        // decides what identity the new bean gets.
        super(pBeanSpace);
    }

    // -- Instance Methods -------------------------------------------------

    public Set<URIRef> getAssociatedTypes()
    {
        // Returns the shared set itself rather than a copy, so every RootImpl hands out the same
        // object.
        return ASSOCIATED_TYPES;
    }

    @Override
    public URIRef getOneAssociatedType()
    {
        return ONE_ASSOCIATED_TYPE;
    }

    @Override
    public void setAbsoluteContentPath(final String pAbsoluteContentPath)
    {
        // Clearing before adding is what makes this a replace: the add methods of multi-valued
        // properties skip this step and so accumulate values. The new literal is typed as XSD
        // string, the datatype isAbsoluteContentPathValid later demands.
        removeTriples(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
        getModel().add(
            newTriple(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, pAbsoluteContentPath, XSD.STRING));
    }


    @Override
    public String getAbsoluteContentPath()
    {

        // Reads one stored value through getValue. If several content paths exist, which one comes
        // back is decided by getValue, not by this method.
        final Element aux =
            getValue(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);

        // A missing property yields null. Otherwise the literal's lexical value goes through the
        // XSD string mapping and is cast to String.
        return ((aux == null) ? null
            : ((String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING)));

    }


    @Override
    public void removeAbsoluteContentPath()
    {
        // Drops the property whatever the number or kind of values stored, including non-literals
        // that the getter would not handle.
        removeTriples(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);
    }


    @Override
    public boolean hasAbsoluteContentPath()
    {
        // The pattern fixes only subject and predicate, so any object matches. A non-literal or
        // wrongly typed value still makes this true even though isAbsoluteContentPathValid rejects
        // it.
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH));
    }


    @Override
    public boolean isAbsoluteContentPathValid()
    {

        // Validity is judged over every stored value, not only the one getAbsoluteContentPath
        // would return.
        final Collection<Element> values =
            getValues(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);

        // Starting at true makes an absent property valid: with zero values the loop never runs.
        boolean result = true;

        for (final Element value : values)
        {
            // Tests run in a fixed order: is it a literal, does it have a datatype, is that
            // datatype XSD string, and do the mappings accept its lexical form. The || chain
            // short-circuits, so the mappings only see literals that are already typed as strings.
            if (!value.isLiteral())
            {
                result = false;
            }
            else if ((!value.asLiteral().hasDatatype())
                || (!XSD.STRING.equals(value.asLiteral().getDatatype()))
                || (!(getDtMappings().isValid(value.asLiteral()))))
            {
                result = false;
            }

            // Stops at the first bad value, because one failure already settles the boolean
            // answer.
            if (!result)
            {
                break;
            }
        }

        return result;
    }


    @Override
    public Collection<InvalidityReason> getAbsoluteContentPathInvalidityReasons()
    {
        // Unlike the boolean check, this visits every value and records one reason per bad value.
        // Two malformed paths therefore give two reasons, while a property with no values gives an
        // empty collection.
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);

        final Collection<Element> values =
            getValues(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH);

        boolean result = true;

        for (final Element value : values)
        {

            // A non-literal is reported as NOT_A_LITERAL, and continue skips the checks below,
            // which all go through asLiteral.
            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, value, 
                    XSD.STRING,LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            // Null here means no problem found, and the first failing test picks the category.
            // Example: a literal typed as XSD boolean gets WRONG_TYPE and never reaches the
            // mappings. A string-typed literal that the mappings reject gets
            // WRONG_LEXICAL_REPRESENTATION.
            LiteralRangeViolationType type = null;
            
            
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } 
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION; 
            }
            // Only a value that failed one of the three literal tests adds a reason; well-formed
            // values contribute nothing.
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH, value, XSD.STRING,type));
            }
        }

        return reasons;


    }


    @Override
    public void setCreated(final XMLGregorianCalendar pCreated)
    {
        // Replaces any earlier creation time with one literal typed XSD dateTime, the datatype
        // isCreatedValid checks for.
        removeTriples(R2bHelper.P_PR_CREATED);
        getModel().add(newTriple(R2bHelper.P_PR_CREATED, pCreated, XSD.DATE_TIME));
    }


    @Override
    public XMLGregorianCalendar getCreated()
    {

        final Element aux =
            getValue(R2bHelper.P_PR_CREATED);

        // Converted with the dateTime mapping and cast to XMLGregorianCalendar; null when no
        // creation time is stored.
        return ((aux == null) ? null
            : ((XMLGregorianCalendar)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.DATE_TIME)));

    }


    @Override
    public void removeCreated()
    {
        removeTriples(R2bHelper.P_PR_CREATED);
    }


    @Override
    public boolean hasCreated()
    {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_CREATED));
    }


    @Override
    public boolean isCreatedValid()
    {

        final Collection<Element> values =
            getValues(R2bHelper.P_PR_CREATED);

        boolean result = true;

        for (final Element value : values)
        {
            // Same chain as for the string properties but compared against XSD dateTime. A
            // creation time stored as an XSD string literal therefore makes this false even if its
            // text looks like a timestamp.
            if (!value.isLiteral())
            {
                result = false;
            }
            else if ((!value.asLiteral().hasDatatype())
                || (!XSD.DATE_TIME.equals(value.asLiteral().getDatatype()))
                || (!(getDtMappings().isValid(value.asLiteral()))))
            {
                result = false;
            }

            if (!result)
            {
                break;
            }
        }

        return result;
    }


    @Override
    public Collection<InvalidityReason> getCreatedInvalidityReasons()
    {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);

        final Collection<Element> values =
            getValues(R2bHelper.P_PR_CREATED);

        boolean result = true;

        for (final Element value : values)
        {

            if (!value.isLiteral())
            {
                // Reasons for this property name XSD dateTime as the expected datatype, so a
                // report distinguishes it from the string-typed properties.
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATED, value, 
                    XSD.DATE_TIME,LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            LiteralRangeViolationType type = null;
            
            
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.DATE_TIME.equals(value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } 
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION; 
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PR_CREATED, value, XSD.DATE_TIME,type));
            }
        }

        return reasons;


    }


    @Override
    public void setBranch(final String pBranch)
    {
        // Single-value form: replaces all branches with exactly one. Since branch allows at most
        // one value, this is the setter that leaves the property valid.
        removeTriples(R2bHelper.P_VC_BRANCH);
        getModel().add(newTriple(R2bHelper.P_VC_BRANCH, pBranch, XSD.STRING));
    }


    @Override
    public void setBranch(final Collection<String> pBranch)
    {
        // Clears first, then adds each element in iteration order, so the result holds exactly the
        // given branches. An empty collection leaves no branch at all. A null collection throws
        // NullPointerException in the loop after the old values are already removed.
        removeBranch();

        for (final String aux : pBranch)
        {
            addBranch(aux);
        }
    }


    @Override
    public void addBranch(final String pBranch)
    {
        // Appends without removing. Calling it twice with different names leaves two values, which
        // makes isBranchValid false.
        getModel().add(newTriple(R2bHelper.P_VC_BRANCH, pBranch, XSD.STRING));
    }


    @Override
    public void removeBranch(final String pBranch)
    {
        // Targets only the value equal to the given string with the string datatype, and leaves
        // other branch values in place.
        removeTriple(R2bHelper.P_VC_BRANCH, pBranch, XSD.STRING);
    }


    @Override
    public void removeBranch()
    {
        removeTriples(R2bHelper.P_VC_BRANCH);
    }


    @Override
    public Collection<String> getBranch()
    {

        // Collects every stored value; non-literals are silently skipped here rather than
        // reported.
        final Collection<Element> literals =
            getValues(R2bHelper.P_VC_BRANCH);
        // A HashSet, so equal converted strings merge into one entry and iteration order is
        // unspecified.
        final Collection<String> values = new HashSet<String>(literals.size());

        for (final Element literal : literals)
        {
            if (literal.isLiteral())
            {
                values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(),
                    XSD.STRING));
            }
        }

        return values;
    }


    @Override
    public String getOneBranch()
    {

        final Collection<String> all = getBranch();

        // Returns an arbitrary element of the set built by getBranch, or null when it is empty.
        // With the single branch the cardinality rule allows, that is simply the stored branch.
        return (all.isEmpty() ? null : all.iterator().next());
    }


    @Override
    public boolean hasBranch()
    {
        // True even when the only values are non-literals; in that case getBranch is empty and
        // getOneBranch returns null.
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_VC_BRANCH));
    }


    @Override
    public boolean isBranchValid()
    {

        final Collection<Element> values =
            getValues(R2bHelper.P_VC_BRANCH);

        boolean result = true;

        for (final Element value : values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if ((!value.asLiteral().hasDatatype())
                || (!XSD.STRING.equals(value.asLiteral().getDatatype()))
                || (!(getDtMappings().isValid(value.asLiteral()))))
            {
                result = false;
            }

            if (!result)
            {
                break;
            }
        }

            // Cardinality Constraint

        if (result)
        {
            
            // The count covers all raw values, not just well-formed ones, and is checked only when
            // every value passed the range tests. Example: two well-formed branch strings pass the
            // loop, then a size of 2 fails aux <= 1, while zero or one value passes.
            final int aux = values.size();

            result = (aux <= 1);            
        }

        return result;
    }


    @Override
    public Collection<InvalidityReason> getBranchInvalidityReasons()
    {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);

        final Collection<Element> values =
            getValues(R2bHelper.P_VC_BRANCH);

        boolean result = true;

        for (final Element value : values)
        {

            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_VC_BRANCH, value, 
                    XSD.STRING,LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            LiteralRangeViolationType type = null;
            
            
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } 
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION; 
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_VC_BRANCH, value, XSD.STRING,type));
            }
        }

            // Cardinality Constraint

        {
            
            // This block always runs, whether or not range violations were found. One non-literal
            // plus one valid string therefore yields both a NOT_A_LITERAL reason and an
            // InvalidCardinality reason carrying the count 2.
            final int aux = values.size();

            if (aux > 1)
            {
                // The reason records an EXACT cardinality of 1 together with the actual count.
                // Zero values raise nothing here or in isBranchValid, so an absent branch is
                // accepted.
                reasons.add(new InvalidCardinality(
                    R2bHelper.P_VC_BRANCH, Cardinality.EXACT, 1, aux));
            }
            
        }

            
        return reasons;


    }


    @Override
    public void setFileName(final String pFileName)
    {
        // Replaces any previous file name with one string-typed literal.
        removeTriples(R2bHelper.P_EPR_FILE_NAME);
        getModel().add(newTriple(R2bHelper.P_EPR_FILE_NAME, pFileName, XSD.STRING));
    }


    @Override
    public String getFileName()
    {

        final Element aux =
            getValue(R2bHelper.P_EPR_FILE_NAME);

        return ((aux == null) ? null
            : ((String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING)));

    }


    @Override
    public void removeFileName()
    {
        removeTriples(R2bHelper.P_EPR_FILE_NAME);
    }


    @Override
    public boolean hasFileName()
    {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_FILE_NAME));
    }


    @Override
    public boolean isFileNameValid()
    {

        // Unlike branch, file name carries no cardinality rule: several well-formed file names
        // still pass, even though getFileName can return only one of them.
        final Collection<Element> values =
            getValues(R2bHelper.P_EPR_FILE_NAME);

        boolean result = true;

        for (final Element value : values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if ((!value.asLiteral().hasDatatype())
                || (!XSD.STRING.equals(value.asLiteral().getDatatype()))
                || (!(getDtMappings().isValid(value.asLiteral()))))
            {
                result = false;
            }

            if (!result)
            {
                break;
            }
        }

        return result;
    }


    @Override
    public Collection<InvalidityReason> getFileNameInvalidityReasons()
    {
        // Range violations only; with no count check, any number of well-formed file names yields
        // an empty result.
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);

        final Collection<Element> values =
            getValues(R2bHelper.P_EPR_FILE_NAME);

        boolean result = true;

        for (final Element value : values)
        {

            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_FILE_NAME, value, 
                    XSD.STRING,LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            LiteralRangeViolationType type = null;
            
            
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } 
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION; 
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_EPR_FILE_NAME, value, XSD.STRING,type));
            }
        }

        return reasons;


    }


    @Override
    public void setVersion(final String pVersion)
    {
        // Replaces all versions with one. The collection form, addVersion and the two
        // removeVersion variants below manage the same predicate as a multi-valued property.
        removeTriples(R2bHelper.P_COMMONS_VERSION);
        getModel().add(newTriple(R2bHelper.P_COMMONS_VERSION, pVersion, XSD.STRING));
    }


    public void setVersion(final Collection<String> pVersion)
    {
        // Old versions are gone before the first add, so the final state mirrors the given
        // collection exactly; duplicates in it are simply added again.
        removeVersion();

        for (final String aux : pVersion)
        {
            addVersion(aux);
        }
    }


    public void addVersion(final String pVersion)
    {
        // Appends another version literal. Version has no cardinality rule, so this never affects
        // isVersionValid as long as the literal is well formed.
        getModel().add(newTriple(R2bHelper.P_COMMONS_VERSION, pVersion, XSD.STRING));
    }


    public void removeVersion(final String pVersion)
    {
        // Removes only the matching string value; other versions stay.
        removeTriple(R2bHelper.P_COMMONS_VERSION, pVersion, XSD.STRING);
    }


    public void removeVersion()
    {
        removeTriples(R2bHelper.P_COMMONS_VERSION);
    }


    @Override
    public Collection<String> getVersion()
    {
        final Collection<Element> literals =
            getValues(R2bHelper.P_COMMONS_VERSION);
        // Equal converted strings merge in the returned set, so it can hold fewer entries than
        // there are stored values.
        final Collection<String> values = new HashSet<String>(literals.size());

        for (final Element literal : literals)
        {
            if (literal.isLiteral())
            {
                values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(),
                    XSD.STRING));
            }
        }

        return values;
    }


    @Override
    public String getOneVersion()
    {
        final Collection<String> all = getVersion();

        // Picks whichever element the HashSet iterator yields first. With several versions stored,
        // the choice follows hash order, not the order in which they were added.
        return (all.isEmpty() ? null : all.iterator().next());
    }


    public boolean hasVersion()
    {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_VERSION));
    }


    public boolean isVersionValid()
    {
        // Literal range checks only; several well-formed versions are valid together.
        final Collection<Element> values =
            getValues(R2bHelper.P_COMMONS_VERSION);

        boolean result = true;

        for (final Element value : values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if ((!value.asLiteral().hasDatatype())
                || (!XSD.STRING.equals(value.asLiteral().getDatatype()))
                || (!(getDtMappings().isValid(value.asLiteral()))))
            {
                result = false;
            }

            if (!result)
            {
                break;
            }
        }

        return result;
    }


    public Collection<InvalidityReason> getVersionInvalidityReasons()
    {
        // Never adds an InvalidCardinality, since version has no count limit; only per-value
        // datatype problems appear.
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);

        final Collection<Element> values =
            getValues(R2bHelper.P_COMMONS_VERSION);

        boolean result = true;

        for (final Element value : values)
        {

            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_VERSION, value, 
                    XSD.STRING,LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            LiteralRangeViolationType type = null;
            
            
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } 
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION; 
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_COMMONS_VERSION, value, XSD.STRING,type));
            }
        }

        return reasons;


    }


    @Override
    public void setName(final String pName)
    {
        // Replaces all names with a single one, whereas addName appends.
        removeTriples(R2bHelper.P_COMMONS_NAME);
        getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }


    public void setName(final Collection<String> pName)
    {
        // Removal before iteration means the names afterwards are exactly those in the collection;
        // an empty collection clears the name entirely.
        removeName();

        for (final String aux : pName)
        {
            addName(aux);
        }
    }


    @Override
    public void addName(final String pName)
    {
        getModel().add(newTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING));
    }


    public void removeName(final String pName)
    {
        removeTriple(R2bHelper.P_COMMONS_NAME, pName, XSD.STRING);
    }


    @Override
    public void removeName()
    {
        removeTriples(R2bHelper.P_COMMONS_NAME);
    }


    @Override
    public Collection<String> getName()
    {
        final Collection<Element> literals =
            getValues(R2bHelper.P_COMMONS_NAME);
        // Non-literal name values are left out of this set, so its size can be smaller than the
        // number of stored values.
        final Collection<String> values = new HashSet<String>(literals.size());

        for (final Element literal : literals)
        {
            if (literal.isLiteral())
            {
                values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(),
                    XSD.STRING));
            }
        }

        return values;
    }


    @Override
    public String getOneName()
    {
        final Collection<String> all = getName();

        return (all.isEmpty() ? null : all.iterator().next());
    }


    public boolean hasName()
    {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_NAME));
    }


    public boolean isNameValid()
    {
        // Name is multi-valued and checked per value only; there is no limit on how many names are
        // stored.
        final Collection<Element> values =
            getValues(R2bHelper.P_COMMONS_NAME);

        boolean result = true;

        for (final Element value : values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if ((!value.asLiteral().hasDatatype())
                || (!XSD.STRING.equals(value.asLiteral().getDatatype()))
                || (!(getDtMappings().isValid(value.asLiteral()))))
            {
                result = false;
            }

            if (!result)
            {
                break;
            }
        }

        return result;
    }


    public Collection<InvalidityReason> getNameInvalidityReasons()
    {
        // One LiteralRangeViolation per malformed name and nothing else, so this is empty exactly
        // when isNameValid is true.
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);

        final Collection<Element> values =
            getValues(R2bHelper.P_COMMONS_NAME);

        boolean result = true;

        for (final Element value : values)
        {

            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_NAME, value, 
                    XSD.STRING,LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            LiteralRangeViolationType type = null;
            
            
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } 
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION; 
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_COMMONS_NAME, value, XSD.STRING,type));
            }
        }

        return reasons;


    }


    @Override
    public void setTreeValidationStatus(final ValidationStatusEnum pTreeValidationStatus)
    {
        removeTriples(R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
        // Uses the overload of newTriple that takes the bean itself and no datatype, because the
        // object is another resource rather than a literal.
        getModel().add(newTriple(R2bHelper.P_VAL_TREE_VALIDATION_STATUS, pTreeValidationStatus));
    }


    @Override
    public ValidationStatusEnum getTreeValidationStatus()
    {
        // Asks getValues for ValidationStatusEnum beans and returns the first, or null when none
        // is found. With several statuses stored, the pick depends on the collection getValues
        // builds.
        final Collection<ValidationStatusEnum> values =
            getValues(ValidationStatusEnum.class, R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
        return (values.isEmpty() ? null : values.iterator().next());
    }


    @Override
    public void removeTreeValidationStatus()
    {
        removeTriples(R2bHelper.P_VAL_TREE_VALIDATION_STATUS);
    }


    @Override
    public boolean hasTreeValidationStatus()
    {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_VAL_TREE_VALIDATION_STATUS));
    }


    @Override
    public boolean isTreeValidationStatusValid()
    {

        // These values are resources, not literals, so each one is checked by resolving it to a
        // bean instead of by its datatype.
        final Collection<Element> values =
            getValues(R2bHelper.P_VAL_TREE_VALIDATION_STATUS);

        boolean result = true;

        for (final Element value : values)
        {

            try
            {
                // Looks the value up in the bean space; a null result means no bean exists for it
                // and counts as invalid.
                final RdfBean aux = getSpace().get(value);

                if (aux != null)
                {
                    // Passes only when the resolved bean's runtime class is ValidationStatusEnum
                    // or a subtype of it.
                    result = ValidationStatusEnum.class.isAssignableFrom(aux.getClass());
                }
                else
                {
                    result = false; 
                }
            }
            catch (final Exception ex)
            {
                // Any exception from the lookup is turned into an invalid result instead of
                // escaping to the caller, so isValid still returns a plain boolean.
                result = false; 
            }

            if (!result)
            {
                break;
            }
        }

        return result;
    }


    @Override
    public Collection<InvalidityReason> getTreeValidationStatusInvalidityReasons()
    {
        // Object-property reasons use ObjectPropertyRangeViolation, which carries the expected
        // class and the value's RDF types rather than a datatype.
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);

        final Collection<Element> values =
            getValues(R2bHelper.P_VAL_TREE_VALIDATION_STATUS);

        boolean result = true;

        for (final Element value : values)
        {

            // Fetched before the try, so each reason for this value can carry its types. An
            // exception thrown here is outside the catch and propagates to the caller.
            final Collection<Element> types = getModel().getTypes(value);
            
            try
            {
                final RdfBean aux = getSpace().get(value);

                // Wrong class, missing bean and exception all produce the same kind of violation
                // with the same arguments, so a reason does not say which of the three occurred.
                if (aux != null)
                {
                    if (!ValidationStatusEnum.class.isAssignableFrom(aux.getClass()))
                    {
                        reasons.add(new ObjectPropertyRangeViolation(
                            R2bHelper.P_VAL_TREE_VALIDATION_STATUS, value, 
                            ValidationStatusEnum.class,types));
                    }
                } 
                else
                {
                    reasons.add(new ObjectPropertyRangeViolation(
                        R2bHelper.P_VAL_TREE_VALIDATION_STATUS, value, 
                        ValidationStatusEnum.class,types));
                }
            }
            catch (final Exception ex)
            {
                reasons.add(new ObjectPropertyRangeViolation(
                    R2bHelper.P_VAL_TREE_VALIDATION_STATUS, value, 
                    ValidationStatusEnum.class,types)); 
            }
        }

        return reasons;


    }


    @Override
    public void setAbsoluteMetadataPath(final String pAbsoluteMetadataPath)
    {
        // Same replace pattern as the content path. The two paths live under separate predicates
        // and are validated independently.
        removeTriples(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
        getModel().add(
            newTriple(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, pAbsoluteMetadataPath, XSD.STRING));
    }


    @Override
    public String getAbsoluteMetadataPath()
    {

        final Element aux =
            getValue(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);

        // Null when absent; otherwise converted with the string mapping like the other
        // single-valued string getters.
        return ((aux == null) ? null
            : ((String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING)));

    }


    @Override
    public void removeAbsoluteMetadataPath()
    {
        removeTriples(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);
    }


    @Override
    public boolean hasAbsoluteMetadataPath()
    {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH));
    }


    @Override
    public boolean isAbsoluteMetadataPathValid()
    {

        // No cardinality rule: several well-formed metadata paths all pass, although the getter
        // returns only one.
        final Collection<Element> values =
            getValues(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);

        boolean result = true;

        for (final Element value : values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if ((!value.asLiteral().hasDatatype())
                || (!XSD.STRING.equals(value.asLiteral().getDatatype()))
                || (!(getDtMappings().isValid(value.asLiteral()))))
            {
                result = false;
            }

            if (!result)
            {
                break;
            }
        }

        return result;
    }


    @Override
    public Collection<InvalidityReason> getAbsoluteMetadataPathInvalidityReasons()
    {
        // One reason per malformed value, using the same category order as the other string
        // properties: not a literal, no type, wrong type, bad lexical form.
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);

        final Collection<Element> values =
            getValues(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH);

        boolean result = true;

        for (final Element value : values)
        {

            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, value, 
                    XSD.STRING,LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            LiteralRangeViolationType type = null;
            
            
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } 
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION; 
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH, value, XSD.STRING,type));
            }
        }

        return reasons;


    }


    @Override
    public void setVcInfo(final VCInfo pVcInfo)
    {
        removeTriples(R2bHelper.P_VC_VC_INFO);
        // Passes the VCInfo bean itself to newTriple after clearing earlier links, as
        // setTreeValidationStatus does for its status.
        getModel().add(newTriple(R2bHelper.P_VC_VC_INFO, pVcInfo));
    }


    @Override
    public VCInfo getVcInfo()
    {
        // Typed lookup through getValues; returns null when no VCInfo is linked.
        final Collection<VCInfo> values =
            getValues(VCInfo.class, R2bHelper.P_VC_VC_INFO);
        return (values.isEmpty() ? null : values.iterator().next());
    }


    @Override
    public void removeVcInfo()
    {
        removeTriples(R2bHelper.P_VC_VC_INFO);
    }


    @Override
    public boolean hasVcInfo()
    {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_VC_VC_INFO));
    }


    @Override
    public boolean isVcInfoValid()
    {

        // Checks that every linked value resolves to a VCInfo bean, using the same
        // resolve-and-class-test approach as the validation status.
        final Collection<Element> values =
            getValues(R2bHelper.P_VC_VC_INFO);

        boolean result = true;

        for (final Element value : values)
        {

            try
            {
                final RdfBean aux = getSpace().get(value);

                if (aux != null)
                {
                    // A value that resolves to a bean of some other class, such as a
                    // ValidationStatusEnum stored under this predicate, fails here.
                    result = VCInfo.class.isAssignableFrom(aux.getClass());
                }
                else
                {
                    result = false; 
                }
            }
            catch (final Exception ex)
            {
                // A lookup failure is treated like a missing bean: the value is invalid and the
                // loop stops.
                result = false; 
            }

            if (!result)
            {
                break;
            }
        }

        return result;
    }


    @Override
    public Collection<InvalidityReason> getVcInfoInvalidityReasons()
    {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);

        final Collection<Element> values =
            getValues(R2bHelper.P_VC_VC_INFO);

        boolean result = true;

        for (final Element value : values)
        {

            // Types are gathered per value before resolution, so even a value that cannot be
            // resolved is reported with whatever types the model lists for it.
            final Collection<Element> types = getModel().getTypes(value);
            
            try
            {
                final RdfBean aux = getSpace().get(value);

                if (aux != null)
                {
                    if (!VCInfo.class.isAssignableFrom(aux.getClass()))
                    {
                        reasons.add(new ObjectPropertyRangeViolation(
                            R2bHelper.P_VC_VC_INFO, value, 
                            VCInfo.class,types));
                    }
                } 
                else
                {
                    reasons.add(new ObjectPropertyRangeViolation(
                        R2bHelper.P_VC_VC_INFO, value, 
                        VCInfo.class,types));
                }
            }
            catch (final Exception ex)
            {
                reasons.add(new ObjectPropertyRangeViolation(
                    R2bHelper.P_VC_VC_INFO, value, 
                    VCInfo.class,types)); 
            }
        }

        return reasons;


    }


    @Override
    public void setTag(final String pTag)
    {
        // Replaces all tags with one. Because tag allows at most one value, this keeps the
        // property valid where addTag might not.
        removeTriples(R2bHelper.P_VC_TAG);
        getModel().add(newTriple(R2bHelper.P_VC_TAG, pTag, XSD.STRING));
    }


    @Override
    public void setTag(final Collection<String> pTag)
    {
        // Example: setTag with a two-element list stores two tags, after which isTagValid is false
        // and getTagInvalidityReasons reports an InvalidCardinality with count 2.
        removeTag();

        for (final String aux : pTag)
        {
            addTag(aux);
        }
    }


    @Override
    public void addTag(final String pTag)
    {
        // Appends without clearing; a second call with a different tag breaks the one-value rule.
        getModel().add(newTriple(R2bHelper.P_VC_TAG, pTag, XSD.STRING));
    }


    @Override
    public void removeTag(final String pTag)
    {
        removeTriple(R2bHelper.P_VC_TAG, pTag, XSD.STRING);
    }


    @Override
    public void removeTag()
    {
        removeTriples(R2bHelper.P_VC_TAG);
    }


    @Override
    public Collection<String> getTag()
    {

        final Collection<Element> literals =
            getValues(R2bHelper.P_VC_TAG);
        // Equal tag strings merge, and non-literal tag values are left out of the set.
        final Collection<String> values = new HashSet<String>(literals.size());

        for (final Element literal : literals)
        {
            if (literal.isLiteral())
            {
                values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(),
                    XSD.STRING));
            }
        }

        return values;
    }


    @Override
    public String getOneTag()
    {

        final Collection<String> all = getTag();

        // Null when no literal tag exists; otherwise an arbitrary tag from the set, which is the
        // only one when the property is valid.
        return (all.isEmpty() ? null : all.iterator().next());
    }


    @Override
    public boolean hasTag()
    {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_VC_TAG));
    }


    @Override
    public boolean isTagValid()
    {

        final Collection<Element> values =
            getValues(R2bHelper.P_VC_TAG);

        boolean result = true;

        for (final Element value : values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if ((!value.asLiteral().hasDatatype())
                || (!XSD.STRING.equals(value.asLiteral().getDatatype()))
                || (!(getDtMappings().isValid(value.asLiteral()))))
            {
                result = false;
            }

            if (!result)
            {
                break;
            }
        }

            // Cardinality Constraint

        if (result)
        {
            
            final int aux = values.size();

            // Counted only after every value passed the range checks. The count includes all
            // stored tag values, so one valid plus one malformed tag already fails before reaching
            // this point.
            result = (aux <= 1);            
        }

        return result;
    }


    @Override
    public Collection<InvalidityReason> getTagInvalidityReasons()
    {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);

        final Collection<Element> values =
            getValues(R2bHelper.P_VC_TAG);

        boolean result = true;

        for (final Element value : values)
        {

            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_VC_TAG, value, 
                    XSD.STRING,LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            LiteralRangeViolationType type = null;
            
            
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } 
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION; 
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_VC_TAG, value, XSD.STRING,type));
            }
        }

            // Cardinality Constraint

        {
            
            // Runs regardless of earlier range violations, so a report can list both malformed
            // tags and their excess count.
            final int aux = values.size();

            if (aux > 1)
            {
                reasons.add(new InvalidCardinality(
                    R2bHelper.P_VC_TAG, Cardinality.EXACT, 1, aux));
            }
            
        }

            
        return reasons;


    }


    @Override
    public void setUrl(final String pUrl)
    {
        removeTriples(R2bHelper.P_VC_URL);
        getModel().add(newTriple(R2bHelper.P_VC_URL, pUrl, XSD.STRING));
    }


    @Override
    public void setUrl(final Collection<String> pUrl)
    {
        // Passing an empty collection clears the url through this overload, with the same result
        // as removeUrl.
        removeUrl();

        for (final String aux : pUrl)
        {
            addUrl(aux);
        }
    }


    @Override
    public void addUrl(final String pUrl)
    {
        // Appends another url. With one url already stored, the property then fails the
        // at-most-one rule.
        getModel().add(newTriple(R2bHelper.P_VC_URL, pUrl, XSD.STRING));
    }


    @Override
    public void removeUrl(final String pUrl)
    {
        // Removes only the url equal to the given string, which is how two urls can be brought
        // back down to a valid single value.
        removeTriple(R2bHelper.P_VC_URL, pUrl, XSD.STRING);
    }


    @Override
    public void removeUrl()
    {
        removeTriples(R2bHelper.P_VC_URL);
    }


    @Override
    public Collection<String> getUrl()
    {

        final Collection<Element> literals =
            getValues(R2bHelper.P_VC_URL);
        // Non-literal url values are dropped from this set, and equal strings merge.
        final Collection<String> values = new HashSet<String>(literals.size());

        for (final Element literal : literals)
        {
            if (literal.isLiteral())
            {
                values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(),
                    XSD.STRING));
            }
        }

        return values;
    }


    @Override
    public String getOneUrl()
    {

        final Collection<String> all = getUrl();

        return (all.isEmpty() ? null : all.iterator().next());
    }


    @Override
    public boolean hasUrl()
    {
        // Matches any object under the url predicate, well formed or not.
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_VC_URL));
    }


    @Override
    public boolean isUrlValid()
    {

        final Collection<Element> values =
            getValues(R2bHelper.P_VC_URL);

        boolean result = true;

        for (final Element value : values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if ((!value.asLiteral().hasDatatype())
                || (!XSD.STRING.equals(value.asLiteral().getDatatype()))
                || (!(getDtMappings().isValid(value.asLiteral()))))
            {
                result = false;
            }

            if (!result)
            {
                break;
            }
        }

            // Cardinality Constraint

        if (result)
        {
            
            final int aux = values.size();

            // Two well-formed urls make this false; a single url, or none, passes.
            result = (aux <= 1);            
        }

        return result;
    }


    @Override
    public Collection<InvalidityReason> getUrlInvalidityReasons()
    {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);

        final Collection<Element> values =
            getValues(R2bHelper.P_VC_URL);

        boolean result = true;

        for (final Element value : values)
        {

            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_VC_URL, value, 
                    XSD.STRING,LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            LiteralRangeViolationType type = null;
            
            
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } 
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION; 
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_VC_URL, value, XSD.STRING,type));
            }
        }

            // Cardinality Constraint

        {
            
            // The raw value count, including non-literals, decides the InvalidCardinality reason.
            final int aux = values.size();

            if (aux > 1)
            {
                reasons.add(new InvalidCardinality(
                    R2bHelper.P_VC_URL, Cardinality.EXACT, 1, aux));
            }
            
        }

            
        return reasons;


    }


    @Override
    public void setDeleted(final Boolean pDeleted)
    {
        removeTriples(R2bHelper.P_PR_DELETED);
        // Stored with the XSD boolean datatype, which isDeletedValid requires.
        getModel().add(newTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN));
    }


    @Override
    public void setDeleted(final Collection<Boolean> pDeleted)
    {
        // Clears all stored flags before adding each given Boolean in turn.
        removeDeleted();

        for (final Boolean aux : pDeleted)
        {
            addDeleted(aux);
        }
    }


    @Override
    public void addDeleted(final Boolean pDeleted)
    {
        // Deleted has no cardinality rule, so adding true after false keeps both values and the
        // property stays valid.
        getModel().add(newTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN));
    }


    @Override
    public void removeDeleted(final Boolean pDeleted)
    {
        // Removes only the flag matching the given Boolean, typed as XSD boolean.
        removeTriple(R2bHelper.P_PR_DELETED, pDeleted, XSD.BOOLEAN);
    }


    @Override
    public void removeDeleted()
    {
        removeTriples(R2bHelper.P_PR_DELETED);
    }


    @Override
    public Collection<Boolean> getDeleted()
    {

        final Collection<Element> literals =
            getValues(R2bHelper.P_PR_DELETED);
        // A set of Boolean holds at most two distinct values, so any number of stored flags
        // collapses to {true}, {false} or {true, false}.
        final Collection<Boolean> values = new HashSet<Boolean>(literals.size());

        for (final Element literal : literals)
        {
            if (literal.isLiteral())
            {
                values.add((Boolean)getDtMappings().toJava(literal.asLiteral().getValue(),
                    XSD.BOOLEAN));
            }
        }

        return values;
    }


    @Override
    public Boolean getOneDeleted()
    {

        final Collection<Boolean> all = getDeleted();

        // When both true and false are stored, either may come back, and nothing in the validity
        // checks flags that combination.
        return (all.isEmpty() ? null : all.iterator().next());
    }


    @Override
    public boolean hasDeleted()
    {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_DELETED));
    }


    @Override
    public boolean isDeletedValid()
    {

        final Collection<Element> values =
            getValues(R2bHelper.P_PR_DELETED);

        boolean result = true;

        for (final Element value : values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if ((!value.asLiteral().hasDatatype())
                || (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
                || (!(getDtMappings().isValid(value.asLiteral()))))
            {
                result = false;
            }

            if (!result)
            {
                break;
            }
        }

        return result;
    }


    @Override
    public Collection<InvalidityReason> getDeletedInvalidityReasons()
    {
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);

        final Collection<Element> values =
            getValues(R2bHelper.P_PR_DELETED);

        boolean result = true;

        for (final Element value : values)
        {

            if (!value.isLiteral())
            {
                // Reasons for deleted name XSD boolean as the expected datatype.
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_DELETED, value, 
                    XSD.BOOLEAN,LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            LiteralRangeViolationType type = null;
            
            
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.BOOLEAN.equals(value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } 
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION; 
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PR_DELETED, value, XSD.BOOLEAN,type));
            }
        }

        return reasons;


    }


    @Override
    public void setCreator(final String pCreator)
    {
        removeTriples(R2bHelper.P_PR_CREATOR);
        // Replaces any earlier creator with a single string literal.
        getModel().add(newTriple(R2bHelper.P_PR_CREATOR, pCreator, XSD.STRING));
    }


    @Override
    public String getCreator()
    {

        final Element aux =
            getValue(R2bHelper.P_PR_CREATOR);

        // Null when no creator is stored; otherwise the string form from the mappings.
        return ((aux == null) ? null
            : ((String)getDtMappings().toJava(aux.asLiteral().getValue(), XSD.STRING)));

    }


    @Override
    public void removeCreator()
    {
        removeTriples(R2bHelper.P_PR_CREATOR);
    }


    @Override
    public boolean hasCreator()
    {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_PR_CREATOR));
    }


    @Override
    public boolean isCreatorValid()
    {

        // Per-value string checks only; several well-formed creators are accepted.
        final Collection<Element> values =
            getValues(R2bHelper.P_PR_CREATOR);

        boolean result = true;

        for (final Element value : values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if ((!value.asLiteral().hasDatatype())
                || (!XSD.STRING.equals(value.asLiteral().getDatatype()))
                || (!(getDtMappings().isValid(value.asLiteral()))))
            {
                result = false;
            }

            if (!result)
            {
                break;
            }
        }

        return result;
    }


    @Override
    public Collection<InvalidityReason> getCreatorInvalidityReasons()
    {
        // Empty exactly when isCreatorValid is true, since both apply the same three literal tests
        // to the same values.
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);

        final Collection<Element> values =
            getValues(R2bHelper.P_PR_CREATOR);

        boolean result = true;

        for (final Element value : values)
        {

            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_PR_CREATOR, value, 
                    XSD.STRING,LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            LiteralRangeViolationType type = null;
            
            
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } 
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION; 
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_PR_CREATOR, value, XSD.STRING,type));
            }
        }

        return reasons;


    }


    @Override
    public void setDescription(final String pDescription)
    {
        removeTriples(R2bHelper.P_COMMONS_DESCRIPTION);
        // Replaces all descriptions with one; the collection and add forms below treat description
        // as multi-valued.
        getModel().add(newTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING));
    }


    public void setDescription(final Collection<String> pDescription)
    {
        // Removal first, so the stored descriptions afterwards match the given collection.
        removeDescription();

        for (final String aux : pDescription)
        {
            addDescription(aux);
        }
    }


    public void addDescription(final String pDescription)
    {
        getModel().add(newTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING));
    }


    public void removeDescription(final String pDescription)
    {
        removeTriple(R2bHelper.P_COMMONS_DESCRIPTION, pDescription, XSD.STRING);
    }


    public void removeDescription()
    {
        removeTriples(R2bHelper.P_COMMONS_DESCRIPTION);
    }


    @Override
    public Collection<String> getDescription()
    {

        final Collection<Element> literals =
            getValues(R2bHelper.P_COMMONS_DESCRIPTION);
        // Non-literal descriptions are left out, and equal strings merge.
        final Collection<String> values = new HashSet<String>(literals.size());

        for (final Element literal : literals)
        {
            if (literal.isLiteral())
            {
                values.add((String)getDtMappings().toJava(literal.asLiteral().getValue(),
                    XSD.STRING));
            }
        }

        return values;
    }


    public String getOneDescription()
    {

        final Collection<String> all = getDescription();

        // Arbitrary element of the description set, or null when none is a literal.
        return (all.isEmpty() ? null : all.iterator().next());
    }


    public boolean hasDescription()
    {
        return getModel().contains(
            MutablePattern.newSP(getIdentity(), R2bHelper.P_COMMONS_DESCRIPTION));
    }


    public boolean isDescriptionValid()
    {

        // No count limit for description; only the datatype and lexical checks apply.
        final Collection<Element> values =
            getValues(R2bHelper.P_COMMONS_DESCRIPTION);

        boolean result = true;

        for (final Element value : values)
        {
            if (!value.isLiteral())
            {
                result = false;
            }
            else if ((!value.asLiteral().hasDatatype())
                || (!XSD.STRING.equals(value.asLiteral().getDatatype()))
                || (!(getDtMappings().isValid(value.asLiteral()))))
            {
                result = false;
            }

            if (!result)
            {
                break;
            }
        }

        return result;
    }


    public Collection<InvalidityReason> getDescriptionInvalidityReasons()
    {
        // Range violations only, one per malformed description.
        final Collection<InvalidityReason> reasons = new HashSet<InvalidityReason>(3);

        final Collection<Element> values =
            getValues(R2bHelper.P_COMMONS_DESCRIPTION);

        boolean result = true;

        for (final Element value : values)
        {

            if (!value.isLiteral())
            {
                reasons.add(new LiteralRangeViolation(R2bHelper.P_COMMONS_DESCRIPTION, value, 
                    XSD.STRING,LiteralRangeViolationType.NOT_A_LITERAL));
                continue;
            }

            LiteralRangeViolationType type = null;
            
            
            if (!value.asLiteral().hasDatatype())
            {
                type = LiteralRangeViolationType.NO_TYPE;
            }
            else if (!XSD.STRING.equals(value.asLiteral().getDatatype()))
            {
                type = LiteralRangeViolationType.WRONG_TYPE;
            } 
            else if (!getDtMappings().isValid(value.asLiteral()))
            {
                type = LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION; 
            }
            if (type != null)
            {
                reasons.add(new LiteralRangeViolation(
                    R2bHelper.P_COMMONS_DESCRIPTION, value, XSD.STRING,type));
            }
        }

        return reasons;


    }


    /**
     * The three properties whose checks also enforce at most one value: url, tag and branch,
     * exactly those with a cardinality block above. The list comes from Arrays.asList and
     * therefore has a fixed size.
     */
    private static Collection<URIRef> RESTRICTED_PROPERTIES =
        (Arrays.asList(R2bHelper.P_VC_URL,
            R2bHelper.P_VC_TAG,
            R2bHelper.P_VC_BRANCH
            ));          


    /**
     * Returns the shared list itself, not a copy. Being protected, it can be overridden by a
     * subclass to name a different set of restricted properties.
     */
    protected Collection<URIRef> getRestrictedProperties()
    {
        return RESTRICTED_PROPERTIES;
    }
    
    

    /**
     * Returns <code>true</code> if and only if this instance is
     * valid with respect to its ontology mappings.
     */
    public boolean isValid()
    {
        // Short-circuits, so once a property fails, later checks, including the bean-space
        // lookups, are not run. Each isXValid is false exactly when its getXInvalidityReasons
        // result is non-empty. For the same model state this therefore agrees with whether any
        // reason reaches getValidity, and paired methods must be edited together to keep that
        // true.
        return (
            isAbsoluteContentPathValid()
                && isCreatedValid()
                && isBranchValid()
                && isFileNameValid()
                && isVersionValid()
                && isNameValid()
                && isTreeValidationStatusValid()
                && isAbsoluteMetadataPathValid()
                && isVcInfoValid()
                && isTagValid()
                && isUrlValid()
                && isDeletedValid()
                && isCreatorValid()
                && isDescriptionValid()
            );

    }

    /**
     * Returns the validity of this instance with respect to its ontology mappings.
     */
    public Validity getValidity()
    {
        // Unlike isValid, this never stops early: it gathers reasons from all fourteen properties,
        // in the order isValid tests them.
        final Validity validity = new Validity();

        for (final InvalidityReason reason : getAbsoluteContentPathInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }

        for (final InvalidityReason reason : getCreatedInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }

        // Branch reasons may include an InvalidCardinality in addition to range violations.
        for (final InvalidityReason reason : getBranchInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }

        for (final InvalidityReason reason : getFileNameInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }

        for (final InvalidityReason reason : getVersionInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }

        for (final InvalidityReason reason : getNameInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }

        // Reasons for the object properties are ObjectPropertyRangeViolation instances, not
        // literal range violations.
        for (final InvalidityReason reason : getTreeValidationStatusInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }

        for (final InvalidityReason reason : getAbsoluteMetadataPathInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }

        for (final InvalidityReason reason : getVcInfoInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }

        // Tag and url, like branch, can contribute a cardinality reason alongside per-value ones.
        for (final InvalidityReason reason : getTagInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }

        for (final InvalidityReason reason : getUrlInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }

        for (final InvalidityReason reason : getDeletedInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }

        for (final InvalidityReason reason : getCreatorInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }

        for (final InvalidityReason reason : getDescriptionInvalidityReasons())
        {
            validity.addInvalidityReason(reason);
        }

        // A fully valid bean yields a Validity to which no reason was added; how Validity stores
        // or merges reasons is decided by that class.
        return validity;
    }

}
