/*
 * Maps each mode to a stable int code and back, so a stored code can be read back into a mode with
 * get.
 */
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

    /**
     * The mode whose type code is type (1 manual, 2 auto).
     *
     * @throws IllegalArgumentException for any other code
     */
    public static TriggerMode get(int type) {
        // Scans the two constants in turn; for example get(2) returns AUTO, while get(0) reaches
        // the throw.
        for (TriggerMode mode : values()) {
            if (mode.type == type) {
                return mode;
            }
        }
        throw new IllegalArgumentException("unknown trigger mode type: " + type);
    }
}
