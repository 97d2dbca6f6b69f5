/*
 * Detects logic functions by an upper-cased substring match against IF, SWITCH, AND and OR.
 * Because the match is a substring test, a longer name that merely contains one of these words
 * also matches, and a null argument throws NullPointerException.
 */
package com.solberix.base.direct.formula;

import com.solberix.utils.StringUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public enum LogicFunctionManager {
    INSTANCE;
    private static final Set<String> LOGIC_NAMES = new HashSet<>(Arrays.asList("IF", "SWITCH", "AND", "OR"));

    public static boolean hasLogicFunction(String functionNameOrFormula) {
        return LOGIC_NAMES.stream().anyMatch(function -> StringUtils.contains(functionNameOrFormula.toUpperCase(), function));
    }
}
