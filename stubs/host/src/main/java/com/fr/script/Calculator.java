// Stand-in for the host platform: evaluates formulas: variables from its own map and its name
// spaces, functions from those added, a built-in set, and the classes com.fr.function.NAME.
package com.fr.script;

import com.fr.base.Formula;
import com.fr.parser.FRLexer;
import com.fr.parser.FRParser;
import com.fr.parser.ParseException;
import com.fr.plugin.ExtraClassManager;
import com.fr.stable.FormulaProvider;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Function;
import com.fr.stable.script.FunctionDef;
import com.fr.stable.script.NameSpace;
import com.fr.stable.script.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Calculator implements CalculatorProvider {

    private static final String FUNCTION_PACKAGE = "com.fr.function.";

    private final List<NameSpace> nameSpaces = new ArrayList<NameSpace>();
    private final Map<String, Object> variables = new HashMap<String, Object>();
    private final Map<String, Function> functions = new HashMap<String, Function>();
    private final Map<Object, Object> attributes = new ConcurrentHashMap<Object, Object>();

    public static Calculator createCalculator() {
        return new Calculator();
    }

    /**
     * Adds a name space; the last added is asked first.
     */
    public void pushNameSpace(NameSpace nameSpace) {
        if (nameSpace != null) {
            nameSpaces.add(nameSpace);
        }
    }

    public void removeNameSpace(NameSpace nameSpace) {
        nameSpaces.remove(nameSpace);
    }

    public void addVariable(String name, Object value) {
        variables.put(strip(name), value);
    }

    public void addFunction(String name, Function function) {
        functions.put(name.toUpperCase(Locale.ROOT), function);
    }

    public Object getAttribute(Object key) {
        return key == null ? null : attributes.get(key);
    }

    public void setAttribute(Object key, Object value) {
        if (value == null) {
            attributes.remove(key);
        } else {
            attributes.put(key, value);
        }
    }

    private static String strip(String name) {
        return name != null && name.startsWith("$") ? name.substring(1) : name;
    }

    /**
     * The parsed formula.
     */
    public Node parse(String formula) throws ParseException {
        return new FRParser(new FRLexer(formula == null ? "" : formula)).parse();
    }

    public Object eval(String formula) throws UtilEvalError {
        try {
            return evalValue(parse(formula));
        } catch (ParseException e) {
            throw new UtilEvalError(e.getMessage(), e);
        }
    }

    public Object eval(FormulaProvider formula) throws UtilEvalError {
        return eval(formula == null ? null : formula.getContent());
    }

    public Object eval(Formula formula) throws UtilEvalError {
        return eval((FormulaProvider) formula);
    }

    public Object evalValue(Node node) throws UtilEvalError {
        return node == null ? null : node.eval(this);
    }

    /**
     * The variable from this calculator's variables, then the name spaces (last added first);
     * null when none has it.
     */
    public Object resolveVariable(String name) {
        String key = strip(name);
        if (variables.containsKey(key)) {
            return variables.get(key);
        }
        for (int i = nameSpaces.size() - 1; i >= 0; i--) {
            Object value = nameSpaces.get(i).getVariable(key, this);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * Runs the named function on the argument nodes.
     */
    Object callFunction(String name, Node[] args) throws UtilEvalError {
        String upper = name.toUpperCase(Locale.ROOT);
        Function function = functions.get(upper);
        if (function == null && BuiltinFunctions.has(upper)) {
            return BuiltinFunctions.call(upper, args, this);
        }
        if (function == null) {
            function = load(upper);
        }
        if (function == null) {
            throw new UtilEvalError("unknown function " + name);
        }
        function.setCalculator(this);
        return function.evalExpression(args);
    }

    private Function load(String upper) throws UtilEvalError {
        String className = FUNCTION_PACKAGE + upper;
        for (FunctionDef def : ExtraClassManager.getInstance().getFunctionDef()) {
            if (def.getName() != null && def.getName().equalsIgnoreCase(upper)) {
                className = def.getClassName();
            }
        }
        Class<?> cls;
        try {
            cls = Class.forName(className, true, Calculator.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
        if (!Function.class.isAssignableFrom(cls)) {
            return null;
        }
        try {
            return (Function) cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new UtilEvalError("cannot create function " + upper, e);
        }
    }
}
