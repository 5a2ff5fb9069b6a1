/*
 * Declares the accessor contract for an RDF bean with four string properties (target point,
 * validation text, rule id, error code) and one level property typed by ErrorLevelEnum. Every
 * property gets the same group of methods: read all, add, remove one or all, set from a collection
 * or a single value, fetch one, test presence, check validity and list invalidity reasons. Callers
 * therefore handle every property as possibly multi-valued unless they use the getOne or
 * single-value set forms.
 */
package com.fenterix.project.beans.validation;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

public interface RuleApplication extends RdfBean
{

	/**
	 * Values are plain strings, unlike the level property, which holds enum constants.
	 */
	public Collection<String> getTargetPoint();

	public void addTargetPoint(String pTargetPoint);

	public void removeTargetPoint(String pTargetPoint);
	public void removeTargetPoint();

	public void setTargetPoint(Collection<String> pTargetPoint);

	public void setTargetPoint(String pTargetPoint);

	public String getOneTargetPoint();

	public boolean hasTargetPoint();

	public boolean isTargetPointValid();

	public Collection<InvalidityReason> getTargetPointInvalidityReasons();

	public Collection<String> getValidationText();

	public void addValidationText(String pValidationText);

	public void removeValidationText(String pValidationText);
	public void removeValidationText();

	public void setValidationText(Collection<String> pValidationText);

	public void setValidationText(String pValidationText);

	public String getOneValidationText();

	public boolean hasValidationText();

	public boolean isValidationTextValid();

	public Collection<InvalidityReason> getValidationTextInvalidityReasons();

	/**
	 * Values are ErrorLevelEnum constants: ERRORLEVEL_ERROR, ERRORLEVEL_WARNING and
	 * ERRORLEVEL_INFO. Those constants are fixed individuals, and their add, remove, moveInto and
	 * delete methods throw UnsupportedOperationException, so only the link from this bean to a
	 * level can change, never the level itself.
	 */
	public Collection<ErrorLevelEnum> getLevel();

	public void addLevel(ErrorLevelEnum pLevel);

	public void removeLevel(ErrorLevelEnum pLevel);
	public void removeLevel();

	public void setLevel(Collection<ErrorLevelEnum> pLevel);

	public void setLevel(ErrorLevelEnum pLevel);

	/**
	 * Returns a single constant even though getLevel may yield several.
	 */
	public ErrorLevelEnum getOneLevel();

	public boolean hasLevel();

	public boolean isLevelValid();

	public Collection<InvalidityReason> getLevelInvalidityReasons();

	public Collection<String> getRuleId();

	public void addRuleId(String pRuleId);

	public void removeRuleId(String pRuleId);
	public void removeRuleId();

	public void setRuleId(Collection<String> pRuleId);

	public void setRuleId(String pRuleId);

	public String getOneRuleId();

	public boolean hasRuleId();

	public boolean isRuleIdValid();

	public Collection<InvalidityReason> getRuleIdInvalidityReasons();

	public Collection<String> getErrorCode();

	public void addErrorCode(String pErrorCode);

	public void removeErrorCode(String pErrorCode);
	public void removeErrorCode();

	public void setErrorCode(Collection<String> pErrorCode);

	public void setErrorCode(String pErrorCode);

	public String getOneErrorCode();

	public boolean hasErrorCode();

	public boolean isErrorCodeValid();

	public Collection<InvalidityReason> getErrorCodeInvalidityReasons();

}
