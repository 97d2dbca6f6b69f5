/*
 * Shared numeric type codes for business nodes, and the separator that joins a code to an id;
 * PREFIX_LEN is 4, a one-digit code plus "@@@".
 */
package com.fr.decision.authority.data.pack;

public class BusinessTypeConstants {

    public static final String SPLIT = "@@@";
    public static final int PREFIX_LEN = SPLIT.length() + 1;
    public static final int NONE = 0;
    public static final int GROUP_TYPE = 1;
    public static final int PACKAGE_TYPE = 2;
    public static final int TABLE_TYPE = 3;
    public static final int FIELD_TYPE = 4;
}
