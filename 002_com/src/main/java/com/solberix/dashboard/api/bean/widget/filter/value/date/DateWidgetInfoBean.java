/*
 * Pairs an int dateGroup with a WidgetIdBean. Equality and hash combine both fields, so instances
 * with the same group but different widget ids differ.
 */
package com.solberix.dashboard.api.bean.widget.filter.value.date;

import com.solberix.dashboard.api.bean.widget.filter.value.WidgetIdBean;
import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class DateWidgetInfoBean implements Bean {
    private int dateGroup;
    private WidgetIdBean widgetIdBean;

    public int getDateGroup() {
        return dateGroup;
    }

    public void setDateGroup(int dateGroup) {
        this.dateGroup = dateGroup;
    }

    public WidgetIdBean getWidgetIdBean() {
        return widgetIdBean;
    }

    public void setWidgetIdBean(WidgetIdBean widgetIdBean) {
        this.widgetIdBean = widgetIdBean;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateWidgetInfoBean && AssistUtils.equals(dateGroup, ((DateWidgetInfoBean) obj).dateGroup) &&
                AssistUtils.equals(widgetIdBean, ((DateWidgetInfoBean) obj).widgetIdBean);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dateGroup, widgetIdBean);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * The copy gets the same dateGroup and the very same WidgetIdBean instance, so original and
     * copy share one id bean. Unlike the other beans here, this method does not call
     * BeanCloneUtils. The declared return type is Bean, so callers need a cast to get a
     * DateWidgetInfoBean back.
     */
    @Override
    public Bean clone() {
        DateWidgetInfoBean dateWidgetInfoBean = new DateWidgetInfoBean();
        dateWidgetInfoBean.setDateGroup(dateGroup);
        dateWidgetInfoBean.setWidgetIdBean(widgetIdBean);
        return dateWidgetInfoBean;
    }
}
