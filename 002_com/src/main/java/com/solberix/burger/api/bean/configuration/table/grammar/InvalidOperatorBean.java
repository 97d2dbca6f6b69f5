/*
 * Wraps one grammar check result so that it can be passed, compared and cloned as a bean of its
 * own. equals and hashCode depend only on invalidInfo, so two wrappers holding equal results count
 * as the same.
 */
package com.solberix.burger.api.bean.configuration.table.grammar;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

/**
 * The grammar check result of one step of a self-service table.
 */
public class InvalidOperatorBean implements Bean {
    private GrammarCheckResultBean invalidInfo;

    public GrammarCheckResultBean getInvalidInfo() {
        return invalidInfo;
    }

    public void setInvalidInfo(GrammarCheckResultBean invalidInfo) {
        this.invalidInfo = invalidInfo;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InvalidOperatorBean
                && AssistUtils.equals(invalidInfo, ((InvalidOperatorBean) o).invalidInfo);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(invalidInfo);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public InvalidOperatorBean clone() {
        InvalidOperatorBean bean = new InvalidOperatorBean();
        // The clone builds a fresh wrapper and gets its result from BeanCloneUtils.cloneBean
        // instead of assigning the field reference itself.
        bean.setInvalidInfo(BeanCloneUtils.cloneBean(invalidInfo));
        return bean;
    }
}
