/*
 * Copies settings field by field from one dimension or target onto another and returns the
 * destination, so callers can pass a fresh object and use the result directly. Each public method
 * sets its own type-specific fields first and then the shared ones through copyCommon. Filter and
 * detail-filter lists get a new list when non-empty, while sort, group, value bean and data bar
 * info are shared by reference.
 */
package com.solberix.dashboard.impl.widget.utils;

import com.solberix.dashboard.api.widget.AbstractDimensionAndTarget;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DimensionCopyUtils {
    public static FineDimension copyDimension(FineDimension from, FineDimension to) {
        to.setDimensionDrill(from.getDimensionDrill());
        copyCommon(from, to);
        return to;
    }

    /**
     * Both arguments must be non-null; DataBarTargetExpander passes a new FineTargetImpl and
     * relies on getting that same object back.
     */
    public static FineTarget copyTarget(FineTarget from, FineTarget to) {
        to.setUseBaseFilter(from.isUseBaseFilter());
        to.setCalculation(from.getCalculation());
        to.setRepeatCal(from.isRepeatCal());
        to.setMetric(from.getMetric());
        to.setUseBaseFilter(from.isUseBaseFilter());
        to.setTargetType(from.getTargetType());
        to.setDataBarInfo(from.getDataBarInfo());
        copyCommon(from, to);
        return to;
    }

    private static <T> FineDimensionAndTarget<T> copyCommon(FineDimensionAndTarget<T> from, FineDimensionAndTarget<T> to) {
        // Only AbstractDimensionAndTarget exposes setType, so a destination of another kind keeps
        // its own type.
        if (to instanceof AbstractDimensionAndTarget) {
            ((AbstractDimensionAndTarget) to).setType(from.getType());
        }
        to.setAuthority(from.isAuthority());
        to.setDetailFilters(copy(from.getDetailFilters()));
        to.setDisplayName(from.getDisplayName());
        to.setFieldId(from.getFieldId());
        to.setFilters(copy(from.getFilters()));
        to.setGroup(from.getGroup());
        to.setId(from.getId());
        to.setSort(from.getSort());
        to.setText(from.getText());
        to.setUsed(from.isUsed());
        to.setWidgetBeanField(from.getWidgetBeanField());
        to.setValue(from.getValue());

        return to;
    }

    /**
     * A list CollectionUtils.isEmpty reports as empty is returned unchanged and stays shared;
     * otherwise the copy is shallow, so the elements themselves are still shared.
     */
    private static <T> List<T> copy(List<T> list) {
        if (CollectionUtils.isEmpty(list)) {
            return list;
        }
        return new ArrayList<>(list);
    }
}
