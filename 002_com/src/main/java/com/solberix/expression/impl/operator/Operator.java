/*
 * Lists the four arithmetic operators with their symbols. get maps a symbol back to its constant,
 * and accept sends each constant to the matching FormulaOperatorVisitor callback.
 */
package com.solberix.expression.impl.operator;

import com.solberix.utils.CompareUtils;

public enum Operator {
    //加法
    PLUS("+"),
    //除法
    DIVIDE("/"),

    MINUS("-"),
    //乘法
    MULTIPLY("*");
    /**
     * Holds a symbol such as "+", which get matches input strings against.
     */
    private String name;

    private Operator(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The caller supplies the behaviour for each operator and gets back the visitor's result; for
     * example, MINUS.accept(v) returns v.visitMinus().
     */
    public <E> E accept(FormulaOperatorVisitor<E> formulaOperatorVisitor) {
        switch (this){
            case PLUS:{
                return formulaOperatorVisitor.visitPlus();
            }
            case DIVIDE: {
                return formulaOperatorVisitor.visitDivide();
            }
            case MINUS: {
                return formulaOperatorVisitor.visitMinus();
            }
            case MULTIPLY: {
                return formulaOperatorVisitor.visitMultiply();
            }
            default:throw new UnsupportedOperationException("FormulaOperator is unsupported"+this.name);
        }
    }

    /**
     * Matches the string exactly against each constant's symbol in turn; any other string throws
     * UnsupportedOperationException, so get("%") fails.
     */
    public static Operator get(String name) {
        if (CompareUtils.isEqual(name, PLUS.name)){
            return PLUS;
        } else if (CompareUtils.isEqual(name, MULTIPLY.name)){
            return MULTIPLY;
        } else if (CompareUtils.isEqual(name, DIVIDE.name)){
            return DIVIDE;
        } else if (CompareUtils.isEqual(name, MINUS.name)){
            return MINUS;
        }
        //找不到合适的Operator
        throw new UnsupportedOperationException("FormulaOperator is unsupported"+name);
    }
}
