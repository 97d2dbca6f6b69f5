/*
 * Translates common, non-calculated bean fields, selected by the common field judge, into
 * CommonDimension objects. The dimension keeps the bean field's id. Its field id is the config
 * cell's real id for the source column when one is set, or for the bean's own id otherwise, and
 * its base filters come from the field's filter.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper.translator;

import com.solberix.base.api.widget.dimension.CommonDimension;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.impl.widget.parser.field.helper.WidgetFieldTranslatorHelper;
import com.solberix.dashboard.impl.widget.parser.field.helper.translator.judge.WidgetFieldJudges;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;
import com.solberix.utils.data.NullUtils;

public class CommonDimensionFieldTranslator extends DimensionFieldTranslator{
    public CommonDimensionFieldTranslator() {
        super(WidgetFieldJudges.commonFieldJudge());
    }

    @Override
    public Dimension translate(WidgetBeanField widgetBeanField, WidgetContext widgetContext) {
        // A non-null source wins over the bean id when choosing the column to resolve: id "d1"
        // with source "col7" resolves "col7", but the dimension is still id "d1".
        String source = widgetBeanField.getSource();
        if (NullUtils.isNull(source)) {
            return createCommonDimension(widgetBeanField, widgetBeanField.getId(), widgetContext);
        } else {
            return createCommonDimension(widgetBeanField, source, widgetContext);
        }
    }

    private Dimension createCommonDimension(WidgetBeanField field, String fieldId, WidgetContext widgetContext) {
        String realFieldId = WidgetFieldTranslatorHelper.getRealFieldId(fieldId,
                widgetContext.getWidgetCellProvider().getConfigWidgetCell());
        CommonDimension commonDirectDimension = new CommonDimension();
        commonDirectDimension.setId(field.getId());
        commonDirectDimension.setUsed(false);
        commonDirectDimension.setTableId(widgetContext.getTableId());
        commonDirectDimension.setFieldId(realFieldId);
        commonDirectDimension.setBaseFilters(WidgetFieldTranslatorHelper.getBaseFilters(field, widgetContext));
        return commonDirectDimension;
    }
}
