/*
 * Builds column-oriented chart data models, where each field is paired with one value column, from
 * grouped query results, and reshapes those models between a shared form and a per-geometry form.
 * dealNodeData flattens a result tree into columns, with dimension columns first and target
 * columns after them, one row per leaf. getChartDataModel and getFilterDataModel then rebuild the
 * columns against the widget's dimension list. getSharedChartDataModel reduces a model to one
 * column per group key. transformSharedData maps those columns back onto the beans a geometry
 * uses, matching them through the keys produced by getGroupedDimensionKey.
 */
package com.solberix.dashboard.api.chart.utils;

import com.solberix.common.exception.execute.FineWidgetNoDataException;
import com.solberix.dashboard.api.EngineWidgetExecutorManager;
import com.solberix.dashboard.api.bean.chart.cal.data.Data;
import com.solberix.dashboard.api.bean.chart.data.DefaultDataModel;
import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.chart.style.FieldBuilder;
import com.solberix.dashboard.api.bean.chart.style.FieldType;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.condition.AbstractConditionStyleBean;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.widget.helper.WidgetFactory;
import com.solberix.dashboard.impl.widget.services.DimensionBeanService;
import com.solberix.foundation.api.structure.result.BIGroupNode;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.foundation.api.structure.result.BITableResult;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.base.Utils;
import com.fr.general.GeneralUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChartEngineDataUtils {
    /**
     * Marker written into measure columns in place of null, infinite or invalid numbers;
     * fillNullValue searches for exactly this string.
     */
    public static final String NULL_VALUE = "-";
    public static final String UNDERLINE = "_";
    public static final double DEFAULT_MIN = 0.0;
    public static final double DEFAULT_MAX = 100;

    /**
     * 获取共享的数据
     *
     * @param geomData 基础的数据模型
     */
    public static VanDataModelProvider getSharedChartDataModel(VanDataModelProvider geomData) throws Exception {
        // Walks fields and columns in lockstep and keeps only the first column seen for each group
        // id. For example, fields A(g1), B(g2), C(g1) yield A and B. The walk stops when either
        // list runs out.
        VanDataModelProvider sharedDataModel = new DefaultDataModel();
        Set<String> groupIdSet = new HashSet<>();
        List<Field> fields = geomData.getFields();
        List<List<Object>> colData = geomData.getColData();
        Iterator<Field> fieldIterator = fields.iterator();
        Iterator<List<Object>> colIterator = colData.iterator();
        while (fieldIterator.hasNext() && colIterator.hasNext()) {
            Field field = fieldIterator.next();
            List<Object> col = colIterator.next();
            String groupId = field.getGroupId();
            if (groupIdSet.contains(groupId)) {
                continue;
            }
            groupIdSet.add(groupId);
            sharedDataModel.addCol(field, col);
        }
        return sharedDataModel;
    }

    public static VanDataModelProvider getChartDataModel(BIGroupNode node, GeomWidget geomWidget) {
        // When the geometry reads from a data-source widget, that widget's calculation supplies
        // the dimension and target ids. Otherwise the geometry's own calculation does.
        ChartCalculateWidget calWidget = geomWidget.getDataSourceWidget() == null ? geomWidget.getCalWidget() : geomWidget.getDataSourceWidget().getCalWidget();
        return getChartDataModel(node, calWidget.getDimensionIds(), calWidget.getTargetIds(), geomWidget);
    }

    public static VanDataModelProvider getFilterDataModel(GeomWidget geomWidget, WidgetDimensionBean bean, AbstractConditionStyleBean styleBean) throws Exception {
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        // Runs a temporary table query with the chart's dimensions and the targets derived from
        // the filter bean and style. Only a BITableResult can be turned into a model; any other
        // result raises FineWidgetNoDataException.
        TableWidget tableWidget = new TableWidget(geomWidget.getValue());
        EngineWidgetExecutorManager executor = WidgetFactory.getSimpleWidgetViewExecutor();
        tableWidget.setDimensions(calWidget.getDimensionList());
        List<FineTarget> targets = calWidget.getFilterTargets(bean, styleBean);
        tableWidget.setTargets(targets);
        BIResult visit = executor.visit(tableWidget);
        if (visit instanceof BITableResult) {
            return getChartDataModel(((BITableResult) visit).getNode(), calWidget.getDimensionIds(), calWidget.getTargetIds(), geomWidget);
        }
        throw new FineWidgetNoDataException("chart get result error ! ");

    }

    private static VanDataModelProvider getChartDataModel(BIGroupNode node, List<String> dimensionIds, List<String> targetIds, GeomWidget geomWidget) {
        // Target fields come from the full target list of the source geometry's calculation,
        // through createChartFields. Columns are laid out as dimensions first and then targets.
        // dealNodeData depends on this order, since it writes target j to column dimensionSize +
        // j.
        GeomWidget calGeomWidget = geomWidget.getDataSourceWidget() == null ? geomWidget : geomWidget.getDataSourceWidget();
        ChartCalculateWidget calWidget = calGeomWidget.getCalWidget();
        Field[] dimensions = VanChartWidgetUtils.createFields(dimensionIds, calWidget);
        Field[] targets = ChartEngineDataUtils.createChartFields(calGeomWidget);
        List<List<Object>> colData = new ArrayList<List<Object>>();
        // Pre-creates one empty column per field so that dealNodeData can address columns by index
        // before any row exists.
        int count = dimensions.length + targets.length;
        for (int i = 0; i < count; i++) {
            colData.add(new ArrayList<Object>());
        }
        dealNodeData(node, dimensions.length, targets.length, colData);
        List<Field> fields = new ArrayList<Field>();
        fields.addAll(Arrays.asList(dimensions));
        fields.addAll(Arrays.asList(targets));
        return addMeasureNames(new DefaultDataModel(fields, colData), targets, geomWidget);
    }

    public static VanDataModelProvider cleanGeomData(VanDataModelProvider dataModel, List<FineTarget> otherFields) {
        // Drops every column whose field id belongs to one of otherFields and keeps the rest in
        // their original order. Columns are read by the same index as fields, so the model must
        // hold as many columns as fields.
        List<Field> newFields = new ArrayList<Field>();
        List<Field> originFields = dataModel.getFields();
        List<List<Object>> newColData = new ArrayList<List<Object>>();
        List<List<Object>> originColData = dataModel.getColData();
        Set<String> otherFieldIdSet = new HashSet<String>();
        for (FineTarget field : otherFields) {
            String id = field.getId();
            otherFieldIdSet.add(id);
        }
        int len = originFields.size();
        for (int i = 0; i < len; i++) {
            Field field = originFields.get(i);
            List<Object> col = originColData.get(i);
            if (!otherFieldIdSet.contains(field.getId())) {
                newFields.add(field);
                newColData.add(col);
            }
        }
        return new DefaultDataModel(newFields, newColData);
    }


    /**
     * 创建目标指标对应的字段
     */
    public static Field[] createChartFields(GeomWidget geomWidget) {
        // Produces one field per target, in the order of the calculation's target list.
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        List<FineTarget> targets = calWidget.getTargetList();
        List<Field> fields = new ArrayList<Field>();
        for (FineTarget target : targets) {
            Field field = VanChartWidgetUtils.createField(target.getId(), calWidget);
            fields.add(field);
        }
        return fields.toArray(new Field[0]);
    }

    private static VanDataModelProvider addMeasureNames(VanDataModelProvider provider, Field[] targets, GeomWidget geomWidget) {
        // Rebuilds the model in the order of all dimensions of this geometry's calculation,
        // followed by the targets. Each dimension is matched to a provider field by group id. A
        // match with a non-empty id copies that field's column. Otherwise the dimension gets an
        // all-null column with the provider's row count.
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        List<String> dIds = CalculateWidgetUtils.getAllDimensionIds(calWidget);
        Field[] dimensions = VanChartWidgetUtils.createFields(dIds, calWidget);
        // Every unmatched dimension receives a fixed-size list view of this same null array.
        String[] col = new String[provider.getRowCount()];
        VanDataModelProvider result = new DefaultDataModel();
        for (Field field : dimensions) {
            Field fieldByGroupId = provider.getFieldByGroupId(field.getGroupId());
            String fieldId = fieldByGroupId.getId();
            if (StringUtils.isNotEmpty(fieldId)) {
                result.addCol(field, provider.getColById(fieldId));
            } else {
                result.addCol(field, Arrays.asList(col));
            }
        }
        for (Field field : targets) {
            result.addCol(field, provider.getColById(field.getId()));
        }
        return result;
    }


    public static void dealNodeData(BIGroupNode node, int dimensionSize, int targetSize, List<List<Object>> colData) {
        // A root with no children carries only a grand total, so it yields at most one summary
        // row. Any other tree is flattened leaf by leaf.
        if (node.isRoot() && node.getChildLength() == 0) {
            dealRootNode(node, colData, targetSize);
        } else {
            dealChildData(node, dimensionSize, targetSize, colData, 0);
        }
    }

    /**
     * Adds a row only if at least one of the first targetSize summary values is non-null. For
     * example, summary [null, 5] adds "-" and 5.0, while [null, null] adds nothing. Every
     * dimension column receives the root's own data.
     */
    private static void dealRootNode(BIGroupNode node, List<List<Object>> colData, int targetSize) {
        Number[] numbers = node.getSummaryValue();
        // 当前节点的指标数据是否全为空值
        boolean nullValue = true;
        // 判断数据是否全为空值
        for (int j = 0; j < targetSize && nullValue; j++) {
            if (numbers[j] != null) {
                nullValue = false;
            }
        }
        // 非空值
        if (!nullValue) {
            // The dimension count is recovered from the column count rather than passed in. This
            // relies on the dimensions-then-targets layout.
            int dimensionSize = colData.size() - targetSize;
            for (int j = 0; j < targetSize; j++) {
                colData.get(dimensionSize + j).add(getMeaningfulNumericValue(numbers[j]));
            }
            for (int j = 0; j < dimensionSize; j++) {
                colData.get(j).add(node.getData());
            }
        }
    }

    /**
     * Depth-first walk in which index counts the leaf rows written so far. Each recursive call
     * returns the updated count, so sibling subtrees continue from where the previous one ended.
     * Columns start empty and index grows by one per leaf, so add(index, ...) appends in traversal
     * order.
     */
    private static int dealChildData(BIGroupNode node, int dimensionSize, int targetSize, List<List<Object>> colData, int index) {
        int rowCount = node.getChildLength();
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            BIGroupNode row = node.getChild(rowIndex);
            if (row.getChildLength() != 0) {
                // 深度遍历到叶子节点
                index = dealChildData(row, dimensionSize, targetSize, colData, index);
            } else {
                BIGroupNode child = row;
                Number[] numbers = child.getSummaryValue();
                for (int j = 0; j < targetSize; j++) {
                    Number number = numbers[j];
                    // Data.checkInvalid decides whether a value becomes the "-" marker; otherwise
                    // the value is stored as a double.
                    colData.get(dimensionSize + j).add(index, Data.checkInvalid(number) ? NULL_VALUE : numbers[j].doubleValue());
                }
                // Fills dimension columns from last to first while climbing parent links. A leaf
                // "Paris" under "France" with two dimensions puts "Paris" in column 1 and "France"
                // in column 0. This assumes leaves sit one level per dimension below the root.
                for (int colIndex = dimensionSize - 1; colIndex >= 0; colIndex--) {
                    colData.get(colIndex).add(index, Utils.objectToString(child.getData()));
                    child = child.getParent();
                }
                index++;
            }
        }
        return index;
    }


    public static String getGroupedDimensionKey(WidgetDimensionBean bean) {
        // A null bean maps to the fixed key "graphic". A dimension maps to fieldId_groupType, for
        // example "f1_23" becoming "f1_11". A target maps to fieldId_groupType_calculationType,
        // with "_" plus the counter dependency appended when the bean type is 4. For example,
        // "f2", 3, 0 with dependency "d" gives "f2_3_0_d".
        if (bean == null) {
            return "graphic";
        } else {
            boolean isDimension = DimensionBeanService.isDimension(bean, 5);
            int type = bean.getGroup().getType();
            String fieldId = bean.getFieldId();
            if (isDimension) {
                // 分组类型23、22与11共用同一个key
                if (type == 23 || type == 22) {
                    type = 11;
                }
                return generateGroupKey(fieldId, type);
            } else {
                return generateGroupKey(fieldId, type, bean.getCalculation().getType()) + getTargetGroupKeySuffix(bean);
            }
        }
    }

    private static String getTargetGroupKeySuffix(WidgetDimensionBean bean) {
        return bean.getType() == 4 ? UNDERLINE + bean.getCounterDep() : "";
    }

    /**
     * Joins the stringified keys with underscores in argument order, so callers must pass the
     * parts in a fixed order for keys to match.
     */
    private static String generateGroupKey(Object... keys) {
        List<String> stringify = new ArrayList<String>();
        for (Object key : keys) {
            stringify.add(GeneralUtils.objectToString(key));
        }
        return StringUtils.join(UNDERLINE, stringify.toArray(new String[0]));
    }

    /**
     * 根据来自中心处理过的模型生成可使用的图表查询结果
     */
    public static VanDataModelProvider transformSharedData(GeomWidget geomWidget, VanDataModelProvider sharedData) {
        // 各个几何对象需要用的所有维度指标
        List<WidgetDimensionBean> useDimensionBeanList = ChartEngineDataUtils.getAllUsedWidgetDimensions(geomWidget);
        // First removes from the shared data every column whose group key matches a used bean. It
        // then re-adds, for each used bean, the shared column under a new field carrying the
        // bean's id, name, group key and measure or dimension type. A bean whose key has no shared
        // column is skipped. Two beans with the same key both receive that column.
        Map<String, List<Object>> groupIdColMap = ChartEngineDataUtils.getGroupIdColMap(sharedData);
        VanDataModelProvider dataModel = ChartEngineDataUtils.filterCreatedDataModel(sharedData, ChartEngineDataUtils.getDimesionGroupIdSet(useDimensionBeanList));
        ChartCalculateWidget calculateWidget = geomWidget.getCalWidget();
        for (WidgetDimensionBean dimensionBean : useDimensionBeanList) {
            String groupId = ChartEngineDataUtils.getGroupedDimensionKey(dimensionBean);
            String name = calculateWidget.getDimensionName(dimensionBean);
            boolean isMeasure = DimensionBeanService.isTarget(dimensionBean, 5);
            if (groupIdColMap.containsKey(groupId)) {
                Field field = new FieldBuilder().setName(name).setId(dimensionBean.getId()).setGroupId(groupId).setType(isMeasure ? FieldType.MEASURE : FieldType.DIMENSION).buildField();
                dataModel.addCol(field, groupIdColMap.get(groupId));
            }
        }
        return dataModel;
    }

    /**
     * 返回过滤后的Bi结果
     */
    public static VanDataModelProvider filterCreatedDataModel(VanDataModelProvider dataModel, Set<String> useGroupIdSet) {
        // Keeps only fields whose group id is absent from the given set, preserving order. Fields
        // whose group id is in the set are dropped.
        List<Field> filterFields = new ArrayList<Field>();
        List<List<Object>> filterColData = new ArrayList<List<Object>>();
        Iterator<Field> fieldIterator = dataModel.getFields().iterator();
        Iterator<List<Object>> colIterator = dataModel.getColData().iterator();
        while (fieldIterator.hasNext() && colIterator.hasNext()) {
            Field field = fieldIterator.next();
            List<Object> col = colIterator.next();
            if (useGroupIdSet.contains(field.getGroupId())) {
                continue;
            }
            filterFields.add(field);
            filterColData.add(col);
        }
        return new DefaultDataModel(filterFields, filterColData);
    }

    /**
     * 获取维度上groupId列表
     */
    private static Set<String> getDimesionGroupIdSet(List<WidgetDimensionBean> dimensionBeanList) {
        // Beans that produce the same group key collapse into one entry.
        Set<String> useGroupIdSet = new HashSet<String>();
        for (WidgetDimensionBean dimensionBean : dimensionBeanList) {
            useGroupIdSet.add(ChartEngineDataUtils.getGroupedDimensionKey(dimensionBean));
        }
        return useGroupIdSet;
    }

    /**
     * 获取图表组件中使用的所有字段
     */
    private static List<WidgetDimensionBean> getAllUsedWidgetDimensions(GeomWidget geomWidget) {
        // Collects dimension ids before target ids, so transformSharedData appends dimension
        // columns ahead of measure columns. Ids without an entry in the transformed dimension map
        // are skipped.
        ChartCalculateWidget calculateWidget = geomWidget.getCalWidget();
        List<String> geomIds = new ArrayList<String>();
        geomIds.addAll(calculateWidget.getDimensionIds());
        geomIds.addAll(calculateWidget.getTargetIds());
        List<WidgetDimensionBean> dimensionBeanList = new ArrayList<WidgetDimensionBean>();
        Map<String, WidgetDimensionBean> dimensionBeanMap = calculateWidget.getTranDimensions();
        for (String id : geomIds) {
            if (!dimensionBeanMap.containsKey(id)) {
                continue;
            }
            dimensionBeanList.add(dimensionBeanMap.get(id));
        }
        return dimensionBeanList;
    }

    public static Map<String, List<Object>> getGroupIdColMap(VanDataModelProvider dataModel) {
        // When several fields share a group id, the last one's column wins here.
        // getSharedChartDataModel, by contrast, keeps the first.
        Map<String, List<Object>> groupIdColMap = new HashMap<String, List<Object>>();
        List<Field> fields = dataModel.getFields();
        List<List<Object>> colData = dataModel.getColData();
        Iterator<Field> fieldIterator = fields.iterator();
        Iterator<List<Object>> colIterator = colData.iterator();
        while (fieldIterator.hasNext() && colIterator.hasNext()) {
            Field nextField = fieldIterator.next();
            List<Object> nextCol = colIterator.next();
            groupIdColMap.put(nextField.getGroupId(), nextCol);
        }
        return groupIdColMap;
    }

    /**
     * Replaces, in place, each "-" entry in the target column with the source value at the same
     * index. The source needs at least as many rows as the target.
     */
    public static void fillNullValue(List<Object> sourceColData, List<Object> targetColData) {
        int len = targetColData.size();
        for (int i = 0; i < len; i++) {
            if (CompareUtils.isEqual(targetColData.get(i), NULL_VALUE)) {
                targetColData.set(i, sourceColData.get(i));
            }
        }
    }

    /**
     * Null and positive or negative infinity become "-". NaN is not infinite, so it is returned as
     * a NaN double.
     */
    public static Object getMeaningfulNumericValue(Number value) {
        if (value == null) {
            return NULL_VALUE;
        }
        double doubleV = value.doubleValue();
        if (Double.isInfinite(doubleV)) {
            return NULL_VALUE;
        }
        return doubleV;
    }

}
