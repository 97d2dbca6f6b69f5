/*
 * Computes the largest and smallest value of the field chosen when the helper is built.
 */
package com.solberix.dashboard.impl.manager;

import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;

public interface FieldValueHelper {
    NumberMaxAndMinValueBean getFieldMaxAndMinValueByFieldId();
}
