/*
 * Value bean pairing a function name with its list of parameter strings; equality, hashing and
 * cloning all cover both fields.
 */
package com.solberix.burger.api.bean.configuration.formula;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * A function used in a formula and its parameters.
 */
public class FormulaFunctionBean implements Bean {
    private String name;
    /**
     * Parameter strings; setParams keeps the caller's list reference.
     */
    private List<String> params;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getParams() {
        return params;
    }

    public void setParams(List<String> params) {
        this.params = params;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FormulaFunctionBean
                && AssistUtils.equals(name, ((FormulaFunctionBean) o).name)
                && AssistUtils.equals(params, ((FormulaFunctionBean) o).params);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so beans that compare equal give the same
        // hash.
        return AssistUtils.hashCode(name, params);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FormulaFunctionBean clone() {
        FormulaFunctionBean bean = new FormulaFunctionBean();
        bean.setName(name);
        // The name is a String and is shared as is; only the params list goes through
        // BeanCloneUtils.clone.
        bean.setParams(BeanCloneUtils.clone(params));
        return bean;
    }
}
