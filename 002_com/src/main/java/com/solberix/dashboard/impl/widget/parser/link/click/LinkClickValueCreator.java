/*
 * Builds the LinkClickValue for a click on a linking widget. getLinkClickValue picks a builder
 * from the widget bean type. Each builder resolves the runtime widget and lists its dimension ids
 * in order, then stores each clicked item under the position of its dimension. It also records
 * whether the clicked id names a calculated target. Cross tables put row dimensions first and
 * column dimensions after them, and count depth per axis; plain tables and charts share the tree
 * form, with depth equal to the number of clicked items. Other bean types yield the empty value.
 */
package com.solberix.dashboard.impl.widget.parser.link.click;

import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.chart.VanChartWidgetBean;
import com.solberix.dashboard.api.bean.widget.link.ClickValueItem;
import com.solberix.dashboard.api.bean.widget.table.CrossTableBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.api.widget.CrossTableWidget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.widget.parser.field.helper.WidgetFieldTranslatorHelper;
import com.solberix.dashboard.impl.widget.utils.LinkWidgetFiltersUtils;
import com.solberix.exception.EngineException;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class LinkClickValueCreator {

    public static LinkClickValue getLinkClickValue(List<ClickValueItem> clickValueItems, LinkClickInfo clicked, WidgetBean linkWidget) {
        // Type code 1 is a plain table, 2 a cross table, 3 a chart and 0 anything else.
        switch (getWidgetBeanType(linkWidget)) {
            case 1:
                return createTreeLinkClickValue(clickValueItems, clicked, (TableWidgetBean) linkWidget);
            case 2:
                return createCrossLinkClickValue(clickValueItems, clicked, (CrossTableBean) linkWidget);
            case 3:
                return createVanChartLinkClickValue(clickValueItems, clicked, (VanChartWidgetBean) linkWidget);
            default:
                return createEmptyLinkClickValue();
        }
    }

    private static LinkClickValue createCrossLinkClickValue(List<ClickValueItem> clickValueItems, LinkClickInfo clicked, CrossTableBean linkWidget) {
        // xDeep counts clicked column dimensions and yDeep counts clicked row dimensions.
        int xDeep = 0;
        int yDeep = 0;
        // The cast requires the resolved widget of a cross-table bean to be a CrossTableWidget.
        CrossTableWidget tableWidget = (CrossTableWidget) LinkWidgetFiltersUtils.getTableWidget(linkWidget);
        List<String> rowKeys = getRowDimensionIds(tableWidget);
        List<String> columnKeys = getColDimensionIds(tableWidget);
        int rowDimensionSize = rowKeys.size();
        int colDimensionSize = columnKeys.size();
        Map<Integer, ClickedValue> clickValueMap = new HashMap<Integer, ClickedValue>();
        if (CollectionUtils.isNotEmpty(clickValueItems)) {
            for (ClickValueItem clickValueItem : clickValueItems) {
                // Null items are skipped. Items whose id is in neither list are dropped without
                // touching either depth.
                if (clickValueItem != null) {
                    String clickKey = clickValueItem.getdId();
                    String[] valueStr = new String[]{clickValueItem.getText()};
                    // Row keys are tested first, so an id present in both lists counts as a row
                    // dimension.
                    if (rowKeys.contains(clickKey)) {
                        yDeep++;
                        int dimensionIndex = rowKeys.indexOf(clickKey);
                        // A repeated id overwrites the same index but still raises the depth.
                        clickValueMap.put(dimensionIndex, new ClickedValueImp(clickKey, clickValueItem.getFieldId(), valueStr));
                    } else if (columnKeys.contains(clickKey)) {
                        xDeep++;
                        // Column positions follow all row positions. For example, with rowKeys
                        // [r0, r1] and columnKeys [c0], c0 gets index 2.
                        int dimensionIndex = columnKeys.indexOf(clickKey) + rowKeys.size();
                        clickValueMap.put(dimensionIndex, new ClickedValueImp(clickKey, clickValueItem.getFieldId(), valueStr));
                    }
                }
            }
        }
        boolean isClickCalculate = isClickCalculate(tableWidget.getTargetList(), clicked.getDid());
        DimensionInfo clickDimensionInfo = new DimensionInfo(clicked.getDid(), clicked.getFieldId(), isClickCalculate);

        return new CrossLinkClickValueImpl(clickValueMap, clickDimensionInfo, yDeep, xDeep, rowDimensionSize, colDimensionSize);
    }

    private static LinkClickValue createTreeLinkClickValue(List<ClickValueItem> clickValueItems, LinkClickInfo clicked, TableWidgetBean linkWidget) {
        // The depth counts every item, including repeats and ids with no matching dimension, while
        // the map below keeps one entry per id.
        int clickDeep = 0;
        Map<Integer, ClickedValue> clickValueMap = new HashMap<Integer, ClickedValue>();
        Map<String, ClickedValue> idClickValueMap = getIdClickValueMap(clickValueItems);
        if (CollectionUtils.isNotEmpty(clickValueItems)) {
            clickDeep = clickValueItems.size();
        }
        TableWidget tableWidget = (TableWidget) LinkWidgetFiltersUtils.getTableWidget(linkWidget);
        List<String> dimensionIDs = getRowDimensionIds(tableWidget);
        for (String dId : idClickValueMap.keySet()) {
            // indexOf gives -1 for an id that is not a dimension, so such ids all land on key -1
            // and overwrite each other.
            int index = dimensionIDs.indexOf(dId);
            clickValueMap.put(index, idClickValueMap.get(dId));
        }
        // Only the clicked id is looked up, so a click on a dimension rather than a target gives
        // false.
        boolean isClickCalculate = isClickCalculate(tableWidget.getTargetList(), clicked.getDid());
        DimensionInfo clickDimensionInfo = new DimensionInfo(clicked.getDid(), clicked.getFieldId(), isClickCalculate);
        return new TreeLinkClickValueImpl(clickValueMap, clickDimensionInfo, clickDeep);
    }

    private static boolean isClickCalculate(List<FineTarget> targetList, String clickId) {
        // The first target whose id equals the clicked id decides. With no match the result is
        // false; otherwise the result depends on whether the target's bean field is a calculated
        // field.
        Optional<FineTarget> targetOptional = targetList.stream().filter(fineTarget1 -> CompareUtils.isEqual(fineTarget1.getId(), clickId)).findFirst();
        if (!targetOptional.isPresent()) {
            return false;
        }
        FineTarget fineTarget = targetOptional.get();
        return WidgetFieldTranslatorHelper.isCalculateField(fineTarget.getWidgetBeanField());
    }

    private static LinkClickValue createVanChartLinkClickValue(List<ClickValueItem> clickValueItems, LinkClickInfo clicked, VanChartWidgetBean linkWidget) {
        int clickDeep = 0;
        Map<Integer, ClickedValue> clickValueMap = new HashMap<Integer, ClickedValue>();
        Map<String, ClickedValue> idClickValueMap = getIdClickValueMap(clickValueItems);
        if (CollectionUtils.isNotEmpty(clickValueItems)) {
            // As for tables, depth is the raw item count.
            clickDeep = clickValueItems.size();
        }
        FineWidget widget = LinkWidgetFiltersUtils.getTableWidget(linkWidget);
        // Chart dimension positions come from the de-duplicated dimensions of all geometry
        // widgets.
        List<String> dimensionIDs = getVanChartDimensionIds(widget);
        for (String dId : idClickValueMap.keySet()) {
            int index = dimensionIDs.indexOf(dId);
            clickValueMap.put(index, idClickValueMap.get(dId));
        }
        boolean isClickCalculate = isClickCalculate(getVanTargetList(widget), clicked.getDid());
        DimensionInfo clickDimensionInfo = new DimensionInfo(clicked.getDid(), clicked.getFieldId(), isClickCalculate);
        return new TreeLinkClickValueImpl(clickValueMap, clickDimensionInfo, clickDeep);
    }

    /**
     * Keys by dimension id, so a later item with the same id replaces an earlier one.
     */
    private static Map<String, ClickedValue> getIdClickValueMap(List<ClickValueItem> clickValueItems) {
        Map<String, ClickedValue> idClickValueMap = new HashMap<String, ClickedValue>();
        if (CollectionUtils.isNotEmpty(clickValueItems)) {
            for (ClickValueItem clickValueItem : clickValueItems) {
                String[] value = new String[]{clickValueItem.getText()};
                String dId = clickValueItem.getdId();
                idClickValueMap.put(dId, new ClickedValueImp(dId, clickValueItem.getFieldId(), value));
            }
        }
        return idClickValueMap;
    }

    private static List<String> getRowDimensionIds(FineWidget fineWidget) {
        List<String> dimensionIdList = new ArrayList<String>();
        // A null widget gives an empty list. An exception while reading is logged, and the ids
        // gathered so far are returned.
        if (fineWidget != null) {
            try {
                for (FineDimension fineDimension : fineWidget.getDimensionList()) {
                    dimensionIdList.add(fineDimension.getId());
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        return dimensionIdList;
    }

    private static List<String> getColDimensionIds(FineWidget fineWidget) {
        List<String> dimensionIdList = new ArrayList<String>();
        if (fineWidget != null) {
            try {
                // Only cross tables have column dimensions; every other widget gives an empty
                // list.
                if (fineWidget instanceof CrossTableWidget) {
                    for (FineDimension fineDimension : ((CrossTableWidget) fineWidget).getColDimension()) {
                        dimensionIdList.add(fineDimension.getId());
                    }
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        return dimensionIdList;
    }

    /**
     * Builds the union of the dimension lists of every geometry's calculate widget. The
     * LinkedHashSet drops repeats and keeps first-seen order, which follows the map's iteration
     * order. A non-chart widget gives an empty list.
     */
    private static List<String> getVanChartDimensionIds(FineWidget widget) {
        List<String> dimensionIds = new ArrayList<String>();
        try {
            if (widget instanceof VanChartWidget) {
                Set<FineDimension> fineDimensions = new LinkedHashSet<FineDimension>();
                Map<String, GeomWidget> attrWidgetMap = ((VanChartWidget) widget).getAttrWidgetMap();
                for (Iterator<Map.Entry<String, GeomWidget>> entries = attrWidgetMap.entrySet().iterator(); entries.hasNext(); ) {
                    Map.Entry<String, GeomWidget> entry = entries.next();
                    GeomWidget geomWidget = entry.getValue();
                    ChartCalculateWidget calWidget = geomWidget.getCalWidget();
                    fineDimensions.addAll(calWidget.getDimensionList());
                }
                for (FineDimension dimension : fineDimensions) {
                    dimensionIds.add(dimension.getId());
                }
            }
        } catch (Exception e) {
            // Any failure while collecting is rethrown as an EngineException without the original
            // cause.
            throw new EngineException("incorrect widgetBean!");
        }
        return dimensionIds;
    }

    private static List<FineTarget> getVanTargetList(FineWidget widget) {
        if(!(widget instanceof VanChartWidget)) {
            return new ArrayList<>();
        }
        // A HashSet removes targets shared by several geometries. Order is lost, which is fine
        // because the list is only searched by id.
        Set<FineTarget> fineTargetSet = new HashSet<>();
        Map<String, GeomWidget> attrWidgetMap = ((VanChartWidget) widget).getAttrWidgetMap();
        for (Iterator<Map.Entry<String, GeomWidget>> entries = attrWidgetMap.entrySet().iterator(); entries.hasNext(); ) {
            Map.Entry<String, GeomWidget> entry = entries.next();
            GeomWidget geomWidget = entry.getValue();
            ChartCalculateWidget calWidget = geomWidget.getCalWidget();
            fineTargetSet.addAll(calWidget.getTargetList());
        }
        return new ArrayList<>(fineTargetSet);
    }

    private static int getWidgetBeanType(WidgetBean linkWidgetBean) {
        // The checks run in the order cross table, chart, plain table, so a bean of more than one
        // type takes the first match.
        if (linkWidgetBean instanceof CrossTableBean) {
            return 2;
        }
        if (linkWidgetBean instanceof VanChartWidgetBean) {
            return 3;
        }
        if (linkWidgetBean instanceof TableWidgetBean) {
            return 1;
        }
        return 0;
    }

    /**
     * Also public, so callers can get the empty value without a widget bean.
     */
    public static LinkClickValue createEmptyLinkClickValue() {
        return new EmptyLinkClickValue();
    }
}
