/*
 * Describes one function shown to the user with three strings, and all three count in equality and
 * hashing. Instances come from create or the setters. clone copies the three references, which is
 * enough because strings are immutable.
 */
package com.solberix.burger.api.bean.configuration.formula;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * One formula function offered to the user: its name, its category and its description.
 */
public class FormulaInfoBean implements Bean {
    private String name;
    /**
     * Category as free text; nothing here restricts which values are allowed.
     */
    private String type;
    private String define;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDefine() {
        return define;
    }

    public void setDefine(String define) {
        this.define = define;
    }

    /**
     * Factory that fills all three strings in one call; any of them may be null because no check
     * is made.
     */
    public static FormulaInfoBean create(String name, String type, String define) {
        FormulaInfoBean bean = new FormulaInfoBean();
        bean.setName(name);
        bean.setType(type);
        bean.setDefine(define);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FormulaInfoBean
                && AssistUtils.equals(name, ((FormulaInfoBean) o).name)
                && AssistUtils.equals(type, ((FormulaInfoBean) o).type)
                && AssistUtils.equals(define, ((FormulaInfoBean) o).define);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, type, define);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FormulaInfoBean clone() {
        FormulaInfoBean bean = new FormulaInfoBean();
        bean.setName(name);
        bean.setType(type);
        bean.setDefine(define);
        return bean;
    }
}
