/*
 * Hangout states with integer codes 1 to 3.
 */
package com.fr.decision.solberix.data.report;

public enum FineHangoutType {

    APPLYING(1), HANGOUT(2), NORMAL(3);

    int type;

    FineHangoutType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Scans all values for a matching code and falls back to NORMAL for any other code; for
     * example, 2 gives HANGOUT and 7 gives NORMAL.
     */
    public static FineHangoutType getHangoutType(int type) {
        for (FineHangoutType hangoutType : FineHangoutType.values()) {
            if (hangoutType.getType() == type) {
                return hangoutType;
            }
        }
        return NORMAL;
    }
}
