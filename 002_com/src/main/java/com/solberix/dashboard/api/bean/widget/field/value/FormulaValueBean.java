/*
 * Field value holding a formula's value string, display text and an aggregate flag, reported as
 * type code 0 and dispatched to the visitor's FormulaValueBean overload.
 */
package com.solberix.dashboard.api.bean.widget.field.value;

import com.solberix.dashboard.api.bean.widget.field.WidgetBeanFieldValue;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanFieldValueVisitor;

public class FormulaValueBean implements WidgetBeanFieldValue {
    private String value;
    private String text;
    /**
     * Boxed Boolean, so it stays null until set; isAggregate returns it as is, and unboxing an
     * unset value throws NullPointerException.
     */
    private Boolean aggregate;

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setAggregate(Boolean aggregate) {
        this.aggregate = aggregate;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public Boolean isAggregate() {
        return aggregate;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public <T> T accept(WidgetBeanFieldValueVisitor<T> visitor) {
        return visitor.accept(this);
    }
}
