/*
 * Wraps an integer parse code with value equality; code 0 is the default, and create hands back
 * the one shared DEFAULT instance for it.
 */
package com.solberix.spider.common.api.structure.variable.parameter;

import com.fr.stable.AssistUtils;

/**
 * How a parameter is put into the text it appears in, kept as the code the front end gave it.
 */
public final class ParamParseType {
    private static final ParamParseType DEFAULT = new ParamParseType(0);

    private final int value;

    private ParamParseType(int value) {
        this.value = value;
    }

    public static ParamParseType create(int value) {
        // Any other code gets a new instance on each call, so compare with equals, not ==; e.g.
        // create(3) twice gives two distinct but equal objects.
        return value == DEFAULT.value ? DEFAULT : new ParamParseType(value);
    }

    public static ParamParseType defaultType() {
        return DEFAULT;
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ParamParseType && value == ((ParamParseType) o).value;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(value);
    }
}
