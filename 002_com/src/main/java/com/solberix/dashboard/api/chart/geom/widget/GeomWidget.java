/*
 * Base for chart geometry widgets, each holding a widget-level attribute bean and building a Geom
 * from it. At construction, the bean's optional colour, tooltip, size, label and granularity
 * settings become aesthetic widgets, kept sorted by type order; subclasses append their own
 * through addGeomAesWidget. calculateGeomAttrs turns each aesthetic widget into an aesthetic on
 * the geom through a visitor, and calculateGeomAttrsDomains lets a second visitor compute their
 * domains against the chart. Axis-type helpers classify the view's two field lists. The row-limit
 * methods combine fit mode, J2V8 support, map charts and subclass overrides into the number of
 * rows a chart may draw.
 */
package com.solberix.dashboard.api.chart.geom.widget;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.chart.chart.VanChart;
import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.format.FormatDef;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.widget.chart.TemplateStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.geom.GeomAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.color.ColorAttr;
import com.solberix.dashboard.api.bean.widget.setting.WidgetView;
import com.solberix.dashboard.api.bean.widget.setting.style.AdaptiveBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.binder.ChartStyleBinder;
import com.solberix.dashboard.api.chart.binder.DimensionStyleBinder;
import com.solberix.dashboard.api.chart.geom.attr.AbstractAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.ColorAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.GranularityAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.LabelAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.SizeAesWidget;
import com.solberix.dashboard.api.chart.geom.attr.TooltipAesWidget;
import com.solberix.dashboard.api.chart.utils.CalculateWidgetUtils;
import com.solberix.dashboard.api.chart.utils.ChartWidgetDesignUtils;
import com.solberix.dashboard.api.chart.utils.GeomWidgetToGeomVisitor;
import com.solberix.dashboard.api.chart.utils.VanChartWidgetUtils;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.impl.widget.services.DimensionBeanService;
import com.solberix.dashboard.impl.widget.visitor.AesWidgetDomainVisitor;
import com.solberix.dashboard.impl.widget.visitor.AesWidgetToAesVisitor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.general.ComparatorUtils;
import com.fr.graph.g2d.canvas.CanvasPainter;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GeomWidget<T extends GeomAttr, V extends Geom> {
    /**
     * BIG_DATA is the default cap from getBigDataSize, and the CHART_MAX_ROW_COUNT values feed
     * getLimitCount. BIG_DATA_MAX_DIMENSION is the most dimension ids an axis may hold before
     * judgeAxisType calls it EXCEED_DIMENSION, and BIG_DATA_MAX_ATTR caps aesthetic ids in
     * isGeomAttrSatisfy.
     */
    public static final int BIG_DATA = 5000;
    public static final int CHART_MAX_ROW_COUNT = 300000;
    public static final int CHART_MAX_ROW_COUNT_WITHOUT_J2V8 = 50000;
    public static final int CHART_MAX_ROW_COUNT_FIT = 10000;
    public static final int CHART_EXPORT_MAX_ROW_COUNT = 60000;
    public static final int BIG_DATA_MAX_DIMENSION = 2;
    public static final int BIG_DATA_MAX_ATTR = 4;
    private T geomAttr;
    private V geom;
    private ChartCalculateWidget calWidget;
    /**
     * Kept sorted by aesthetic type order so conversion and domain calculation visit the
     * aesthetics in a fixed order.
     */
    private List<AbstractAesWidget> aesWidgetList = new ArrayList<>();
    /**
     * Supplies dimension domains in getDomainFromData; setDataMap replaces the whole map.
     */
    private Map<String, VanDataModelProvider> dataMap = new HashMap<>(); // 数据模型
    private GeomWidget dataSourceWidget;

    public GeomWidget(T value, ChartCalculateWidget calWidget) {
        // Both fields are assigned before init because init runs the overridable addGeomAesWidget,
        // whose overrides read the attribute bean while subclass instance fields are not yet
        // initialised.
        this.calWidget = calWidget;
        this.geomAttr = value;
        init();
    }

    private void init() {
        addGeomAesWidget();
    }

    public T getGeomAttr() {
        return geomAttr;
    }

    public void setGeomAttr(T geomAttr) {
        this.geomAttr = geomAttr;
    }

    public V getGeom() {
        return geom;
    }

    public void setGeom(V geom) {
        this.geom = geom;
    }

    public GeomWidget getDataSourceWidget() {
        return dataSourceWidget;
    }

    public void setDataSourceWidget(GeomWidget dataSourceWidget) {
        this.dataSourceWidget = dataSourceWidget;
    }

    public void calculateGeomAttrs() {
        Map<String, WidgetDimensionBean> dimensions = getValue().getDimensions();
        WidgetDimensionBean bean = dimensions.get(getDimensionId());
        // Stacking comes from the target settings of the dimension named by getDimensionId; if no
        // dimension bean has that id, stacking is off. setGeom must already have been called,
        // since geom stays null until then.
        geom.setStack(bean != null && calWidget.getTargetSettingsBean(bean).getStack());
        // One aesthetic per aesthetic widget is added, in the list's sorted order.
        AesWidgetToAesVisitor visitor = new AesWidgetToAesVisitor(this);
        for (AbstractAesWidget aesWidget : aesWidgetList) {
            geom.addAes(aesWidget.accept(visitor));
        }
    }

    public void calculateGeomAttrsDomains(VanChart vanChart) throws FineEngineException {
        // The visitor is applied only for its side effects; nothing is collected from it.
        AesWidgetDomainVisitor visitor = new AesWidgetDomainVisitor(this, vanChart);
        for (AbstractAesWidget aesWidget : aesWidgetList) {
            aesWidget.accept(visitor);
        }
    }

    public <T> T getAesWidget(AesType type) {
        // Returns the first widget of the given type, cast unchecked to the caller's type, or null
        // when none matches.
        for (AbstractAesWidget aesWidget : aesWidgetList) {
            if (CompareUtils.isEqual(aesWidget.getType(), type)) {
                return (T) aesWidget;
            }
        }
        return null;
    }

    public void addAesWidget(AbstractAesWidget aesWidget) {
        // Re-sorting after every add keeps the list ordered by type order; List.sort is stable, so
        // widgets with equal order keep their insertion order.
        aesWidgetList.add(aesWidget);
        //考虑排序
        aesWidgetList.sort(Comparator.comparingInt(a -> a.getType().getOrder()));
    }

    public void addGeomAesWidget() {
        // Each base aesthetic is added only when its attribute is non-null. This runs from the
        // constructor, before any subclass field is initialised.
        if (geomAttr.getColor() != null) {
            addAesWidget(new ColorAesWidget(geomAttr.getColor()));
        }
        if (geomAttr.getTooltip() != null) {
            addAesWidget(new TooltipAesWidget(geomAttr.getTooltip()));
        }
        if (geomAttr.getSize() != null) {
            addAesWidget(new SizeAesWidget(geomAttr.getSize()));
        }
        if (geomAttr.getLabel() != null) {
            addAesWidget(new LabelAesWidget(geomAttr.getLabel()));
        }
        if (geomAttr.getGranularity() != null) {
            addAesWidget(new GranularityAesWidget(geomAttr.getGranularity()));
        }
    }

    public abstract double getCurrentGeomSize();

    @SuppressWarnings("unused")
    public Object[] getSizeRange() {
        // Range from 0 to the subclass's current size, e.g. {0, 100D} for a gauge with an unset
        // radius in absolute sizing.
        return new Object[]{0, getCurrentGeomSize()};
    }

    public static FormatDef createFormatDef(WidgetDimensionBean bean, TableWidget widget) {
        // A null bean yields null. Beans that DimensionBeanService.isTarget accepts with 5 get a
        // measure format, date beans get a date format, and anything else gets null.
        if (bean == null) {
            return null;
        }
        if (DimensionBeanService.isTarget(bean, 5)) {
            return DimensionStyleBinder.createMeasureFormatDef(widget.getTargetSettingsBean(bean));
        } else if (DimensionBeanService.isDate(bean)) {
            return DimensionStyleBinder.createDateFormatDef(bean, widget.getDimensionSettingsBean(bean));
        }
        return null;
    }

    @SuppressWarnings("unused")
    public float getDefaultOpacity() {
        return 1F;
    }

    @SuppressWarnings("unused")
    public String getDefaultLabelPos() {
        return "center";
    }

    public boolean isSizeByPercent() {
        return false;
    }

    public Object[] getDomainFromData(Field field) throws Exception {
        // Defaults to including zero in measure domains.
        return getDomainFromData(field, true);
    }

    @SuppressWarnings("unused")
    public Object[] getDomainFromData(Field field, boolean fromZero) throws Exception {
        // Measure domains take the range from Aes.dealMeasureValueRange and, with fromZero, pull a
        // positive minimum down to 0, so an adjusted {5, 20} becomes {0, 20} while {-3, 20} stays.
        // Dimension domains come from the data map by group id; any other field gives an empty
        // array.
        VanDataModelProvider geomData = geom.getDataModel();
        if (field.isMeasure()) {
            double[] minMax = Aes.dealMeasureValueRange(geomData.minMax(field.getId()));
            double min = fromZero ? Math.min(minMax[0], 0) : minMax[0];
            return new Double[]{min, minMax[1]};
        } else if (field.isDimension()) {
            return ChartWidgetDesignUtils.calculateDimensionDomain(getDataMap(), field.getGroupId());
        } else {
            return new Object[0];
        }
    }

    protected boolean dimensionOnly(List<String> ids) throws FineEngineException {
        TableWidgetBean widgetBean = getValue();
        Map<String, WidgetDimensionBean> dimensions = widgetBean.getDimensions();
        // Returns false as soon as any id passes isTarget with 5; otherwise true only for a
        // non-empty list, so an empty axis never counts as dimension-only.
        for (String id : ids) {
            WidgetDimensionBean bean = dimensions.get(id);
            if (DimensionBeanService.isTarget(bean, 5)) {
                return false;
            }
        }
        return CollectionUtils.isNotEmpty(ids);
    }

    protected boolean dimensionOnlyInEitherAxis() {
        WidgetView view = getValue().getView();
        try {
            // The views list is checked only when the dimension list is not dimension-only; an
            // exception from either check is logged and treated as false.
            return dimensionOnly(view.getDimension()) || dimensionOnly(view.getViews());
        } catch (FineEngineException ex) {
            FineLoggerFactory.getLogger().error(ex.getMessage(),ex);
            return false;
        }
    }

    protected boolean isGeomAttrSatisfy() {
        List<String> aesIds = CalculateWidgetUtils.getAesIds(this);
        // True when the widget has at most BIG_DATA_MAX_ATTR (4) aesthetic ids.
        return aesIds.size() <= BIG_DATA_MAX_ATTR;
    }

    protected boolean isDiffTypeInXAndY() {
        AxisType xType = getXType();
        AxisType yType = getYType();
        // True only when one axis is TARGET and the other DIMENSION; NONE, MIX or EXCEED_DIMENSION
        // on either side gives false.
        if ((xType == AxisType.TARGET && yType == AxisType.DIMENSION) ||
                (xType == AxisType.DIMENSION && yType == AxisType.TARGET)) {
            return true;
        }
        return false;
    }

    protected boolean isAllSameTypeInXAndY() {
        AxisType xType = getXType();
        AxisType yType = getYType();
        // Both axes must be TARGET, or both DIMENSION; EXCEED_DIMENSION does not count as
        // DIMENSION here.
        if ((xType == AxisType.TARGET && yType == AxisType.TARGET) ||
                (xType == AxisType.DIMENSION && yType == AxisType.DIMENSION)) {
            return true;
        }
        return false;
    }


    /**
     * The x type is read from the view's dimension list and the y type from its views list.
     */
    protected AxisType getXType() {
        return getAxisType(getValue().getView().getDimension());
    }

    protected AxisType getYType() {
        return getAxisType(getValue().getView().getViews());
    }

    private AxisType getAxisType(List<String> dimensions) {
        List<String> dimensionList = new ArrayList<>();
        List<String> targetList = new ArrayList<>();
        // Uses calWidget's translated dimensions and widget type, whereas dimensionOnly uses the
        // widget bean's dimensions and the fixed type 5.
        Map<String, WidgetDimensionBean> dimensionBeanMap = calWidget.getTranDimensions();
        for (String dimensionId : dimensions) {
            WidgetDimensionBean dimensionBean = dimensionBeanMap.get(dimensionId);
            if (DimensionBeanService.isTarget(dimensionBean, calWidget.getType())) {
                targetList.add(dimensionId);
            } else {
                dimensionList.add(dimensionId);
            }
        }
        return judgeAxisType(dimensionList, targetList);
    }

    private AxisType judgeAxisType(List<String> dimensionList, List<String> targetList) {
        // No ids give NONE, both kinds give MIX, and only targets give TARGET. Only dimensions
        // give DIMENSION up to BIG_DATA_MAX_DIMENSION and EXCEED_DIMENSION beyond it, so three
        // dimension ids with no targets yield EXCEED_DIMENSION.
        int dimensionSize = dimensionList.size();
        int targetSize = targetList.size();
        if (dimensionSize == 0 && targetSize == 0) {
            return AxisType.NONE;
        } else if (dimensionSize > 0 && targetSize > 0) {
            return AxisType.MIX;
        } else if (targetSize == 0) {
            if (dimensionSize <= BIG_DATA_MAX_DIMENSION) {
                return AxisType.DIMENSION;
            }
            return AxisType.EXCEED_DIMENSION;
        }
        return AxisType.TARGET;
    }

    public boolean hasNoFieldInView() {
        WidgetView view = getValue().getView();
        // True only when both the dimension and views lists are empty.
        return view.getDimension().size() == 0 && view.getViews().size() == 0;
    }

    protected boolean hasNoMeasureInView() {
        String measureId = getGeom().getMeasure().getId();
        return VanChartWidgetUtils.isGraphic(measureId);
    }

    public boolean isMap() {
        return VanChartWidgetUtils.isMapChart(getValue());
    }

    public String getDimensionId() {
        String dId = geomAttr.getDimensionId();
        // A blank dimension id falls back to "graphic", which calculateGeomAttrs then uses as a
        // dimension key.
        return StringUtils.isBlank(dId) ? "graphic" : dId;
    }

    public String getBorderColor(ColorAttr colorAttr) {
        //设置关闭背景色
        String borderColor = colorAttr.getBorderColor();
        TemplateStyleBean templateStyle = getValue().getTemplateStyle();
        // An empty border colour falls back to the real background derived from the template
        // style; with no template style, the stored value is returned unchanged.
        if (StringUtils.isEmpty(borderColor) && templateStyle != null) {
            return ChartStyleBinder.realBackground(templateStyle, calWidget.getValue());
        }
        return borderColor;
    }

    public List<AbstractAesWidget> getAesWidgetList() {
        return aesWidgetList;
    }

    public boolean isMobile() {
        return getValue().isMobile();
    }

    public TableWidgetBean getValue() {
        return calWidget.getValue();
    }

    public ChartCalculateWidget getCalWidget() {
        return calWidget;
    }

    public void setCalWidget(ChartCalculateWidget calWidget) {
        this.calWidget = calWidget;
    }

    public Map<String, VanDataModelProvider> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<String, VanDataModelProvider> dataMap) {
        this.dataMap = dataMap;
    }

    public abstract Geom accept(GeomWidgetToGeomVisitor visitor);

    public int getAppropriateRowCount() {
        // These three overridable caps feed getLimitCount: with J2V8, without it, and in fit or
        // all-measure layouts.
        return CHART_MAX_ROW_COUNT;
    }

    public int getAppropriateRowCountWithoutJ2V8() {
        return CHART_MAX_ROW_COUNT_WITHOUT_J2V8;
    }

    public int getFitLimitCount() {
        return CHART_MAX_ROW_COUNT_FIT;
    }

    public boolean supportBigData() {
        return false;
    }

    /**
     * @return 当前图表允许的最大数据行数，按横纵轴中较多的字段数均分
     */
    public int getLimitCount() {
        // The base cap is the fit limit when the chart is fitted or both axes are all measures,
        // else the J2V8 or non-J2V8 limit; it is then split over the fuller axis by integer
        // division. Not fitted, with J2V8 and 2 x and 3 y fields, gives 300000 / 3 = 100000, while
        // fit mode gives 10000 / 3 = 3333.
        int limitRowCount;
        if (isFit() || isAllTargetInAxis()) {
            limitRowCount = getFitLimitCount();
        } else {
            if (CanvasPainter.SUPPORT_J2V8) {
                limitRowCount = getAppropriateRowCount();
            } else {
                limitRowCount = getAppropriateRowCountWithoutJ2V8();
            }
        }
        return limitRowCount / getMaxSizeInXAndY();
    }

    /**
     * @return 横纵轴中字段数较多一侧的字段数，至少为1
     */
    @SuppressWarnings("unused")
    public int getMaxSizeInXAndY() {
        List<String> dimension = getValue().getView().getDimension();
        List<String> views = getValue().getView().getViews();
        // The floor of 1 keeps the division in getLimitCount defined when the view has no fields.
        int size = Math.max(dimension.size(), views.size());
        return Math.max(1, size);
    }


    public int getLimitCount(boolean isBigData) {
        // Maps are unlimited. The full getLimitCount applies only when big-data mode is requested
        // and the subclass supports it, which the base never does; otherwise getBigDataSize
        // applies, 5000 by default.
        if (isMap()) {
            return Integer.MAX_VALUE;
        } else if (isBigData && supportBigData()) {
            return getLimitCount();
        }
        return getBigDataSize();
    }

    public boolean isFit() {
        // Only the adaptive types "fit", "fitWidth" and "fitHeight" count, and a missing adaptive
        // bean means not fitted; a true result switches getLimitCount to the fit limit.
        AdaptiveBean adaptiveBean = getValue().getSettings().getChartStyle().getAdaptive();
        // adaptiveBean不为空，且为自适应设置的时候，不按照大数据模式来
        return adaptiveBean != null && (ComparatorUtils.equals(adaptiveBean.getType(), "fit") ||
                ComparatorUtils.equals(adaptiveBean.getType(), "fitWidth") ||
                ComparatorUtils.equals(adaptiveBean.getType(), "fitHeight"));
    }

    private boolean isAllTargetInAxis() {
        AxisType xType = getXType();
        AxisType yType = getYType();
        // True only when both axes classify as TARGET.
        if (xType == AxisType.TARGET && yType == AxisType.TARGET) {
            return true;
        }
        return false;
    }

    //在达成不影响正常数据显示的情况下，全部接口展现数量
    public int getBigDataSize() {
        return BIG_DATA;
    }


    public enum AxisType {
        /**
         * NONE means no ids, MIX means both kinds on one axis, and EXCEED_DIMENSION means more
         * dimension ids than BIG_DATA_MAX_DIMENSION.
         */
        NONE, DIMENSION, TARGET, EXCEED_DIMENSION, MIX
    }
}
