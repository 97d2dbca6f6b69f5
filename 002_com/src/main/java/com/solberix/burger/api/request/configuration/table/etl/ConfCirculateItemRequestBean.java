/*
 * Bundles a table bean, an int selection and a CirculateOneFieldBean into one request. Equality
 * and hashing compare all three, and the copy runs both nested beans through
 * BeanCloneUtils.cloneBean while the int is copied by value.
 */
package com.solberix.burger.api.request.configuration.table.etl;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

/**
 * Asks for the level preview of a parent-child step on a configured table.
 */
public class ConfCirculateItemRequestBean implements Bean {
    private BusinessTableBean tableBean;
    /**
     * Stored as given, with no range check, and zero by default; what the number selects is
     * decided by the callers.
     */
    private int selected;
    /**
     * Named circleBean although its type is CirculateOneFieldBean; the getter and setter share
     * that name, so renaming the field alone would break the getter/setter naming convention.
     */
    private CirculateOneFieldBean circleBean;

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

    public CirculateOneFieldBean getCircleBean() {
        return circleBean;
    }

    public void setCircleBean(CirculateOneFieldBean circleBean) {
        this.circleBean = circleBean;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfCirculateItemRequestBean
                && AssistUtils.equals(tableBean, ((ConfCirculateItemRequestBean) o).tableBean)
                && AssistUtils.equals(selected, ((ConfCirculateItemRequestBean) o).selected)
                && AssistUtils.equals(circleBean, ((ConfCirculateItemRequestBean) o).circleBean);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableBean, selected, circleBean);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ConfCirculateItemRequestBean clone() {
        ConfCirculateItemRequestBean bean = new ConfCirculateItemRequestBean();
        // Each nested bean is passed through BeanCloneUtils.cloneBean rather than assigned
        // directly, the same treatment the other request beans give a BusinessTableBean.
        bean.setTableBean(BeanCloneUtils.cloneBean(tableBean));
        bean.setSelected(selected);
        bean.setCircleBean(BeanCloneUtils.cloneBean(circleBean));
        return bean;
    }
}
