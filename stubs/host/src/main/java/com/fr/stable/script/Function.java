// Stand-in for the host platform: a formula function and the kinds functions are grouped in.
package com.fr.stable.script;

public interface Function extends java.io.Serializable, Cloneable {

    /**
     * The kind of a function.
     */
    enum Type {
        MATH, TEXT, DATETIME, LOGIC, ARRAY, REPORT, OTHER, HA, DELETE, CUSTOM
    }

    Type MATH = Type.MATH;
    Type TEXT = Type.TEXT;
    Type DATETIME = Type.DATETIME;
    Type LOGIC = Type.LOGIC;
    Type ARRAY = Type.ARRAY;
    Type REPORT = Type.REPORT;
    Type OTHER = Type.OTHER;
    Type HA = Type.HA;
    Type DELETE = Type.DELETE;
    Type CUSTOM = Type.CUSTOM;

    String getName();

    Type getType();

    Object run(Object[] args);

    /**
     * Evaluates the argument nodes and runs the function on their values.
     */
    Object evalExpression(Node[] nodes) throws com.fr.stable.UtilEvalError;

    CalculatorProvider getCalculator();

    void setCalculator(CalculatorProvider calculator);
}
