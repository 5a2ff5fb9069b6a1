/*
 * Event that carries one of two ids, each built from the class's toString plus a suffix, for
 * example "class com.fenterix.project.validation.ValidationEvent.validationReloaded".
 */
package com.fenterix.project.validation;

import com.fenterix.service.events.ServiceEvent;

public class ValidationEvent extends ServiceEvent {
	public final static String VALIDATION_FINISHED_EVENT = ValidationEvent.class+".validationFinished";
	public final static String VALIDATION_RELOADED_EVENT = ValidationEvent.class+".validationReloaded";
	
	public ValidationEvent(String idEvent) {
		super(idEvent);
	}

}
