/*
 * A plain mutable holder; subEvent stays null until a recorded step sets it.
 */
package com.solberix.api.perform;

/**
 * What a recorded step adds to its event: the sub event (e.g. which cache).
 */
public class PerformRecord {

    private String subEvent;

    public String getSubEvent() {
        return subEvent;
    }

    public void setSubEvent(String subEvent) {
        this.subEvent = subEvent;
    }
}
