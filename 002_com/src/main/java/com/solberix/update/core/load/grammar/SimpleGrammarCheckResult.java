/*
 * Value object for one grammar check outcome: the id reported as the checked table, a pass flag
 * and a cause, all set only in the constructors.
 */
package com.solberix.update.core.load.grammar;

public class SimpleGrammarCheckResult implements GrammarCheckResult {
    private String entryInfoId;
    private boolean grammarCheckRigth;
    private GrammarCheckCause grammarCheckCause;

    public SimpleGrammarCheckResult(String entryInfoId, boolean grammarCheckRigth, GrammarCheckCause grammarCheckCause) {
        this.entryInfoId = entryInfoId;
        this.grammarCheckRigth = grammarCheckRigth;
        this.grammarCheckCause = grammarCheckCause;
    }

    /**
     * Without an explicit cause, a new DefaultGrammarCheckCause is stored, so this path never
     * leaves the cause null.
     */
    public SimpleGrammarCheckResult(String entryInfoId, boolean grammarCheckRigth) {
        this.entryInfoId = entryInfoId;
        this.grammarCheckRigth = grammarCheckRigth;
        this.grammarCheckCause = new DefaultGrammarCheckCause();
    }

    @Override
    public String getGrammarCheckTable() {
        return entryInfoId;
    }

    @Override
    public boolean isGrammarCheckRight() {
        return grammarCheckRigth;
    }

    @Override
    public GrammarCheckCause getCause() {
        return grammarCheckCause;
    }
}
