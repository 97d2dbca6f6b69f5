/*
 * The date wrapper with no value. It reports type 3, returns null from getValue, and is the
 * fallback class when deserializing a date wrapper.
 */
package com.solberix.foundation.api.bean.value.date;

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

    /**
     * The class has no state, so every instance equals every other one.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DateEmptyValueWrapperBean;
    }

    /**
     * The hash comes from the class alone, so all instances hash alike, matching equals.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.getClass());
    }


    @Override
    public DateEmptyValueWrapperBean clone() {
        return new DateEmptyValueWrapperBean();
    }
}
