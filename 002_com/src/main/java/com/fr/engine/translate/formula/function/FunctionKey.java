/*
 * Wraps a function name as a map key whose equality and hash code depend only on that name.
 */
package com.fr.engine.translate.formula.function;

import com.fr.stable.AssistUtils;

/**
 * 方法key
 *
 */
public class FunctionKey {
    private String functionName;

    private FunctionKey(String functionName) {
        this.functionName = functionName;
    }

    public static FunctionKey create(String functionName) {
        // Upper-casing makes lookups ignore case, so create("sum") and create("SUM") are equal
        // keys; a null name throws NullPointerException here.
        return new FunctionKey(functionName.toUpperCase());
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof FunctionKey && AssistUtils.equals(functionName, ((FunctionKey) object).functionName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(functionName);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
