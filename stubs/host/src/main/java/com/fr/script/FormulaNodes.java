// Stand-in for the host platform: the nodes of a parsed formula and how they evaluate.
package com.fr.script;

import com.fr.general.ComparatorUtils;
import com.fr.general.FArray;
import com.fr.general.GeneralUtils;
import com.fr.nx.func.base.binary.MathFunc;
import com.fr.nx.func.base.binary.math.DivideFunc;
import com.fr.nx.func.base.binary.math.MinusFunc;
import com.fr.nx.func.base.binary.math.MultiFunc;
import com.fr.stable.Primitive;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Node;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Collection;
import java.util.Date;

/**
 * Node kinds. Values: null and Primitive.NULL count as 0 in arithmetic and "" in text; "+" adds
 * numbers and joins text when an operand is text that is no number; arithmetic on an FArray works
 * element by element.
 */
public final class FormulaNodes {

    private FormulaNodes() {
    }

    private static final MathFunc PLUS = new MathFunc() {
        @Override
        protected Object operate(BigDecimal a, BigDecimal b) {
            return a.add(b, MathContext.DECIMAL64);
        }
    };
    private static final MathFunc MINUS = new MinusFunc();
    private static final MathFunc MULTI = new MultiFunc();
    private static final MathFunc DIVIDE = new DivideFunc();

    /**
     * A constant.
     */
    public static final class Literal implements Node {
        private final Object value;

        public Literal(Object value) {
            this.value = value;
        }

        public Object eval(CalculatorProvider calculator) {
            return value;
        }
    }

    /**
     * A variable, read from the calculator.
     */
    public static final class Variable implements Node {
        private final String name;

        public Variable(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public Object eval(CalculatorProvider calculator) {
            return calculator == null ? null : calculator.resolveVariable(name);
        }
    }

    /**
     * {a, b, ...}: an FArray.
     */
    public static final class ArrayNode implements Node {
        private final Node[] items;

        public ArrayNode(Node[] items) {
            this.items = items;
        }

        public Object eval(CalculatorProvider calculator) throws UtilEvalError {
            FArray<Object> array = new FArray<Object>();
            for (Node item : items) {
                array.add(item.eval(calculator));
            }
            return array;
        }
    }

    /**
     * A function call; the function is found by the calculator.
     */
    public static final class Call implements Node {
        private final String name;
        private final Node[] args;

        public Call(String name, Node[] args) {
            this.name = name;
            this.args = args;
        }

        public String getName() {
            return name;
        }

        public Object eval(CalculatorProvider calculator) throws UtilEvalError {
            if (!(calculator instanceof Calculator)) {
                throw new UtilEvalError("no calculator to run " + name);
            }
            return ((Calculator) calculator).callFunction(name, args);
        }
    }

    /**
     * -x, +x, !x.
     */
    public static final class Unary implements Node {
        private final String op;
        private final Node operand;

        public Unary(String op, Node operand) {
            this.op = op;
            this.operand = operand;
        }

        public Object eval(CalculatorProvider calculator) throws UtilEvalError {
            Object v = operand.eval(calculator);
            if ("!".equals(op)) {
                return !isTrue(v);
            }
            if ("-".equals(op)) {
                return arithmetic(MINUS, 0, v);
            }
            return v;
        }
    }

    /**
     * A binary operation.
     */
    public static final class Binary implements Node {
        private final String op;
        private final Node left;
        private final Node right;

        public Binary(String op, Node left, Node right) {
            this.op = op;
            this.left = left;
            this.right = right;
        }

        public Object eval(CalculatorProvider calculator) throws UtilEvalError {
            if ("&&".equals(op)) {
                return isTrue(left.eval(calculator)) && isTrue(right.eval(calculator));
            }
            if ("||".equals(op)) {
                return isTrue(left.eval(calculator)) || isTrue(right.eval(calculator));
            }
            Object a = left.eval(calculator);
            Object b = right.eval(calculator);
            if ("+".equals(op)) {
                if (isText(a) || isText(b)) {
                    return text(a) + text(b);
                }
                return arithmetic(PLUS, a, b);
            }
            if ("-".equals(op)) {
                return arithmetic(MINUS, a, b);
            }
            if ("*".equals(op)) {
                return arithmetic(MULTI, a, b);
            }
            if ("/".equals(op)) {
                return arithmetic(DIVIDE, a, b);
            }
            if ("%".equals(op)) {
                double d = number(b).doubleValue();
                return d == 0 ? Primitive.ERROR_DIV0 : number(a).doubleValue() % d;
            }
            if ("^".equals(op)) {
                return Math.pow(number(a).doubleValue(), number(b).doubleValue());
            }
            if ("&".equals(op)) {
                return text(a) + text(b);
            }
            int c = compare(a, b);
            if ("=".equals(op) || "==".equals(op)) {
                return c == 0;
            }
            if ("<>".equals(op) || "!=".equals(op)) {
                return c != 0;
            }
            if ("<".equals(op)) {
                return c < 0;
            }
            if (">".equals(op)) {
                return c > 0;
            }
            if ("<=".equals(op)) {
                return c <= 0;
            }
            if (">=".equals(op)) {
                return c >= 0;
            }
            throw new UtilEvalError("unknown operator " + op);
        }
    }

    static Object arithmetic(MathFunc func, Object a, Object b) {
        if (a instanceof FArray || b instanceof FArray) {
            int length = Math.max(a instanceof FArray ? ((FArray<?>) a).length() : 0, b instanceof FArray ? ((FArray<?>) b).length() : 0);
            FArray<Object> result = new FArray<Object>();
            for (int i = 0; i < length; i++) {
                result.add(arithmetic(func, element(a, i), element(b, i)));
            }
            return result;
        }
        return func.simpleOperation(plain(a), plain(b));
    }

    private static Object element(Object o, int i) {
        if (o instanceof FArray) {
            FArray<?> array = (FArray<?>) o;
            return i < array.length() ? array.elementAt(i) : null;
        }
        return o;
    }

    private static Object plain(Object o) {
        if (o instanceof Boolean) {
            return ((Boolean) o) ? 1 : 0;
        }
        if (o instanceof Date) {
            return ((Date) o).getTime();
        }
        return o;
    }

    static boolean isNull(Object o) {
        return o == null || o == Primitive.NULL;
    }

    /**
     * Text that is no number.
     */
    static boolean isText(Object o) {
        return o instanceof String && GeneralUtils.string2Number((String) o) == null;
    }

    static String text(Object o) {
        if (isNull(o)) {
            return "";
        }
        if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
                return String.valueOf((long) d);
            }
        }
        return GeneralUtils.objectToString(o);
    }

    static Number number(Object o) {
        if (isNull(o)) {
            return 0;
        }
        return GeneralUtils.objectToNumber(plain(o), false);
    }

    static boolean isTrue(Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        if (o instanceof Number) {
            return ((Number) o).doubleValue() != 0;
        }
        if (o instanceof String) {
            Number n = GeneralUtils.string2Number((String) o);
            return n != null ? n.doubleValue() != 0 : Boolean.parseBoolean(((String) o).trim());
        }
        return false;
    }

    /**
     * Numbers (and numeric text) by value, dates by time, the rest as text.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        boolean numeric = !isText(a) && !isText(b) && !(a instanceof FArray) && !(b instanceof FArray)
                && (a instanceof Number || b instanceof Number || a instanceof String || b instanceof String
                || a instanceof Boolean || b instanceof Boolean);
        if (numeric && !(isNull(a) && isNull(b))) {
            if (isNull(a) || isNull(b)) {
                // null equals only null or ""
                return isNull(a) ? (text(b).length() == 0 ? 0 : -1) : (text(a).length() == 0 ? 0 : 1);
            }
            return new BigDecimal(number(a).toString()).compareTo(new BigDecimal(number(b).toString()));
        }
        if (ComparatorUtils.equals(a, b) || (isNull(a) && isNull(b))) {
            return 0;
        }
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        return text(a).compareTo(text(b));
    }

    /**
     * Adds the values, arrays and collections flattened, to the collection.
     */
    static void flatten(Object value, Collection<Object> into) {
        if (value instanceof FArray) {
            for (Object o : (FArray<?>) value) {
                flatten(o, into);
            }
        } else if (value instanceof Collection) {
            for (Object o : (Collection<?>) value) {
                flatten(o, into);
            }
        } else if (value instanceof Object[]) {
            for (Object o : (Object[]) value) {
                flatten(o, into);
            }
        } else {
            into.add(value);
        }
    }
}
