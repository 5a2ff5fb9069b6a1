/*
 * Stand-in for the maker's platform library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.commons.beans;

import java.util.Collection;

/** A bean with versions. */
public interface HasVersion {
    Collection<String> getVersion();

    String getOneVersion();

    void setVersion(String version);
}
