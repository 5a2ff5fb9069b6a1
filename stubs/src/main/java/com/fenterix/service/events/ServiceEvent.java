/*
 * Stand-in for the maker's platform library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.service.events;

import com.fenterix.service.ServiceManager;

/** An event delivered by {@link ServiceManager} to the listeners of its id. */
public class ServiceEvent {

    private final String id;
    private final Object source;
    private final Object target;
    private final int operationID;
    private final String action;

    public ServiceEvent(String id) {
        this(id, null, null, 0, null);
    }

    public ServiceEvent(String id, Object source, Object target, int operationID, String action) {
        this.id = id;
        this.source = source;
        this.target = target;
        this.operationID = operationID;
        this.action = action;
    }

    public String getId() {
        return id;
    }

    public Object getSource() {
        return source;
    }

    public int getOperationID() {
        return operationID;
    }

    /** @return the very String given at construction */
    public String getAction() {
        return action;
    }

    /** Delivers this event synchronously to its subscribers. */
    public void fire() {
        ServiceManager.INSTANCE.dispatch(this);
    }
}
