// Stand-in for the host platform: an event listener; higher priority is told first.
package com.fr.event;

public abstract class Listener<T> {

    private final int priority;

    public Listener() {
        this(0);
    }

    public Listener(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public abstract void on(Event event, T param);
}
