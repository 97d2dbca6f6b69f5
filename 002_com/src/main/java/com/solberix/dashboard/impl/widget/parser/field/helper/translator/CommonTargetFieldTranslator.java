/*
 * Translates common bean fields into CommonTarget objects with no summary applied. It works like
 * the common dimension translator: the id comes from the bean field, the table id from the
 * context, the field id is resolved through the config cell, and the base filters come from the
 * field's filter.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper.translator;

import com.solberix.base.api.widget.targets.CommonTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.impl.widget.parser.field.helper.WidgetFieldTranslatorHelper;
import com.solberix.dashboard.impl.widget.parser.field.helper.translator.judge.WidgetFieldJudges;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;

import java.util.Objects;

public class CommonTargetFieldTranslator extends TargetFieldTranslator {
    public CommonTargetFieldTranslator() {
        super(WidgetFieldJudges.commonFieldJudge());
    }

    @Override
    public Target translate(WidgetBeanField widgetBeanField, WidgetContext widgetContext) {
        // The source column, when set, is resolved instead of the bean id; the target's own id
        // stays the bean id.
        String fieldId = Objects.isNull(widgetBeanField.getSource()) ? widgetBeanField.getId() : widgetBeanField.getSource();
        return createCommonDirectTarget(widgetBeanField, fieldId, widgetContext);
    }

    private Target createCommonDirectTarget(WidgetBeanField field, String fieldId, WidgetContext widgetContext) {
        String realFieldId = WidgetFieldTranslatorHelper.getRealFieldId(fieldId,
                widgetContext.getWidgetCellProvider().getConfigWidgetCell());

        CommonTarget commonDirectTarget = new CommonTarget();
        commonDirectTarget.setId(field.getId());
        commonDirectTarget.setTableId(widgetContext.getTableId());
        // Each target is created unused and with NONE_SUMMARY, so a caller that wants the target
        // used or summarised must set that itself.
        commonDirectTarget.setUsed(false);
        commonDirectTarget.setSummaryType(WidgetSummaryType.NONE_SUMMARY);
        commonDirectTarget.setFieldId(realFieldId);
        commonDirectTarget.setBaseFilters(WidgetFieldTranslatorHelper.getBaseFilters(field,widgetContext));
        return commonDirectTarget;
    }

}
