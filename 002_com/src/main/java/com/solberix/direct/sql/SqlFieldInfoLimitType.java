/*
 * The ways field information may be fetched with limited rows, each tied to a lowercase setting
 * string. getType maps a string to its constant without regard to case and returns null for any
 * other text.
 */
package com.solberix.direct.sql;

import com.solberix.utils.CompareUtils;

public enum SqlFieldInfoLimitType {
    LIMIT("limit"),
    NO_RECORD_WHERE("no_record_where"),
    NO_RECORD_CRITERIA("no_record_criteria"),
    RAW("raw");

    String type;

    SqlFieldInfoLimitType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }

    public boolean isEqual(String string) {
        // Throws NullPointerException on a null argument, because the argument is lowercased
        // first.
        return CompareUtils.isEqual(string.toLowerCase(), toString().toLowerCase());
    }

    public static SqlFieldInfoLimitType getType(String string) {
        if (LIMIT.isEqual(string)) {
            return LIMIT;
        } else if (NO_RECORD_WHERE.isEqual(string)) {
            return NO_RECORD_WHERE;
        } else if (NO_RECORD_CRITERIA.isEqual(string)) {
            return NO_RECORD_CRITERIA;
        } else if (RAW.isEqual(string)) {
            return RAW;
        }
        return null;
    }
}
