/*
 * Classifies a value as null, true or false, with NONE for anything else.
 */
package com.solberix.direct.update.stragety;

import com.fr.stable.AssistUtils;

import java.util.function.Function;

public enum ConstantCheckEnum {
    NULL(key -> AssistUtils.equals(null, key)),
    TRUE(key -> AssistUtils.equals(true, key)),
    FALSE(key -> AssistUtils.equals(false, key)),
    NONE(key -> true),
    ;
    private Function<Object, Boolean> checkFunc;

    ConstantCheckEnum(Function<Object, Boolean> checkFunc) {
        this.checkFunc = checkFunc;
    }

    /**
     * Tries constants in declaration order; NONE accepts every value, so it is reached last and
     * the final return only acts as a fallback.
     */
    static ConstantCheckEnum check(Object key) {
        ConstantCheckEnum[] values = values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].checkFunc.apply(key)) {
                return values[i];
            }
        }
        return NONE;
    }
}
