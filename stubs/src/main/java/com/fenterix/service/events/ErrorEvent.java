/*
 * Stand-in for the maker's platform library, which can't be had: written from its callers in this
 * repository and ../shared/stub-api.md. Only the members the project calls are here.
 */
package com.fenterix.service.events;

/** An error notification. */
public class ErrorEvent extends ServiceEvent {

    public static final String EVENT_ERROR = "com.fenterix.service.events.error";

    private final String message;
    private final Exception cause;

    public ErrorEvent(Object source, Object target, int operationID, String action, String message,
            Exception cause) {
        super(EVENT_ERROR, source, target, operationID, action);
        this.message = message;
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "ErrorEvent[" + getAction() + ": " + message + (cause == null ? "" : ", " + cause) + "]";
    }
}
