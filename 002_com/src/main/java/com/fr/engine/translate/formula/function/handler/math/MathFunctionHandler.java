/*
 * Translates formula math functions into jOOQ expressions, with one enum constant per function
 * name. Most constants convert their arguments with JooqTypeHelper.toNumber and call the matching
 * DSL function. The inherited check applies to single-argument functions, and the two-argument
 * ones override it with a minimum of two. Several constants wrap the call in a CASE that returns
 * NULL for inputs outside the function's domain, such as a zero divisor or a negative square root.
 * PI delegates scaling to OperatorFunctionHandler.MULTIPLY, so it follows that handler's check and
 * rules.
 */
package com.fr.engine.translate.formula.function.handler.math;

import com.fr.engine.translate.formula.function.FunctionKey;
import com.fr.engine.translate.formula.function.handler.JooqTypeHelper;
import com.fr.engine.translate.formula.function.handler.operator.OperatorFunctionHandler;
import com.fr.engine.utils.ArrayLengthChecker;
import com.fr.engine.utils.IllegalParameterChecker;

import java.util.Arrays;

import org.jooq.Field;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;

public enum MathFunctionHandler implements BasicMathFunctionHandler {
    SUM_PRECISE("sumPrecise") {
        @Override
        public Field handleResult(Field[] paras) {
            int length = paras.length;
            // A single argument is returned as is, without the NUMERIC cast applied when there are
            // several.
            if (length == 1) {
                return paras[0];
            }

            // Each addend is cast to NUMERIC before adding, so sumPrecise(a, b, c) becomes cast(a)
            // + cast(b) + cast(c) in NUMERIC arithmetic instead of the operands' own types.
            Field field = paras[0].cast(SQLDataType.NUMERIC);
            for (int i = 1; i < length; i++) {
                field = field.add(paras[i].cast(SQLDataType.NUMERIC));
            }

            return field;
        }
    },

    POWER("power") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.power((Field<? extends Number>) JooqTypeHelper.toNumber(paras[0]), (Field<? extends Number>) JooqTypeHelper.toNumber(paras[1]));
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            // Requires two arguments because handleResult reads paras[1]. Extra arguments are
            // ignored.
            return ArrayLengthChecker.checkLengthMinRange(paras, 2) && !IllegalParameterChecker.checkAnyMatch(paras);
        }
    },

    ABS("abs") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.abs((Field<? extends Number>) JooqTypeHelper.toNumber(paras[0]));
        }
    },

    CEIL("ceiling") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.ceil((Field<? extends Number>) JooqTypeHelper.toNumber(paras[0]));
        }
    },

    EXP("exp") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.exp(JooqTypeHelper.toNumber(paras[0]));
        }
    },

    PI("pi") {
        @Override
        public Field handleResult(Field[] paras) {
            // pi() returns the constant alone, and pi(n) returns pi times n through the multiply
            // handler.
            if (paras.length == 0) {
                return DSL.pi();
            }
            return OperatorFunctionHandler.MULTIPLY.handle(new Field[]{DSL.pi(), JooqTypeHelper.toNumber(paras[0])});
        }

        // Always passes, so the no-argument form is accepted.
        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return true;
        }
    },

    FLOOR("floor") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.floor((Field<? extends Number>) JooqTypeHelper.toNumber(paras[0]));
        }
    },

    PROMOTION("promotion") {
        @Override
        public Field handleResult(Field[] paras) {
            Field base = JooqTypeHelper.toNumber(paras[0]);
            Field promote = JooqTypeHelper.toNumber(paras[1]);
            // Relative change: promotion(80, 100) gives (100 - 80) / |80| = 0.25. With a negative
            // base, abs keeps the sign of the change, so promotion(-80, -60) gives 20 / 80 = 0.25.
            Field result = promote.sub(base).div(DSL.abs(base));
            // A zero base would divide by zero, so it maps to NULL. The test compares the raw
            // argument, not the converted one.
            return DSL.when(paras[0].eq(0), DSL.val((Object) null)).otherwise(result);
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkStandardLength(paras, 2) && !IllegalParameterChecker.checkAnyMatch(paras);
        }
    },

    CUSTOM_TO_DOUBLE("customToDouble") {
        @Override
        public Field handleResult(Field[] paras) {
            // Translates the same way as TO_DOUBLE, under a different function name.
            return JooqTypeHelper.toDouble(paras[0]);
        }
    },

    TO_DOUBLE("toDouble") {
        @Override
        public Field handleResult(Field[] paras) {
            return JooqTypeHelper.toDouble(paras[0]);
        }
    },

    TO_INTEGER("toInteger") {
        @Override
        public Field handleResult(Field[] paras) {
            return JooqTypeHelper.toInteger(paras[0]);
        }
    },

    INT("int") {
        @Override
        public Field handleResult(Field[] paras) {
            // Truncates toward zero at 0 decimals, so int(-2.7) gives -2, where FLOOR gives -3.
            return DSL.trunc(JooqTypeHelper.toNumber(paras[0]), DSL.val(0));
        }
    },

    LN("ln") {
        @Override
        public Field handleResult(Field[] paras) {
            Field field = JooqTypeHelper.toNumber(paras[0]);
            // ln is undefined for zero and negative numbers, so those return NULL.
            return DSL.when(field.gt(0), DSL.ln(field)).otherwise(DSL.val((Object) null));
        }
    },

    LOG("log") {
        @Override
        public Field handleResult(Field[] paras) {
            Field field0 = JooqTypeHelper.toNumber(paras[0]);
            if (paras.length == 1) {
                // With one argument the base is 10. With two, DSL.log takes field0 as the value
                // and field1 as the base, and a zero in either returns NULL.
                return DSL.when(field0.eq(0), DSL.val((Object) null)).otherwise(DSL.log(field0, 10));
            }
            Field field1 = JooqTypeHelper.toNumber(paras[1]);
            return DSL.when(field0.eq(0).or(field1.eq(0)), DSL.val((Object) null)).otherwise(DSL.log(field0, field1));
        }
    },

    LOG10("log10") {
        @Override
        public Field handleResult(Field[] paras) {
            Field field0 = JooqTypeHelper.toNumber(paras[0]);
            // Same as one-argument LOG: base 10, with zero mapped to NULL.
            return DSL.when(field0.eq(0), DSL.val((Object) null)).otherwise(DSL.log(field0, 10));
        }
    },

    COS("cos") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.cos(JooqTypeHelper.toNumber(paras[0]));
        }
    },

    SIN("sin") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.sin(JooqTypeHelper.toNumber(paras[0]));
        }
    },

    TAN("tan") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.tan(JooqTypeHelper.toNumber(paras[0]));
        }
    },

    ACOS("acos") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.acos(JooqTypeHelper.toNumber(paras[0]));
        }
    },

    ASIN("asin") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.asin(JooqTypeHelper.toNumber(paras[0]));
        }
    },

    ATAN("atan") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.atan(JooqTypeHelper.toNumber(paras[0]));
        }
    },

    ATAN2("atan2") {
        @Override
        public Field handleResult(Field[] paras) {
            Field field0 = JooqTypeHelper.toNumber(paras[0]);
            Field field1 = JooqTypeHelper.toNumber(paras[1]);
            // The arguments reach DSL.atan2 in swapped order, so the SQL receives the second
            // formula argument first. When both are zero the angle is undefined and NULL is
            // returned.
            return DSL.when(field0.eq(0).and(field1.eq(0)), DSL.val((Object) null)).otherwise(DSL.atan2(field1, field0));
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkLengthMinRange(paras, 2) && !IllegalParameterChecker.checkAnyMatch(paras);
        }
    },

    RADIANS("radians") {
        @Override
        public Field handleResult(Field[] paras) {
            // Degrees to radians: 180 becomes pi.
            return DSL.rad(JooqTypeHelper.toNumber(paras[0]));
        }
    },

    SQRT("sqrt") {
        @Override
        public Field handleResult(Field[] paras) {
            Field field0 = JooqTypeHelper.toNumber(paras[0]);
            // Negative inputs return NULL, and zero is allowed.
            return DSL.when(field0.ge(0), DSL.sqrt(field0)).otherwise(DSL.val((Object) null));
        }
    },

    TRUNC("trunc") {
        @Override
        public Field handleResult(Field[] paras) {
            Field field0 = JooqTypeHelper.toNumber(paras[0]);
            // One argument truncates to an integer. Two arguments truncate to that many decimal
            // places, so trunc(3.789, 2) gives 3.78. Any other count returns NULL.
            if (paras.length == 1) {
                return DSL.trunc(field0, DSL.val(0));
            }
            if (paras.length == 2) {
                // The digit count is converted to an integer, since it is a number of decimal
                // places.
                Field field1 = JooqTypeHelper.toInteger(paras[1]);
                return DSL.trunc(field0, field1);
            }
            return DSL.val((Object) null);
        }
    },

    MAX("max") {
        @Override
        public Field handleResult(Field[] paras) {
            // Arguments are type-aligned so GREATEST compares like types. The first field is the
            // required argument and the rest form the varargs tail, whose end is taken from the
            // original length.
            Field[] newfields = JooqTypeHelper.compatibleHandle(paras);
            return DSL.greatest(newfields[0], Arrays.copyOfRange(newfields, 1, paras.length));
        }
    },

    MIN("min") {
        @Override
        public Field handleResult(Field[] paras) {
            // Aligned and split the same way as MAX, for LEAST.
            Field[] newfields = JooqTypeHelper.compatibleHandle(paras);
            return DSL.least(newfields[0], Arrays.copyOfRange(newfields, 1, paras.length));
        }
    },

    MOD("mod") {
        @Override
        public Field handleResult(Field[] paras) {
            Field field0 = JooqTypeHelper.toNumber(paras[0]);
            Field field1 = JooqTypeHelper.toNumber(paras[1]);
            // A zero divisor returns a NULL cast to DOUBLE so both CASE branches are numeric.
            // Otherwise mod(7, 3) gives 1.
            return DSL.when(field1.eq(0), DSL.val((Number) null).cast(SQLDataType.DOUBLE)).otherwise(field0.mod(field1));
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkLengthMinRange(paras, 2) && !IllegalParameterChecker.checkAnyMatch(paras);
        }
    },

    ROUND("round") {
        @Override
        public Field handleResult(Field[] paras) {
            Field field0 = JooqTypeHelper.toNumber(paras[0]);
            Field field1 = JooqTypeHelper.toNumber(paras[1]);

            // The second argument is the number of decimal places, so round(2.345, 1) gives 2.3.
            return DSL.round(field0, field1);
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            return ArrayLengthChecker.checkLengthMinRange(paras, 2) && !IllegalParameterChecker.checkAnyMatch(paras);
        }
    },

    RAND("rand") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.rand();
        }

        @Override
        public boolean checkIllegalParameter(Field[] paras) {
            // Takes no arguments, so the check always passes and any arguments given are ignored.
            return true;
        }
    },

    RAND_BETWEEN("randBetween") {
        @Override
        public Field handleResult(Field[] paras) {
            Field field0 = JooqTypeHelper.toNumber(paras[0]);
            Field field1 = JooqTypeHelper.toNumber(paras[1]);
            Field minInteger = DSL.floor(field0);
            Field maxInteger = DSL.floor(field1);

            // For randBetween(2.5, 6.9), the bounds floor to 2 and 6, so the result is floor(2 +
            // rand * 5), which lies in 2..6 with each integer equally likely.
            Field randNum = minInteger.plus(DSL.rand().mul(maxInteger.minus(minInteger).plus(1)));

            return DSL.floor(randNum);
        }
    },

    SIGN("sign") {
        @Override
        public Field handleResult(Field[] paras) {
            return DSL.sign(JooqTypeHelper.toNumber(paras[0]));
        }
    },

    DEGREES("degrees") {
        @Override
        public Field handleResult(Field[] paras) {
            // Radians to degrees: pi becomes 180.
            return DSL.deg(JooqTypeHelper.toNumber(paras[0]));
        }
    };

    /**
     * The name passed to FunctionKey.create. getFunctionKey builds a new key on each call.
     */
    private String functionName;

    MathFunctionHandler(String functionName) {
        this.functionName = functionName;
    }

    @Override
    public FunctionKey getFunctionKey() {
        return FunctionKey.create(functionName);
    }
}
