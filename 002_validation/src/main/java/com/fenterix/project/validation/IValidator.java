package com.fenterix.project.validation;

import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.validation.ValidationStatusEnum;

/**
 * ValidationProcessor calls validate on each registered instance, in registration order.
 */
public interface IValidator {
	
	/**
	 * Validates the document and returns the resulting status.
	 */
	public ValidationStatusEnum validate(Document ctx);
	public ValidationStatusEnum getValidationState(Document ctx);
	public void createValidatorMessages(Document ctx);

}
