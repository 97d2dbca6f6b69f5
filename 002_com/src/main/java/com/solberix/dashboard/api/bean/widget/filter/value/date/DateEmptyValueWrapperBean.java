/*
 * Date value variant with type code 3 that carries no value, so getValue always returns null. All
 * instances are equal and share the class's hash code. The type resolver also falls back to this
 * class for unknown ids.
 */
package com.solberix.dashboard.api.bean.widget.filter.value.date;

import com.fr.stable.AssistUtils;

public class DateEmptyValueWrapperBean implements DateValueWrapperBean<Object> {
    @Override
    public int getType() {
        return 3;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DateEmptyValueWrapperBean;
    }

    @Override
    public int hashCode() {
        return DateEmptyValueWrapperBean.class.hashCode();
    }

    @Override
    public DateEmptyValueWrapperBean clone() {
        return new DateEmptyValueWrapperBean();
    }

}
