/*
 * Stand-in for the maker's platform library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.service;

import com.fenterix.service.events.ServiceEvent;

/** Receives the events it subscribed to through {@link ServiceManager#subscribeToEvent}. */
public interface IServiceListener {
    void handler(ServiceEvent event);

    Priority getPriority();
}
