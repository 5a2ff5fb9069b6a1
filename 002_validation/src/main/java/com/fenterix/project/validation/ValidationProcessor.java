/*
 * Runs an ordered list of validators over a copy of a document and folds their results into one
 * status. A new bean space receives every triple of the document's space, the document is looked
 * up there by identity, and each validator works on that copy. The copy space stays in messagesBS
 * until the next call. The sequence runs only if a DefaultReferenceValidator is registered.
 */
package com.fenterix.project.validation;

import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.validation.ValidationStatusEnum;
import com.fenterix.project.validation.dftl.DefaultReferenceValidator;
import com.fenterix.project.validation.utils.ValidationUtils;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Everyone can register this class to perform a new validation sequence to document that is sent.
 *
 */

public class ValidationProcessor {

	/**
	 * The logger.
	 *
	 */
	private static Logger LOG=LoggerFactory.getLogger(ValidationProcessor.class);

	/**
	 * Kept in insertion order. Duplicates are allowed, and removeValidator drops only the first
	 * equal entry.
	 */
	private List<IValidator> validators;
	private RdfBeanSpace messagesBS;
	/**
	 * Constructor:
	 * <p>
	 */
	public ValidationProcessor(){
		validators = new ArrayList<IValidator>();
	}

	public ValidationStatusEnum startValidationSequence(Document doc){
		messagesBS=ValidationUtils.newBeanSpace();
		messagesBS.getModel().add(doc.getSpace().getModel().getTriples());
		Document dc=((Document)messagesBS.get(doc.getIdentity()));
		// Each result replaces the status until one is INVALID; after that the rest still run but
		// cannot change it. Example: results VALID, INVALID, VALID give INVALID, while VALID,
		// UNKNOWN give UNKNOWN.
		ValidationStatusEnum status=ValidationStatusEnum.VALIDATIONSTATUS_VALID;
		if(hasReferenceValidator()){
			for (Iterator iterator = validators.iterator(); iterator.hasNext();) {
				Object validator = iterator.next();

				// A null result from the previous validator becomes UNKNOWN before the next one
				// runs.
				if(status==null){
					LOG.error("Null validation status");
					status=ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN;
				}
				if(validator instanceof IValidator){
					if(status.equals(ValidationStatusEnum.VALIDATIONSTATUS_INVALID))
					{
						// Once invalid, the remaining validators still run but the status is kept.
						((IValidator)validator).validate(dc);
					}else{
						status=((IValidator)validator).validate(dc);
					}
				} else {
					LOG.error("Invalid validator {}"+validator.getClass().getName());
				}
			}
		} else {
			LOG.error("Not valid validator, a reference validator it's needed");
			LOG.debug("<- Running validation sequence");
			return ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN;
		}
		return status;
	}

	private boolean hasReferenceValidator() {
		boolean has = false;
		for (IValidator validator : validators) {
			if (validator instanceof DefaultReferenceValidator) {
				has = true;
				break;
			}
		}
		if (!has) {
			LOG.error("Invalid validator doesn't contains a reference validator");
		}
		return has;
	}

	public void addValidator(IValidator v) {
		validators.add(v);
	}

	public void removeValidator(IValidator v){
		validators.remove(v);
	}

}
