/*
 * Detects fixed-level functions by an upper-cased substring match against FIXED, INCLUDE and
 * EXCLUDE. The match also hits any longer name or formula containing one of these words, and a
 * null argument throws NullPointerException.
 */
package com.solberix.base.direct.formula;

import com.solberix.utils.StringUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public enum FixedFunctionManager {
    INSTANCE;
    private static final Set<String> FIXED_NAMES = new HashSet<>(Arrays.asList("FIXED", "INCLUDE", "EXCLUDE"));

    public static boolean hasFixedFunction(String functionNameOrFormula) {
        return FIXED_NAMES.stream().anyMatch(function -> StringUtils.contains(functionNameOrFormula.toUpperCase(), function));
    }
}
