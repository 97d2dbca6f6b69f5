/*
 * Outcome of one table's grammar check: the table checked, whether it passed, and the cause.
 */
package com.solberix.update.core.load.grammar;

public interface GrammarCheckResult {
    String getGrammarCheckTable();

    boolean isGrammarCheckRight();

    GrammarCheckCause getCause();
}
