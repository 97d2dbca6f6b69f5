/*
 * Applies conditional styling (annotations, animation effects and image fills) from the widget's
 * measure settings onto a built chart and its geoms. For each geom widget, bindConditionSetting
 * passes every measure on the X and Y facets and every measure in the geom's aesthetics to
 * dealGeomConditionSetting, which reads that measure's settings bean and runs the three handlers.
 * Each handler may append entries to the chart's condition maps keyed by measure id, and it writes
 * a per-row column into the geom's conditionProps. In that column, matching rows get a value and
 * all other rows stay null. Rows are matched by building a key from their dimension values in both
 * the geom data model and a filtered data model, then comparing the keys. hasConditionSetting is a
 * standalone check that reads the same three settings lists.
 */
package com.solberix.dashboard.api.chart.binder;

import com.solberix.dashboard.api.bean.chart.RichTextParser;
import com.solberix.dashboard.api.bean.chart.chart.VanChart;
import com.solberix.dashboard.api.bean.chart.data.FrameUtil;
import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.grammar.facet.Facet;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.chart.grammar.geom.GeomType;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.chart.style.FieldType;
import com.solberix.dashboard.api.bean.chart.style.ImageFill;
import com.solberix.dashboard.api.bean.chart.style.RichText;
import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.chart.style.type.ImageFillType;
import com.solberix.dashboard.api.bean.chart.util.VanChartUtils;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.DimensionSettingsBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.condition.AbstractConditionStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.condition.AnimationStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.condition.AnnotateStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.condition.ImageFillStyleBean;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.api.chart.utils.CalculateWidgetUtils;
import com.solberix.dashboard.api.chart.utils.ChartEngineDataUtils;
import com.solberix.dashboard.api.chart.utils.VanChartWidgetUtils;
import com.solberix.dashboard.impl.widget.services.DimensionBeanService;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.stable.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @description 绑定度量字段上的条件属性，包括:标注，动画，背景图片；
 */
public class ConditionStyleBinder {
    /**
     * @param chart       vanChart
     * @param chartWidget 图表组件
     * @description 条件属性标注，特效，背景图片设置入口
     */
    public static void bindConditionSetting(VanChart chart, VanChartWidget chartWidget) throws Exception {
        Map<String, GeomWidget> widgetMap = chartWidget.getAttrWidgetMap();
        Facet facetX = chart.getFacetX();
        Facet facetY = chart.getFacetY();

        // Each geom widget gets facet-level handling for both axes before its own aesthetic
        // measures are handled.
        for (String id : widgetMap.keySet()) {
            GeomWidget geomWidget = widgetMap.get(id);
            //处理维度轴上度量字段条件属性设置
            dealFacetMeasureFieldConditionSetting(facetX, chart, geomWidget);
            dealFacetMeasureFieldConditionSetting(facetY, chart, geomWidget);
            //处理几何属性上的度量字段条件属性设置
            dealGeomAttrMeasureFieldConditionSetting(geomWidget, chart);
        }
    }

    /**
     * @param facet      坐标轴
     * @param chart      vanChart
     * @param geomWidget 几何与度量字段的关联组件
     * @description 处理维度轴上的条件属性设置
     */
    private static void dealFacetMeasureFieldConditionSetting(Facet facet, VanChart chart, GeomWidget geomWidget) throws Exception {
        // When measures are turned into geoms, only the geom whose dimension id equals the measure
        // id receives that measure; otherwise every facet measure is applied to every geom.
        boolean measureToGeoms = facet.isMeasuresToGeoms();
        for (Field measure : facet.getMeasures()) {
            String measureId = measure.getId();
            //如果有度量字段维度化，根据度量字段的id绑定相应的geomWidget
            if (measureToGeoms) {
                if (CompareUtils.isEqual(geomWidget.getDimensionId(), measureId)) {
                    dealGeomConditionSetting(measure, geomWidget, chart);
                }
            } else {
                dealGeomConditionSetting(measure, geomWidget, chart);
            }
        }
    }

    /**
     * @description 处理geom几何上度量字段的条件设置
     */
    private static void dealGeomAttrMeasureFieldConditionSetting(GeomWidget geomWidget, VanChart chart) throws Exception {
        Geom geom = geomWidget.getGeom();
        // Aesthetics are visited in the order sortAesthetics returns, and only measure fields are
        // handled; dimension fields carry no condition settings here.
        for (Aes aes : VanChartUtils.sortAesthetics(geom.getAesthetics())) {
            for (Field field : aes.getFields()) {
                if (field.isMeasure()) {
                    dealGeomConditionSetting(field, geomWidget, chart);
                }
            }
        }
    }

    /**
     * @param measure    度量字段
     * @param geomWidget 组件
     * @param chart      vanChart
     * @description 根据度量字段处理条件属性标注,特效，背景图片
     */
    private static void dealGeomConditionSetting(Field measure, GeomWidget geomWidget, VanChart chart) throws Exception {
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        // The measure is resolved through the translated dimensions; a null settings bean means
        // nothing is bound and neither the chart nor the geom is touched.
        WidgetDimensionBean dimensionBean = calWidget.getTranDimensions().get(measure.getId());
        DimensionSettingsBean settingsBean = calWidget.getTargetSettingsBean(dimensionBean);
        if (settingsBean == null) {
            return;
        }
        //在字段上标注
        dealAnnotateCondition(settingsBean.getAnnotate(), measure, geomWidget, chart);
        //在字段上添加特效
        dealEffectCondition(settingsBean.getAnimation(), measure, geomWidget, chart);
        //在字段上添加背景图片
        dealImageFillCondition(settingsBean.getImageFill(), measure, geomWidget, chart);
    }

    /**
     * @param chartWidget 图表组件
     * @return 是否有条件属性设置
     * @description 判断字段上有无条件设置
     */
    public static boolean hasConditionSetting(VanChartWidget chartWidget) {
        // Returns true as soon as any target dimension has a non-empty annotate, animation or
        // imageFill list; an empty dimension map returns false.
        Map<String, WidgetDimensionBean> map = chartWidget.getTranDimensions();
        for (String key : map.keySet()) {
            WidgetDimensionBean bean = map.get(key);
            if (DimensionBeanService.isTarget(bean, chartWidget.getType())) {
                DimensionSettingsBean settingsBean = chartWidget.getTargetSettingsBean(bean);
                boolean hasAnnotation = CollectionUtils.isNotEmpty(settingsBean.getAnnotate());
                boolean hasAnimation = CollectionUtils.isNotEmpty(settingsBean.getAnimation());
                boolean hasImageFill = CollectionUtils.isNotEmpty(settingsBean.getImageFill());
                if (hasAnnotation || hasAnimation || hasImageFill) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param beanList   字段上的标注
     * @param measure    字段
     * @param geomWidget 组件
     * @param chart      vanChart
     * @description 处理字段上的标注
     */
    private static void dealAnnotateCondition(List<AnnotateStyleBean> beanList, Field measure,
                                              GeomWidget geomWidget, VanChart chart) throws Exception {
        // Annotations accumulate in the chart's condition map under the measure id, one RichText
        // per annotation bean, appended in bean order.
        Map<String, List<RichText>> annotationMap = chart.getCondition().getAnnotation();
        String measureId = measure.getId();
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        Map<String, WidgetDimensionBean> dimensions = calWidget.getTranDimensions();
        WidgetDimensionBean dimensionBean = dimensions.get(measure.getId());
        // idMatched maps widget dimension ids to field ids, and fieldIdMatched maps field ids to
        // the ids used in the geom's data model; together they rewrite the ids referenced in
        // annotation text.
        Map<String, String> idMatched = VanChartWidgetUtils.getIdMatchedFieldIdMap(calWidget.getDimensionBeanMap());
        Map<String, String> fieldIdMatched = VanChartWidgetUtils.getFieldIdMatchedIdMap(geomWidget.getGeom().getDataModel());
        // These measure ids each get a FormatDef attached to every annotation, so measure values
        // shown inside the rich text use that measure's number format.
        List<String> dIds = CalculateWidgetUtils.filterMeasureNames(CalculateWidgetUtils.getAllIds(calWidget), calWidget);
        // Default font passed to the parser for annotation text.
        FontStyle annotateFontStyle = new FontStyle("#2D2D2D", "Verdana,PingFangSC-Light,Microsoft YaHei,sans-serif", 12);
        int len = beanList.size();
        for (int i = 0; i < len; i++) {
            AnnotateStyleBean annotation = beanList.get(i);
            RichTextParser parser = new RichTextParser();
            String content = dealFieldInAnnotation(annotation.getContent(), idMatched, fieldIdMatched);
            RichText rich = parser.parse(content, annotateFontStyle);
            // The list is created lazily the first time this measure gets an annotation.
            if (!annotationMap.containsKey(measureId)) {
                annotationMap.put(measureId, new ArrayList<RichText>());
            }
            for (String dId : dIds) {
                WidgetDimensionBean bean = dimensions.get(dId);
                rich.addFieldFormat(dId, GeomWidget.createFormatDef(bean, geomWidget.getCalWidget()));
            }
            annotationMap.get(measureId).add(rich);

            // The key pairs a row with the annotation at position i; for example, a measure with
            // id m1 and two annotations yields keys m1*0 and m1*1. A row matching both annotations
            // keeps m1*1, because later writes overwrite earlier ones.
            String conditionKey = measureId + "*" + i;
            int[] satisfiedRows = getSatisfiedRowIndexArray(annotation, geomWidget, dimensionBean);
            addConditionDataToGeom(geomWidget.getGeom(), satisfiedRows, "annotation", conditionKey);
        }
    }

    /**
     * For each widget id that occurs in the content and whose field id has a data-model id, every
     * occurrence is replaced; for example, a1→f1 and f1→x9 turn content containing a1 into content
     * containing x9. Ids without a match are left as written.
     */
    private static String dealFieldInAnnotation(String content, Map<String, String> idMatched,
                                                Map<String, String> fieldIdMatched) {
        Iterator<Map.Entry<String, String>> itr = idMatched.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, String> entry = itr.next();
            String id = entry.getKey();
            String fieldId = entry.getValue();
            if (content.contains(id) && fieldIdMatched.containsKey(fieldId)) {
                content = content.replace(id, fieldIdMatched.get(fieldId));
            }
        }
        return content;
    }

    /**
     * @description 给数据添加特效属性
     */
    private static void dealEffectCondition(List<AnimationStyleBean> beanList, Field measure,
                                            GeomWidget geomWidget, VanChart chart) throws Exception {
        String measureId = measure.getId();
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        WidgetDimensionBean dimensionBean = calWidget.getTranDimensions().get(measureId);
        // The value written for matching rows is the bean's time interval. All measures of a geom
        // share the single "effect" column, so a later bean overwrites an earlier one on the rows
        // where they overlap.
        for (AnimationStyleBean bean : beanList) {
            Double duration = bean.getTimeInterval();
            int[] satisfiedRowIndexArray = getSatisfiedRowIndexArray(bean, geomWidget, dimensionBean);
            addConditionDataToGeom(geomWidget.getGeom(), satisfiedRowIndexArray, "effect", duration);
        }
    }

    /**
     * @description 给条形图添加背景图片
     */
    private static void dealImageFillCondition(List<ImageFillStyleBean> beanList, Field measure,
                                               GeomWidget geomWidget, VanChart chart) throws Exception {
        Geom geom = geomWidget.getGeom();
        //只有条形图支持背景图片
        if (geom.getType() != GeomType.INTERVAL) {
            return;
        }
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        String measureId = measure.getId();
        WidgetDimensionBean dimensionBean = calWidget.getTranDimensions().get(measureId);
        Map<String, List<ImageFill>> imageFillMap = chart.getCondition().getImageFill();
        int len = beanList.size();
        for (int i = 0; i < len; i++) {
            ImageFillStyleBean bean = beanList.get(i);
            if (!imageFillMap.containsKey(measureId)) {
                imageFillMap.put(measureId, new ArrayList<ImageFill>());
            }
            // The ImageFill's position in this measure's list is i, and the conditionKey below
            // uses the same i to link matching rows to this entry.
            imageFillMap.get(measureId).add(new ImageFill(bean.getSrc(), ImageFillType.parse(bean.getFillType())));
            String conditionKey = measureId + "*" + i;
            int[] satisfiedRows = getSatisfiedRowIndexArray(bean, geomWidget, dimensionBean);
            addConditionDataToGeom(geom, satisfiedRows, "imageFill", conditionKey);
        }
    }

    /**
     * @param styleBean     条件属性
     * @param geomWidget    geomWidget
     * @param dimensionBean 字段
     * @return 满足条件的数据下标
     * @description 获得条件属性对应的数据的下标
     */
    private static int[] getSatisfiedRowIndexArray(AbstractConditionStyleBean styleBean, GeomWidget geomWidget,
                                                   WidgetDimensionBean dimensionBean) throws Exception {
        // Builds a key-to-row map for both the geom data model and the condition-filtered data
        // model. It returns the geom row indexes whose key also appears in the filtered model. If
        // the filtered model is empty, the result is an empty array.
        Geom geom = geomWidget.getGeom();
        VanDataModelProvider geomDataModel = geom.getDataModel();
        VanDataModelProvider filterDataModel = ChartEngineDataUtils.getFilterDataModel(geomWidget,
                dimensionBean, styleBean);
        Map<String, Integer> geomRowIdAndIndexMap = getRowIdAndIndex(geomDataModel);
        Map<String, Integer> filterRowIdAndIndexMap = getRowIdAndIndex(filterDataModel);
        Iterator<Map.Entry<String, Integer>> itr = geomRowIdAndIndexMap.entrySet().iterator();
        List<Integer> indexList = new ArrayList<Integer>();
        while (itr.hasNext()) {
            Map.Entry<String, Integer> entry = itr.next();
            String id = entry.getKey();
            if (filterRowIdAndIndexMap.containsKey(id)) {
                indexList.add(entry.getValue());
            }
        }
        return ArrayUtils.toPrimitive(indexList.toArray(new Integer[]{}));
    }

    /**
     * The key is the row's dimension values joined with "*"; for example, region East and month
     * Jan give "East*Jan". Rows sharing all dimension values collapse to one key, and the last
     * such row's index wins.
     */
    private static Map<String, Integer> getRowIdAndIndex(VanDataModelProvider dataModel) {
        List<Field> fields = dataModel.getFields();
        List<String> dims = new ArrayList<String>();
        for (Field field : fields) {
            if (field.getFieldType() == FieldType.DIMENSION) {
                dims.add(field.getId());
            }
        }
        String[] dimArr = dims.toArray(new String[0]);
        Map<String, Integer> idAndIndexMap = new HashMap<String, Integer>();
        int len = dataModel.getRowCount();
        for (int i = 0; i < len; i++) {
            Map<String, Object> row = dataModel.rowObject(i);
            String[] dimValues = FrameUtil.keys(dimArr, dimArr.length, row);
            idAndIndexMap.put(StringUtils.join("*", dimValues), i);
        }
        return idAndIndexMap;
    }

    /**
     * Creates the named column on first use, filled with one null per geom row, so its length
     * equals the geom's row count. Each satisfied index is then set to value, overwriting any
     * earlier value at that position.
     */
    private static void addConditionDataToGeom(Geom geom, int[] satisfiedRowIndexArray, String conditionName,
                                               Object value) {
        Map<String, List<Object>> conditionProps = geom.getConditionProps();
        if (!conditionProps.containsKey(conditionName)) {
            List<Object> defaultCol = new ArrayList<Object>();
            int len = geom.getDataModel().getRowCount();
            for (int i = 0; i < len; i++) {
                defaultCol.add(null);
            }
            conditionProps.put(conditionName, defaultCol);
        }
        List<Object> col = conditionProps.get(conditionName);
        for (int index : satisfiedRowIndexArray) {
            col.set(index, value);
        }
    }
}
