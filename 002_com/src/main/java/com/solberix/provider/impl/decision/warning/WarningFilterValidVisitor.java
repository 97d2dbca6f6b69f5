/*
 * Checks that every single filter in a warning filter tree still matches a dimension of the
 * widget, by id and by field type. Combine nodes recurse into their children and empty nodes pass.
 * A broken dimension raises an exception instead of returning false.
 */
package com.solberix.provider.impl.decision.warning;

import com.solberix.dashboard.api.response.report.dashboard.ReportWidgetDimensionInfoBean;
import com.solberix.provider.impl.decision.warning.bean.WarningCombineFilterBean;
import com.solberix.provider.impl.decision.warning.bean.WarningEmptyFilterBean;
import com.solberix.provider.impl.decision.warning.bean.WarningFilterBean;
import com.solberix.provider.impl.decision.warning.bean.WarningFilterBeanVisitor;
import com.solberix.provider.impl.decision.warning.bean.WarningSingleFilterBean;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class WarningFilterValidVisitor implements WarningFilterBeanVisitor<Boolean> {

    private Map<String, ReportWidgetDimensionInfoBean> widgetDimensions;

    public WarningFilterValidVisitor(List<ReportWidgetDimensionInfoBean> widgetDimensions) {
        // Indexes the dimensions by id; Collectors.toMap throws IllegalStateException if two
        // dimensions share an id.
        this.widgetDimensions = widgetDimensions.stream().collect(Collectors.toMap(ReportWidgetDimensionInfoBean::getId, dimension -> dimension));

    }

    @Override
    public Boolean visit(WarningSingleFilterBean bean) {
        String dimensionId = bean.getDimensionId();
        String dimensionName = bean.getDimensionName();
        if (!widgetDimensions.containsKey(dimensionId)) {
            throw new UnsupportedOperationException("dimension in filter is absent! dimensionId is : " + dimensionId + ", dimensionName is : " + dimensionName);
        }
        ReportWidgetDimensionInfoBean dimensionInfoBean = widgetDimensions.get(dimensionId);
        // An id that matches but carries a different field type is rejected, the same as an absent
        // id.
        if (!CompareUtils.isEqual(dimensionInfoBean.getFieldType(), bean.getFieldType())) {
            throw new UnsupportedOperationException("dimensionFieldType in filter is changed! dimensionId is : " + dimensionId + ", dimensionName is : " + dimensionName);
        }
        return true;
    }

    @Override
    public Boolean visit(WarningCombineFilterBean bean) {
        List<WarningFilterBean> filterValue = bean.getFilterValue();
        // A combine node with a null or empty child list counts as valid.
        if (CollectionUtils.isEmpty(filterValue)) {
            return true;
        }
        // allMatch stops at the first child that returns false, and nested combine nodes recurse
        // through this same visitor.
        return filterValue.stream().allMatch(value -> value.accept(this));
    }

    @Override
    public Boolean visit(WarningEmptyFilterBean bean) {
        return true;
    }
}
