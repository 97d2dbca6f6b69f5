/*
 * Prefix strings for temporary table names and temporary measure field names.
 */
package com.solberix.selector.translator.constants;

public class SelectorConstants {

    public static final String TEMP_TABLE_PREFIX = "t";
    public static final String TEMP_FIELD_PREFIX ="__measure__";


}
