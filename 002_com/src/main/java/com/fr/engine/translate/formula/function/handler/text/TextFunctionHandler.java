/*
 * Translates formula text functions into jOOQ string expressions, with one enum constant per
 * function name. Every constant runs through BasicTextFunctionHandler.handle, which by default
 * accepts any argument array. Because of this, most constants read paras by position, and only a
 * few override checkIllegalParameter. Arguments are generally passed through
 * JooqTypeHelper.toString or toInteger before use, and SUBSTITUTE reuses REPLACE for its fallback.
 */
package com.fr.engine.translate.formula.function.handler.text;

import com.fr.engine.translate.formula.function.FunctionKey;
import com.fr.engine.translate.formula.function.handler.JooqTypeHelper;
import com.fr.engine.utils.ArrayLengthChecker;
import com.fr.engine.utils.TranslatorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.impl.DSL;

/**
 * 文本处理函数处理器
 */
public enum TextFunctionHandler implements BasicTextFunctionHandler {
    LEN("len"){
        @Override
        public Field handleResult(Field[] paras) {
            // An empty argument list yields a NULL literal here, since the default check lets it
            // through.
            if(paras.length==0) {
                return DSL.val((Object)null);
            }
            return DSL.length(JooqTypeHelper.toString(paras[0]));
        }
    },
    TRIM("trim"){
        @Override
        public Field handleResult(Field[] paras) {
            if (paras.length==0){
                return DSL.val((Object)null);
            }
            return DSL.trim(JooqTypeHelper.toString(paras[0]));
        }
    },
    CHAR("char"){
        @Override
        public Field handleResult(Field[] paras) {
            if(paras.length==0) {
                return DSL.val((Object)null);
            }
            // Converts the number to its character, e.g. 65 becomes 'A'.
            return DSL.asciiToChar(JooqTypeHelper.toInteger(paras[0]));
        }
    },
    CODE("code"){
        @Override
        public Field handleResult(Field[] paras) {
            // Only the first character is passed to ascii, so CODE("abc") is the code of 'a'.
            return DSL.ascii(DSL.left(JooqTypeHelper.toString(paras[0]),1));
        }
    },
    CONCATENATE("concatenate") {
        @Override
        public Field handleResult(Field[] paras) {
            Field[] compatibleHandle = JooqTypeHelper.compatibleHandle(paras);
            return DSL.concat(compatibleHandle);
        }
    },
    END_WITH("endWith") {
        @Override
        public Field handleResult(Field[] paras) {
            // Builds text LIKE '%' || suffix, so endWith("report.xls", "xls") tests 'report.xls'
            // LIKE '%xls'.
            return DSL.field(JooqTypeHelper.toString(paras[0]).like(DSL.concat(DSL.val("%"),JooqTypeHelper.toString(paras[1]))));
        }
    },
    START_WITH("startWith") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.field(JooqTypeHelper.toString(paras[0]).like(DSL.concat(JooqTypeHelper.toString(paras[1]), DSL.val("%"))));
        }
    },
    EXACT("exact") {
        @Override
        public Field handleResult(Field[] paras) {
            // Two nulls count as equal here; a single null makes eq unknown, which falls through
            // to false.
            return DSL.when(DSL.and(paras[0].isNull(),paras[1].isNull()),DSL.val(true))
                    .when(paras[0].eq(paras[1]),DSL.val(true))
                    .otherwise(DSL.val(false));
        }
    },
    FIND("find") {
        @Override
        public Field handleResult(Field[] paras) {
            Field field0 = JooqTypeHelper.toString(paras[0]);
            Field field1 = JooqTypeHelper.toString(paras[1]);
            // An empty first argument short-circuits to 1 before find is applied; a third
            // argument, when present, is converted to integer and passed to find.
            if (paras.length==2) {
                return DSL
                        .when(field0.eq(""), DSL.val(1))
                        .otherwise(DSL.find(field0,field1));
            } else {
                Field field2 = JooqTypeHelper.toInteger(paras[2]);
                return DSL
                        .when(field0.eq(""), DSL.val(1))
                        .otherwise(DSL.find(field0,field1,field2));
            }
        }
    },
    LEFT("left") {
        @Override
        public Field handleResult(Field[] paras) {
            // With one argument the count defaults to 1, e.g. left("abc") keeps "a".
            if (paras.length==1) {
                return DSL.left(JooqTypeHelper.toString(paras[0]),DSL.val(1));
            } else {
                return DSL.left(JooqTypeHelper.toString(paras[0]),JooqTypeHelper.toInteger(paras[1]));
            }
        }
    },
    RIGHT("right") {
        @Override
        public Field handleResult(Field[] paras) {
            // Same one-character default as LEFT, taken from the end.
            if (paras.length==1) {
                return DSL.right(JooqTypeHelper.toString(paras[0]),DSL.val(1));
            } else {
                return DSL.right(JooqTypeHelper.toString(paras[0]),JooqTypeHelper.toInteger(paras[1]));
            }
        }
    },
    MID("mid"){
        @Override
        public Field handleResult(Field[] paras) {
            Field field0 = JooqTypeHelper.toString(paras[0]);
            Field field1 = JooqTypeHelper.toInteger(paras[1]);
            Field field2 = JooqTypeHelper.toInteger(paras[2]);
            // Start and length must both be positive; otherwise the result is a typed NULL string.
            return DSL
                    .when(field1.gt(0).and(field2.gt(0)), DSL.mid(field0,field1,field2))
                    .otherwise(DSL.val(null,String.class));
        }
    },
    LOWER("lower"){
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.lower(JooqTypeHelper.toString(paras[0]));
        }
    },
    UPPER("upper"){
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.upper(JooqTypeHelper.toString(paras[0]));
        }
    },
    REPLACE("replace"){
        @Override
        public Field handleResult(Field[] paras) {
            // Four arguments use OVERLAY with start paras[1], length paras[2] and replacement
            // paras[3], e.g. ("abcdef", 2, 3, "X") gives "aXef". Any other count replaces each
            // occurrence of paras[1] with paras[2].
            if (paras.length==4){
                return DSL.overlay(JooqTypeHelper.toString(paras[0]),
                        JooqTypeHelper.toString(paras[3]),
                        JooqTypeHelper.toInteger(paras[1]),
                        JooqTypeHelper.toInteger(paras[2]));
            } else {
                return DSL.replace(JooqTypeHelper.toString(paras[0]),
                        JooqTypeHelper.toString(paras[1]),
                        JooqTypeHelper.toString(paras[2]));
            }
        }
    },
    REPEAT("repeat"){
        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            // REPEAT, REGEXP, INDEXOF and FORMAT validate with checkStandardLength(paras, 2), so a
            // rejected array becomes a NULL literal.
            return ArrayLengthChecker.checkStandardLength(paras,2);
        }

        @Override
        public Field handleResult(Field[] paras) {
            return DSL.repeat(JooqTypeHelper.toString(paras[0]),JooqTypeHelper.toInteger(paras[1]));
        }
    },
    REGEXP("regexp"){
        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkStandardLength(paras,2);
        }

        @Override
        public Field handleResult(Field[] paras) {
            // Returns 1 or 0 instead of a boolean for a regex match.
            return DSL.when(JooqTypeHelper
                    .toString(paras[0]).likeRegex(JooqTypeHelper.toString(paras[1])),DSL.val(1))
                    .otherwise(0);
        }

    },
    INDEXOF("indexof"){
        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkStandardLength(paras,2);
        }

        @Override
        public Field handleResult(Field[] paras) {
            // The index is zero-based, so 1 is added for SQL's one-based substring: indexof("abc",
            // 1) reads from position 2 for one character, giving "b".
            return DSL.substring(JooqTypeHelper.toString(paras[0]),JooqTypeHelper.toInteger(paras[1]).plus(1),DSL.val(1));
        }

    },
    FORMAT("format"){
        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkStandardLength(paras,2);
        }

        @Override
        public Field handleResult(Field[] paras) {
            // Date-time values are formatted directly; anything else is first converted to a
            // timestamp.
            if (paras[0].getDataType().isDateTime()){
                return DSL.dateToChar(paras[0], JooqTypeHelper.toString(paras[1]));
            } else {
                return DSL.dateToChar(JooqTypeHelper.toTimestamp(paras[0]), JooqTypeHelper.toString(paras[1]));
            }
        }
    },
    @Deprecated
    SUBSTITUTE("substitute") {
        @Override
        public Field handleResult(Field[] paras) {
            // The occurrence form applies only when paras[3] is a constant number; otherwise it
            // falls back to a plain replace.
            if (paras.length>3) {
                Object para3 = TranslatorUtils.getConstantFromField(paras[3]);
                if (para3 instanceof Number) {
                    int instance = ((Number) para3).intValue();
                    List<Condition> flagList = new ArrayList<>();
                    // Each later search starts at the previous position plus the length of
                    // paras[1], and the loop runs instance - 1 more times. For an instance of 1 or
                    // less, only the first match is used.
                    Field index = DSL.find(paras[1], paras[0], DSL.zero());
                    // Every intermediate position is recorded, since a zero at any step means the
                    // requested occurrence does not exist and the text is returned unchanged.
                    flagList.add(index.eq(DSL.zero()));
                    for (int i = 1; i < instance; i++) {
                        index = DSL.find(paras[1], paras[0], index.add(DSL.length(paras[1])));
                        flagList.add(index.eq(DSL.zero()));
                    }
                    // The last position splits the text into what comes before the match, the new
                    // text paras[2], and what follows the matched part. For example, ("a-b-c",
                    // "-", "+", 2) with the second match at 4 gives "a-b" + "+" + "c".
                    Field frontString = DSL.left(paras[0], index.minus(DSL.one()));
                    Field afterString = DSL.substring(paras[0],index.add(DSL.length(paras[1])));
                    return DSL
                            .when(DSL.or(flagList),paras[0])
                            .otherwise(DSL.concat(frontString,paras[2],afterString));
                }
            }
            // REPLACE receives only the first three arguments, so it always takes the
            // three-text-argument form.
            return REPLACE.handle(paras.length > 3 ? Arrays.copyOf(paras, 3) : paras);
        }
    },
    TO_STRING("toString"){
        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            // Validated with checkStandardLength(paras, 1); the single argument is converted with
            // JooqTypeHelper.toString.
            return ArrayLengthChecker.checkStandardLength(paras,1);
        }

        @Override
        public Field handleResult(Field[] paras) {
            return JooqTypeHelper.toString(paras[0]);
        }
    }
    ;
    /**
     * Name matched by getFunctionKey, which creates a fresh FunctionKey from it on each call.
     */
    private String functionName;

    TextFunctionHandler(String functionName) {
        this.functionName = functionName;
    }

    @Override
    public FunctionKey getFunctionKey() {
        return FunctionKey.create(functionName);
    }
}
