/*
 * Min/max strategy for a plain table field. The constructor resolves the real field id once. That
 * id feeds both the MIN and MAX summary targets and the filter source that excludes null and
 * infinite values from the same field and table.
 */
package com.solberix.dashboard.impl.manager;

import com.solberix.base.api.widget.builder.WidgetBuilder;
import com.solberix.base.api.widget.filter.source.DefaultFieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.impl.widget.utils.FineIdCreatorFactory;
import com.solberix.utils.CollectionUtils;
import com.solberix.widget.api.cell.WidgetCellProvider;

import java.util.List;

public class CommonFieldStrategy extends AbstractFieldValueHelper {
    protected String fieldId;

    public CommonFieldStrategy(String tableId, WidgetBeanField widgetBeanField, WidgetCellProvider widgetTranslators) {
        super(tableId, widgetBeanField, widgetTranslators);
        // Passes the inherited widgetCellProvider, which super has already set to the same object
        // as widgetTranslators. fieldId is therefore ready before any query method runs.
        init(widgetCellProvider);
    }

    private void init(WidgetCellProvider widgetTranslators) {
        // Maps the field's source, or its id when source is null, to the real field id through the
        // config cell.
        this.fieldId = widgetTranslators.getConfigWidgetCell().getRealFieldId(getFineFieldId());
    }


    @Override
    protected FilterSource getFilterSource(List<Target> targetList) {
        return new DefaultFieldFilterSource(fieldId, tableId);
    }

    @Override
    protected List<Target> getTargetList() {
        // MIN is listed before MAX to match the base class, which reads summary 0 as the minimum
        // and summary 1 as the maximum. Each target gets a freshly created id.
        return CollectionUtils.<Target>list(
                WidgetBuilder.commonTarget()
                        .setFieldId(fieldId)
                        .setUsed(true)
                        .setId(FineIdCreatorFactory.getFineIdCreator().create())
                        .setSummaryType(WidgetSummaryType.MIN)
                        .build(),
                WidgetBuilder.commonTarget()
                        .setFieldId(fieldId)
                        .setUsed(true)
                        .setId(FineIdCreatorFactory.getFineIdCreator().create())
                        .setSummaryType(WidgetSummaryType.MAX)
                        .build()
        );
    }

    /**
     * A non-null source takes priority. For example, a field with source "a" and id "b" resolves
     * "a", and one with a null source resolves "b".
     */
    protected String getFineFieldId() {
        String source = widgetBeanField.getSource();
        if (source == null) {
            return widgetBeanField.getId();
        }
        return source;
    }

}
