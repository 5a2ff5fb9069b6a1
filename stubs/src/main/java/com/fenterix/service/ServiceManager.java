/*
 * Stand-in for the maker's platform library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.service;

import com.fenterix.service.events.ServiceEvent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The process-wide registry of services and the synchronous event bus. */
public final class ServiceManager {

    public static final ServiceManager INSTANCE = new ServiceManager();

    private static final Logger LOG = LoggerFactory.getLogger(ServiceManager.class);

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private final Map<String, List<IServiceListener>> listeners = new LinkedHashMap<>();

    private ServiceManager() {
    }

    /** Registers (or replaces) the implementation of a service key. */
    public void register(Class<?> key, Object implementation) {
        services.put(key, implementation);
    }

    /** @return the implementation registered for the key, or null */
    public Object getService(Class<?> key) {
        return services.get(key);
    }

    public synchronized void subscribeToEvent(String eventId, IServiceListener listener) {
        List<IServiceListener> list = listeners.computeIfAbsent(eventId, k -> new ArrayList<>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unsubscribeToEvent(String eventId, IServiceListener listener) {
        List<IServiceListener> list = listeners.get(eventId);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Delivers the event in this thread to a snapshot of its subscribers, highest priority first,
     * so handlers may fire further events and (un)subscribe while it runs.
     */
    public void dispatch(ServiceEvent event) {
        List<IServiceListener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners.getOrDefault(event.getId(), List.of()));
        }
        snapshot.sort(Comparator.comparing(IServiceListener::getPriority));
        for (IServiceListener listener : snapshot) {
            try {
                listener.handler(event);
            } catch (RuntimeException e) {
                LOG.error("Listener " + listener + " failed on " + event.getId(), e);
            }
        }
    }
}
