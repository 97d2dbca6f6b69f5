/*
 * Base for field translators: each subclass supplies a WidgetFieldsJudge that decides which bean
 * fields it handles, and accept rejects null before asking the judge.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper.translator;

import com.solberix.base.api.widget.field.Field;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.impl.widget.parser.field.helper.translator.judge.WidgetFieldsJudge;

import java.util.Objects;

public abstract class AbstractWidgetFieldTranslator<F extends Field> implements WidgetFieldTranslator<F> {
    private final WidgetFieldsJudge judge;
    public AbstractWidgetFieldTranslator(WidgetFieldsJudge judge) {
        this.judge = judge;
    }

    @Override
    public boolean accept(WidgetBeanField widgetBeanField) {
        return Objects.nonNull(widgetBeanField) && judge.accept(widgetBeanField);
    }
    protected String getFieldName(WidgetBeanField field){
        // Prefers the field's name and falls back to the transfer name only when the name is null.
        return field.getName() == null ? field.getTransferName() : field.getName();
    }


}
