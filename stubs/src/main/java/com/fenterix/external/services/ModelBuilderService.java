/*
 * Stand-in for the maker's platform library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.external.services;

import com.fenterix.sw.parsers.ModelBuilder;

/** Registry key of the model builder. */
public interface ModelBuilderService extends ModelBuilder {
}
