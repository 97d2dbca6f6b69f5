/*
 * Chart widget that turns each layer of a chart design into a layer calculation widget and queries
 * the engine for it. getAttrWidgetMap builds the per-layer geometry widgets once and caches them,
 * and later steps, including the engine query in constructDataMap and the domain helpers, read
 * that cache. calculateDimensionDomain merges one dimension's values across all layers. When the
 * dimension sorts itself, the order comes from a second query run through a VanChartDomainWidget.
 * Subclasses change the kind of layer widget by overriding getCalWidget.
 */
package com.solberix.dashboard.api.chart;

import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUnknownEngineException;
import com.solberix.dashboard.api.EngineWidgetExecutorManager;
import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.geom.GeomAttr;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.api.chart.utils.CalculateWidgetUtils;
import com.solberix.dashboard.api.chart.utils.ChartEngineDataUtils;
import com.solberix.dashboard.api.chart.utils.ChartWidgetDesignUtils;
import com.solberix.dashboard.api.chart.utils.VanCharLineSummaryProcessor;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;
import com.solberix.dashboard.api.widget.TableWidget;
import com.solberix.dashboard.impl.widget.helper.WidgetFactory;
import com.solberix.dashboard.impl.widget.services.DimensionBeanService;
import com.solberix.dashboard.impl.widget.visitor.GeomBeanToGeomWidgetVisitor;
import com.solberix.foundation.api.structure.result.BIComplexGroupResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 增加了行计算和配置的计算组件
 */
public class VanChartWidget extends TableWidget {
    /**
     * Cache of layer geometry widgets by geom id; once it is non-null it is not rebuilt, though
     * the setter can replace it.
     */
    private Map<String, GeomWidget> attrWidgetMap;
    /**
     * Data model handed in through the setter; this class only stores and returns it.
     */
    private VanDataModelProvider sharedData;

    public VanChartWidget() {
    }

    public VanChartWidget(TableWidgetBean bean) {
        super(bean);
        // The line summary processor runs once when the widget is built from a bean; the
        // no-argument constructor skips it.
        reSetMetric();
    }

    private void reSetMetric() {
        new VanCharLineSummaryProcessor().processLineSummary(this);
    }

    public Map<String, GeomWidget> getAttrWidgetMap() {
        if (attrWidgetMap == null) {
            // The empty map is stored before the loop and handed to each new layer widget, so all
            // layers share it and see layers added later; geom ids with no chart attribute are
            // skipped.
            attrWidgetMap = new HashMap<String, GeomWidget>();
            Map<String, GeomAttr> map = getValue().getSettings().getChartAttr();
            for (String geomId : CalculateWidgetUtils.getGeomIds(getValue(), this)) {
                GeomAttr attr = map.get(geomId);
                if (attr != null) {
                    GeomBeanToGeomWidgetVisitor geomBeanToGeomWidget = new GeomBeanToGeomWidgetVisitor(getCalWidget(geomId, attr, attrWidgetMap));
                    GeomWidget geomWidget = attr.accept(geomBeanToGeomWidget);
                    attrWidgetMap.put(geomId, geomWidget);
                }
            }
        }
        return attrWidgetMap;
    }

    public BIResult getEngineResult(FineWidget widget) throws FineEngineException {
        // The widget is dispatched through its own accept method to the executor obtained from the
        // widget factory.
        EngineWidgetExecutorManager executor = getEngineExecutor();
        return widget.accept(executor);
    }


    public EngineWidgetExecutorManager getEngineExecutor() throws FineUnknownEngineException {
        return WidgetFactory.getWidgetViewExecutor();
    }

    public ChartCalculateWidget getCalWidget(String dimensionId, GeomAttr geomAttr, Map<String, GeomWidget> attrWidgetMap) {
        ChartCalculateWidget chartCalculateWidget = new ChartCalculateWidget(getValue(),
                dimensionId, geomAttr, attrWidgetMap);
        createOtherAttr(chartCalculateWidget);
        return chartCalculateWidget;
    }

    /**
     * Copies this widget's parameters onto a derived widget; every getCalWidget override and
     * calOrdinalData call it so derived queries use the same parameters.
     */
    public void createOtherAttr(TableWidget widget) {
        widget.setParameter(getParameter());
    }


    @Override
    public <T> T accept(FineWidgetVisitor<T> visitor) throws FineEngineException {
        return visitor.visit(this);
    }

    public void setAttrWidgetMap(Map<String, GeomWidget> attrWidgetMap) {
        this.attrWidgetMap = attrWidgetMap;
    }

    @Override
    public int getType() {
        return 5;
    }

    public VanDataModelProvider getSharedData() {
        return sharedData;
    }

    public void setSharedData(VanDataModelProvider sharedData) {
        this.sharedData = sharedData;
    }

    public boolean hasTargetFilter() {
        Map<String, WidgetDimensionBean> map = getTranDimensions();
        for (String key : map.keySet()) {
            WidgetDimensionBean bean = map.get(key);
            // Returns true on the first transformed dimension that counts as a target for this
            // widget's type code and has a target filter bean.
            if (DimensionBeanService.isTarget(bean, getType()) && getTargetFilterBean(bean) != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean supportedDataBar() {
        return false;
    }

    /**
     * 计算维度的定义域
     */
    public Object[] calculateDimensionDomain(String dimensionId, AesType aesType) throws FineEngineException {
        List<TableWidget> calWidget = new ArrayList<TableWidget>();
        // Collects every layer's calculation widget so the sort check can look at all layers.
        for (GeomWidget geomWidget : getAttrWidgetMap().values()) {
            calWidget.add(geomWidget.getCalWidget());
        }
        boolean sortSelf = ChartWidgetDesignUtils.isSortSelf(calWidget, dimensionId);
        Map<String, WidgetDimensionBean> map = getTranDimensions();
        WidgetDimensionBean bean = map.get(dimensionId);
        String groupId = ChartEngineDataUtils.getGroupedDimensionKey(bean);
        // dimensionId must have a bean among the transformed dimensions, since its type is read
        // here.
        boolean isTargetName = CalculateWidgetUtils.isMeasureName(bean.getType());
        Set<Object> basicData = calculateBasicData(groupId, aesType, sortSelf, isTargetName);
        //置顶或者置底指标要的序列
        if (sortSelf && !isTargetName) {
            //把没有插在基本序列里的值都移除
            List<Object> ordinalData = calOrdinalData(dimensionId);
            // The iterator is used because the list changes while it is walked; for example,
            // ordinal [c, a, x, a] with basic data {a, c, ""} loses x, gets "" at the front and
            // after distinct becomes ["", c, a].
            Iterator<Object> it = ordinalData.iterator();
            while (it.hasNext()) {
                Object obj = it.next();
                if (!basicData.contains(obj)) {
                    it.remove();
                }
            }
            // The empty string goes first when the layers hold it but the ordinal sequence does
            // not.
            if (!ordinalData.contains("") && basicData.contains("")) {
                ordinalData.add(0, "");
            }
            //独一无二，not Set
            List<Object> collect = ordinalData.stream().distinct().collect(Collectors.toList());
            //此处只处理指标和默认排序的情况
            return collect.size() > 10000 ? collect.subList(0, 9999).toArray() : collect.toArray();
        } else {
            // Without self sorting, or for measure names, the merged layer values are returned in
            // the set's order.
            return basicData.toArray();
        }
    }

    /**
     * Merges one column from every layer, in geomIds order, into a set so that a value found in
     * several layers appears once.
     */
    private Set<Object> calculateBasicData(String groupId, AesType aesType, boolean sortSelf, boolean isTargetName) throws FineEngineException {
        Map<String, GeomWidget> attrWidgetMap = getAttrWidgetMap();
        Map<String, VanDataModelProvider> dataMap = new HashMap<String, VanDataModelProvider>();
        List<String> geomIds = CalculateWidgetUtils.getGeomIds(getValue(), this);
        for (String key : geomIds) {
            if (!attrWidgetMap.containsKey(key)) {
                continue;
            }
            GeomWidget value = attrWidgetMap.get(key);
            // If any layer has no geometry yet, the partial map is dropped and all layers are
            // fetched with one engine query of this widget.
            if (value.getGeom() == null) {
                dataMap = constructDataMap(geomIds);
                break;
            }
            dataMap.put(key, value.getGeom().getDataModel());
        }
        //放在前面用Set，get不到为单维度的指标,需要保留原始序列的
        Set<Object> allData = (sortSelf && !isTargetName) ? new HashSet<Object>() : new LinkedHashSet<Object>();
        for (String key : geomIds) {
            if (!attrWidgetMap.containsKey(key)) {
                continue;
            }
            GeomWidget geom = attrWidgetMap.get(key);
            VanDataModelProvider dataModel = dataMap.get(key);
            Object[] col = new Object[]{};
            // For measure names, only layers whose dimension at this aesthetic is a measure name
            // contribute, using the field keyed by the layer id; the other layers add nothing.
            if (isTargetName) {
                WidgetDimensionBean bean = getTranDimensions().get(ChartWidgetDesignUtils.getDimensionIdByAesType(geom, aesType));
                if (bean != null && CalculateWidgetUtils.isMeasureName(bean.getType())) {
                    col = ChartWidgetDesignUtils.getTargetNameValue(dataModel.getField(key));
                }
            } else {
                // Otherwise the column is found by aesthetic and grouped key; self sorting reads
                // its value set, else the ordinal sequence keeps each layer's order inside the
                // LinkedHashSet.
                Field field = ChartWidgetDesignUtils.getFieldByAesTypeAndGroupId(geom, dataModel, groupId, aesType);
                col = sortSelf ? ChartWidgetDesignUtils.getSetById(dataModel, field) : ChartWidgetDesignUtils.ordinalById(dataModel, field);
            }
            allData.addAll(Arrays.asList(col));
        }
        return allData;
    }

    /**
     * 计算各图层定义域序列，然后拼装起来，即为该维度的基本序列
     */
    private List<Object> calOrdinalData(String dimensionId) throws FineEngineException {
        // Runs a second query grouped only by dimensionId, through a domain widget built from the
        // same bean and parameters, whose result holds one node per layer.
        VanChartWidget domainChartWidget = new VanChartDomainWidget(getValue(), dimensionId);
        createOtherAttr(domainChartWidget);
        BIComplexGroupResult domainResult = (BIComplexGroupResult) getEngineResult(domainChartWidget);
        Map<String, GeomWidget> domainWidgetMap = domainChartWidget.getAttrWidgetMap();
        for (String key : domainWidgetMap.keySet()) {
            GeomWidget geomWidget = domainWidgetMap.get(key);
            VanDataModelProvider dataModel = ChartEngineDataUtils.getChartDataModel(domainResult.getNode(key), geomWidget);
            // The first layer in the map's iteration order with a field of this id supplies the
            // sequence as a LinkedList so callers can remove and insert; an empty list means no
            // layer had it.
            for (Field field : dataModel.getFields()) {
                if (CompareUtils.isEqual(field.getId(), dimensionId)) {
                    return new LinkedList<Object>(dataModel.getColById(dimensionId));
                }
            }
        }
        return new ArrayList<Object>();
    }

    private Map<String, VanDataModelProvider> constructDataMap(List<String> geomIds) throws FineEngineException {
        // Queries the engine with this whole widget; each layer's data model comes from the result
        // node keyed by its geom id, and ids without a layer widget are skipped.
        BIComplexGroupResult result = (BIComplexGroupResult) getEngineResult(this);
        Map<String, VanDataModelProvider> dataMap = new HashMap<String, VanDataModelProvider>();
        Map<String, GeomWidget> attrWidgetMap = getAttrWidgetMap();
        for (String key : geomIds) {
            if (!attrWidgetMap.containsKey(key)) {
                continue;
            }
            VanDataModelProvider dataModel = ChartEngineDataUtils.getChartDataModel(result.getNode(key), attrWidgetMap.get(key));
            dataMap.put(key, dataModel);
        }
        return dataMap;
    }


    /**
     * 是否可共享数据
     */
    public boolean canShareData() {
        // Base chart widgets allow their data to be shared; the export widget overrides this to
        // return false.
        return true;
    }

}
