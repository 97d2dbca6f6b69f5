/*
 * Holds the options shared by one table-calculation formula parse: a second-calculation flag, read
 * when table-calc targets are built, and an AliasChecker that turns their generated names into
 * aliases. Equality and hash code use only the flag, so two instances with different checkers
 * compare equal.
 */
package com.solberix.base.direct.formula.targets;

import com.solberix.utils.AliasChecker;
import com.fr.stable.AssistUtils;

public class TableCalFormulaParserProperty {
    private boolean second;
    private AliasChecker aliasChecker = new AliasChecker();

    public boolean isSecond() {
        return second;
    }

    public AliasChecker getAliasChecker() {
        return aliasChecker;
    }

    public TableCalFormulaParserProperty setSecond(boolean second) {
        this.second = second;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableCalFormulaParserProperty && AssistUtils.equals(this.second, ((TableCalFormulaParserProperty) o).second);
    }

    @Override
    public int hashCode() {

        return AssistUtils.hashCode(second);
    }

    @Override
    public String toString() {

        return AssistUtils.toString(this);
    }
}
