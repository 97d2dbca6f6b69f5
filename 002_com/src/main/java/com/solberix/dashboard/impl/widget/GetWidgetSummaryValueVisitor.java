/*
 * Reads the summary values of a table, chart or cross table for a requested set of target ids and
 * returns them as strings keyed by target id. Each visit overload takes the summary numbers from
 * its result's node, builds the widget's target list with the filter targets added after it, and
 * keeps only the targets marked used. getSummaryValue then pairs the targets with the numbers by
 * position and formats each through that target's data transformer. Targets outside the requested
 * list are skipped, and an empty map is returned when either list is empty.
 */
package com.solberix.dashboard.impl.widget;

import com.solberix.common.exception.FineEngineException;
import com.solberix.common.impl.transform.strategy.DataTransformer;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.transform.DashBoardDataTransformManager;
import com.solberix.foundation.api.structure.result.BIComplexGroupResult;
import com.solberix.foundation.api.structure.result.BICrossNode;
import com.solberix.foundation.api.structure.result.BICrossTableResult;
import com.solberix.foundation.api.structure.result.BIGroupNode;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.foundation.api.structure.result.BITableResult;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class GetWidgetSummaryValueVisitor extends AbstractDefaultNullFineWidgetVisitor<Map<String, String>> {

    /**
     * Engine result for the visited widget, cast in each overload to the type that widget
     * produces.
     */
    private BIResult result;
    /**
     * Requested target ids; only these can appear as keys in the returned map.
     */
    private List<String> targets;
    public GetWidgetSummaryValueVisitor(BIResult result, List<String> targets) {
        this.result = result;
        this.targets = targets;
    }

    @Override
    public Map<String, String> visit(TableWidget tableWidget) {
        Map<String, String> resultMap = new HashMap<>();
        // Table summaries come from the root group node of the BITableResult.
        BIGroupNode node = ((BITableResult)result).getNode();
        List<FineTarget> targetsList = new ArrayList<>();
        targetsList.addAll(tableWidget.getTargetList());
        // Filter targets go after the regular ones; this order, once unused targets are dropped,
        // must match the order of the summary numbers, because they are matched by index.
        CollectionUtils.putAllIfNotNull(targetsList, tableWidget.getFilterTarget());
        getSummaryValue(resultMap, node.getSummaryValue(), getUsedTargets(targetsList), (AbstractTableWidget) tableWidget);
        return resultMap;
    }

    @Override
    public Map<String, String> visit(VanChartWidget chartWidget) {
        Map<String, String> resultMap = new HashMap<>();
        BIComplexGroupResult data = (BIComplexGroupResult) result;
        Map<String, GeomWidget> geomWidgetMap = chartWidget.getAttrWidgetMap();
        // One shared resultMap collects every geom, so when two geoms use the same target id, the
        // geom visited later in the map's iteration overwrites the earlier value.
        for (Map.Entry<String, GeomWidget> value : geomWidgetMap.entrySet()) {
            GeomWidget geomWidget = value.getValue().getDataSourceWidget();
            ChartCalculateWidget calWidget = geomWidget.getCalWidget();
            // The summary node is looked up by the geom's dimension id, and the calculation widget
            // is later cast to AbstractTableWidget for the transformers.
            BIGroupNode node = data.getNode(geomWidget.getDimensionId());
            List<FineTarget> fineTargets = new ArrayList<>();
            fineTargets.addAll(calWidget.getTargetList());
            CollectionUtils.putAllIfNotNull(fineTargets, chartWidget.getFilterTarget());
            getSummaryValue(resultMap, node.getSummaryValue(), getUsedTargets(fineTargets), (AbstractTableWidget) calWidget);
        }
        return resultMap;
    }

    @Override
    public Map<String, String> visit(CrossTableWidget crossTableWidget) throws FineEngineException {
        Map<String, String> resultMap = new HashMap<>();
        BICrossNode crossNode =((BICrossTableResult)result).getNode();
        List<FineTarget> fineTargets = new ArrayList<>();
        fineTargets.addAll(crossTableWidget.getTargetList());
        CollectionUtils.putAllIfNotNull(fineTargets, crossTableWidget.getFilterTarget());
        // Cross tables take their summaries from the left node of the cross result.
        getSummaryValue(resultMap, crossNode.getCrossLeftNode().getSummaryValue(), getUsedTargets(fineTargets), (AbstractTableWidget) crossTableWidget);
        return resultMap;
    }

    /**
     * Pairs fineTargets, transformers and numbers by index. Example: used targets [A, C] with
     * numbers [10, 20] and requested ids [C] gives {C: formatted 20}, and A is skipped.
     */
    private void getSummaryValue(Map<String, String> resultMap, Number[] numbers, List<FineTarget> fineTargets, AbstractTableWidget widget) {
        if (CollectionUtils.isNotEmpty(fineTargets) && CollectionUtils.isNotEmpty(targets)) {
            List<DataTransformer> targetTransformer = DashBoardDataTransformManager.getTargetTransformer(fineTargets, widget);
            int targetSize = fineTargets.size();
            for (int i = 0; i < targetSize; i++) {
                String targetId = fineTargets.get(i).getId();
                if (targets.contains(targetId)) {
                    // If numbers holds fewer entries than the used targets, this index throws
                    // ArrayIndexOutOfBoundsException.
                    String dataString = targetTransformer.get(i).getDataString(numbers[i]);
                    if( StringUtils.isEmpty(dataString)){
                        // An empty formatted value is stored as an empty string, so every
                        // requested used target still gets a key.
                        resultMap.put(targetId, "");
                    }else{
                        resultMap.put(targetId, getEmptyStringByAuth(dataString));
                    }
                }
            }
        }
    }

    /**
     * The "noAuthority" marker is masked as "***"; any other string is returned unchanged.
     */
    private String getEmptyStringByAuth(String value){
        return CompareUtils.isEqual(value, "noAuthority")?"***":value;
    }

    /**
     * Keeps the original order, which the index pairing in getSummaryValue depends on.
     */
    private List<FineTarget> getUsedTargets( List<FineTarget> targets) {
        return targets.stream()
                .filter(FineDimensionAndTarget::isUsed)
                .collect(Collectors.toList());
    }
}
