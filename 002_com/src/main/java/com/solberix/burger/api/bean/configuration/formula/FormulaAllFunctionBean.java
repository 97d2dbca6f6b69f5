/*
 * Holds the formula function catalogue as two lists built through create or the setters: one of
 * search strings and one of function descriptions. equals and hashCode both take in the two lists,
 * so two beans match only when both lists compare equal. clone passes each list through
 * BeanCloneUtils rather than handing over the field itself.
 */
package com.solberix.burger.api.bean.configuration.formula;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * All formula functions: the names to search by (lower- and upper-case) and the functions.
 */
public class FormulaAllFunctionBean implements Bean {
    private List<String> searchArray;
    private List<FormulaInfoBean> functions;

    public List<String> getSearchArray() {
        return searchArray;
    }

    public void setSearchArray(List<String> searchArray) {
        this.searchArray = searchArray;
    }

    public List<FormulaInfoBean> getFunctions() {
        return functions;
    }

    public void setFunctions(List<FormulaInfoBean> functions) {
        this.functions = functions;
    }

    /**
     * Factory that stores both lists as given, so a null list stays null.
     */
    public static FormulaAllFunctionBean create(List<String> searchArray, List<FormulaInfoBean> functions) {
        FormulaAllFunctionBean bean = new FormulaAllFunctionBean();
        bean.setSearchArray(searchArray);
        bean.setFunctions(functions);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FormulaAllFunctionBean
                && AssistUtils.equals(searchArray, ((FormulaAllFunctionBean) o).searchArray)
                && AssistUtils.equals(functions, ((FormulaAllFunctionBean) o).functions);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(searchArray, functions);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FormulaAllFunctionBean clone() {
        FormulaAllFunctionBean bean = new FormulaAllFunctionBean();
        // Search strings go through the plain clone, while the function list uses cloneBeans
        // because its elements are beans with their own clone.
        bean.setSearchArray(BeanCloneUtils.clone(searchArray));
        bean.setFunctions(BeanCloneUtils.cloneBeans(functions));
        return bean;
    }
}
