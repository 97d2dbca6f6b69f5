/*
 * Turns count fields, selected by the count field judge, into CountTarget objects that keep the
 * bean field's id and the context's table id.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper.translator;

import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.impl.widget.parser.field.helper.WidgetFieldTranslatorHelper;
import com.solberix.dashboard.impl.widget.parser.field.helper.translator.judge.WidgetFieldJudges;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;

public class CountTargetFieldTranslator  extends TargetFieldTranslator {
    public CountTargetFieldTranslator() {
        super(WidgetFieldJudges.countFieldJudge());
    }

    @Override
    public Target translate(WidgetBeanField widgetBeanField, WidgetContext widgetContext) {
        // No field id or summary type is set here; the target is tied to the table alone, with the
        // bean field's filter as its base filters.
        CountTarget countDirectTarget = new CountTarget();
        countDirectTarget.setId(widgetBeanField.getId());
        countDirectTarget.setUsed(false);
        countDirectTarget.setTableId(widgetContext.getTableId());
        countDirectTarget.setBaseFilters(WidgetFieldTranslatorHelper.getBaseFilters(widgetBeanField,widgetContext));
        return countDirectTarget;
    }
}
