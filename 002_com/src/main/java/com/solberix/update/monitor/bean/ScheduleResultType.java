/*
 * Maps schedule result kinds to integer codes and back: ALL is 1 and PART is 2.
 */
package com.solberix.update.monitor.bean;

public enum ScheduleResultType {
    ALL(1), PART(2);

    private int type;

    ScheduleResultType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Inverse of getType; any code other than 1 or 2 throws IllegalArgumentException.
     */
    public static ScheduleResultType get(int type) {
        switch (type) {
            case 1:
                return ScheduleResultType.ALL;
            case 2:
                return ScheduleResultType.PART;
            default:
                throw new IllegalArgumentException();
        }
    }
}
