/*
 * Maps schedule states to integer codes and back: END is 1 and RUNNING is 2.
 */
package com.solberix.update.monitor.bean;

public enum ScheduleStatus {
    END(1), RUNNING(2);

    private int type;

    ScheduleStatus(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Inverse of getType; a code outside 1 and 2, such as 0, throws IllegalArgumentException.
     */
    public static ScheduleStatus get(int type) {
        switch (type) {
            case 1:
                return ScheduleStatus.END;
            case 2:
                return ScheduleStatus.RUNNING;
            default:
                throw new IllegalArgumentException();
        }
    }
}
