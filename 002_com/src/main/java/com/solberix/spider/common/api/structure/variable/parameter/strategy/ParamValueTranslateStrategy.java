/*
 * Contract that pairs a parse-type code with a routine rendering a raw list of values as one
 * string.
 */
package com.solberix.spider.common.api.structure.variable.parameter.strategy;

import com.solberix.spider.common.api.structure.variable.parameter.ParamParseType;

import java.util.List;

/**
 * Turns the values a parameter was given into the text put in its place.
 */
public interface ParamValueTranslateStrategy {

    ParamParseType getType();

    String translate(List values);
}
