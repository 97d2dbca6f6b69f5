/*
 * Maps the int style codes of date groups to the two writing styles, falling back to separators
 * for an unknown code.
 */
package com.solberix.utils.date;

/**
 * How a date group is written: with separators (2020-01-05) or with Chinese unit characters.
 */
public enum FineDateStyleFormat {
    SPLIT(0),
    CHINESE(1);

    private final int type;

    FineDateStyleFormat(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * @return the style of the code; SPLIT for an unknown code
     */
    public static FineDateStyleFormat parseFormat(int type) {
        for (FineDateStyleFormat format : values()) {
            if (format.type == type) {
                return format;
            }
        }
        // With 0 and 1 as the only codes, a code of 2 or -1 gives SPLIT.
        return SPLIT;
    }
}
