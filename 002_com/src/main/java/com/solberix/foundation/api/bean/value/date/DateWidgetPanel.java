/*
 * Carries a date widget's DateValueWrapperBean together with a deprecated int type, and gives
 * value-based equality, hashing and copying over both fields.
 */
package com.solberix.foundation.api.bean.value.date;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class DateWidgetPanel implements DateWidgetBeanValue{

    @Deprecated
    private int type;
    private DateValueWrapperBean value;

    public DateWidgetPanel() {
    }

    public int getPoint() {
        return 0;
    }

    @Deprecated
    public int getType(){
        return type;
    }

    @Deprecated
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
    public boolean equals(Object o) {
        // The deprecated type still takes part, so two panels with equal values but different
        // types are unequal; hashCode uses the same two fields to stay consistent.
        return o instanceof DateWidgetPanel
                && AssistUtils.equals(type, ((DateWidgetPanel) o).type)
                && AssistUtils.equals(value, ((DateWidgetPanel) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type,  value);
    }

    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DateWidgetPanel clone() {
        DateWidgetPanel bean = new DateWidgetPanel();
        bean.setType(type);
        // The value goes through BeanCloneUtils.cloneBean instead of being assigned directly,
        // while type is copied as a primitive.
        bean.setValue(BeanCloneUtils.cloneBean(value));
        return bean;
    }
}
