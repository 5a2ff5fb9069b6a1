/*
 * Stand-in for the maker's platform library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.commons.beans;

import java.util.Collection;

/** A bean with descriptions. */
public interface HasDescription {
    Collection<String> getDescription();

    String getOneDescription();

    void setDescription(String description);

    void addDescription(String description);
}
