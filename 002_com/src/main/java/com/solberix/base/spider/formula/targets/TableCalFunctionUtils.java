/*
 * Returns fixed parameter positions: aggregate at 0 and constants at 1 and 2, for any function
 * name.
 */
package com.solberix.base.spider.formula.targets;

public class TableCalFunctionUtils {

    public static int[] getConstantParamIndexInTableCalFunction(String functionName){
        return new int[]{1,2};
    }

    public static int[] getAggFunctionIndexInTableCalFunction(String functionName){
        return new int[]{0};
    }

}
