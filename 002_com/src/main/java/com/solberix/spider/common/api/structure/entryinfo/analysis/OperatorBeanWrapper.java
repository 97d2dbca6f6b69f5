/*
 * Pairs an operator bean with its extra fields. The setters return this so calls can chain, and
 * equals and hashCode cover both fields.
 */
package com.solberix.spider.common.api.structure.entryinfo.analysis;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One operator of an analysis table with the extra fields it carries.
 */
public class OperatorBeanWrapper {
    private OperatorBean bean;
    /**
     * Starts empty, but setExtraFields stores the given list as passed, null included.
     */
    private List<OperatorExtraField> extraFields = new ArrayList<OperatorExtraField>();

    public OperatorBean getBean() {
        return bean;
    }

    public OperatorBeanWrapper setBean(OperatorBean bean) {
        this.bean = bean;
        return this;
    }

    public List<OperatorExtraField> getExtraFields() {
        return extraFields;
    }

    public OperatorBeanWrapper setExtraFields(List<OperatorExtraField> extraFields) {
        this.extraFields = extraFields;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Uses instanceof, so a subclass instance with equal fields counts as equal; the bean's
        // own equals decides whether two operators match.
        return o instanceof OperatorBeanWrapper
                && AssistUtils.equals(bean, ((OperatorBeanWrapper) o).bean)
                && AssistUtils.equals(extraFields, ((OperatorBeanWrapper) o).extraFields);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(bean, extraFields);
    }
}
