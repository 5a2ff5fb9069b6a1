package com.fenterix.project.validation.dftl;

import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.validation.ValidationStatusEnum;
import com.fenterix.project.validation.IValidator;
import com.fenterix.project.validation.utils.ReferenceReport;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Its presence in a ValidationProcessor is what lets the sequence run. It reports valid for every
 * document.
 */
public class DefaultReferenceValidator implements IValidator {

	/**
	 * The logger.
	 *
	 */
	private static Logger LOG = LoggerFactory.getLogger(DefaultReferenceValidator.class);
	Collection<ReferenceReport> refs;
	public DefaultReferenceValidator() {
		refs = new ArrayList<ReferenceReport>();
	}
	public void createValidatorMessages(Document ctx) {
		
	}

	public ValidationStatusEnum getValidationState(Document ctx) {
		return ValidationStatusEnum.VALIDATIONSTATUS_VALID;
	}

	public ValidationStatusEnum validate(Document ctx) {
		return ValidationStatusEnum.VALIDATIONSTATUS_VALID;
	}

	/**
	 * Returns a new empty list on every call, not refs.
	 */
	public Collection<ReferenceReport> examineReferences(Document doc) {
		return new ArrayList<ReferenceReport>();
	}

}
