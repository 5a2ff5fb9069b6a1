package com.fenterix.project.validation;

import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.validation.ValidationStatusEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * General validatior.
 * @uml.dependency   supplier="com.fenterix.project.validation.IValidator"
 */
public abstract class  AbstractValidator implements IValidator {

	/**
	 * The logger.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(AbstractValidator.class);
	/**
	 * Starts as unknown. Each call to validate overwrites it, so it holds only the result of the
	 * last run.
	 */
	protected ValidationStatusEnum status=ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN;
	
	/**
	 * Status is set to valid before createValidatorMessages runs, so the result changes only if a
	 * subclass changes status during that call.
	 */
	public ValidationStatusEnum validate(Document doc)  {
		status= ValidationStatusEnum.VALIDATIONSTATUS_VALID;
		createValidatorMessages(doc);
		//TODO: use the report to change the status accordingly, now no matter what is reported
		return status;
	}

	/**
	 * The document argument is ignored. This returns whatever the last validate call left.
	 */
	public ValidationStatusEnum getValidationState(Document doc) {
		return status;
	}

}
