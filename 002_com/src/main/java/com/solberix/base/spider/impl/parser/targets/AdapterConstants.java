/*
 * Holds the field-name key passed to parserProperty when a count alias is derived.
 */
package com.solberix.base.spider.impl.parser.targets;

public class AdapterConstants {
    public static final String COUNT_FIELD_NAME = "count(1)";
}
