/*
 * Implements the IF formula function. run returns the second or third argument depending on
 * whether the first counts as true. The other methods supply the LOGIC category, the name IF, and
 * Chinese and English help text.
 */
package com.solberix.expression.impl.jep.function.custom.logical;

import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.fr.base.Utils;
import com.fr.stable.script.Function;

/**
 * if()函数
 * 支持类型:所有类型
 * 参数支持表达式:支持
 */

public class IFLogical extends AbstractFunction {

    @Override
    public Object run(Object[] args) {
        // Only args[0] and the chosen branch are read. So a two-argument call returns args[1] when
        // the condition is true, but throws ArrayIndexOutOfBoundsException when it is false.
        Object boolvalue = args[0];
        // The condition is true for Boolean true, or when the string form from
        // Utils.objectToString equals "true" ignoring case under Boolean.valueOf. For example, the
        // string "TRUE" selects args[1], while "yes" selects args[2].
        if ((boolvalue instanceof Boolean && (Boolean) boolvalue) || Boolean.valueOf(Utils.objectToString(boolvalue))) {
            return args[1];
        } else {
            return args[2];
        }
    }

    public Function.Type getType() {
        return Function.LOGIC;
    }

    public String getCN() {
        return "IF(boolean,number1/string1,number2/string2):判断函数,boolean为true时返回第二个参数,为false时返回第三个。\n" +
                "boolean: 用于判断的布尔值,true或者false。\n" +
                "number1/string1: 第一个参数，如果boolean为true,返回这个值。\n" +
                "number2/string2: 第二个参数，如果boolean为false,返回这个值。\n" +
                "示例:\n" +
                "IF(true,2,8)等于2\n" +
                "IF(false,\"first\",\"second\")等于second\n" +
                "IF(true,\"first\",7)等于first";
    }

    public String getEN() {
        return "IF(boolean,number1/string1,number2/string2): Returns number1/striing1 if boolean you specify evaluates to TRUE and number2/string2 if it evaluates to FALSE.\n" +
                "boolean is any value or expression that can be evaluated to TRUE or FALSE.\n" +
                "number1/string1 is the value that is returned if boolean is TRUE.\n" +
                "number2/string2 is the value that is returned if boolean is FALSE.\n\n" +
                "Example:\n" +
                "   IF(true,2,8) = 2\n" +
                "   IF(false,\"first\",\"second\") = \"second\"\n" +
                "   IF(true,\"first\",7) = \"first\"";

    }

    @Override
    public String getName() {
        return "IF";
    }
}
