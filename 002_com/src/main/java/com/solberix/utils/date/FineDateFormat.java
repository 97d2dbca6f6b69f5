/*
 * Lists the date groups, each with the int code the dimensions store for it. Lookups search the
 * values in turn because the codes are not in sequence: 11 is unused and MONTH_DAY sits at 48.
 */
package com.solberix.utils.date;

/**
 * Date groups a date dimension can show, with the group type codes the dimensions use.
 */
public enum FineDateFormat {
    YMD(5),
    Y(6),
    S(7),
    M(8),
    W(9),
    D(10),
    MONTH_DAY(48),
    WEEK_COUNT(12),
    HOUR(13),
    MINUTE(14),
    SECOND(15),
    YS(16),
    YM(17),
    YW(18),
    YMDH(19),
    YMDHM(20),
    YMDHMS(21);

    private final int type;

    FineDateFormat(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Lets a caller catch an unknown code before parseFormat quietly turns it into YMDHMS.
     */
    public static boolean isValidDateGroup(int type) {
        for (FineDateFormat format : values()) {
            if (format.type == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the date group of the code; YMDHMS for an unknown code
     */
    public static FineDateFormat parseFormat(int type) {
        for (FineDateFormat format : values()) {
            if (format.type == type) {
                return format;
            }
        }
        return YMDHMS;
    }
}
