/*
 * Field value with no content, reporting type code -1; the type-id resolver also maps every
 * unknown code to this class.
 */
package com.solberix.dashboard.api.bean.widget.field.value;

import com.solberix.dashboard.api.bean.widget.field.WidgetBeanFieldValue;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanFieldValueVisitor;

public class EmptyFieldValue implements WidgetBeanFieldValue {

    @Override
    public int getType() {
        return -1;
    }

    @Override
    public <T> T accept(WidgetBeanFieldValueVisitor<T> visitor) {
        return visitor.accept(this);
    }
}
