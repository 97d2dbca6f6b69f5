/*
 * Computes the data request for one layer of a multi-layer chart, and is keyed by its own layer id
 * in a map of every layer's geometry widget that it shares with the sibling layers. Target lists
 * join this layer's own measures with the other layers' measures. Ids this layer already has are
 * dropped, and filters are cleared for layers not listed as sharing its source. Fields of the
 * whole-chart "entire" layer are collected once at construction and then stripped from target
 * groups. getDimensionKey gives a key for the layer's dimensions that does not depend on their
 * order.
 */
package com.solberix.dashboard.api.chart;

import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.condition.AbstractConditionStyleBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.geom.GeomAttr;
import com.solberix.dashboard.api.bean.widget.link.DimensionGroupIdBean;
import com.solberix.dashboard.api.bean.widget.setting.WidgetView;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.chart.geom.attr.AbstractAesWidget;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.api.chart.utils.CalculateWidgetUtils;
import com.solberix.dashboard.api.chart.utils.ChartEngineDataUtils;
import com.solberix.dashboard.api.chart.utils.ChartWidgetDesignUtils;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.api.widget.filter.FineFilter;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.widget.visitor.GeomBeanToGeomWidgetVisitor;
import com.solberix.dashboard.impl.widget.visitor.TargetFilterBeanCheckVisitor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChartCalculateWidget extends TableWidget {
    /**
     * Id of this layer and the key of its own entry in attrWidgetMap; every other key counts as
     * another layer.
     */
    private String dimensionId;
    private GeomAttr geomAttr;
    /**
     * Map of every layer's geometry widget, shared with sibling layers; VanChartWidget keeps
     * filling it after passing it in, so its contents can grow after this object is built.
     */
    private Map<String, GeomWidget> attrWidgetMap;
    /**
     * 与自己同库的查询
     */
    private List<String> similarGeomIds = new ArrayList<String>();
    /**
     * 全图层的字段
     */
    private Set<String> entireDimensions = new HashSet<String>();

    public ChartCalculateWidget(TableWidgetBean bean, String dimensionId, GeomAttr geomAttr, Map<String, GeomWidget> attrWidgetMap) {
        super(bean);
        this.dimensionId = dimensionId;
        this.geomAttr = geomAttr;
        this.attrWidgetMap = attrWidgetMap;

        initEntireDimensions();
    }

    /**
     * Builds without a table bean and without collecting entire-layer fields, so entireDimensions
     * stays empty and getTargetGroup removes nothing.
     */
    public ChartCalculateWidget(String dimensionId, GeomAttr geomAttr, Map<String, GeomWidget> attrWidgetMap) {
        this.dimensionId = dimensionId;
        this.geomAttr = geomAttr;
        this.attrWidgetMap = attrWidgetMap;
    }

    public Map<String, GeomWidget> getAttrWidgetMap() {
        return attrWidgetMap;
    }

    public void setSimilarGeomIds(List<String> similarGeomIds) {
        this.similarGeomIds = similarGeomIds;
    }

    public List<String> getSimilarGeomIds() {
        return similarGeomIds;
    }

    /**
     * Converts the chart attribute stored under the key "entire" into a geometry widget with no
     * calculation widget, then records its aesthetic field ids; a chart without that key leaves
     * the set empty.
     */
    private void initEntireDimensions() {
        try {
            Map<String, GeomAttr> map = getValue().getSettings().getChartAttr();
            GeomAttr entireAttr = map.get("entire");
            if (entireAttr != null) {
                GeomBeanToGeomWidgetVisitor geomBeanToGeomWidget = new GeomBeanToGeomWidgetVisitor(null);
                GeomWidget entireWidget = entireAttr.accept(geomBeanToGeomWidget);
                entireDimensions.addAll(CalculateWidgetUtils.getAesIds(entireWidget));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isShowMissingTime(WidgetDimensionBean dimensionBean) {
        // Missing time values are shown only when the measures service allows it for this
        // dimension and the design utilities also accept its id for this chart.
        return getMeasuresService().getDimensionShowMissTime(dimensionBean) &&
                ChartWidgetDesignUtils.facetDimensionId(getValue(), dimensionBean.getId());
    }

    @Override
    public List<String> getDimensionIds() {
        // Takes every dimension id the layer uses, then removes measure-name entries so only
        // grouping dimensions remain.
        List<String> dims = CalculateWidgetUtils.getAllDimensionIds(this);
        return CalculateWidgetUtils.filterMeasureNames(dims, this);
    }

    @Override
    public int getType() {
        // Fixed widget type code for a layer calculation, different from the code the chart widget
        // itself returns.
        return 6;
    }

    @Override
    public List<String> getTargetIds() {
        List<String> targets = new ArrayList<String>();
        WidgetView view = getValue().getView();
        // The order depends on this design mode: one mode puts the targets of the view's dimension
        // region before this layer's id, the other puts this layer's id before the targets of all
        // view regions. In every case the ids of the layer's aesthetics follow, and the list is
        // not deduplicated.
        int toGeoms = ChartWidgetDesignUtils.getMeasuresToGeoms(getValue());
        if (toGeoms == 3) {
            targets.addAll(CalculateWidgetUtils.getTargetIds(view.getDimension(), this));
            targets.add(getDimensionId());
        }
        if (toGeoms == 2) {
            targets.add(getDimensionId());
            targets.addAll(CalculateWidgetUtils.getTargetIds(view.getViews(), this));
        }
        targets.addAll(CalculateWidgetUtils.getTargetIds(CalculateWidgetUtils.getAesIds(this), this));
        return targets;
    }

    @Override
    public List<FineTarget> getTargetList() {
        // Copies the parent list so that appending the other layers' targets leaves it unchanged.
        List<FineTarget> targets = new ArrayList<FineTarget>(super.getTargetList());
        //加上其他图层的指标
        targets.addAll(getOtherTargets());
        return targets;
    }

    @Override
    public DimensionGroupIdBean getTargetGroup(String target) {
        DimensionGroupIdBean targetGroup = super.getTargetGroup(target);
        if (targetGroup == null) {
            return null;
        }
        //过滤全图层的字段
        DimensionGroupIdBean newTargetGroup = new DimensionGroupIdBean();
        newTargetGroup.setGroup(targetGroup.getGroup());
        List<String> dimensionIds = new ArrayList<String>();
        for (String dimension : targetGroup.getDimensionIds()) {
            if (!CollectionUtils.contains(entireDimensions, dimension)) {
                dimensionIds.add(dimension);
            }
        }
        newTargetGroup.setDimensionIds(dimensionIds);
        return newTargetGroup;
    }

    public String getDimensionId() {
        return dimensionId;
    }

    public void setDimensionId(String dimensionId) {
        this.dimensionId = dimensionId;
    }

    public List<FineTarget> getFilterTargets(WidgetDimensionBean dimensionBean, AbstractConditionStyleBean styleBean) throws Exception {
        //需要给目标添加筛选
        List<FineTarget> targets = getTargetList(getTargetIds());
        for (FineTarget target : targets) {
            // A null dimensionBean filters no target; when an id matches, styleBean must not be
            // null because its filter is read.
            if (dimensionBean != null && CompareUtils.isEqual(target.getId(), dimensionBean.getId())) {
                FilterBean filterBean = styleBean.getFilter();
                if (filterBean != null) {
                    // The visitor checks the condition filter against the dimension before it is
                    // wrapped and attached to the matching target.
                    TargetFilterBeanCheckVisitor checkVisitor = new TargetFilterBeanCheckVisitor(dimensionBean, this);
                    filterBean = filterBean.accept(checkVisitor);
                    target.addFilter(new FineFilter(filterBean));
                }
            }
        }
        targets.addAll(getOtherTargets());
        return targets;
    }

    @Override
    protected boolean supportedDataBar() {
        return false;
    }

    public List<AbstractAesWidget> getAesWidgetList() {
        List<AbstractAesWidget> aesWidgetList = new ArrayList<AbstractAesWidget>();
        // Returns the aesthetic widgets of this layer's own entry, or an empty list while the
        // shared map has no entry for dimensionId.
        GeomWidget geomWidget = attrWidgetMap.get(dimensionId);
        if (geomWidget != null) {
            return geomWidget.getAesWidgetList();
        } else {
            return aesWidgetList;
        }
    }

    @Override
    public boolean containTargetOrDimension(String id) {
        boolean hasId = false;
        try {
            Iterator<Map.Entry<String, GeomWidget>> entries = attrWidgetMap.entrySet().iterator();
            // Stops at the first layer whose calculation widget uses the id; an exception is
            // logged and yields false.
            while (entries.hasNext() && !hasId) {
                Map.Entry<String, GeomWidget> entry = entries.next();
                hasId = CollectionUtils.contains(CalculateWidgetUtils.getAllIds(entry.getValue().getCalWidget()), id);
            }
        } catch (Exception ex) {
            FineLoggerFactory.getLogger().error(ex.getMessage(), ex);
        }
        return hasId;
    }

    /**
     * 其他图层的指标，去掉与本组件重复的
     */
    public List<FineTarget> getOtherTargets() {
        List<FineTarget> targets = new ArrayList<FineTarget>();
        // Ids of this layer's own targets; another layer's target with one of these ids is
        // skipped, but a target repeated between two other layers is kept twice.
        Set<String> originIdSet = new HashSet<String>(getTargetIds());
        for (String key : attrWidgetMap.keySet()) {
            if (!CompareUtils.isEqual(key, dimensionId)) {
                GeomWidget geomWidget = attrWidgetMap.get(key);
                // The target objects are built by this widget from the other layer's target ids.
                List<FineTarget> others = getTargetList(geomWidget.getCalWidget().getTargetIds());
                List<FineTarget> uniq = new ArrayList<FineTarget>();
                for (FineTarget target : others) {
                    //非同库的查询要消除筛选
                    if (!similarGeomIds.contains(key)) {
                        target.setFilters(new ArrayList<FineFilter>());
                    }
                    if (originIdSet.contains(target.getId())) {
                        continue;
                    }
                    uniq.add(target);
                }
                targets.addAll(uniq);
            }
        }
        return targets;
    }

    public String getDimensionKey() {
        // Each dimension adds its grouped key, and sorting before joining with no separator makes
        // the result independent of dimension order, so [b, a] and [a, b] give the same string.
        List<String> fieldIds = new ArrayList<String>();
        Map<String, WidgetDimensionBean> map = getTranDimensions();
        for (String id : getDimensionIds()) {
            WidgetDimensionBean bean = map.get(id);
            fieldIds.add(ChartEngineDataUtils.getGroupedDimensionKey(bean));
        }
        Collections.sort(fieldIds);
        return StringUtils.join("", fieldIds.toArray(new String[]{}));
    }
}
