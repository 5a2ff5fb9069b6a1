/*
 * An RDF bean that describes a document format through an ontology URI and a syntax string. Each
 * property has the standard get, set, remove and has accessors and validity checks.
 */
package com.fenterix.project.beans;

import com.fenterix.sw.tools.r2b.InvalidityReason;
import com.fenterix.sw.tools.r2b.RdfBean;

import java.net.URI;
import java.util.Collection;

public interface Format extends RdfBean {

	public URI getOntology();

	public void setOntology(URI ontology);

	public void removeOntology();

	public boolean hasOntology();

	public boolean isOntologyValid();

	public Collection<InvalidityReason> getOntologyInvalidityReasons();

	public String getSyntax();

	public void setSyntax(String syntax);

	public void removeSyntax();

	public boolean hasSyntax();

	public boolean isSyntaxValid();

	public Collection<InvalidityReason> getSyntaxInvalidityReasons();

}
