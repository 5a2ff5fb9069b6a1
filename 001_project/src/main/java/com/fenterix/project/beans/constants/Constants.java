/*
 * String names of document syntaxes, compared against a document format's syntax value.
 */
package com.fenterix.project.beans.constants;

public final class Constants {

	public static final String RDFXML_SYNTAX = "RDFXML";
	public static final String RDFN3_SYNTAX = "RDFN3";

}
