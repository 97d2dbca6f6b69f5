// Stand-in for the host platform: the formula functions built into the calculator.
package com.fr.script;

import com.fr.general.FArray;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.Node;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class BuiltinFunctions {

    private static final Set<String> NAMES = new HashSet<String>(Arrays.asList(
            "SUM", "AVERAGE", "MAX", "MIN", "COUNT", "ABS", "ROUND", "INT", "IF", "AND", "OR", "NOT",
            "LEN", "CONCATENATE", "UPPER", "LOWER", "TRIM", "ISNULL"));

    private BuiltinFunctions() {
    }

    static boolean has(String upper) {
        return NAMES.contains(upper);
    }

    static Object call(String name, Node[] args, Calculator calculator) throws UtilEvalError {
        if ("IF".equals(name)) {
            if (args.length < 2) {
                throw new UtilEvalError("IF needs a condition and a value");
            }
            if (FormulaNodes.isTrue(args[0].eval(calculator))) {
                return args[1].eval(calculator);
            }
            return args.length > 2 ? args[2].eval(calculator) : Boolean.FALSE;
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i].eval(calculator);
        }
        if ("SUM".equals(name) || "AVERAGE".equals(name) || "MAX".equals(name) || "MIN".equals(name) || "COUNT".equals(name)) {
            return aggregate(name, values);
        }
        if ("ABS".equals(name)) {
            return Math.abs(FormulaNodes.number(arg(values, 0)).doubleValue());
        }
        if ("ROUND".equals(name)) {
            int digits = values.length > 1 ? FormulaNodes.number(values[1]).intValue() : 0;
            return new BigDecimal(FormulaNodes.number(arg(values, 0)).toString()).setScale(digits, RoundingMode.HALF_UP).doubleValue();
        }
        if ("INT".equals(name)) {
            return (long) Math.floor(FormulaNodes.number(arg(values, 0)).doubleValue());
        }
        if ("AND".equals(name)) {
            for (Object v : values) {
                if (!FormulaNodes.isTrue(v)) {
                    return false;
                }
            }
            return true;
        }
        if ("OR".equals(name)) {
            for (Object v : values) {
                if (FormulaNodes.isTrue(v)) {
                    return true;
                }
            }
            return false;
        }
        if ("NOT".equals(name)) {
            return !FormulaNodes.isTrue(arg(values, 0));
        }
        if ("LEN".equals(name)) {
            return FormulaNodes.text(arg(values, 0)).length();
        }
        if ("CONCATENATE".equals(name)) {
            StringBuilder sb = new StringBuilder();
            for (Object v : values) {
                sb.append(FormulaNodes.text(v));
            }
            return sb.toString();
        }
        if ("UPPER".equals(name)) {
            return FormulaNodes.text(arg(values, 0)).toUpperCase();
        }
        if ("LOWER".equals(name)) {
            return FormulaNodes.text(arg(values, 0)).toLowerCase();
        }
        if ("TRIM".equals(name)) {
            return FormulaNodes.text(arg(values, 0)).trim();
        }
        if ("ISNULL".equals(name)) {
            Object v = arg(values, 0);
            return FormulaNodes.isNull(v) || "".equals(v);
        }
        throw new UtilEvalError("unknown function " + name);
    }

    private static Object arg(Object[] values, int i) throws UtilEvalError {
        if (i >= values.length) {
            throw new UtilEvalError("missing argument " + (i + 1));
        }
        return values[i];
    }

    /**
     * Over all arguments flattened (arrays, lists); nulls and text that is no number are skipped.
     */
    private static Object aggregate(String name, Object[] values) {
        List<Object> all = new ArrayList<Object>();
        for (Object v : values) {
            FormulaNodes.flatten(v, all);
        }
        List<Double> numbers = new ArrayList<Double>();
        for (Object o : all) {
            if (FormulaNodes.isNull(o) || FormulaNodes.isText(o) || o instanceof FArray) {
                continue;
            }
            numbers.add(FormulaNodes.number(o).doubleValue());
        }
        if ("COUNT".equals(name)) {
            return numbers.size();
        }
        if (numbers.isEmpty()) {
            return 0;
        }
        double result = "MAX".equals(name) ? Double.NEGATIVE_INFINITY : ("MIN".equals(name) ? Double.POSITIVE_INFINITY : 0);
        for (double d : numbers) {
            if ("MAX".equals(name)) {
                result = Math.max(result, d);
            } else if ("MIN".equals(name)) {
                result = Math.min(result, d);
            } else {
                result += d;
            }
        }
        return "AVERAGE".equals(name) ? result / numbers.size() : result;
    }
}
