package com.fenterix.project.validation.dftl;

import com.fenterix.project.beans.Document;
import com.fenterix.project.beans.ExternalReference;
import com.fenterix.project.beans.validation.ValidationStatusEnum;
import com.fenterix.project.validation.IValidator;
import com.fenterix.project.validation.utils.ReferenceReport;
import com.fenterix.project.validation.utils.ReferenceStatusEnum;
import com.fenterix.sw.elements.URIRef;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Its presence in a ValidationProcessor is what lets the sequence run. A document is valid when
 * each of its external references points at an existing, active document not marked deleted.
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
		refs = examineReferences(ctx);
	}

	/**
	 * Answers from the reports of the last createValidatorMessages call.
	 */
	public ValidationStatusEnum getValidationState(Document ctx) {
		for (ReferenceReport report : refs) {
			if (report.getStatus() != ReferenceStatusEnum.DOCUMENT_CORRECT) {
				return ValidationStatusEnum.VALIDATIONSTATUS_INVALID;
			}
		}
		return ValidationStatusEnum.VALIDATIONSTATUS_VALID;
	}

	public ValidationStatusEnum validate(Document ctx) {
		createValidatorMessages(ctx);
		return getValidationState(ctx);
	}

	/**
	 * Returns a new list on every call, not refs: one report for each external reference.
	 */
	public Collection<ReferenceReport> examineReferences(Document doc) {
		Collection<ReferenceReport> reports = new ArrayList<ReferenceReport>();
		for (ExternalReference er : doc.getExternalReference()) {
			Document referenced = er.getReferencedDocument();
			ReferenceStatusEnum status = ReferenceStatusEnum.DOCUMENT_CORRECT;
			if (referenced == null) {
				status = ReferenceStatusEnum.DOCUMENT_NOTEXIST;
			} else if (referenced.hasDeleted() && referenced.getOneDeleted()) {
				status = ReferenceStatusEnum.DOCUMENT_TODELETE;
			} else if (referenced.hasActive() && !referenced.getActive()) {
				status = ReferenceStatusEnum.DOCUMENT_NOACTIVE;
			}
			LOG.debug("Reference {} of {}: {}", er.getElement(), doc.getOneName(), status);
			reports.add(new ReferenceReport(new URIRef(er.getElement()), status, er.getElement()));
		}
		return reports;
	}

}
