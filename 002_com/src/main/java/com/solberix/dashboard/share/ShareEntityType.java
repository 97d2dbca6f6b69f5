/*
 * Maps the stored integer code of a shared entity to its kind: 0 for a report, 1 for a folder.
 */
package com.solberix.dashboard.share;

/**
 * 被分享实体的类型
 */
public enum ShareEntityType {
    REPORT(0),
    FOLDER(1);

    private final int type;

    ShareEntityType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * @return the constant with the code, or REPORT for an unknown code
     */
    public static ShareEntityType getByType(int type) {
        // A linear scan over values(); an unmatched code such as 5 falls through to the default.
        for (ShareEntityType value : values()) {
            if (value.type == type) {
                return value;
            }
        }
        return REPORT;
    }
}
