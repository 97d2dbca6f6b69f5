/*
 * Explains a grammar check outcome: whether loading may proceed, and a message describing why.
 */
package com.solberix.update.core.load.grammar;

/**
 * 抛错接口
 */
public interface GrammarCheckCause {
    boolean isAllowLoad();

    String getResultMsg();
}
