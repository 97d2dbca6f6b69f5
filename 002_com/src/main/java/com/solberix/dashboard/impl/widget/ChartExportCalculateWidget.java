/*
 * Adjusts a chart calculation for export by deduplicating dimensions and targets on their grouped
 * dimension key and moving the targets chosen for export to the front. getExportTargets builds
 * that chosen list from this widget's own targets plus those of similar geometry widgets, and
 * keeps the first target for each key. getTargetList reorders the targets by it. getExtraTarget
 * numbers the remaining targets from zero in their original order. Both methods recompute the
 * export list independently, so they agree only while its inputs stay unchanged between calls.
 */
package com.solberix.dashboard.impl.widget;

import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.geom.GeomAttr;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.api.chart.utils.ChartEngineDataUtils;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.utils.CollectionUtils;
import com.fr.general.ComparatorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChartExportCalculateWidget extends ChartCalculateWidget {
    public ChartExportCalculateWidget(TableWidgetBean bean, String dimensionId, GeomAttr geomAttr, Map<String, GeomWidget> attrWidgetMap) {
        super(bean, dimensionId, geomAttr, attrWidgetMap);
    }

    public ChartExportCalculateWidget(String dimensionId, GeomAttr geomAttr, Map<String, GeomWidget> attrWidgetMap) {
        super(dimensionId, geomAttr, attrWidgetMap);
    }

    @Override
    public List<FineDimension> getDimensionList() {
        // The transformed dimension beans, keyed by dimension id, supply the grouping key for each
        // dimension.
        Map<String, WidgetDimensionBean> map = getTranDimensions();
        // LinkedHashMap keeps each key at the position where it first appeared, even after its
        // dimension is replaced. Example: A and B share a key and A's group type is 22, so B takes
        // A's slot. A third dimension C with that key is then dropped unless B's type is also 22
        // or 23.
        Map<String, FineDimension> resultMap = new LinkedHashMap<>();
        if (CollectionUtils.isNotEmpty(super.getDimensionList())) {
            for (FineDimension dimension : super.getDimensionList()) {
                WidgetDimensionBean bean = map.get(dimension.getId());
                // 同一分组键只保留一个维度
                String groupId = ChartEngineDataUtils.getGroupedDimensionKey(bean);
                if (resultMap.containsKey(groupId)) {
                    FineDimension fineDimension = resultMap.get(groupId);
                    int type = fineDimension.getGroup().getType();
                    // 已保留维度的分组类型为 22 或 23 时由后面的维度替换，否则保留第一个
                    if (type == 23 || type == 22) {
                        resultMap.put(groupId, dimension);
                    }
                } else {
                    resultMap.put(groupId, dimension);
                }
            }
        }
        return new ArrayList<>(resultMap.values());
    }

    @Override
    public List<FineTarget> getTargetList() {
        List<FineTarget> targetList = super.getTargetList();
        List<String> exportTargets = getExportTargets();
        // 调序，把exportTargets对应的指标放到targetList前部
        return getTargetList(targetList, exportTargets);
    }

    @Override
    public Map<String, Integer> getExtraTarget() {
        List<FineTarget> targetList = super.getTargetList();
        List<String> exportTargets = getExportTargets();
        return getExtraTarget(targetList, exportTargets);
    }

    /**
     * 把exportTargets对应的指标按顺序交换到targetList前部
     */
    private List<FineTarget> getTargetList(List<FineTarget> targetList, List<String> exportTargets) {
        // Example: targets [a, b, c] and export [c, a]. At i=0, c is found at j=2 and slots 0 and
        // 2 swap, giving [c, b, a]. At i=1, a is found at j=2 and slots 1 and 2 swap, giving [c,
        // a, b]. An export id with no match leaves slot i as it was.
        int exportSize = exportTargets.size();
        int targetSize = targetList.size();
        for (int i = 0; i < exportSize; i++) {
            String targetId = exportTargets.get(i);
            for (int j = 0; j < targetSize; j++) {
                FineTarget target = targetList.get(j);
                if (ComparatorUtils.equals(targetId, target.getId())) {
                    // List.set returns the element it overwrites, and that element is written into
                    // slot j to complete the swap.
                    FineTarget replaceTarget = targetList.set(i, target);
                    targetList.set(j, replaceTarget);
                }
            }
        }
        return targetList;
    }

    /**
     * 数据导出额外指标对应的位置
     */
    private Map<String, Integer> getExtraTarget(List<FineTarget> targetList, List<String> exportTargets) {
        // Example: targets [a, b, c] with export [b] give {a: 0, c: 1}; export targets take no
        // index and do not advance the counter.
        int i = 0;
        Map<String, Integer> extraTarget = new HashMap<>();
        for (FineTarget target : targetList) {
            if (!exportTargets.contains(target.getId())) {
                // 指标横向从0开始
                extraTarget.put(target.getId(), i);
                i ++;
            }
        }
        return extraTarget;
    }

    private List<String> getExportTargets() {
        Set<String> groupIds = new HashSet<>();
        List<String> current = new ArrayList<>();
        List<String> targetIds = getTargetIds();
        Map<String, GeomWidget> attrWidgetMap = getAttrWidgetMap();
        // Each similar geometry id other than this widget's own dimension id must be a key in the
        // attribute widget map. Its calculation widget's target ids are appended after this
        // widget's own.
        for (String similarId : getSimilarGeomIds()) {
            if (ComparatorUtils.equals(getDimensionId(), similarId)) {
                continue;
            }
            targetIds.addAll(attrWidgetMap.get(similarId).getCalWidget().getTargetIds());
        }
        Map<String, WidgetDimensionBean> map = getTranDimensions();
        // Targets are taken in order, so when two share a grouped key the earlier one is exported,
        // and this widget's own targets come before those of similar widgets.
        if (CollectionUtils.isNotEmpty(targetIds)) {
            for (String targetId : targetIds) {
                String groupId = ChartEngineDataUtils.getGroupedDimensionKey(map.get(targetId));
                if (!groupIds.contains(groupId)) {
                    current.add(targetId);
                    groupIds.add(groupId);
                }
            }
        }
        return current;
    }
}
