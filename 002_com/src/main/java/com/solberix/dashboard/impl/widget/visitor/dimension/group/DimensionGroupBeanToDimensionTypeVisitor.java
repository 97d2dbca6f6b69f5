/*
 * Picks a numeric dimension type for a dimension from the kind of its group bean, refined by the
 * field's type code and by whether the field has a calculation, and writes it onto the dimension
 * bean. Every visit returns the same dimension bean it was given; no-group and summary groups
 * leave its type as it was.
 */
package com.solberix.dashboard.impl.widget.visitor.dimension.group;

import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.DimensionGroupBeanVisitor;
import com.solberix.dashboard.api.bean.widget.dimension.group.IdGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.NoGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.SummaryGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.TypeGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.number.NumberIntervalGroupBean;
import com.solberix.dashboard.api.bean.widget.dimension.group.string.StringCustomGroupBean;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;

import java.util.Objects;

/**
 * The returned bean is the constructor's instance, changed in place.
 */
public class DimensionGroupBeanToDimensionTypeVisitor implements DimensionGroupBeanVisitor<WidgetDimensionBean> {
    private WidgetDimensionBean dimensionBean;
    /**
     * May be null; each visit then falls back to its default type.
     */
    private WidgetBeanField widgetBeanField;

    public DimensionGroupBeanToDimensionTypeVisitor(WidgetDimensionBean dimensionBean, WidgetBeanField widgetBeanField) {
        this.dimensionBean = dimensionBean;
        this.widgetBeanField = widgetBeanField;
    }

    @Override
    public WidgetDimensionBean visit(StringCustomGroupBean stringCustomGroupBean) {
        // A calculated field takes type 9, otherwise 1; a null field counts as not calculated.
        if (Objects.nonNull(widgetBeanField) && Objects.nonNull(widgetBeanField.getCalculate())) {
            dimensionBean.setType(9);
        } else {
            dimensionBean.setType(1);
        }
        return dimensionBean;
    }

    @Override
    public WidgetDimensionBean visit(IdGroupBean bean) {
        // Field types 98, 99, 102 and 104 become 6, 9, 12 and 14; any other code, or a null field,
        // leaves 1.
        int dimensionType = 1;
        if (Objects.nonNull(widgetBeanField)) {
            switch (widgetBeanField.getType()) {
                case 98:
                    dimensionType = 6;
                    break;
                case 99:
                    dimensionType = 9;
                    break;
                case 102:
                    dimensionType = 12;
                    break;
                case 104:
                    dimensionType = 14;
                    break;
                default:
                    dimensionType = 1;
            }
        }
        dimensionBean.setType(dimensionType);
        return dimensionBean;
    }

    @Override
    public WidgetDimensionBean visit(TypeGroupBean bean) {
        // Default 5 for a null field or an unlisted code; for example field type 48 gives 3 and 16
        // gives 1, while 103 and 105 give 13 and 15.
        int dimensionType = 5;
        if (Objects.nonNull(widgetBeanField)) {
            int type = widgetBeanField.getType();
            switch (type) {
                case 16:
                    dimensionType = 1;
                    break;
                case 48:
                    dimensionType = 3;
                    break;
                case 98:
                    dimensionType = 6;
                    break;
                case 99:
                    dimensionType = 9;
                    break;
                case 103:
                    dimensionType = 13;
                    break;
                case 104:
                    dimensionType = 14;
                    break;
                case 105:
                    dimensionType = 15;
                    break;
                default:
                    dimensionType = 5;
            }
        }
        dimensionBean.setType(dimensionType);
        return dimensionBean;
    }


    @Override
    public WidgetDimensionBean visit(NoGroupBean noGroupBean) {
        // Type is left untouched for beans with no grouping.
        return dimensionBean;
    }

    @Override
    public WidgetDimensionBean visit(NumberIntervalGroupBean numberIntervalGroupBean) {
        // Same calculation test as the custom string group, but the fallback is 6 instead of 1.
        if (Objects.nonNull(widgetBeanField) && Objects.nonNull(widgetBeanField.getCalculate())) {
            dimensionBean.setType(9);
        } else {
            dimensionBean.setType(6);
        }
        return dimensionBean;
    }

    @Override
    public WidgetDimensionBean visit(SummaryGroupBean summaryGroupBean) {
        // Summary groups also leave the type as it was.
        return dimensionBean;
    }
}
