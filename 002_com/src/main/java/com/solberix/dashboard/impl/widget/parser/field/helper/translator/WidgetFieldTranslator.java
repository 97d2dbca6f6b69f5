package com.solberix.dashboard.impl.widget.parser.field.helper.translator;

import com.solberix.base.api.widget.field.Field;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;

import org.jetbrains.annotations.Nullable;

/**
 * Callers test accept first and only then call translate on that translator.
 */
public interface WidgetFieldTranslator<F extends Field> {

    /**
     * 判断是否可转化
     * @param widgetBeanField 待判断的field
     * @return 是否可转化
     */
    boolean accept(WidgetBeanField widgetBeanField);

    /**
     * 解析fine web field 为 widget field
     * @param widgetBeanField fine web field
     * @param widgetContext widget context
     * @return 转后的field，可能为空
     */
    @Nullable
    F translate(WidgetBeanField widgetBeanField, WidgetContext widgetContext);
}
