/*
 * Stand-in for the maker's RDF library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.sw.tools.r2b;

/** A bean could not be created or built. */
public class BeanSpaceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BeanSpaceException(String message, Throwable cause) {
        super(message, cause);
    }
}
