/*
 * Static factory for table events; the private constructor stops instances.
 */
package com.solberix.event;

/**
 * Makes table events.
 */
public final class TableEventCreator {

    private TableEventCreator() {
    }

    public static TableEvent createAfterCommit() {
        return new TableEvent(TableEvent.Type.AFTER_COMMIT);
    }
}
