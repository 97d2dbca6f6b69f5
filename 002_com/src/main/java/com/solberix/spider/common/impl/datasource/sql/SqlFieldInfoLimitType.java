/*
 * Lists the named ways of limiting a field-info query and maps a setting string to one of them,
 * ignoring case, or returns null when none matches.
 */
package com.solberix.spider.common.impl.datasource.sql;

import com.solberix.utils.CompareUtils;

@Deprecated
public enum SqlFieldInfoLimitType {

    LIMIT("limit"), NO_RECORD_WHERE("no_record_where"), NO_RECORD_CRITERIA("no_record_criteria"), RAW("raw");

    String type;

    SqlFieldInfoLimitType(String type) {
        this.type = type;
    }

    public String toString() {
        return this.type;
    }

    public boolean isEqual(String type) {
        // Lower-cases both sides, so "LIMIT" matches LIMIT; a null argument throws
        // NullPointerException.
        return CompareUtils.isEqual(type.toLowerCase(), toString().toLowerCase());
    }

    public static SqlFieldInfoLimitType getType(String limitType) {
        if (LIMIT.isEqual(limitType)) {
            return LIMIT;
        } else if (NO_RECORD_WHERE.isEqual(limitType)) {
            return NO_RECORD_WHERE;
        } else if (NO_RECORD_CRITERIA.isEqual(limitType)) {
            return NO_RECORD_CRITERIA;
        } else if (RAW.isEqual(limitType)) {
            return RAW;
        } else {
            return null;
        }
    }

}
