/*
 * Builds the horizontal and vertical facets of a chart from a table widget's view and settings.
 * bindFacetDataAndStyle attaches two new Facet objects to the chart, sets their layout flags, then
 * turns each view region's dimension ids into fields. Each field is sorted into dimensions or
 * measures and gets a DimensionDef keyed by its id in the facet's defs map. When measures overlap,
 * they are also split between a first and a second shared value axis, whose defs go under the keys
 * "0" and "1". Values for style calculators come from the geoms already on the chart.
 */
package com.solberix.dashboard.api.chart.binder;

import com.solberix.dashboard.api.bean.chart.chart.VanChart;
import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.grammar.facet.Facet;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.chart.style.DimensionDef;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.chart.style.FieldBuilder;
import com.solberix.dashboard.api.bean.chart.style.FieldType;
import com.solberix.dashboard.api.bean.chart.style.GeoField;
import com.solberix.dashboard.api.bean.chart.style.Title;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.DimensionSettingsBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.axis.ValueAxisStyleBean;
import com.solberix.dashboard.api.bean.widget.link.DimensionGroupIdBean;
import com.solberix.dashboard.api.bean.widget.setting.WidgetView;
import com.solberix.dashboard.api.bean.widget.setting.style.AdaptiveBean;
import com.solberix.dashboard.api.bean.widget.setting.table.ViewAttrBean;
import com.solberix.dashboard.api.bean.widget.setting.table.ViewAttrSettingBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.chart.utils.ChartEngineDataUtils;
import com.solberix.dashboard.api.chart.utils.ChartWidgetDesignUtils;
import com.solberix.dashboard.api.chart.utils.VanChartWidgetUtils;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.impl.widget.services.DimensionBeanService;
import com.solberix.utils.CompareUtils;
import com.fr.script.Calculator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class FacetStyleBinder {
    /**
     * Joins measure names in a shared axis's default title, e.g. "Sales/Profit".
     */
    private static final String DELIMITER = "/";

    /**
     * bindFacetInfo must run before bindFacetField, because bindFacetField reads the overlap flag
     * that bindFacetAttr sets on each facet.
     */
    public static void bindFacetDataAndStyle(VanChart chart, TableWidgetBean chartBean, VanChartWidget chartWidget) throws Exception {
        Facet facetX = new Facet();
        Facet facetY = new Facet();
        chart.setFacet(facetX, facetY);
        bindFacetInfo(facetX, facetY, chartWidget);
        bindFacetField(facetX, true, chart, chartBean, chartWidget);
        bindFacetField(facetY, false, chart, chartBean, chartWidget);
    }

    private static void bindFacetInfo(Facet facetX, Facet facetY, VanChartWidget chartWidget) {
        TableWidgetBean chartBean = chartWidget.getValue();
        // A result of 2 flags only the horizontal facet and 3 only the vertical one; any other
        // value leaves both false.
        facetX.setMeasuresToGeoms(ChartWidgetDesignUtils.getMeasuresToGeoms(chartBean) == 2);
        facetY.setMeasuresToGeoms(ChartWidgetDesignUtils.getMeasuresToGeoms(chartBean) == 3);
        ViewAttrBean viewAttr = chartBean.getViewAttr();
        // Without a view attribute the overlap flag and unit keep the Facet's own defaults.
        if (viewAttr != null) {
            bindFacetAttr(facetX, viewAttr.getDimension());
            bindFacetAttr(facetY, viewAttr.getViews());
        }
        // The settings and chart style must be non-null; only the adaptive bean itself may be
        // missing.
        AdaptiveBean adaptiveBean = chartBean.getSettings().getChartStyle().getAdaptive();
        // Any adaptive type other than the three below, or no adaptive setting, fits both
        // directions. "standard" fits neither.
        boolean fitX = true;
        boolean fitY = true;
        if (adaptiveBean != null && CompareUtils.isEqual(adaptiveBean.getType(), "standard")) {
            fitY = fitX = false;
        } else if (adaptiveBean != null && CompareUtils.isEqual(adaptiveBean.getType(), "fitWidth")) {
            fitY = false;
        } else if (adaptiveBean != null && CompareUtils.isEqual(adaptiveBean.getType(), "fitHeight")) {
            fitX = false;
        }
        facetX.setFit(fitX);
        facetY.setFit(fitY);
    }

    private static void bindFacetAttr(Facet facet, ViewAttrSettingBean facetSetting) {
        // Only type 1 marks measures as overlapped; any other type leaves them separate.
        facet.setMeasuresOverlapped(facetSetting.getType() == 1);
        // A unit of 0 means no fixed unit and leaves the facet untouched; e.g. unit 40 sets
        // fixedUnit true and customUnit 40.
        if (facetSetting.getUnit() != 0) {
            facet.setFixedUnit(true);
            facet.setCustomUnit(facetSetting.getUnit());
        }
    }

    /**
     * The horizontal facet reads the view's dimension region and the vertical facet reads its
     * views region. Field order follows the id order in that region.
     */
    private static void bindFacetField(Facet facet, boolean isHorizontalFacet,
                                       VanChart chart, TableWidgetBean chartBean, VanChartWidget chartWidget) throws Exception {
        boolean measureOverlapped = facet.isMeasuresOverlapped();
        boolean isMap = VanChartWidgetUtils.isMapChart(chartBean);
        int widgetType = chartWidget.getType();
        WidgetView chartView = chartBean.getView();
        List<String> dimensionIds = isHorizontalFacet ? chartView.getDimension() : chartView.getViews();
        Map<String, WidgetDimensionBean> dimensionBeanMap = chartWidget.getTranDimensions();
        Map<String, DimensionDef> defs = facet.getDefs();
        List<Field> dims = new ArrayList<Field>();
        List<Field> measures = new ArrayList<Field>();
        List<Field> leftMeasures = new ArrayList<Field>();
        List<Field> rightMeasures = new ArrayList<Field>();
        for (String dimensionId : dimensionIds) {
            WidgetDimensionBean dimensionBean = dimensionBeanMap.get(dimensionId);
            boolean isMeasure = DimensionBeanService.isTarget(dimensionBean, widgetType);
            boolean isLngLat = BinderUtil.isLngLat(dimensionBean, chartBean);
            String dimName = chartWidget.getDimensionName(dimensionBean);
            String groupId = ChartEngineDataUtils.getGroupedDimensionKey(dimensionBean);
            Field field;
            // On a map chart a longitude/latitude field becomes the facet's geo field and is kept
            // out of the dims and measures lists, though it still gets a def.
            if (isMap && isLngLat) {
                GeoField geoField = new FieldBuilder()
                        .setName(dimName)
                        .setId(dimensionId)
                        .setGroupId(groupId)
                        .setFieldId(getDrilledFieldId(dimensionId, chartWidget))
                        .setType(isMeasure ? FieldType.MEASURE : FieldType.DIMENSION)
                        .buildGeoField();
                facet.setGeoField(geoField);
                field = geoField;
            } else {
                field = new FieldBuilder().setName(dimName)
                        .setId(dimensionId)
                        .setGroupId(groupId)
                        .setType(isMeasure ? FieldType.MEASURE : FieldType.DIMENSION)
                        .buildField();
                List<Field> fieldList = isMeasure ? measures : dims;
                fieldList.add(field);
                // Only overlapped facets split measures by value axis, keeping the region's order
                // within each side.
                if (measureOverlapped && isMeasure) {
                    List<Field> shareAxisMeasures = isDimensionInFirstValueAxis(dimensionBean) ? leftMeasures : rightMeasures;
                    shareAxisMeasures.add(field);
                }
            }
            // Every field, the geo field included, gets a def, so dealOverlappedFacet can read the
            // measures' defs after the loop.
            addDimensionDef(defs, field, dimensionBean, isHorizontalFacet, chart, chartWidget);
        }
        // Must follow the loop, which fills the left and right lists and the defs it reads.
        if (measureOverlapped) {
            dealOverlappedFacet(facet, isHorizontalFacet, leftMeasures, rightMeasures, chartBean, chart);
        }
        facet.setDimFields(dims.toArray(new Field[dims.size()]));
        facet.setMeasures(measures.toArray(new Field[measures.size()]));
    }

    /**
     * The id must be present in the translated dimension map, or the lookup yields no bean to
     * read.
     */
    private static String getDrilledFieldId(String dId, AbstractTableWidget widget) {
        Map<String, WidgetDimensionBean> map = widget.getTranDimensions();
        WidgetDimensionBean bean = map.get(dId);
        return bean.getFieldId();
    }

    /**
     * Reads the view attribute again, so it relies on the view attribute that bindFacetAttr used
     * to set the overlap flag.
     */
    private static void dealOverlappedFacet(Facet facet, boolean isHorizontalFacet,
                                            List<Field> leftMeasures, List<Field> rightMeasures, TableWidgetBean chartBean, VanChart chart) {
        facet.setFirstMeasures(leftMeasures.toArray(new Field[leftMeasures.size()]));
        facet.setSecondMeasures(rightMeasures.toArray(new Field[rightMeasures.size()]));
        ViewAttrBean viewAttrBean = chartBean.getViewAttr();
        ViewAttrSettingBean attrSetting = isHorizontalFacet ? viewAttrBean.getDimension() : viewAttrBean.getViews();
        Map<String, DimensionDef> defs = facet.getDefs();
        DimensionDef first = bindShareAxisStyle(attrSetting.getLeft(), leftMeasures, chart, chartBean);
        DimensionDef second = bindShareAxisStyle(attrSetting.getRight(), rightMeasures, chart, chartBean);
        // The first axis takes its format from its first measure and the second axis from its last
        // measure. An empty side keeps the default format and size but is still stored.
        if (leftMeasures.size() > 0) {
            first.setFormat(defs.get(leftMeasures.get(0).getId()).getFormat());
            syncFixedSize(defs, leftMeasures, first);
        }
        if (rightMeasures.size() > 0) {
            second.setFormat(defs.get(rightMeasures.get(rightMeasures.size() - 1).getId()).getFormat());
            syncFixedSize(defs, rightMeasures, second);
        }
        // "0" and "1" match the sharedAxis values: isDimensionInFirstValueAxis sends "0" (or no
        // setting) to the first axis.
        defs.put("0", first);
        defs.put("1", second);
    }

    /**
     * Only the first measure in the list decides the shared axis's fixed size and custom size.
     */
    private static void syncFixedSize(Map<String, DimensionDef> defs, List<Field> measures, DimensionDef shareDef) {
        DimensionDef firstDef = defs.get(measures.get(0).getId());
        shareDef.setFixedSize(firstDef.isFixedSize());
        shareDef.setCustomSize(firstDef.getCustomSize());
    }

    /**
     * The default title lists the axis's measures. The calculator covers only those measure ids,
     * and value axis styling is applied on top.
     */
    private static DimensionDef bindShareAxisStyle(ValueAxisStyleBean settingBean, List<Field> measures, VanChart chart, TableWidgetBean chartBean) {
        DimensionDef def = new DimensionDef();
        addDefaultShareAxisTitleContent(def, measures);
        //创建计算器
        Collection<DimensionGroupIdBean> dimensionGroups = chartBean.getDimensionGroups().values();
        List<String> targetId = new ArrayList<>();
        for (Field field : measures) {
            targetId.add(field.getId());
        }
        Calculator calculator = getCalculatorForDimensionDef(targetId, chart, dimensionGroups);
        DimensionStyleBinder.bindValueAxisStyle(def, settingBean, calculator);
        return def;
    }

    /**
     * For names Sales, Profit and Cost the title is "Sales/Profit/Cost"; an empty list gives "".
     */
    private static void addDefaultShareAxisTitleContent(DimensionDef def, List<Field> measures) {
        int size = measures.size();
        StringBuilder title = new StringBuilder("");
        for (int i = 0; i < size; i++) {
            String fieldName = measures.get(i).getName();
            title.append(i > 0 ? DELIMITER : "").append(fieldName);
        }
        def.getTitle().setText(title.toString());
    }

    /**
     * The title starts as the field name before style binding. The def is stored even when the
     * dimension bean is null, with only that title set.
     */
    private static void addDimensionDef(Map<String, DimensionDef> defs, Field field,
                                        WidgetDimensionBean dimensionBean, boolean isHorizontal, VanChart chart, VanChartWidget chartWidget) {
        DimensionDef def = new DimensionDef();
        String name = field.getName();
        String id = field.getId();
        boolean isMeasure = field.isMeasure();
        Title title = def.getTitle();
        title.setText(name);
        if (dimensionBean != null) {
            if (isMeasure) {
                // The measure's calculator spans every id in the same region, dimensions included,
                // not just this measure.
                List<String> viewIds = getFacetTargetIds(chartWidget.getValue().getView(), isHorizontal);
                Collection<DimensionGroupIdBean> dimensionGroups = chartWidget.getValue().getDimensionGroups().values();
                DimensionStyleBinder.bindMeasureDefSetting(def, dimensionBean, getCalculatorForDimensionDef(viewIds, chart, dimensionGroups), chartWidget);

            } else {
                DimensionStyleBinder.bindDimensionDefSetting(def, dimensionBean, chartWidget);
            }
            //维度宽度设置
            DimensionSettingsBean settingsBean = dimensionBean.getSettings();
            if (settingsBean != null) {
                int size = settingsBean.getSize();
                // A size of 0 means the width is not fixed.
                if (size != 0) {
                    def.setFixedSize(true);
                    def.setCustomSize(size);
                }
            }
        }
        defs.put(id, def);
    }

    /**
     * Each target id is added at most once, from the first geom whose data model contains it. The
     * id, name and values lists stay index-aligned. groupList gets an entry only when a dimension
     * group lists the id, and only from the first such group.
     */
    private static Calculator getCalculatorForDimensionDef(List<String> targetIds, VanChart chart, Collection<DimensionGroupIdBean> dimensionGroups) {
        List<String> groupList = new ArrayList<String>();
        List<String> idList = new ArrayList<String>();
        List<String> nameList = new ArrayList<String>();
        List<List<Object>> valuesList = new ArrayList<List<Object>>();
        for (Geom geom : chart.getGeoms()) {
            VanDataModelProvider dataModel = geom.getDataModel();
            for (String targetId : targetIds) {
                if (dataModel.contains(targetId) && !idList.contains(targetId)) {
                    // Starts as a copy of the column. It is swapped for the column list itself
                    // when the target is the geom's own measure.
                    List<Object> valueList = new ArrayList<Object>();
                    Field field = dataModel.getField(targetId);
                    valueList.addAll(dataModel.getColById(targetId));
                    //目标正是该geom的度量时，直接使用其列数据
                    if (CompareUtils.isEqual(geom.getMeasure().getId(), targetId)) {
                        valueList = dataModel.getColById(targetId);
                    }
                    for (DimensionGroupIdBean dimensionGroupIdBean : dimensionGroups) {
                        if (dimensionGroupIdBean.getDimensionIds().contains(targetId)) {
                            groupList.add(dimensionGroupIdBean.getGroup());
                            break;
                        }
                    }
                    idList.add(targetId);
                    nameList.add(field.getName());
                    valuesList.add(valueList);
                }
            }
        }
        return BinderUtil.createCalculator(groupList, idList, nameList, valuesList);
    }

    /**
     * Undefined settings, value axis or sharedAxis, or a sharedAxis of "0", put the measure on the
     * first axis; any other value, e.g. "1", puts it on the second.
     */
    private static boolean isDimensionInFirstValueAxis(WidgetDimensionBean dimensionBean) {
        DimensionSettingsBean settings = dimensionBean.getSettings();
        if (settings == null) {
            return true;
        }
        ValueAxisStyleBean axisBean = settings.getValueAxis();
        if (axisBean == null) {
            return true;
        }
        return axisBean.getSharedAxis() == null ||
                CompareUtils.isEqual(axisBean.getSharedAxis(), "0");
    }

    /**
     * Uses the same region choice as bindFacetField.
     */
    public static List<String> getFacetTargetIds(WidgetView view, boolean isHorizontal) {
        return isHorizontal ? view.getDimension() : view.getViews();
    }
}
