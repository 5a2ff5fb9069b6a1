/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.parsers;

import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/** Creates models, empty or parsed from a document. */
public interface ModelBuilder {
    Model newModel();

    Model newModel(Syntax syntax, URL url) throws IOException, ParseException;

    Model newModel(Syntax syntax, File file) throws IOException, ParseException;
}
