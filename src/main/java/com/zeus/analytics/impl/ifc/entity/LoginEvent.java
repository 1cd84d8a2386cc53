/*
 * Immutable login event: an event name and a user id, both set in the constructor.
 */
package com.zeus.analytics.impl.ifc.entity;

public class LoginEvent {

    private final String event;

    private final String userId;

    public LoginEvent(String event, String userId) {
        this.event = event;
        this.userId = userId;
    }

    public String getEvent() {
        return event;
    }

    public String getUserId() {
        return userId;
    }
}
