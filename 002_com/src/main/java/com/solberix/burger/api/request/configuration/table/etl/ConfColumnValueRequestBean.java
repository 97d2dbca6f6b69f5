/*
 * Names a table bean, an int selection and a field id, together pointing at the column whose
 * values are wanted; all three take part in equality and hashing.
 */
package com.solberix.burger.api.request.configuration.table.etl;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

/**
 * Asks for the values of a field of a configured table.
 */
public class ConfColumnValueRequestBean implements Bean {
    private BusinessTableBean tableBean;
    /**
     * An int stored as given and zero by default; its meaning is decided by the code that reads
     * it.
     */
    private int selected;
    /**
     * The field is named by an id string, not by a field bean.
     */
    private String fieldId;

    public BusinessTableBean getTableBean() {
        return tableBean;
    }

    public void setTableBean(BusinessTableBean tableBean) {
        this.tableBean = tableBean;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfColumnValueRequestBean
                && AssistUtils.equals(tableBean, ((ConfColumnValueRequestBean) o).tableBean)
                && AssistUtils.equals(selected, ((ConfColumnValueRequestBean) o).selected)
                && AssistUtils.equals(fieldId, ((ConfColumnValueRequestBean) o).fieldId);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableBean, selected, fieldId);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ConfColumnValueRequestBean clone() {
        ConfColumnValueRequestBean bean = new ConfColumnValueRequestBean();
        // The table bean goes through BeanCloneUtils.cloneBean, while the int and the immutable id
        // string are copied directly.
        bean.setTableBean(BeanCloneUtils.cloneBean(tableBean));
        bean.setSelected(selected);
        bean.setFieldId(fieldId);
        return bean;
    }
}
