/*
 * Field value of type code 5, mapped back to this class by the type-id resolver; everything else
 * is inherited from AbstractOriginValueBean.
 */
package com.solberix.dashboard.api.bean.widget.field.value;

import com.solberix.dashboard.api.bean.widget.field.WidgetBeanFieldValueVisitor;

public class SumOfAllMaxValueBean extends AbstractOriginValueBean {

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public <T> T accept(WidgetBeanFieldValueVisitor<T> visitor) {
        return visitor.accept(this);
    }
}
