/*
 * Stand-in for the maker's platform library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.service;

/** Dispatch order of event listeners, highest first. */
public enum Priority {
    HIGHEST, HIGH, MEDIUM
}
