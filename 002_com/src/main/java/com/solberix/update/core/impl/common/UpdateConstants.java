/*
 * Shared constants: a CRLF line separator, a limit of 200 with offset 0, and 0 and -1 as the long
 * null and null-cost values.
 */
package com.solberix.update.core.impl.common;

public class UpdateConstants {
    public static final String COLUMN_ROW_TRANS = "columnRowTrans";

    public static final long LONG_NULL = 0L;
    public static final long LONG_COST_NULL = -1L;
    public static final String WRAP_LINE = "\r\n";

    public static final int LIMIT = 200;
    public static final int OFF_SET = 0;
}
