/*
 * Presents one container resource in an RDF model as a Java bean with typed accessors for eleven
 * properties, each keyed by an R2bHelper predicate constant. Literal-valued properties convert
 * between Java values and typed literals through getDtMappings(), while bean-valued ones resolve
 * each stored value to a bean through getSpace(). Every property has set, remove, get, has, a
 * boolean validity check and a method that lists invalidity reasons; the multi-valued ones (Name,
 * Element, Deleted, Description) also have add and single-value removal. isValid() and
 * getValidity() combine the per-property checks over all eleven properties in one fixed order.
 */
package com.fenterix.project.beans;

import com.fenterix.project.beans.helper.R2bHelper;

/**
 * The bean keeps no per-property fields: each accessor reads or writes the model returned by
 * getModel(), so every value lives in the model as triples rather than in this object.
 */
@SuppressWarnings("all")
public class ContainerImpl extends com.fenterix.project.beans.custom.AbstractContainer {
  /**
   * Types this bean answers to, built once and wrapped in Collections.unmodifiableSet, so the
   * shared instance handed out by getAssociatedTypes() throws UnsupportedOperationException if a
   * caller tries to add or remove.
   */
  private static final java.util.Set<com.fenterix.sw.elements.URIRef> ASSOCIATED_TYPES =
  	java.util.Collections.unmodifiableSet(new java.util.HashSet<com.fenterix.sw.elements.URIRef>(
      java.util.Arrays.asList(
        R2bHelper.C_PR_CONTAINER,
        R2bHelper.C_COMMONS_HAS_NAME,
        R2bHelper.C_PR_NODE,
        R2bHelper.C_PR_METAOBJECT
      )
    )
  );
  
  /**
   * The one type picked from ASSOCIATED_TYPES, the container constant, for callers that need a
   * single type rather than the whole set.
   */
  private static final com.fenterix.sw.elements.URIRef ONE_ASSOCIATED_TYPE =
  	R2bHelper.C_PR_CONTAINER;
  
  /**
   * Binds the bean to an existing identity element in the given bean space by passing both
   * straight to the superclass; this class adds no setup of its own.
   */
  public ContainerImpl(
    com.fenterix.sw.tools.r2b.RdfBeanSpace pBeanSpace,
    com.fenterix.sw.elements.Element pIdentity
  ) {
    super(pBeanSpace, pIdentity);
  }
  
  /**
   * Variant without an identity argument; which identity the bean then gets is left entirely to
   * the superclass constructor.
   */
  public ContainerImpl(
    com.fenterix.sw.tools.r2b.RdfBeanSpace pBeanSpace
  ) {
    super(pBeanSpace);
  }
  
  /**
   * Returns the same unmodifiable set on every call, with no copy made, so callers share one
   * instance and cannot change it.
   */
  public java.util.Set<com.fenterix.sw.elements.URIRef> getAssociatedTypes() {
    return ASSOCIATED_TYPES;
  }
  
  @Override
  public com.fenterix.sw.elements.URIRef getOneAssociatedType() {
    return ONE_ASSOCIATED_TYPE;
  }
  
  @Override
  public void setAbsoluteMetadataPath(String pAbsoluteMetadataPath) {
    
    // Removal runs before the add so the new path replaces earlier values instead of sitting
    // beside them; leaving it out would make this setter behave like an add.
    removeTriples(
      R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH
    );
    // The string is written as a literal typed XSD.STRING, the same datatype that
    // isAbsoluteMetadataPathValid() later demands, so values set here pass that check.
    getModel().add(
      newTriple(
        R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH,
        pAbsoluteMetadataPath,
        com.fenterix.sw.elements.XSD.STRING
      )
    );
  }
  
  @Override
  public String getAbsoluteMetadataPath() {
    // getValue yields null when no triple for this predicate exists, and the ternary below returns
    // null in that case instead of attempting a conversion.
    com.fenterix.sw.elements.Element aux =
      getValue(
        R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH
      );
    // The lexical value is converted back through getDtMappings() with the same XSD.STRING
    // datatype used on write, then cast to String.
    return aux == null ?
      null :
      (String) getDtMappings().toJava(
        aux.asLiteral().getValue(),
        com.fenterix.sw.elements.XSD.STRING
      );
  }
  
  @Override
  public void removeAbsoluteMetadataPath() {
    // Clears every value of this property, after which hasAbsoluteMetadataPath() returns false.
    removeTriples(
      R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH
    );
  }
  
  @Override
  public boolean hasAbsoluteMetadataPath() {
    // The pattern fixes only subject and predicate, so any object matches; a stored value that is
    // present but invalid, for example an untyped literal, still makes this true.
    return getModel().contains(
      com.fenterix.sw.elements.MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH
      )
    );
  }
  
  @Override
  public boolean isAbsoluteMetadataPathValid() {
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH
    );
    // Starts true so a property with no values at all counts as valid; an absent path is not an
    // error for this check.
    boolean result = true;
    for (com.fenterix.sw.elements.Element value : values) {
      // A value that is a resource rather than a literal fails immediately, before any datatype
      // test.
      if (!value.isLiteral()) {
        result = false;
      } else if (
        !value.asLiteral().hasDatatype() ||
        !com.fenterix.sw.elements.XSD.STRING.equals(value.asLiteral().getDatatype()) ||
        !getDtMappings().isValid(value.asLiteral())
      ) {
        // Reached when the literal has no datatype, a datatype other than XSD.STRING, or a lexical
        // form that getDtMappings() rejects; the || chain stops at the first of these that holds.
        result = false;
      }
      // Stops at the first bad value, so the boolean only says whether one exists;
      // getAbsoluteMetadataPathInvalidityReasons() reports all of them.
      if (!result) {
        break;
      }
    }
    return result;
  }
  
  @Override
  public java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getAbsoluteMetadataPathInvalidityReasons() {
    // Reasons are gathered in a HashSet with initial capacity three; each stored value contributes
    // at most one reason.
    java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> reasons =
      new java.util.HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH
    );
    boolean result = true;
    com.fenterix.sw.tools.r2b.LiteralRangeViolationType type;
    for (com.fenterix.sw.elements.Element value : values) {
      // A non-literal is reported as NOT_A_LITERAL and skipped with continue, because every check
      // further down calls asLiteral() on the value.
      if (!value.isLiteral()) {
        reasons.add(
          new com.fenterix.sw.tools.r2b.LiteralRangeViolation(
            R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH,
            value,
            com.fenterix.sw.elements.XSD.STRING,
            com.fenterix.sw.tools.r2b.LiteralRangeViolationType.NOT_A_LITERAL
          )
        );
        // This is a special case that does not require further validation.
        continue;
      }
      type = null; // Null is the special case. It means that the literal is
                      // valid and there is no violation.
      if (!value.asLiteral().hasDatatype()) {
        // The checks run in a fixed order and the first match wins: a literal with no datatype is
        // NO_TYPE and its lexical form is never examined.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.NO_TYPE;
      } else if (!com.fenterix.sw.elements.XSD.STRING.equals(value.asLiteral().getDatatype())) {
        // Example: a literal typed XSD.BOOLEAN with text "true" lands here as WRONG_TYPE, since
        // its datatype differs from XSD.STRING.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.WRONG_TYPE;
      } else if (!getDtMappings().isValid(value.asLiteral())) {
        // Only a literal already typed XSD.STRING reaches this lexical check in getDtMappings().
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
      }
      // Valid literals leave type null and add nothing, so an empty property or one whose values
      // all pass returns an empty collection.
      if (type != null) {
        reasons.add(
          new com.fenterix.sw.tools.r2b.LiteralRangeViolation(
            R2bHelper.P_EPR_ABSOLUTE_METADATA_PATH,
            value,
            com.fenterix.sw.elements.XSD.STRING,
            type
          )
        );
      }
    }
    return reasons;
  }
  
  @Override
  public void setTreeValidationStatus(com.fenterix.project.beans.validation.ValidationStatusEnum pTreeValidationStatus) {
    
    removeTriples(
      R2bHelper.P_VAL_TREE_VALIDATION_STATUS
    );
    // The two-argument newTriple form, without a datatype, is used for bean values;
    // isTreeValidationStatusValid() later resolves each such value back to a bean through
    // getSpace().
    getModel().add(
      newTriple(
        R2bHelper.P_VAL_TREE_VALIDATION_STATUS,
        pTreeValidationStatus
      )
    );
  }
  
  @Override
  public com.fenterix.project.beans.validation.ValidationStatusEnum getTreeValidationStatus() {
    // The class argument makes getValues return ValidationStatusEnum instances rather than raw
    // elements.
    java.util.Collection<com.fenterix.project.beans.validation.ValidationStatusEnum> values =
      getValues(
        com.fenterix.project.beans.validation.ValidationStatusEnum.class,
        R2bHelper.P_VAL_TREE_VALIDATION_STATUS
      );
    // Returns null when nothing is stored; with several values, which one comes first depends on
    // the iteration order of the collection getValues returns.
    return values.isEmpty() ? null : values.iterator().next();
  }
  
  @Override
  public void removeTreeValidationStatus() {
    removeTriples(
      R2bHelper.P_VAL_TREE_VALIDATION_STATUS
    );
  }
  
  @Override
  public boolean hasTreeValidationStatus() {
    // True whenever any triple with this predicate exists, whether or not its value resolves to a
    // ValidationStatusEnum.
    return getModel().contains(
      com.fenterix.sw.elements.MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_VAL_TREE_VALIDATION_STATUS
      )
    );
  }
  
  @Override
  public boolean isTreeValidationStatusValid() {
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_VAL_TREE_VALIDATION_STATUS
    );
    // An unset status passes, because the loop below never runs and result stays true.
    boolean result = true;
    for (com.fenterix.sw.elements.Element value : values) {
      try {
        // Each value is looked up in the bean space; the check passes only if the bean's class is
        // ValidationStatusEnum or a subtype of it.
        com.fenterix.sw.tools.r2b.RdfBean aux = getSpace().get(value);
        if (aux != null) {
          result = com.fenterix.project.beans.validation.ValidationStatusEnum.class.isAssignableFrom(aux.getClass());
        } else {
          // A value for which the space yields no bean counts as invalid.
          result = false;
        }
      } catch (Exception ex) {
        // Any exception thrown by the lookup is turned into an invalid result instead of escaping
        // from the check.
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }
  
  @Override
  public java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getTreeValidationStatusInvalidityReasons() {
    java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> reasons =
      new java.util.HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_VAL_TREE_VALIDATION_STATUS
    );
    boolean result = true;
    for (com.fenterix.sw.elements.Element value : values) {
      // Types are read from the model before the lookup and outside the try, so every violation
      // can carry them; an exception thrown by getTypes itself is not caught here.
      java.util.Collection<com.fenterix.sw.elements.Element> types = getModel().getTypes(value);
      try {
        com.fenterix.sw.tools.r2b.RdfBean aux = getSpace().get(value);
        if (aux != null) {
          // Wrong bean class, missing bean and failed lookup below all build the reason from
          // identical arguments, so a caller reading the reason cannot tell which branch produced
          // it.
          if (!com.fenterix.project.beans.validation.ValidationStatusEnum.class.isAssignableFrom(aux.getClass())) {
            reasons.add(
              new com.fenterix.sw.tools.r2b.ObjectPropertyRangeViolation(
                R2bHelper.P_VAL_TREE_VALIDATION_STATUS,
                value,
                com.fenterix.project.beans.validation.ValidationStatusEnum.class,
                types
              )
            );
          }
        } else {
          // No bean exists in the space for this value.
          reasons.add(
            new com.fenterix.sw.tools.r2b.ObjectPropertyRangeViolation(
              R2bHelper.P_VAL_TREE_VALIDATION_STATUS,
              value,
              com.fenterix.project.beans.validation.ValidationStatusEnum.class,
              types
            )
          );
        }
      } catch (Exception ex) {
        // The lookup threw; the exception itself is dropped and only the range violation is
        // recorded.
        reasons.add(
          new com.fenterix.sw.tools.r2b.ObjectPropertyRangeViolation(
            R2bHelper.P_VAL_TREE_VALIDATION_STATUS,
            value,
            com.fenterix.project.beans.validation.ValidationStatusEnum.class,
            types
          )
        );
      }
    }
    return reasons;
  }
  
  @Override
  public void setName(String pName) {
    
    // Removes all names first, so this overload leaves only the new name, whereas addName keeps
    // the existing ones.
    removeTriples(
      R2bHelper.P_COMMONS_NAME
    );
    getModel().add(
      newTriple(
        R2bHelper.P_COMMONS_NAME,
        pName,
        com.fenterix.sw.elements.XSD.STRING
      )
    );
  }
  
  /**
   * Replaces all names with the collection's members: an empty collection leaves no names, and a
   * null one throws NullPointerException at the loop after the old names are already gone.
   */
  public void setName(java.util.Collection<String> pName) {
    removeName();
    for (String aux : pName) {
      addName(aux);
    }
  }
  
  @Override
  public void addName(String pName) {
    // Appends one more name, typed XSD.STRING, without removing any existing names.
    getModel().add(
      newTriple(
        R2bHelper.P_COMMONS_NAME,
        pName,
        com.fenterix.sw.elements.XSD.STRING
      )
    );
  }
  
  public void removeName(String pName) {
    // Matches by the value and the XSD.STRING datatype, the same pair that addName and setName
    // write.
    removeTriple(
      R2bHelper.P_COMMONS_NAME,
      pName,
      com.fenterix.sw.elements.XSD.STRING
    );
  }
  
  @Override
  public void removeName() {
    // Clears all names; setName(Collection) calls this before adding the new ones.
    removeTriples(
      R2bHelper.P_COMMONS_NAME
    );
  }
  
  @Override
  public java.util.Collection<String> getName() {
    // Raw elements are fetched so that non-literal values can be skipped below rather than being
    // converted.
    java.util.Collection<com.fenterix.sw.elements.Element> literals = getValues(
      R2bHelper.P_COMMONS_NAME
    );
    // The HashSet drops duplicate converted strings, so the result can be smaller than the number
    // of triples; two name literals that both convert to "a" yield one entry.
    java.util.Collection<String> values =
      new java.util.HashSet<String>(literals.size());
    for (com.fenterix.sw.elements.Element literal : literals) {
      // Non-literal values are silently left out here, although getNameInvalidityReasons() reports
      // them as NOT_A_LITERAL.
      if (literal.isLiteral()) {
        values.add((String) getDtMappings().toJava(
          literal.asLiteral().getValue(),
          com.fenterix.sw.elements.XSD.STRING)
        );
      }
    }
    return values;
  }
  
  @Override
  public String getOneName() {
    // getName() builds a HashSet, so with several names the one returned is whichever the set
    // iterates first, which is not a fixed choice; null means no literal name exists.
    java.util.Collection<String> all = getName();
    if (all.isEmpty()) return null;
    return all.iterator().next();
  }
  
  public boolean hasName() {
    // Counts any value, including non-literals that getName() leaves out, so hasName() can be true
    // while getName() returns an empty set.
    return getModel().contains(
      com.fenterix.sw.elements.MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_COMMONS_NAME
      )
    );
  }
  
  public boolean isNameValid() {
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_COMMONS_NAME
    );
    // Having no names at all is valid.
    boolean result = true;
    for (com.fenterix.sw.elements.Element value : values) {
      if (!value.isLiteral()) {
        // A resource stored as a name fails the check at once.
        result = false;
      } else if (
        !value.asLiteral().hasDatatype() ||
        !com.fenterix.sw.elements.XSD.STRING.equals(value.asLiteral().getDatatype()) ||
        !getDtMappings().isValid(value.asLiteral())
      ) {
        // Literal with no datatype, a datatype other than XSD.STRING, or a lexical form rejected
        // by getDtMappings().
        result = false;
      }
      // The first failing name ends the loop.
      if (!result) {
        break;
      }
    }
    return result;
  }
  
  public java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getNameInvalidityReasons() {
    java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> reasons =
      new java.util.HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_COMMONS_NAME
    );
    boolean result = true;
    com.fenterix.sw.tools.r2b.LiteralRangeViolationType type;
    for (com.fenterix.sw.elements.Element value : values) {
      // Non-literals get NOT_A_LITERAL, with XSD.STRING recorded as the expected range.
      if (!value.isLiteral()) {
        reasons.add(
          new com.fenterix.sw.tools.r2b.LiteralRangeViolation(
            R2bHelper.P_COMMONS_NAME,
            value,
            com.fenterix.sw.elements.XSD.STRING,
            com.fenterix.sw.tools.r2b.LiteralRangeViolationType.NOT_A_LITERAL
          )
        );
        // This is a special case that does not require further validation.
        continue;
      }
      type = null; // Null is the special case. It means that the literal is
                      // valid and there is no violation.
      if (!value.asLiteral().hasDatatype()) {
        // Example: an untyped literal "x" stored as a name produces NO_TYPE.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.NO_TYPE;
      } else if (!com.fenterix.sw.elements.XSD.STRING.equals(value.asLiteral().getDatatype())) {
        // Typed, but with a datatype other than XSD.STRING.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.WRONG_TYPE;
      } else if (!getDtMappings().isValid(value.asLiteral())) {
        // Correct datatype, but getDtMappings() rejects the lexical form.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
      }
      // A name that passed every check adds no reason.
      if (type != null) {
        reasons.add(
          new com.fenterix.sw.tools.r2b.LiteralRangeViolation(
            R2bHelper.P_COMMONS_NAME,
            value,
            com.fenterix.sw.elements.XSD.STRING,
            type
          )
        );
      }
    }
    return reasons;
  }
  
  @Override
  public void setVcInfo(com.fenterix.project.beans.vc.VCInfo pVcInfo) {
    
    // Clears earlier VcInfo links first so the bean ends up linked only to the one given.
    removeTriples(
      R2bHelper.P_VC_VC_INFO
    );
    // Bean-valued, so no datatype is passed to newTriple.
    getModel().add(
      newTriple(
        R2bHelper.P_VC_VC_INFO,
        pVcInfo
      )
    );
  }
  
  @Override
  public com.fenterix.project.beans.vc.VCInfo getVcInfo() {
    // Values come back typed as VCInfo; the getter returns the first of them, or null when none
    // exist.
    java.util.Collection<com.fenterix.project.beans.vc.VCInfo> values =
      getValues(
        com.fenterix.project.beans.vc.VCInfo.class,
        R2bHelper.P_VC_VC_INFO
      );
    return values.isEmpty() ? null : values.iterator().next();
  }
  
  @Override
  public void removeVcInfo() {
    removeTriples(
      R2bHelper.P_VC_VC_INFO
    );
  }
  
  @Override
  public boolean hasVcInfo() {
    // True for any triple with this predicate, whether or not it resolves to a VCInfo bean.
    return getModel().contains(
      com.fenterix.sw.elements.MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_VC_VC_INFO
      )
    );
  }
  
  @Override
  public boolean isVcInfoValid() {
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_VC_VC_INFO
    );
    boolean result = true;
    for (com.fenterix.sw.elements.Element value : values) {
      try {
        // Resolves the value through getSpace(); valid only when the resolved bean's class is
        // VCInfo or a subtype.
        com.fenterix.sw.tools.r2b.RdfBean aux = getSpace().get(value);
        if (aux != null) {
          result = com.fenterix.project.beans.vc.VCInfo.class.isAssignableFrom(aux.getClass());
        } else {
          // The space has no bean for this value.
          result = false;
        }
      } catch (Exception ex) {
        // An exception during lookup is treated as an invalid value.
        result = false;
      }
      // Stops at the first failing link.
      if (!result) {
        break;
      }
    }
    return result;
  }
  
  @Override
  public java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getVcInfoInvalidityReasons() {
    java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> reasons =
      new java.util.HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_VC_VC_INFO
    );
    boolean result = true;
    for (com.fenterix.sw.elements.Element value : values) {
      // Types are fetched before the lookup so they can be attached to any violation recorded for
      // this value.
      java.util.Collection<com.fenterix.sw.elements.Element> types = getModel().getTypes(value);
      try {
        com.fenterix.sw.tools.r2b.RdfBean aux = getSpace().get(value);
        if (aux != null) {
          // The value resolved, but to a bean of an unrelated class.
          if (!com.fenterix.project.beans.vc.VCInfo.class.isAssignableFrom(aux.getClass())) {
            reasons.add(
              new com.fenterix.sw.tools.r2b.ObjectPropertyRangeViolation(
                R2bHelper.P_VC_VC_INFO,
                value,
                com.fenterix.project.beans.vc.VCInfo.class,
                types
              )
            );
          }
        } else {
          // The value does not resolve to any bean in the space.
          reasons.add(
            new com.fenterix.sw.tools.r2b.ObjectPropertyRangeViolation(
              R2bHelper.P_VC_VC_INFO,
              value,
              com.fenterix.project.beans.vc.VCInfo.class,
              types
            )
          );
        }
      } catch (Exception ex) {
        // The lookup threw an exception, which is swallowed after recording the violation.
        reasons.add(
          new com.fenterix.sw.tools.r2b.ObjectPropertyRangeViolation(
            R2bHelper.P_VC_VC_INFO,
            value,
            com.fenterix.project.beans.vc.VCInfo.class,
            types
          )
        );
      }
    }
    return reasons;
  }
  
  @Override
  public void setCreated(javax.xml.datatype.XMLGregorianCalendar pCreated) {
    
    // Replaces any earlier creation time.
    removeTriples(
      R2bHelper.P_PR_CREATED
    );
    // Stored as a literal typed XSD.DATE_TIME, which is the datatype getCreated() uses to convert
    // it back to an XMLGregorianCalendar.
    getModel().add(
      newTriple(
        R2bHelper.P_PR_CREATED,
        pCreated,
        com.fenterix.sw.elements.XSD.DATE_TIME
      )
    );
  }
  
  @Override
  public javax.xml.datatype.XMLGregorianCalendar getCreated() {
    com.fenterix.sw.elements.Element aux =
      getValue(
        R2bHelper.P_PR_CREATED
      );
    // Null when no creation time is stored; otherwise the lexical value is converted through the
    // same XSD.DATE_TIME mapping that was used on write.
    return aux == null ?
      null :
      (javax.xml.datatype.XMLGregorianCalendar) getDtMappings().toJava(
        aux.asLiteral().getValue(),
        com.fenterix.sw.elements.XSD.DATE_TIME
      );
  }
  
  @Override
  public void removeCreated() {
    // Removes the creation time entirely.
    removeTriples(
      R2bHelper.P_PR_CREATED
    );
  }
  
  @Override
  public boolean hasCreated() {
    // Any creation triple counts here, valid or not.
    return getModel().contains(
      com.fenterix.sw.elements.MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_PR_CREATED
      )
    );
  }
  
  @Override
  public boolean isCreatedValid() {
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_PR_CREATED
    );
    // An unset creation time passes.
    boolean result = true;
    for (com.fenterix.sw.elements.Element value : values) {
      if (!value.isLiteral()) {
        // A resource in place of a timestamp fails immediately.
        result = false;
      } else if (
        !value.asLiteral().hasDatatype() ||
        !com.fenterix.sw.elements.XSD.DATE_TIME.equals(value.asLiteral().getDatatype()) ||
        !getDtMappings().isValid(value.asLiteral())
      ) {
        // A literal typed XSD.STRING fails here even when its text looks like a date, because the
        // datatype must be exactly XSD.DATE_TIME.
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }
  
  @Override
  public java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getCreatedInvalidityReasons() {
    java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> reasons =
      new java.util.HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_PR_CREATED
    );
    boolean result = true;
    com.fenterix.sw.tools.r2b.LiteralRangeViolationType type;
    for (com.fenterix.sw.elements.Element value : values) {
      if (!value.isLiteral()) {
        // Non-literals are reported against the XSD.DATE_TIME range.
        reasons.add(
          new com.fenterix.sw.tools.r2b.LiteralRangeViolation(
            R2bHelper.P_PR_CREATED,
            value,
            com.fenterix.sw.elements.XSD.DATE_TIME,
            com.fenterix.sw.tools.r2b.LiteralRangeViolationType.NOT_A_LITERAL
          )
        );
        // This is a special case that does not require further validation.
        continue;
      }
      type = null; // Null is the special case. It means that the literal is
                      // valid and there is no violation.
      if (!value.asLiteral().hasDatatype()) {
        // Literal with no datatype.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.NO_TYPE;
      } else if (!com.fenterix.sw.elements.XSD.DATE_TIME.equals(value.asLiteral().getDatatype())) {
        // Example: a timestamp written as an XSD.STRING literal gives WRONG_TYPE, and its text is
        // never parsed.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.WRONG_TYPE;
      } else if (!getDtMappings().isValid(value.asLiteral())) {
        // Typed XSD.DATE_TIME, but getDtMappings() cannot accept the text.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
      }
      if (type != null) {
        reasons.add(
          new com.fenterix.sw.tools.r2b.LiteralRangeViolation(
            R2bHelper.P_PR_CREATED,
            value,
            com.fenterix.sw.elements.XSD.DATE_TIME,
            type
          )
        );
      }
    }
    return reasons;
  }
  
  @Override
  public void setAbsoluteContentPath(String pAbsoluteContentPath) {
    
    // Same replace-then-add sequence as the metadata path, under the content path predicate.
    removeTriples(
      R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH
    );
    // Typed XSD.STRING, matching the datatype that isAbsoluteContentPathValid() checks.
    getModel().add(
      newTriple(
        R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH,
        pAbsoluteContentPath,
        com.fenterix.sw.elements.XSD.STRING
      )
    );
  }
  
  @Override
  public String getAbsoluteContentPath() {
    com.fenterix.sw.elements.Element aux =
      getValue(
        R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH
      );
    // Null when no content path is stored; otherwise the converted string.
    return aux == null ?
      null :
      (String) getDtMappings().toJava(
        aux.asLiteral().getValue(),
        com.fenterix.sw.elements.XSD.STRING
      );
  }
  
  @Override
  public void removeAbsoluteContentPath() {
    removeTriples(
      R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH
    );
  }
  
  @Override
  public boolean hasAbsoluteContentPath() {
    // Matches any object under this predicate.
    return getModel().contains(
      com.fenterix.sw.elements.MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH
      )
    );
  }
  
  @Override
  public boolean isAbsoluteContentPathValid() {
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH
    );
    // An unset content path passes this check.
    boolean result = true;
    for (com.fenterix.sw.elements.Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      } else if (
        !value.asLiteral().hasDatatype() ||
        !com.fenterix.sw.elements.XSD.STRING.equals(value.asLiteral().getDatatype()) ||
        !getDtMappings().isValid(value.asLiteral())
      ) {
        result = false;
      }
      if (!result) {
        // Stops at the first bad value.
        break;
      }
    }
    return result;
  }
  
  @Override
  public java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getAbsoluteContentPathInvalidityReasons() {
    java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> reasons =
      new java.util.HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH
    );
    boolean result = true;
    com.fenterix.sw.tools.r2b.LiteralRangeViolationType type;
    for (com.fenterix.sw.elements.Element value : values) {
      if (!value.isLiteral()) {
        // Non-literal content paths yield NOT_A_LITERAL and skip the remaining checks.
        reasons.add(
          new com.fenterix.sw.tools.r2b.LiteralRangeViolation(
            R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH,
            value,
            com.fenterix.sw.elements.XSD.STRING,
            com.fenterix.sw.tools.r2b.LiteralRangeViolationType.NOT_A_LITERAL
          )
        );
        // This is a special case that does not require further validation.
        continue;
      }
      type = null; // Null is the special case. It means that the literal is
                      // valid and there is no violation.
      if (!value.asLiteral().hasDatatype()) {
        // Untyped literal.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.NO_TYPE;
      } else if (!com.fenterix.sw.elements.XSD.STRING.equals(value.asLiteral().getDatatype())) {
        // Typed with something other than XSD.STRING.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.WRONG_TYPE;
      } else if (!getDtMappings().isValid(value.asLiteral())) {
        // XSD.STRING literal with a lexical form that getDtMappings() rejects.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
      }
      if (type != null) {
        reasons.add(
          new com.fenterix.sw.tools.r2b.LiteralRangeViolation(
            R2bHelper.P_EPR_ABSOLUTE_CONTENT_PATH,
            value,
            com.fenterix.sw.elements.XSD.STRING,
            type
          )
        );
      }
    }
    return reasons;
  }
  
  @Override
  public void setFileName(String pFileName) {
    
    // Clearing before the add keeps a single file name under this predicate.
    removeTriples(
      R2bHelper.P_EPR_FILE_NAME
    );
    // Typed XSD.STRING, the datatype that isFileNameValid() requires.
    getModel().add(
      newTriple(
        R2bHelper.P_EPR_FILE_NAME,
        pFileName,
        com.fenterix.sw.elements.XSD.STRING
      )
    );
  }
  
  @Override
  public String getFileName() {
    com.fenterix.sw.elements.Element aux =
      getValue(
        R2bHelper.P_EPR_FILE_NAME
      );
    // Null when absent, otherwise the stored literal converted back to a String.
    return aux == null ?
      null :
      (String) getDtMappings().toJava(
        aux.asLiteral().getValue(),
        com.fenterix.sw.elements.XSD.STRING
      );
  }
  
  @Override
  public void removeFileName() {
    removeTriples(
      R2bHelper.P_EPR_FILE_NAME
    );
  }
  
  @Override
  public boolean hasFileName() {
    // True even when the stored file name is not a literal.
    return getModel().contains(
      com.fenterix.sw.elements.MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_EPR_FILE_NAME
      )
    );
  }
  
  @Override
  public boolean isFileNameValid() {
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_EPR_FILE_NAME
    );
    // No file name stored counts as valid.
    boolean result = true;
    for (com.fenterix.sw.elements.Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      } else if (
        !value.asLiteral().hasDatatype() ||
        !com.fenterix.sw.elements.XSD.STRING.equals(value.asLiteral().getDatatype()) ||
        !getDtMappings().isValid(value.asLiteral())
      ) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }
  
  @Override
  public java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getFileNameInvalidityReasons() {
    java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> reasons =
      new java.util.HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_EPR_FILE_NAME
    );
    boolean result = true;
    com.fenterix.sw.tools.r2b.LiteralRangeViolationType type;
    for (com.fenterix.sw.elements.Element value : values) {
      if (!value.isLiteral()) {
        // A resource used as a file name is recorded as NOT_A_LITERAL.
        reasons.add(
          new com.fenterix.sw.tools.r2b.LiteralRangeViolation(
            R2bHelper.P_EPR_FILE_NAME,
            value,
            com.fenterix.sw.elements.XSD.STRING,
            com.fenterix.sw.tools.r2b.LiteralRangeViolationType.NOT_A_LITERAL
          )
        );
        // This is a special case that does not require further validation.
        continue;
      }
      type = null; // Null is the special case. It means that the literal is
                      // valid and there is no violation.
      if (!value.asLiteral().hasDatatype()) {
        // The first failing condition decides the reason: a missing datatype wins over a wrong
        // datatype or a bad lexical form.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.NO_TYPE;
      } else if (!com.fenterix.sw.elements.XSD.STRING.equals(value.asLiteral().getDatatype())) {
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.WRONG_TYPE;
      } else if (!getDtMappings().isValid(value.asLiteral())) {
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
      }
      if (type != null) {
        reasons.add(
          new com.fenterix.sw.tools.r2b.LiteralRangeViolation(
            R2bHelper.P_EPR_FILE_NAME,
            value,
            com.fenterix.sw.elements.XSD.STRING,
            type
          )
        );
      }
    }
    return reasons;
  }
  
  @Override
  public void setCreator(String pCreator) {
    
    // Removes the previous creator so the new one replaces it.
    removeTriples(
      R2bHelper.P_PR_CREATOR
    );
    // The creator is stored as an XSD.STRING literal.
    getModel().add(
      newTriple(
        R2bHelper.P_PR_CREATOR,
        pCreator,
        com.fenterix.sw.elements.XSD.STRING
      )
    );
  }
  
  @Override
  public String getCreator() {
    com.fenterix.sw.elements.Element aux =
      getValue(
        R2bHelper.P_PR_CREATOR
      );
    // Null when no creator is stored.
    return aux == null ?
      null :
      (String) getDtMappings().toJava(
        aux.asLiteral().getValue(),
        com.fenterix.sw.elements.XSD.STRING
      );
  }
  
  @Override
  public void removeCreator() {
    removeTriples(
      R2bHelper.P_PR_CREATOR
    );
  }
  
  @Override
  public boolean hasCreator() {
    // Only the presence of a creator triple is checked, not its validity.
    return getModel().contains(
      com.fenterix.sw.elements.MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_PR_CREATOR
      )
    );
  }
  
  @Override
  public boolean isCreatorValid() {
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_PR_CREATOR
    );
    // An unset creator is valid.
    boolean result = true;
    for (com.fenterix.sw.elements.Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      } else if (
        !value.asLiteral().hasDatatype() ||
        !com.fenterix.sw.elements.XSD.STRING.equals(value.asLiteral().getDatatype()) ||
        !getDtMappings().isValid(value.asLiteral())
      ) {
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }
  
  @Override
  public java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getCreatorInvalidityReasons() {
    java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> reasons =
      new java.util.HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_PR_CREATOR
    );
    boolean result = true;
    com.fenterix.sw.tools.r2b.LiteralRangeViolationType type;
    for (com.fenterix.sw.elements.Element value : values) {
      if (!value.isLiteral()) {
        // Non-literal creators get NOT_A_LITERAL.
        reasons.add(
          new com.fenterix.sw.tools.r2b.LiteralRangeViolation(
            R2bHelper.P_PR_CREATOR,
            value,
            com.fenterix.sw.elements.XSD.STRING,
            com.fenterix.sw.tools.r2b.LiteralRangeViolationType.NOT_A_LITERAL
          )
        );
        // This is a special case that does not require further validation.
        continue;
      }
      type = null; // Null is the special case. It means that the literal is
                      // valid and there is no violation.
      if (!value.asLiteral().hasDatatype()) {
        // Untyped creator literal.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.NO_TYPE;
      } else if (!com.fenterix.sw.elements.XSD.STRING.equals(value.asLiteral().getDatatype())) {
        // Creator literal with a datatype other than XSD.STRING.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.WRONG_TYPE;
      } else if (!getDtMappings().isValid(value.asLiteral())) {
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
      }
      if (type != null) {
        reasons.add(
          new com.fenterix.sw.tools.r2b.LiteralRangeViolation(
            R2bHelper.P_PR_CREATOR,
            value,
            com.fenterix.sw.elements.XSD.STRING,
            type
          )
        );
      }
    }
    return reasons;
  }
  
  @Override
  public void setElement(com.fenterix.project.beans.Child pElement) {
    
    // Drops all child links before linking the single child given.
    removeTriples(
      R2bHelper.P_EPR_ELEMENT
    );
    getModel().add(
      newTriple(
        R2bHelper.P_EPR_ELEMENT,
        pElement
      )
    );
  }
  
  /**
   * Replaces all children with the collection's members; an empty collection leaves none, and a
   * null one throws NullPointerException after the old children are already removed.
   */
  @Override
  public void setElement(java.util.Collection<com.fenterix.project.beans.Child> pElement) {
    removeElement();
    for (com.fenterix.project.beans.Child aux : pElement) {
      addElement(aux);
    }
  }
  
  @Override
  public void addElement(com.fenterix.project.beans.Child pElement) {
    // Appends a child link; existing children stay.
    getModel().add(
      newTriple(
        R2bHelper.P_EPR_ELEMENT,
        pElement
      )
    );
  }
  
  @Override
  public void removeElement(com.fenterix.project.beans.Child pElement) {
    // Removes only the link to pElement, leaving the other children in place.
    removeTriple(
      R2bHelper.P_EPR_ELEMENT,
      pElement
    );
  }
  
  @Override
  public void removeElement() {
    // Removes every child link at once.
    removeTriples(
      R2bHelper.P_EPR_ELEMENT
    );
  }
  
  @Override
  public java.util.Collection<com.fenterix.project.beans.Child> getElement() {
    // Returns the collection from getValues directly, whereas getName builds its own HashSet.
    return getValues(
      com.fenterix.project.beans.Child.class,
      R2bHelper.P_EPR_ELEMENT
    );
  }
  
  @Override
  public com.fenterix.project.beans.Child getOneElement() {
    // First child in the collection's iteration order, or null when there are no children.
    java.util.Collection<com.fenterix.project.beans.Child> all = getElement();
    if (all.isEmpty()) return null;
    return all.iterator().next();
  }
  
  @Override
  public boolean hasElement() {
    // True if any child link exists, even one that does not resolve to a Child bean.
    return getModel().contains(
      com.fenterix.sw.elements.MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_EPR_ELEMENT
      )
    );
  }
  
  @Override
  public boolean isElementValid() {
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_EPR_ELEMENT
    );
    // Having no children is valid.
    boolean result = true;
    for (com.fenterix.sw.elements.Element value : values) {
      try {
        // Each child must resolve in the space to a bean whose class is Child or a subtype.
        com.fenterix.sw.tools.r2b.RdfBean aux = getSpace().get(value);
        if (aux != null) {
          result = com.fenterix.project.beans.Child.class.isAssignableFrom(aux.getClass());
        } else {
          // The link points at something with no bean in the space.
          result = false;
        }
      } catch (Exception ex) {
        // A lookup exception marks the children as invalid.
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }
  
  @Override
  public java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getElementInvalidityReasons() {
    java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> reasons =
      new java.util.HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_EPR_ELEMENT
    );
    boolean result = true;
    for (com.fenterix.sw.elements.Element value : values) {
      // Types are collected for the violation before the lookup, outside the try.
      java.util.Collection<com.fenterix.sw.elements.Element> types = getModel().getTypes(value);
      try {
        com.fenterix.sw.tools.r2b.RdfBean aux = getSpace().get(value);
        if (aux != null) {
          // Resolved to a bean that is not a Child.
          if (!com.fenterix.project.beans.Child.class.isAssignableFrom(aux.getClass())) {
            reasons.add(
              new com.fenterix.sw.tools.r2b.ObjectPropertyRangeViolation(
                R2bHelper.P_EPR_ELEMENT,
                value,
                com.fenterix.project.beans.Child.class,
                types
              )
            );
          }
        } else {
          // No bean in the space for this child link.
          reasons.add(
            new com.fenterix.sw.tools.r2b.ObjectPropertyRangeViolation(
              R2bHelper.P_EPR_ELEMENT,
              value,
              com.fenterix.project.beans.Child.class,
              types
            )
          );
        }
      } catch (Exception ex) {
        // Lookup failed with an exception.
        reasons.add(
          new com.fenterix.sw.tools.r2b.ObjectPropertyRangeViolation(
            R2bHelper.P_EPR_ELEMENT,
            value,
            com.fenterix.project.beans.Child.class,
            types
          )
        );
      }
    }
    return reasons;
  }
  
  @Override
  public void setDeleted(Boolean pDeleted) {
    
    // Leaves a single deleted flag; use addDeleted to keep earlier ones.
    removeTriples(
      R2bHelper.P_PR_DELETED
    );
    // Stored as a literal typed XSD.BOOLEAN.
    getModel().add(
      newTriple(
        R2bHelper.P_PR_DELETED,
        pDeleted,
        com.fenterix.sw.elements.XSD.BOOLEAN
      )
    );
  }
  
  @Override
  public void setDeleted(java.util.Collection<Boolean> pDeleted) {
    // Clears first, so an empty collection leaves the property unset and hasDeleted() returns
    // false; a null collection throws after the old flags are already gone.
    removeDeleted();
    for (Boolean aux : pDeleted) {
      addDeleted(aux);
    }
  }
  
  @Override
  public void addDeleted(Boolean pDeleted) {
    // Appends a flag without removing others, so both true and false can be stored together.
    getModel().add(
      newTriple(
        R2bHelper.P_PR_DELETED,
        pDeleted,
        com.fenterix.sw.elements.XSD.BOOLEAN
      )
    );
  }
  
  @Override
  public void removeDeleted(Boolean pDeleted) {
    // Matches by value and XSD.BOOLEAN datatype, the pair addDeleted writes.
    removeTriple(
      R2bHelper.P_PR_DELETED,
      pDeleted,
      com.fenterix.sw.elements.XSD.BOOLEAN
    );
  }
  
  @Override
  public void removeDeleted() {
    // Removes every deleted flag.
    removeTriples(
      R2bHelper.P_PR_DELETED
    );
  }
  
  @Override
  public java.util.Collection<Boolean> getDeleted() {
    java.util.Collection<com.fenterix.sw.elements.Element> literals = getValues(
      R2bHelper.P_PR_DELETED
    );
    // A set of Booleans collapses duplicates: three literals that all convert to true yield a
    // one-element set.
    java.util.Collection<Boolean> values =
      new java.util.HashSet<Boolean>(literals.size());
    for (com.fenterix.sw.elements.Element literal : literals) {
      // Non-literal values are skipped here but reported by getDeletedInvalidityReasons().
      if (literal.isLiteral()) {
        values.add((Boolean) getDtMappings().toJava(
          literal.asLiteral().getValue(),
          com.fenterix.sw.elements.XSD.BOOLEAN)
        );
      }
    }
    return values;
  }
  
  @Override
  public Boolean getOneDeleted() {
    // When both true and false are stored, which one is returned depends on HashSet iteration
    // order.
    java.util.Collection<Boolean> all = getDeleted();
    if (all.isEmpty()) return null;
    return all.iterator().next();
  }
  
  @Override
  public boolean hasDeleted() {
    // True if any deleted triple exists, valid or not.
    return getModel().contains(
      com.fenterix.sw.elements.MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_PR_DELETED
      )
    );
  }
  
  @Override
  public boolean isDeletedValid() {
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_PR_DELETED
    );
    // No flag stored counts as valid.
    boolean result = true;
    for (com.fenterix.sw.elements.Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      } else if (
        !value.asLiteral().hasDatatype() ||
        !com.fenterix.sw.elements.XSD.BOOLEAN.equals(value.asLiteral().getDatatype()) ||
        !getDtMappings().isValid(value.asLiteral())
      ) {
        // Literal with no datatype, a datatype other than XSD.BOOLEAN, or a lexical form that
        // getDtMappings() rejects.
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }
  
  @Override
  public java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getDeletedInvalidityReasons() {
    java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> reasons =
      new java.util.HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_PR_DELETED
    );
    boolean result = true;
    com.fenterix.sw.tools.r2b.LiteralRangeViolationType type;
    for (com.fenterix.sw.elements.Element value : values) {
      if (!value.isLiteral()) {
        // A resource in place of a flag is recorded as NOT_A_LITERAL against the XSD.BOOLEAN
        // range.
        reasons.add(
          new com.fenterix.sw.tools.r2b.LiteralRangeViolation(
            R2bHelper.P_PR_DELETED,
            value,
            com.fenterix.sw.elements.XSD.BOOLEAN,
            com.fenterix.sw.tools.r2b.LiteralRangeViolationType.NOT_A_LITERAL
          )
        );
        // This is a special case that does not require further validation.
        continue;
      }
      type = null; // Null is the special case. It means that the literal is
                      // valid and there is no violation.
      if (!value.asLiteral().hasDatatype()) {
        // Untyped flag literal.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.NO_TYPE;
      } else if (!com.fenterix.sw.elements.XSD.BOOLEAN.equals(value.asLiteral().getDatatype())) {
        // Example: a literal typed XSD.STRING with text "true" is WRONG_TYPE, not a valid flag.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.WRONG_TYPE;
      } else if (!getDtMappings().isValid(value.asLiteral())) {
        // Typed XSD.BOOLEAN, but getDtMappings() rejects its text.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
      }
      if (type != null) {
        reasons.add(
          new com.fenterix.sw.tools.r2b.LiteralRangeViolation(
            R2bHelper.P_PR_DELETED,
            value,
            com.fenterix.sw.elements.XSD.BOOLEAN,
            type
          )
        );
      }
    }
    return reasons;
  }
  
  @Override
  public void setDescription(String pDescription) {
    
    // Removes all descriptions so only the new one remains.
    removeTriples(
      R2bHelper.P_COMMONS_DESCRIPTION
    );
    getModel().add(
      newTriple(
        R2bHelper.P_COMMONS_DESCRIPTION,
        pDescription,
        com.fenterix.sw.elements.XSD.STRING
      )
    );
  }
  
  /**
   * Replaces all descriptions with the collection's members; an empty collection leaves none.
   */
  public void setDescription(java.util.Collection<String> pDescription) {
    removeDescription();
    for (String aux : pDescription) {
      addDescription(aux);
    }
  }
  
  /**
   * Adds a description beside the existing ones, typed XSD.STRING.
   */
  public void addDescription(String pDescription) {
    getModel().add(
      newTriple(
        R2bHelper.P_COMMONS_DESCRIPTION,
        pDescription,
        com.fenterix.sw.elements.XSD.STRING
      )
    );
  }
  
  /**
   * Removes only the description matching this value with datatype XSD.STRING.
   */
  public void removeDescription(String pDescription) {
    removeTriple(
      R2bHelper.P_COMMONS_DESCRIPTION,
      pDescription,
      com.fenterix.sw.elements.XSD.STRING
    );
  }
  
  /**
   * Removes every description.
   */
  public void removeDescription() {
    removeTriples(
      R2bHelper.P_COMMONS_DESCRIPTION
    );
  }
  
  @Override
  public java.util.Collection<String> getDescription() {
    java.util.Collection<com.fenterix.sw.elements.Element> literals = getValues(
      R2bHelper.P_COMMONS_DESCRIPTION
    );
    // Duplicate converted strings collapse in the HashSet, and non-literal values are skipped
    // below.
    java.util.Collection<String> values =
      new java.util.HashSet<String>(literals.size());
    for (com.fenterix.sw.elements.Element literal : literals) {
      if (literal.isLiteral()) {
        values.add((String) getDtMappings().toJava(
          literal.asLiteral().getValue(),
          com.fenterix.sw.elements.XSD.STRING)
        );
      }
    }
    return values;
  }
  
  public String getOneDescription() {
    // Any one description from the HashSet, or null when there are none.
    java.util.Collection<String> all = getDescription();
    if (all.isEmpty()) return null;
    return all.iterator().next();
  }
  
  public boolean hasDescription() {
    // Can be true while getDescription() is empty if every stored value is a non-literal.
    return getModel().contains(
      com.fenterix.sw.elements.MutablePattern.newSP(
        getIdentity(),
        R2bHelper.P_COMMONS_DESCRIPTION
      )
    );
  }
  
  public boolean isDescriptionValid() {
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_COMMONS_DESCRIPTION
    );
    // No descriptions is valid.
    boolean result = true;
    for (com.fenterix.sw.elements.Element value : values) {
      if (!value.isLiteral()) {
        result = false;
      } else if (
        !value.asLiteral().hasDatatype() ||
        !com.fenterix.sw.elements.XSD.STRING.equals(value.asLiteral().getDatatype()) ||
        !getDtMappings().isValid(value.asLiteral())
      ) {
        // Datatype missing, not XSD.STRING, or lexical form rejected.
        result = false;
      }
      if (!result) {
        break;
      }
    }
    return result;
  }
  
  public java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> getDescriptionInvalidityReasons() {
    java.util.Collection<com.fenterix.sw.tools.r2b.InvalidityReason> reasons =
      new java.util.HashSet<com.fenterix.sw.tools.r2b.InvalidityReason>(3);
    java.util.Collection<com.fenterix.sw.elements.Element> values = getValues(
      R2bHelper.P_COMMONS_DESCRIPTION
    );
    boolean result = true;
    com.fenterix.sw.tools.r2b.LiteralRangeViolationType type;
    for (com.fenterix.sw.elements.Element value : values) {
      if (!value.isLiteral()) {
        // Non-literal descriptions get NOT_A_LITERAL.
        reasons.add(
          new com.fenterix.sw.tools.r2b.LiteralRangeViolation(
            R2bHelper.P_COMMONS_DESCRIPTION,
            value,
            com.fenterix.sw.elements.XSD.STRING,
            com.fenterix.sw.tools.r2b.LiteralRangeViolationType.NOT_A_LITERAL
          )
        );
        // This is a special case that does not require further validation.
        continue;
      }
      type = null; // Null is the special case. It means that the literal is
                      // valid and there is no violation.
      if (!value.asLiteral().hasDatatype()) {
        // Untyped description literal.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.NO_TYPE;
      } else if (!com.fenterix.sw.elements.XSD.STRING.equals(value.asLiteral().getDatatype())) {
        // Description literal with the wrong datatype.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.WRONG_TYPE;
      } else if (!getDtMappings().isValid(value.asLiteral())) {
        // XSD.STRING description whose text getDtMappings() rejects.
        type = com.fenterix.sw.tools.r2b.LiteralRangeViolationType.WRONG_LEXICAL_REPRESENTATION;
      }
      if (type != null) {
        reasons.add(
          new com.fenterix.sw.tools.r2b.LiteralRangeViolation(
            R2bHelper.P_COMMONS_DESCRIPTION,
            value,
            com.fenterix.sw.elements.XSD.STRING,
            type
          )
        );
      }
    }
    return reasons;
  }
  
  protected java.util.Collection<com.fenterix.sw.elements.URIRef> getRestrictedProperties() {
    // No properties are restricted for this type; Collections.emptySet() returns an immutable
    // shared empty set.
    return java.util.Collections.emptySet();
  }
  
  public boolean isValid() {
    // The && chain short-circuits, so checks run in the listed order and stop at the first
    // property that fails; a bean with no stored values is valid because every per-property check
    // passes when nothing is stored.
    return
      isAbsoluteMetadataPathValid() &&
      isTreeValidationStatusValid() &&
      isNameValid() &&
      isVcInfoValid() &&
      isCreatedValid() &&
      isAbsoluteContentPathValid() &&
      isFileNameValid() &&
      isCreatorValid() &&
      isElementValid() &&
      isDeletedValid() &&
      isDescriptionValid();
  }
  
  public com.fenterix.sw.tools.r2b.Validity getValidity() {
    // Unlike isValid(), this calls every property's reasons method with no early exit, in the same
    // property order, so the result holds every reason found.
    com.fenterix.sw.tools.r2b.Validity validity =
      new com.fenterix.sw.tools.r2b.Validity();
    for (com.fenterix.sw.tools.r2b.InvalidityReason reason : getAbsoluteMetadataPathInvalidityReasons()) {
      validity.addInvalidityReason(reason);
    }
    for (com.fenterix.sw.tools.r2b.InvalidityReason reason : getTreeValidationStatusInvalidityReasons()) {
      validity.addInvalidityReason(reason);
    }
    for (com.fenterix.sw.tools.r2b.InvalidityReason reason : getNameInvalidityReasons()) {
      validity.addInvalidityReason(reason);
    }
    for (com.fenterix.sw.tools.r2b.InvalidityReason reason : getVcInfoInvalidityReasons()) {
      validity.addInvalidityReason(reason);
    }
    for (com.fenterix.sw.tools.r2b.InvalidityReason reason : getCreatedInvalidityReasons()) {
      validity.addInvalidityReason(reason);
    }
    for (com.fenterix.sw.tools.r2b.InvalidityReason reason : getAbsoluteContentPathInvalidityReasons()) {
      validity.addInvalidityReason(reason);
    }
    for (com.fenterix.sw.tools.r2b.InvalidityReason reason : getFileNameInvalidityReasons()) {
      validity.addInvalidityReason(reason);
    }
    for (com.fenterix.sw.tools.r2b.InvalidityReason reason : getCreatorInvalidityReasons()) {
      validity.addInvalidityReason(reason);
    }
    for (com.fenterix.sw.tools.r2b.InvalidityReason reason : getElementInvalidityReasons()) {
      validity.addInvalidityReason(reason);
    }
    for (com.fenterix.sw.tools.r2b.InvalidityReason reason : getDeletedInvalidityReasons()) {
      validity.addInvalidityReason(reason);
    }
    for (com.fenterix.sw.tools.r2b.InvalidityReason reason : getDescriptionInvalidityReasons()) {
      validity.addInvalidityReason(reason);
    }
    return validity;
  }
  
}
