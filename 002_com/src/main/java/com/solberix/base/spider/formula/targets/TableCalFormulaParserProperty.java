/*
 * Carries the settings shared by one table-calculation formula parse: a flag that selects second
 * calculation, and an alias checker used when generated targets are named.
 */
package com.solberix.base.spider.formula.targets;

import com.solberix.utils.AliasChecker;
import com.fr.stable.AssistUtils;

public class TableCalFormulaParserProperty {

    private boolean    second;

    /**
     * Made once per property object, so every visitor given this property shares one alias
     * checker.
     */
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

    /**
     * Equality and hash use the flag only; the alias checker is not compared.
     */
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
        return  AssistUtils.toString(this);
    }
}
