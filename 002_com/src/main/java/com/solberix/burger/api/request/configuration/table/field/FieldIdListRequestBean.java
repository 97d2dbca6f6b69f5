/*
 * Wraps a single list of field ids; equality, hashing and the string form all rest on it, and the
 * copy passes it through BeanCloneUtils.clone.
 */
package com.solberix.burger.api.request.configuration.table.field;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * Request naming fields by id.
 */
public class FieldIdListRequestBean implements Bean {
    /**
     * May be null or empty and may repeat ids; the setter keeps the caller's list, so later
     * changes to it show through this bean.
     */
    private List<String> fieldIdList;

    public List<String> getFieldIdList() {
        return fieldIdList;
    }

    public void setFieldIdList(List<String> fieldIdList) {
        this.fieldIdList = fieldIdList;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldIdListRequestBean
                && AssistUtils.equals(fieldIdList, ((FieldIdListRequestBean) o).fieldIdList);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(fieldIdList);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FieldIdListRequestBean clone() {
        FieldIdListRequestBean bean = new FieldIdListRequestBean();
        bean.setFieldIdList(BeanCloneUtils.clone(fieldIdList));
        return bean;
    }
}
