/*
 * Translates formula operators into jOOQ expressions, with one enum constant per operator symbol.
 * Each constant inherits the guarded handle from BasicOperatorFunctionHandler, which checks the
 * arguments and then calls the constant's handleResult. Several constants pass their work on to
 * MathFunctionHandler or LogicFunctionHandler handlers. getFunctionKey builds the lookup key from
 * the symbol given to the constructor.
 */
package com.fr.engine.translate.formula.function.handler.operator;

import com.fr.engine.translate.formula.function.FunctionKey;
import com.fr.engine.translate.formula.function.handler.JooqTypeHelper;
import com.fr.engine.translate.formula.function.handler.logic.LogicFunctionHandler;
import com.fr.engine.translate.formula.function.handler.math.MathFunctionHandler;
import com.fr.engine.utils.ArrayLengthChecker;
import com.fr.engine.utils.IllegalParameterChecker;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.jooq.DatePart;
import org.jooq.Field;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;

public enum  OperatorFunctionHandler implements BasicOperatorFunctionHandler{
    /**
     * +
     * 数字相加或者合并
     */
    PLUS("+") {
        @Override
        public Field handleResult(Field[] paras) {
			// Booleans are turned into integers first, so the type checks below see numbers rather
			// than booleans; the array is rebuilt, not edited in place.
			paras = Arrays.stream(paras).map(JooqTypeHelper::boolToInteger).collect(Collectors.toList()).toArray(new Field[0]);
            // Branch order matters. Matching non-text types add directly, and any text operand
            // makes the whole call a concatenation of all arguments. Only after that is a date
            // plus a number read as adding days, e.g. date + 3 gives dateAdd(date, 3, DAY). The
            // arithmetic branches use just the first two arguments.
            if (JooqTypeHelper.sameType(paras) && !paras[0].getDataType().isString()) {
                return paras[0].plus(paras[1]);
            } else if (JooqTypeHelper.hasType(paras, JooqTypeHelper::isString)) {
                Field[] newField = new Field[paras.length];
                for (int i = 0; i < paras.length; i++) {
                    newField[i] = JooqTypeHelper.toString(paras[i]);
                }
                return DSL.concat(newField);
            } else if (paras[0].getDataType().isDateTime()) {
                return DSL.dateAdd(paras[0], JooqTypeHelper.toInteger(paras[1]), DatePart.DAY);
            } else if (paras[1].getDataType().isDateTime()) {
                return DSL.dateAdd(paras[1], JooqTypeHelper.toInteger(paras[0]), DatePart.DAY);
            } else {
                return paras[0].add(paras[1]);
            }
        }
    },
    /**
     * -
     */
    MINUS("-") {
        @Override
        public Field handleResult(Field[] paras) {
            // Two operands of the same date-like type are converted to numbers before subtracting,
            // giving a numeric difference; a date-time minus a non-matching operand subtracts that
            // many days.
            if (JooqTypeHelper.sameType(paras)) {
                if (JooqTypeHelper.hasType(paras, JooqTypeHelper::isDate)) {
                    return JooqTypeHelper.toNumber(paras[0]).minus(JooqTypeHelper.toNumber(paras[1]));
                } else {
                    return paras[0].minus(paras[1]);
                }
            } else if (paras[0].getDataType().isDateTime()) {
                return DSL.dateSub(paras[0], JooqTypeHelper.toInteger(paras[1]), DatePart.DAY);
            } else {
                return paras[0].sub(paras[1]);
            }
        }
    },
    /**
     * *
     */
    MULTIPLY("*") {
        @Override
        public Field handleResult(Field[] paras) {
            // Both operands go through toNumber regardless of their declared type.
            return JooqTypeHelper.toNumber(paras[0]).multiply(JooqTypeHelper.toNumber(paras[1]));
        }
    },
    /**
     * /
     */
    DIVIDE("/") {
        @Override
        public Field handleResult(Field[] paras) {
            // The numerator is converted to double so the quotient is not truncated where the
            // database divides integers as integers.
            Field field0 = JooqTypeHelper.toDouble(paras[0]);
            Field field1 = JooqTypeHelper.toNumber(paras[1]);
            // A zero divisor at run time yields a double-typed NULL instead of a division error,
            // e.g. 5 / 0 becomes NULL.
            return DSL
                    .when(field1.eq(0), DSL.val((Number) null).cast(SQLDataType.DOUBLE))
                    .otherwise(field0.divide(field1));
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            // Adds a second rule to the length check: when IllegalParameterChecker.isSpecialNumber
            // matches the divisor against 0.0, handle returns the NULL literal without building
            // the CASE.
            return super.checkIllegalParameter(paras) && !IllegalParameterChecker.isSpecialNumber(0.0, paras[1]);
        }
    },
    /**
     * ^
     */
    POWER("^") {
        @Override
        public Field handleResult(Field[] para) {
            // Passes the whole argument array to the math handler, whose handle applies its own
            // argument check.
            return MathFunctionHandler.POWER.handle(para);
        }
    },
    /**
     * %
     */
    REMAINDER("%") {
        @Override
        public Field handleResult(Field[] para) {
            // Same delegation as POWER, using the MOD handler.
            return MathFunctionHandler.MOD.handle(para);
        }
    },
    /**
     * =
     */
    EQUAL("=") {
        @Override
        public Field handleResult(Field[] paras) {
            // SQL '= NULL' is never true, so a null operand turns the comparison into an IS NULL
            // test of the other operand; when both are null, the second one is tested.
            if(JooqTypeHelper.hasType(paras,JooqTypeHelper::isNull)) {
                if(JooqTypeHelper.isNull(paras[0])) {
                    return LogicFunctionHandler.ISNULL.handle(new Field[]{paras[1]});
                } else {
                    return LogicFunctionHandler.ISNULL.handle(new Field[]{paras[0]});
                }
            }
            // DSL.field wraps the Condition so it can be returned, and nested, as a boolean Field.
            return DSL.field(paras[0].eq(paras[1]));
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkLengthMinRange(paras, 2);
        }
    },
    /**
     * ==
     */
    EQUAL2("==") {
        @Override
        public Field handleResult(Field[] paras) {
            // Same translation as EQUAL; both spellings of equality produce identical SQL.
            if(JooqTypeHelper.hasType(paras,JooqTypeHelper::isNull)) {
                if(JooqTypeHelper.isNull(paras[0])) {
                    return LogicFunctionHandler.ISNULL.handle(new Field[]{paras[1]});
                } else {
                    return LogicFunctionHandler.ISNULL.handle(new Field[]{paras[0]});
                }
            }
            return DSL.field(paras[0].eq(paras[1]));
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkLengthMinRange(paras, 2);
        }
    },
    /**
     * !=
     */
    NOT_EQUAL("!=") {
        @Override
        public Field handleResult(Field[] paras) {
            // Mirrors EQUAL with ISNOTNULL, so x != null becomes an IS NOT NULL test.
            if(JooqTypeHelper.hasType(paras,JooqTypeHelper::isNull)) {
                if(JooqTypeHelper.isNull(paras[0])) {
                    return LogicFunctionHandler.ISNOTNULL.handle(new Field[]{paras[1]});
                } else {
                    return LogicFunctionHandler.ISNOTNULL.handle(new Field[]{paras[0]});
                }
            }
            return DSL.field(paras[0].notEqual(paras[1]));
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkLengthMinRange(paras, 2);
        }
    },
    /**
     * >
     */
    GREAT_THEN(">") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.field(paras[0].gt(paras[1]));
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkLengthMinRange(paras, 2);
        }
    },
    /**
     * <
     */
    LESS_THEN("<") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.field(paras[0].lt(paras[1]));
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkLengthMinRange(paras, 2);
        }
    },
    /**
     * >=
     */
    GREAT_EQUAL(">=") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.field(paras[0].ge(paras[1]));
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkLengthMinRange(paras, 2);
        }
    },
    /**
     * <=
     */
    LESS_EQUAL("<=") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.field(paras[0].le(paras[1]));
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkLengthMinRange(paras, 2);
        }
    },
    /**
     * -
     */
    U_MINUS("UMinus") {
        // Unary minus has its own check with bound 1, since only paras[0] is read; the operand is
        // converted to a number before negation.
        @Override
        public Field handleResult(Field[] paras) {
            return JooqTypeHelper.toNumber(paras[0]).neg();
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkLengthMinRange(paras, 1);
        }
    },
    /**
     * &&
     */
    AND("&&"){
        @Override
        public Field handleResult(Field[] paras) {
            // All arguments, not only the first two, are handed to the logic handler.
            return LogicFunctionHandler.AND.handle(paras);
        }
    },
    /**
     * ||
     */
    OR("||"){
        @Override
        public Field handleResult(Field[] paras) {
            return LogicFunctionHandler.OR.handle(paras);
        }
    }
    ;

    /**
     * Operator text used as the lookup key; unary minus uses the word UMinus so it does not clash
     * with the binary '-'.
     */
    private String functionName;

    OperatorFunctionHandler(String functionName) {
        this.functionName = functionName;
    }

    @Override
    public FunctionKey getFunctionKey() {
        // A new FunctionKey is created on each call from the stored text.
        return FunctionKey.create(functionName);
    }
}
