/*
 * Stand-in for the maker's platform library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.service;

/** Lifecycle of a service registered with {@link ServiceManager}. */
public interface Service {
    void start();

    void stop();
}
