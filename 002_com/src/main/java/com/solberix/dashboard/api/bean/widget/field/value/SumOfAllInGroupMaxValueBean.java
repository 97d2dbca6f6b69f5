/*
 * Field value of type code 9, mapped back to this class by the type-id resolver; everything else
 * is inherited from AbstractOriginValueBean.
 */
package com.solberix.dashboard.api.bean.widget.field.value;

import com.solberix.dashboard.api.bean.widget.field.WidgetBeanFieldValueVisitor;

public class SumOfAllInGroupMaxValueBean extends AbstractOriginValueBean {
    @Override
    public int getType() {
        return 9;
    }

    @Override
    public <T> T accept(WidgetBeanFieldValueVisitor<T> visitor) {
        return visitor.accept(this);
    }
}
