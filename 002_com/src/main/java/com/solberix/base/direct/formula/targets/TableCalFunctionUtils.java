/*
 * Gives fixed table-calculation argument positions whatever the name: constant options at 1 and 2,
 * aggregate at 0.
 */
package com.solberix.base.direct.formula.targets;

public class TableCalFunctionUtils {
    public static int[] getConstantParamIndexInTableCalFunction(String name) {
        return new int[]{1, 2};
    }

    public static int[] getAggFunctionIndexInTableCalFunction(String name) {
        return new int[]{0};
    }
}
