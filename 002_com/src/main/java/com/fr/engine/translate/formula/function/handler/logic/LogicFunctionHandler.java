/*
 * Translates formula logic functions into jOOQ expressions, with one enum constant per function
 * name. Each constant supplies handleResult and may override the argument check, and calls go
 * through the inherited handle, which returns a NULL literal when the check fails. AND and OR join
 * their arguments as conditions. IF, SWITCH and NVL first align the types of their result values
 * through JooqTypeHelper, so the CASE or COALESCE they build has one result type. getFunctionKey
 * builds a FunctionKey from the name given to each constant.
 */
package com.fr.engine.translate.formula.function.handler.logic;

import com.fr.engine.translate.formula.function.FunctionKey;
import com.fr.engine.translate.formula.function.handler.JooqTypeHelper;
import com.fr.engine.utils.ArrayLengthChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jooq.Condition;
import org.jooq.DataType;
import org.jooq.Field;
import org.jooq.impl.DSL;

public enum LogicFunctionHandler implements BasicLogicFunctionHandler {

    AND("and") {
        @Override
        public Field handleResult(Field[] paras) {
            // Each argument is converted to a Condition so non-boolean fields can be joined, and
            // the joined condition is wrapped back into a field so it can be used as a value.
            Condition[] conditions = new Condition[paras.length];
            for (int i = 0; i < paras.length; i++) {
                conditions[i] = JooqTypeHelper.toCondition(paras[i]);
            }
            return DSL.field(DSL.and(conditions));
        }
    },

    IF("if") {
        @Override
        public Field handleResult(Field[] paras) {
            // Arguments after the condition are the then and else values, and only the first two
            // converted entries are read. The check requires at least three arguments, so
            // paras[0], newSubArrays[0] and newSubArrays[1] exist.
            Field[] subArrays = Arrays.copyOfRange(paras, 1, paras.length);
            Field[] newSubArrays = JooqTypeHelper.compatibleHandle(subArrays);
            // The CASE is coerced to the type of the field findFirstNonNull picks from the branch
            // values, or to the type of a NULL literal when it finds none.
            return DSL.when(JooqTypeHelper.toCondition(paras[0]), newSubArrays[0]).otherwise(newSubArrays[1])
                    .coerce(JooqTypeHelper.findFirstNonNull(newSubArrays).orElse(DSL.val((Object) null)).getDataType());
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkLengthMinRange(paras, 3);
        }
    },

    OR("or") {
        @Override
        public Field handleResult(Field[] paras) {
            Condition[] conditions = new Condition[paras.length];
            for (int i = 0; i < paras.length; i++) {
                conditions[i] = JooqTypeHelper.toCondition(paras[i]);
            }
            return DSL.field(DSL.or(conditions));
        }
    },

    SWITCH("switch") {
        @Override
        public Field handleResult(Field[] paras) {

            int length = paras.length;
            Field expression = paras[0];
            Field otherWiseValue = null;
            // an even number of arguments means the last one is the default value
            if (length % 2 == 0) {
                otherWiseValue = paras[length - 1];
                paras = Arrays.copyOf(paras, length - 1);
            }

            // Example: switch(x, 1, 'a', 2, 'b', 'z') has six arguments, so 'z' becomes the
            // default, the array shrinks to five, and pairSize is (5 - 1) / 2 = 2, giving the
            // pairs (1, 'a') and (2, 'b').
            int pairSize = (paras.length - 1) / 2;

            Map<Field, Field> map = new LinkedHashMap<>();

            for (int i = 0; i < pairSize; i++) {
                Field caseItem = paras[2 * i + 1];
                Field whenItem = paras[2 * i + 2];
                // putIfAbsent keeps the first result when a case field equals an earlier one. The
                // LinkedHashMap keeps the written order of the pairs for the CASE.
                map.putIfAbsent(caseItem, whenItem);
            }

            Field[] whenItems = new Field[0];
            whenItems = map.values().toArray(whenItems);

            // When the result values differ in type, every one is converted to a string so the
            // CASE branches agree. The default value is not converted.
            boolean sameType = JooqTypeHelper.sameType(whenItems);
            if (!sameType) {
                // Only values of existing keys are replaced, so the map's structure does not
                // change while its entrySet is being streamed.
                map.entrySet().stream().forEach(entry -> {
                    Field key = entry.getKey();
                    Field value = entry.getValue();
                    map.put(key, JooqTypeHelper.toString(value));
                });
            }

            List<Field> allPossibleResults = new ArrayList<>(map.values());
            // otherWiseValue is null here when the argument count is odd.
            allPossibleResults.add(otherWiseValue);
            DataType<?> resultType = JooqTypeHelper.findFirstNonNull(allPossibleResults.toArray(new Field[0])).orElse(DSL.val((Object) null)).getDataType();

            return DSL.choose(expression).mapFields(map).otherwise(otherWiseValue).coerce(resultType);
        }
    },

    ISNULL("isNull") {
        @Override
        public Field handleResult(Field[] paras) {
            // This constant keeps the default check, which accepts any count, so an empty call is
            // caught here before paras[0] is read.
            if (paras.length == 0) {
                return DSL.val((Object) null);
            }
            // Builds a boolean CASE instead of returning the condition, so the result is a value
            // field.
            return DSL.when(paras[0].isNull(), DSL.val(true)).otherwise(DSL.val(false));
        }
    },

    ISNOTNULL("isNotNull") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.when(paras[0].isNotNull(), DSL.val(true)).otherwise(DSL.val(false));
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkLengthMinRange(paras, 1);
        }
    },

    NVL("nvl") {
        @Override
        public Field handleResult(Field[] paras) {
            if (paras.length == 0) {
                return DSL.val((Object) null);
            }
            // Types are aligned first so COALESCE returns one type. The first converted field is
            // the required argument and the rest form the varargs tail.
            Field[] newfields = JooqTypeHelper.compatibleHandle(paras);
            return DSL.firstNotNull(newfields[0], Arrays.copyOfRange(newfields, 1, paras.length));
        }
    },

    TOBOOLEAN("toboolean") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.field(JooqTypeHelper.toCondition(paras[0]));
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            // The count is checked with checkStandardLength against 1 instead of a minimum. A list
            // that fails returns the NULL literal.
            return ArrayLengthChecker.checkStandardLength(paras, 1);
        }
    }
    ;

    /**
     * The name passed to FunctionKey.create. getFunctionKey builds a new key on each call.
     */
    private String functionName;

    LogicFunctionHandler(String functionName) {
        this.functionName = functionName;
    }

    @Override
    public FunctionKey getFunctionKey() {
        return FunctionKey.create(functionName);
    }
}
