package com.solberix.update.impl.schedule.meta;

/**
 * How an update was started: by hand or by its schedule.
 */
public enum TriggerMode {
    MANUAL(1),
    AUTO(2);

    private final int type;

    TriggerMode(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
