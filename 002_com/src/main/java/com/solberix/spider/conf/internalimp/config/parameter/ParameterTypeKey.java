/*
 * Values of the "valueType" tag, one per parameter value kind, written by the JSON visitor and
 * switched on by the parser.
 */
package com.solberix.spider.conf.internalimp.config.parameter;

/**
 * Tags for the "valueType" field; renaming one stops the parser reading JSON written with the old
 * tag.
 */
class ParameterTypeKey {
    static final String STRING = "string";
    static final String NUMBER = "number";
    static final String DYNAMIC_DATE = "dynamicDate";
    static final String STATIC_DATE = "staticDate";
    static final String EMPTY_DATE = "emptyDate";
}
