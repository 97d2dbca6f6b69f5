/*
 * Claims count fields for the dimension side through the count field judge, but yields no
 * dimension for them.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper.translator;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.impl.widget.parser.field.helper.translator.judge.WidgetFieldJudges;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;

public class CountDimensionFieldTranslator  extends DimensionFieldTranslator {
    public CountDimensionFieldTranslator() {
        super(WidgetFieldJudges.countFieldJudge());
    }
    @Override
    public Dimension translate(WidgetBeanField widgetBeanField, WidgetContext widgetContext) {
       // Returns null for every accepted count field, so a count id produces no dimension here.
       return null;
    }
}
