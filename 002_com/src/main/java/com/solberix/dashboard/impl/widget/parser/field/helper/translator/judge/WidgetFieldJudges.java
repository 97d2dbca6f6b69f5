/*
 * Builds the predicates that translators use to decide which widget bean fields they handle. Each
 * factory returns a new lambda on every call. The common judge reuses the count judge, so the two
 * never both accept the same field.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper.translator.judge;

import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanFieldValue;
import com.solberix.dashboard.impl.widget.parser.field.helper.WidgetFieldTranslatorHelper;
import com.solberix.utils.CompareUtils;

import java.util.Objects;

public class WidgetFieldJudges {

    public static WidgetFieldsJudge formulaFieldJudge(){
        return (widgetBeanField) -> {
            final WidgetBeanFieldValue calculate = widgetBeanField.getCalculate();
            // The null check comes first, so a field without a calculation is rejected instead of
            // throwing.
            return !Objects.isNull(calculate) && WidgetFieldTranslatorHelper.isFormula(calculate.getType());
        };
    }

    public static WidgetFieldsJudge commonFieldJudge(){
        // A field that passes isCommonField but is also a count field is left to the count judge.
        return (widgetBeanField) -> WidgetFieldTranslatorHelper.isCommonField(widgetBeanField) && !countFieldJudge().accept(widgetBeanField);
    }

    public static WidgetFieldsJudge countFieldJudge(){
        return (widgetBeanField) -> WidgetFieldTranslatorHelper.isCount(getFieldId(widgetBeanField));
    }

    private static String getFieldId(WidgetBeanField widgetBeanField) {
        // A copied field is judged by the id of its source, so a copy of a count field still
        // matches the count judge.
        return widgetBeanField.isCopied() ? widgetBeanField.getSource() : widgetBeanField.getId();
    }

    public static WidgetFieldsJudge fromDimensionFieldJudge(){
        return WidgetFieldJudges::isFromDimension;
    }

    private static boolean isFromDimension(WidgetBeanField widgetBeanField){
        // Accepts only these four raw type codes.
        return CompareUtils.isEqual(widgetBeanField.getType(),101)||
                CompareUtils.isEqual(widgetBeanField.getType(),100)||
                CompareUtils.isEqual(widgetBeanField.getType(),106)||
                CompareUtils.isEqual(widgetBeanField.getType(),107);
    }
}
