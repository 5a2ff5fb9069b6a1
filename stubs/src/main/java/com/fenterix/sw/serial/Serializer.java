/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.serial;

import com.fenterix.sw.Model;
import com.fenterix.sw.Syntax;

import java.io.IOException;
import java.io.OutputStream;

/** Writes models in a syntax. */
public interface Serializer {
    void serialize(Model model, Syntax syntax, OutputStream out) throws IOException;

    String serialize(Model model, Syntax syntax);
}
