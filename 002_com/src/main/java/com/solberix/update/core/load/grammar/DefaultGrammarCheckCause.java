/*
 * Fallback cause that always forbids the load and reports a generic failed-check message.
 */
package com.solberix.update.core.load.grammar;

/**
 * 默认的抛错信息
 */
public class DefaultGrammarCheckCause implements GrammarCheckCause {
    @Override
    public boolean isAllowLoad() {
        return false;
    }

    @Override
    public String getResultMsg() {
        return "grammar check is false";
    }
}
