package com.fenterix.project.beans.validation;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.util.Collection;

/**
 * A BeanValidationReport represents a beanValidationReport netype A report that
 * registers the result of the validation of a bean.
 * 
 */
public interface BeanValidationReport extends RdfBean {
	/**
	 * Method to obtain all properties of target
	 * 
	 */
	Collection<String> getTarget();

	/**
	 * Adds a new property target
	 * 
	 * @param pTarget
	 *            value.
	 */
	void addTarget(String pTarget);

	/**
	 * Removes a property target
	 * 
	 * @param pTarget
	 *            value.
	 */
	void removeTarget(String pTarget);

	/**
	 * Removes all properties target.
	 * 
	 */
	void removeTarget();

	/**
	 * Sets a property target with a new value, removing all previous values.
	 * 
	 * @param pTarget
	 *            value.
	 */
	void setTarget(Collection<String> pTarget);

	/**
	 * Sets a property target with a new value, removing all previous values.
	 * 
	 * @param pTarget
	 *            value.
	 */
	void setTarget(String pTarget);

	/**
	 * Method to obtain one property of target. Usually used when it's expected
	 * to have only one element
	 * 
	 */
	String getOneTarget();

	/**
	 * Check if the property target has been set
	 * 
	 */
	boolean hasTarget();

	/**
	 * Check if the property target is valid
	 * 
	 */
	boolean isTargetValid();

	/**
	 * Check if the property target is valid and get invalidityRreasons
	 * 
	 */
	Collection<InvalidityReason> getTargetInvalidityReasons();

	/**
	 * Method to obtain all properties of targetName
	 * 
	 */
	Collection<String> getTargetName();

	/**
	 * Adds a new property targetName
	 * 
	 * @param pTargetName
	 *            value.
	 */
	void addTargetName(String pTargetName);

	/**
	 * Removes a property targetName
	 * 
	 * @param pTargetName
	 *            value.
	 */
	void removeTargetName(String pTargetName);

	/**
	 * Removes all properties targetName.
	 * 
	 */
	void removeTargetName();

	/**
	 * Sets a property targetName with a new value, removing all previous
	 * values.
	 * 
	 * @param pTargetName
	 *            value.
	 */
	void setTargetName(Collection<String> pTargetName);

	/**
	 * Sets a property targetName with a new value, removing all previous
	 * values.
	 * 
	 * @param pTargetName
	 *            value.
	 */
	void setTargetName(String pTargetName);

	/**
	 * Method to obtain one property of targetName. Usually used when it's
	 * expected to have only one element
	 * 
	 */
	String getOneTargetName();

	/**
	 * Check if the property targetName has been set
	 * 
	 */
	boolean hasTargetName();

	/**
	 * Check if the property targetName is valid
	 * 
	 */
	boolean isTargetNameValid();

	/**
	 * Check if the property targetName is valid and get invalidityRreasons
	 * 
	 */
	Collection<InvalidityReason> getTargetNameInvalidityReasons();

	/**
	 * Method to obtain all properties of rule
	 * 
	 */
	Collection<RuleApplication> getRule();

	/**
	 * Adds a new property rule
	 * 
	 * @param pRule
	 *            value.
	 */
	void addRule(RuleApplication pRule);

	/**
	 * Removes a property rule
	 * 
	 * @param pRule
	 *            value.
	 */
	void removeRule(RuleApplication pRule);

	/**
	 * Removes all properties rule.
	 * 
	 */
	void removeRule();

	/**
	 * Sets a property rule with a new value, removing all previous values.
	 * 
	 * @param pRule
	 *            value.
	 */
	void setRule(Collection<RuleApplication> pRule);

	/**
	 * Sets a property rule with a new value, removing all previous values.
	 * 
	 * @param pRule
	 *            value.
	 */
	void setRule(RuleApplication pRule);

	/**
	 * Method to obtain one property of rule. Usually used when it's expected to
	 * have only one element
	 * 
	 */
	RuleApplication getOneRule();

	/**
	 * Check if the property rule has been set
	 * 
	 */
	boolean hasRule();

	/**
	 * Check if the property rule is valid
	 * 
	 */
	boolean isRuleValid();

	/**
	 * Check if the property rule is valid and get invalidityRreasons
	 * 
	 */
	Collection<InvalidityReason> getRuleInvalidityReasons();
}
