/*
 * Fixed integer size figures for the memory restriction code;
 * DefaultSummaryMemoryRestriction.getBasicBytes returns EMPTY_HASH_SET_BYTES. Two are aliases:
 * EMPTY_DOUBLE_BYTE_HASH_MAP_BYTES follows EMPTY_LONG_BYTE_HASH_MAP_BYTES, and
 * MEMORY_RESTRICTION_BASIC_BYTES follows EMPTY_HASH_SET_BYTES. Changing the source value changes
 * both.
 */
package com.solberix.spider.restriction;

public final class MemoryConstants {

    public static final int MEDIAN_ENTRY_DELTA = 30;

    public static final int NUMBER_DISTINCT_ENTRY_DELTA = 23;
    public static final int EMPTY_HASH_SET_BYTES = 64;
    public static final int STRING_DISTINCT_ENTRY_DELTA = 76;

    public static final int EMPTY_LONG_BYTE_HASH_MAP_BYTES = 216;
    public static final int EMPTY_DOUBLE_BYTE_HASH_MAP_BYTES = EMPTY_LONG_BYTE_HASH_MAP_BYTES;
    public static final int EMPTY_DOUBLE_INT_HASH_MAP_BYTES = 240;

    public static final int CLASS_BASIC_BYTES = 16;
    public static final int CLASS_ALIGN_BASIC_BYTES = 8;
    public static final int DATE_BASIC_BYTES = 24;
    public static final int TIMESTAMP_BASIC_BYTES = 32;
    public static final int MEMORY_RESTRICTION_BASIC_BYTES = EMPTY_HASH_SET_BYTES;

}
