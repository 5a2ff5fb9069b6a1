/*
 * Joins CommonDocument and VirtualDocument into one type and adds no members of its own.
 */
package com.fenterix.project.api;

public interface RdfDocument extends CommonDocument, VirtualDocument {

}
