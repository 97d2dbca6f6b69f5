/*
 * Date from a widget that holds a single DateValueWrapperBean, identified in JSON by point 0 and
 * used as the fallback type. getPoint returns 0 whatever setPoint stored. The stored point field,
 * the deprecated type field and the value are what equals, hashCode and clone compare or copy.
 */
package com.solberix.dashboard.api.bean.widget.filter.value.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateWidgetPanel implements DateWidgetBeanValue {


    @Deprecated
    private int type;

    /**
     * This value has its own "type" property, so a panel's date can be static, dynamic or empty.
     */
    private DateValueWrapperBean value;

    private int point;

    /**
     * Because this is constant, serialization always emits point 0, which the resolver maps back
     * to this class.
     */
    @Override
    public int getPoint() {
        return 0;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DateValueWrapperBean getValue() {
        return value;
    }

    public void setValue(DateValueWrapperBean value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateWidgetPanel && AssistUtils.equals(type, ((DateWidgetPanel) obj).type)
                && AssistUtils.equals(point, ((DateWidgetPanel) obj).point) && AssistUtils.equals(value, ((DateWidgetPanel) obj).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type, value, point);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * The int fields are copied as they are, and the wrapped value goes through
     * BeanCloneUtils.cloneBean instead of being shared.
     */
    @Override
    public DateWidgetPanel clone() {
        DateWidgetPanel dateWidgetPanel = new DateWidgetPanel();
        dateWidgetPanel.setPoint(point);
        dateWidgetPanel.setType(type);
        dateWidgetPanel.setValue(BeanCloneUtils.cloneBean(value));
        return dateWidgetPanel;
    }
}
