/*
 * Decides whether a table widget's target should count as in use even when its own used flag is
 * off. isUsedTargetInWidget looks the target up in the bean's dimension map and first checks the
 * target's own filter or sort. It then checks whether the target's group appears in the filter or
 * sort of a used dimension in the cols or dimension lists, or of another target in the view list.
 * All filter and sort beans come from a FieldMeasuresService built over the same bean.
 */
package com.solberix.dashboard.impl.widget.hide;

import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetTargetCalculationType;
import com.solberix.dashboard.api.bean.widget.dimension.sort.AbstractDimensionSortBean;
import com.solberix.dashboard.api.bean.widget.field.FieldGroupMeasuresValue;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.link.DimensionGroupIdBean;
import com.solberix.dashboard.api.bean.widget.setting.WidgetView;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.impl.widget.visitor.service.FieldMeasuresService;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class WidgetTargetUsedHelper {
    private TableWidgetBean tableWidgetBean;
    private FieldMeasuresService fieldMeasuresService;

    public WidgetTargetUsedHelper(TableWidgetBean tableWidgetBean) {
        this.tableWidgetBean = tableWidgetBean;
        this.fieldMeasuresService = new FieldMeasuresService(tableWidgetBean);
    }

    public boolean isUsedTargetInWidget(String targetId) {
        Map<String, WidgetDimensionBean> dimensionMap = tableWidgetBean.getDimensions();
        if (CollectionUtils.isEmptyMap(dimensionMap)) {
            return false;
        }
        WidgetDimensionBean targetBean = dimensionMap.get(targetId);
        String groupId = getTargetGroupId(targetId);
        if (Objects.isNull(targetBean)) {
            return false;
        }
        if (hasCalculate(targetBean)) {
            return true;
        }
        // Without its own filter or sort, the target counts as used only through its group
        // appearing in some other field's calculation.
        return inOtherFieldCalculate(dimensionMap, groupId, targetBean);
    }

    /**
     * 是否
     * 有除过当前指标之外的任意维度参与了运算
     * 有除过当前指标之外的任意指标存在运算，且当前指标所在分组出现在了其他指标的运算过程中
     */
    private boolean inOtherFieldCalculate(Map<String, WidgetDimensionBean> dimensionMap, String groupId, WidgetDimensionBean widgetDimensionBean) {
        WidgetView view = tableWidgetBean.getView();
        if (Objects.isNull(view)) {
            return false;
        }
        List<String> cols = view.getCols();
        List<String> views = view.getViews();
        List<String> dimensions = view.getDimension();
        return inDimensionCalculate(dimensionMap, groupId, cols, dimensions)
                || inTargetCalculate(dimensionMap, groupId, widgetDimensionBean, views);
    }

    private boolean inTargetCalculate(Map<String, WidgetDimensionBean> dimensionMap, String groupId, WidgetDimensionBean widgetDimensionBean, List<String> views) {
        // The target itself is skipped by id, so only the other view targets are inspected.
        return !CollectionUtils.isEmpty(views) && views.stream().filter(did -> !CompareUtils.isEqual(did, widgetDimensionBean.getId())).anyMatch(did -> targetUsedGroup(dimensionMap, groupId, did));
    }

    private boolean inDimensionCalculate(Map<String, WidgetDimensionBean> dimensionMap, String groupId, List<String> cols, List<String> dimensions) {
        // Columns are scanned before the dimension list; an empty list contributes false.
        return (!CollectionUtils.isEmpty(cols) && cols.stream().anyMatch(did -> dimensionUsedGroup(dimensionMap, groupId, did)))
                || (!CollectionUtils.isEmpty(dimensions) && dimensions.stream().anyMatch(did -> dimensionUsedGroup(dimensionMap, groupId, did)));
    }


    private boolean targetUsedGroup(Map<String, WidgetDimensionBean> dimensionMap, String groupId, String did) {
        WidgetDimensionBean dimensionBean = dimensionMap.get(did);
        if (Objects.isNull(dimensionBean)) {
            return false;
        }
        // Any other view target whose calculation type is 11 makes the current target used,
        // whatever that target's used flag or group.
        if (isDimensionPercentTarget(dimensionBean)) {
            return true;
        }
        // Otherwise the other target must itself be used and reference the group in its filter or
        // sort.
        return dimensionBean.isUsed() && targetUsedId(dimensionBean, groupId);
    }

    private boolean isDimensionPercentTarget(WidgetDimensionBean dimensionBean) {
        WidgetTargetCalculationType calculation = dimensionBean.getCalculation();
        if (Objects.isNull(calculation)) {
            return false;
        }
        return CompareUtils.isEqual(Integer.valueOf(11), Integer.valueOf(calculation.getType()));
    }


    private boolean dimensionUsedGroup(Map<String, WidgetDimensionBean> dimensionMap, String groupId, String did) {
        WidgetDimensionBean dimensionBean = dimensionMap.get(did);
        if (Objects.isNull(dimensionBean)) {
            return false;
        }
        // Unused dimensions never make a target used, whatever their filter or sort references.
        return dimensionBean.isUsed() && dimensionUseId(dimensionBean, groupId);
    }


    private String getTargetGroupId(String dimensionId) {
        Map<String, DimensionGroupIdBean> dimensionGroups = tableWidgetBean.getDimensionGroups();
        if (CollectionUtils.isEmptyMap(dimensionGroups)) {
            return "";
        }
        // Takes the first group whose member list contains the id, in the map's iteration order;
        // with no match the group id falls back to an empty string.
        return dimensionGroups.entrySet().stream().filter(entry -> entry.getValue().getDimensionIds().contains(dimensionId)).findFirst().map(Map.Entry::getKey).orElse("");
    }


    private boolean hasCalculate(WidgetDimensionBean widgetDimensionBean) {
        FieldGroupMeasuresValue fieldGroupMeasuresValue = fieldMeasuresService.getTargetFieldMeasuresValue(widgetDimensionBean);
        if (Objects.isNull(fieldGroupMeasuresValue)) {
            return false;
        }
        // A filter of any kind is enough; a sort counts unless its type is 3, e.g. sort type 3 and
        // no filter give false.
        return Objects.nonNull(fieldGroupMeasuresValue.getFilter()) || hasValidSort(fieldGroupMeasuresValue.getSort());
    }

    private boolean hasValidSort(AbstractDimensionSortBean sort) {
        return Objects.nonNull(sort) && !CompareUtils.isEqual(Integer.valueOf(sort.getType()), Integer.valueOf(3));
    }

    /*
    再查看该指标对应分组是否参与了运算，如果有参与，就说明有效果
     */
    private boolean targetUsedId(WidgetDimensionBean dimensionBean, String groupId) {
        AbstractDimensionSortBean targetSortBean = fieldMeasuresService.getTargetSortBean(dimensionBean);
        FilterBean targetFilterBean = fieldMeasuresService.getTargetFilterBean(dimensionBean);
        // Asks the service for the target-side sort and filter, whereas dimensionUseId asks for
        // the dimension-side ones.
        return judgeCalculate(groupId, targetSortBean, targetFilterBean);
    }

    private boolean dimensionUseId(WidgetDimensionBean dimensionBean, String groupId) {
        AbstractDimensionSortBean dimensionSortBean = fieldMeasuresService.getDimensionSortBean(dimensionBean);
        FilterBean dimensionFilterBean = fieldMeasuresService.getDimensionFilterBean(dimensionBean);
        return judgeCalculate(groupId, dimensionSortBean, dimensionFilterBean);
    }

    private boolean judgeCalculate(String groupId, AbstractDimensionSortBean dimensionSortBean, FilterBean dimensionFilterBean) {
        // Each side is true only when its bean exists and its visitor, built with the group id,
        // returns true; either side is enough.
        boolean inFilter = Objects.nonNull(dimensionFilterBean) && dimensionFilterBean.accept(new JudgeDimensionInFilterBeanVisitor(groupId)).booleanValue();
        boolean inSort = Objects.nonNull(dimensionSortBean) && dimensionSortBean.accept(new JudgeDimensionInSortBeanVisitor(groupId)).booleanValue();
        return inFilter || inSort;
    }
}
