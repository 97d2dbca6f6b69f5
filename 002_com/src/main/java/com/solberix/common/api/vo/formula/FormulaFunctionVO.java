/*
 * Serializable holder for a function name and its parameter names.
 */
package com.solberix.common.api.vo.formula;

import com.solberix.common.api.vo.VO;
import java.util.ArrayList;
import java.util.List;

/**
 * A formula function offered to the user, with its parameter names.
 */
public class FormulaFunctionVO implements VO {
    private String name;
    /**
     * Starts empty; the setter stores the given list itself.
     */
    private List<String> params = new ArrayList<>();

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
}
