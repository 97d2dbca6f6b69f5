/*
 * Tells whether a function name or formula mentions FIXED, INCLUDE or EXCLUDE. It upper-cases the
 * input and searches for each keyword as a substring.
 */
package com.solberix.base.impl.function;

import com.solberix.utils.StringUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public enum FixedFunctionManager {
    /**
     * 单例
     */
    INSTANCE;

    private static final Set<String> FIXED_NAMES = new HashSet<String>(Arrays.asList("FIXED", "INCLUDE", "EXCLUDE"));

    public static boolean hasFixedFunction(String functionNameOrFormula) {
        return FIXED_NAMES.stream().anyMatch(name -> StringUtils.contains(functionNameOrFormula.toUpperCase(), name));
    }

}
