/*
 * Single-method predicate deciding whether a translator accepts a widget bean field.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper.translator.judge;

import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;

public interface WidgetFieldsJudge {
    boolean accept(WidgetBeanField widgetBeanField);
}
