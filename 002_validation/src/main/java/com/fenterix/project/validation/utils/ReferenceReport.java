/*
 * Holds the outcome of checking one external reference: the referenced element, its
 * ReferenceStatusEnum value and a message, all fixed at construction.
 */
package com.fenterix.project.validation.utils;

import com.fenterix.sw.elements.Element;

public class ReferenceReport {
	
	private String msg;
	private Element ref;
	private ReferenceStatusEnum status;
	
	public ReferenceReport(Element ref, ReferenceStatusEnum status, String msg) {
		this.ref = ref;
		this.status = status;
		this.msg = msg;
	}
	
	public ReferenceStatusEnum getStatus() {
		return status;
	}
	
	public Element getReference() {
		return ref;
	}
	
	public String getMsg() {
		return msg;
	}

}
