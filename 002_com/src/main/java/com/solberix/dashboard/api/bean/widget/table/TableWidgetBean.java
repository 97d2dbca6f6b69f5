/*
 * Jackson-mapped state of a table widget: measure fields, dimensions, expand flags, drill,
 * linkage, jump, filter, paging, layout sizes and style settings, each kept in a plain field
 * behind a getter and setter. Nothing is derived here; setters store what they are given and
 * getters hand back the same references. Per-field annotations decide the JSON shape: one field is
 * renamed, one is hidden, many are left out when null, and the parameter map has its own
 * serializer. getType reports code 1 and accept passes this bean to a WidgetBeanVisitor overload.
 */
package com.solberix.dashboard.api.bean.widget.table;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.AbstractWidgetBean;
import com.solberix.dashboard.api.bean.widget.chart.TemplateStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.drill.DrillListItem;
import com.solberix.dashboard.api.bean.widget.drill.DrillMapBean;
import com.solberix.dashboard.api.bean.widget.drill.DrillOrderDimensionBean;
import com.solberix.dashboard.api.bean.widget.expander.ComplexExpanderBean;
import com.solberix.dashboard.api.bean.widget.expander.ExpandClick;
import com.solberix.dashboard.api.bean.widget.expander.ExpanderBean;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.bean.widget.link.ClickValue;
import com.solberix.dashboard.api.bean.widget.link.CustomLinkConfBean;
import com.solberix.dashboard.api.bean.widget.link.CustomLinkConfItem;
import com.solberix.dashboard.api.bean.widget.link.DimensionGroupIdBean;
import com.solberix.dashboard.api.bean.widget.link.JumpItemBean;
import com.solberix.dashboard.api.bean.widget.link.WidgetGlobalFilterBean;
import com.solberix.dashboard.api.bean.widget.link.WidgetLinkItem;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetParameterSerializer;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetParameterValueBean;
import com.solberix.dashboard.api.bean.widget.setting.FacetSetting;
import com.solberix.dashboard.api.bean.widget.setting.WidgetView;
import com.solberix.dashboard.api.bean.widget.style.ChartBoundsBean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain mutable bean: setters keep the caller's own maps, lists and arrays, so later edits to
 * those objects by the caller also change this widget.
 */
public class TableWidgetBean extends AbstractWidgetBean {

    /**
     * Fields without a JsonInclude rule, such as these expand maps, customLinkConf, drills and the
     * later layout fields, follow whatever null handling the ObjectMapper uses by default.
     */
    private Map<String, Boolean> headerExpand;
    private Map<String, Boolean> crossHeaderExpand;
    /**
     * The JSON key is "measures" for both reading and writing, while the Java accessors keep the
     * name newFields; the annotation on the field applies to getNewFields and setNewFields as
     * well.
     */
    @JsonProperty("measures")
    private List<WidgetBeanField> newFields;
    /**
     * JsonIgnore on the field removes the whole fields property from Jackson, getFields and
     * setFields included, so this list is never written to JSON or filled from it and can only be
     * set from Java.
     */
    @JsonIgnore
    private List<WidgetBeanField> fields;
    /**
     * Starts as an empty WidgetView, so getView returns non-null on a fresh bean; with NON_NULL,
     * the view key is left out of output only after an explicit setView(null).
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private WidgetView view = new WidgetView();
    /**
     * Also starts non-null as an empty HashMap that callers can put into directly; an empty map is
     * still written, because NON_NULL skips only null and not empty.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Map<String, WidgetDimensionBean> dimensions = new HashMap<>();
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ComplexExpanderBean expander;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<String> drillSequence;
    /**
     * Defaults to 0 when the key is absent; no range check is made, so a negative page is stored
     * as given.
     */
    private int page;
    /**
     * These boolean flags default to false when JSON does not carry them.
     */
    private boolean realData;
    private boolean allData;
    private boolean templateChartColorChange;
    private boolean detailSetting;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private WidgetSettingsBean settings;
    private String tableName;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private FilterBean filter;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Map<String, CustomLinkConfBean> linkageSetting;
    private Map<String, List<CustomLinkConfItem>> customLinkConf;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Map<String, WidgetLinkItem> linkage;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ClickValue clicked;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private WidgetGlobalFilterBean globalFilter;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<JumpItemBean> jump;
    /**
     * Unlike the other flags this one starts as true, so JSON without an openJump key leaves it
     * true and only an explicit false turns it off.
     */
    private boolean openJump = true;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private DrillMapBean drillDirectories;
    /**
     * Raw Map with no type arguments: Jackson fills it with its default untyped values (nested
     * maps, lists, strings, numbers, booleans), so readers have to cast the entries themselves.
     */
    private Map drills;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private List<DrillListItem> drillList;
    /**
     * The custom serializer only changes how the map is written; reading still goes through
     * Jackson's default map deserialization into WidgetParameterValueBean values.
     */
    @JsonSerialize(using = WidgetParameterSerializer.class)
    private Map<String, WidgetParameterValueBean> parameter;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private FacetSetting facet;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ChartBoundsBean chartBounds;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private TemplateStyleBean templateStyle;
    /**
     * Two-level map of dimension beans; unlike dimensions it starts as null, so callers must check
     * it before putting into it.
     */
    private Map<String, Map<String, WidgetDimensionBean>> extendDimensions;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ExpandClick expandClick;
    private Map<String, DimensionGroupIdBean> dimensionGroups;
    private List<DrillOrderDimensionBean> drillOrder;
    private List<String> resultFilter;
    private String sessionId;
    /**
     * Column width arrays are stored and returned as the same array objects, and null is kept as
     * null.
     */
    private int[] columnSize;
    private int[] regionColumnSize;
    private int tableWidth;
    private boolean equallyDivideColumn;
    private String[] uploadedImages;
    private List<ExpanderBean> rowExpand;
    private List<ExpanderBean> colExpand;

    public ClickValue getClicked() {
        return clicked;
    }

    public void setClicked(ClickValue clicked) {
        this.clicked = clicked;
    }

    /**
     * Widget kind code 1; CrossTableBean overrides it with 2, so the two kinds share every field
     * here but report different codes.
     */
    @Override
    public int getType() {
        return 1;
    }

    public List<DrillOrderDimensionBean> getDrillOrder() {
        return drillOrder;
    }

    public void setDrillOrder(List<DrillOrderDimensionBean> drillOrder) {
        this.drillOrder = drillOrder;
    }

    public FacetSetting getFacet() {
        return facet;
    }

    public void setFacet(FacetSetting facet) {
        this.facet = facet;
    }

    public ChartBoundsBean getChartBounds() {
        return chartBounds;
    }

    public void setChartBounds(ChartBoundsBean chartBounds) {
        this.chartBounds = chartBounds;
    }

    public TemplateStyleBean getTemplateStyle() {
        return templateStyle;
    }

    public void setTemplateStyle(TemplateStyleBean templateStyle) {
        this.templateStyle = templateStyle;
    }

    public List<WidgetBeanField> getFields() {
        return fields;
    }

    public void setFields(List<WidgetBeanField> fields) {
        this.fields = fields;
    }

    /**
     * Returns null only if setView(null) was called; otherwise it returns the instance created
     * with the bean or the one set later.
     */
    public WidgetView getView() {
        return view;
    }

    public void setView(WidgetView view) {
        this.view = view;
    }

    public Map<String, WidgetDimensionBean> getDimensions() {
        return dimensions;
    }

    public void setDimensions(Map<String, WidgetDimensionBean> dimensions) {
        this.dimensions = dimensions;
    }

    public ComplexExpanderBean getExpander() {
        return expander;
    }

    public void setExpander(ComplexExpanderBean expander) {
        this.expander = expander;
    }

    public List<String> getDrillSequence() {
        return drillSequence;
    }

    public void setDrillSequence(List<String> drillSequence) {
        this.drillSequence = drillSequence;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isRealData() {
        return realData;
    }

    public void setRealData(boolean realData) {
        this.realData = realData;
    }

    public WidgetSettingsBean getSettings() {
        return settings;
    }

    public void setSettings(WidgetSettingsBean settings) {
        this.settings = settings;
    }

    /**
     * Backed by this class's own tableName field, which takes part in JSON mapping like the other
     * plain fields.
     */
    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public FilterBean getFilter() {
        return filter;
    }

    public void setFilter(FilterBean filter) {
        this.filter = filter;
    }

    public List<DrillListItem> getDrillList() {
        return drillList;
    }

    public void setDrillList(List<DrillListItem> drillList) {
        this.drillList = drillList;
    }

    public WidgetGlobalFilterBean getGlobalFilter() {
        return globalFilter;
    }

    public void setGlobalFilter(WidgetGlobalFilterBean globalFilter) {
        this.globalFilter = globalFilter;
    }

    public List<JumpItemBean> getJump() {
        return jump;
    }

    public void setJump(List<JumpItemBean> jump) {
        this.jump = jump;
    }

    public DrillMapBean getDrillDirectories() {
        return drillDirectories;
    }

    public void setDrillDirectories(DrillMapBean drillDirectories) {
        this.drillDirectories = drillDirectories;
    }

    public Map getDrills() {
        return drills;
    }

    public void setDrills(Map drills) {
        this.drills = drills;
    }

    public Map<String, CustomLinkConfBean> getLinkageSetting() {
        return linkageSetting;
    }

    public void setLinkageSetting(Map<String, CustomLinkConfBean> linkageSetting) {
        this.linkageSetting = linkageSetting;
    }

    public Map<String, List<CustomLinkConfItem>> getCustomLinkConf() {
        return customLinkConf;
    }

    public void setCustomLinkConf(Map<String, List<CustomLinkConfItem>> customLinkConf) {
        this.customLinkConf = customLinkConf;
    }

    public Map<String, WidgetLinkItem> getLinkage() {
        return linkage;
    }

    public void setLinkage(Map<String, WidgetLinkItem> linkage) {
        this.linkage = linkage;
    }

    public List<WidgetBeanField> getNewFields() {
        return newFields;
    }

    public void setNewFields(List<WidgetBeanField> newFields) {
        this.newFields = newFields;
    }

    public Map<String, WidgetParameterValueBean> getParameter() {
        return parameter;
    }

    public void setParameter(Map<String, WidgetParameterValueBean> parameter) {
        this.parameter = parameter;
    }

    public List<ExpanderBean> getRowExpand() {
        return rowExpand;
    }

    public void setRowExpand(List<ExpanderBean> rowExpand) {
        this.rowExpand = rowExpand;
    }

    public List<ExpanderBean> getColExpand() {
        return colExpand;
    }

    public void setColExpand(List<ExpanderBean> colExpand) {
        this.colExpand = colExpand;
    }

    public Map<String, Boolean> getHeaderExpand() {
        return headerExpand;
    }

    public void setHeaderExpand(Map<String, Boolean> headerExpand) {
        this.headerExpand = headerExpand;
    }

    public Map<String, Boolean> getCrossHeaderExpand() {
        return crossHeaderExpand;
    }

    public void setCrossHeaderExpand(Map<String, Boolean> crossHeaderExpand) {
        this.crossHeaderExpand = crossHeaderExpand;
    }

    public ExpandClick getExpandClick() {
        return expandClick;
    }

    public void setExpandClick(ExpandClick expandClick) {
        this.expandClick = expandClick;
    }

    public boolean isOpenJump() {
        return openJump;
    }

    public void setOpenJump(boolean openJump) {
        this.openJump = openJump;
    }

    public boolean isAllData() {
        return allData;
    }

    public void setAllData(boolean allData) {
        this.allData = allData;
    }

    public List<String> getResultFilter() {
        return resultFilter;
    }

    public void setResultFilter(List<String> resultFilter) {
        this.resultFilter = resultFilter;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Map<String, Map<String, WidgetDimensionBean>> getExtendDimensions() {
        return extendDimensions;
    }

    public void setExtendDimensions(Map<String, Map<String, WidgetDimensionBean>> extendDimensions) {
        this.extendDimensions = extendDimensions;
    }

    public Map<String, DimensionGroupIdBean> getDimensionGroups() {
        return dimensionGroups;
    }

    public void setDimensionGroups(Map<String, DimensionGroupIdBean> dimensionGroups) {
        this.dimensionGroups = dimensionGroups;
    }

    /**
     * Returns the stored array itself rather than a copy, so writes into it change this bean's
     * column sizes directly.
     */
    public int[] getColumnSize() {
        return columnSize;
    }

    public void setColumnSize(int[] columnSize) {
        this.columnSize = columnSize;
    }

    public int[] getRegionColumnSize() {
        return regionColumnSize;
    }

    public void setRegionColumnSize(int[] regionColumnSize) {
        this.regionColumnSize = regionColumnSize;
    }

    /**
     * The get prefix on a boolean is still a getter to Jackson, which maps it to the property
     * equallyDivideColumn, matching the setter.
     */
    public boolean getEquallyDivideColumn() {
        return equallyDivideColumn;
    }

    public void setEquallyDivideColumn(boolean equallyDivideColumn) {
        this.equallyDivideColumn = equallyDivideColumn;
    }

    public int getTableWidth() {
        return tableWidth;
    }

    public void setTableWidth(int tableWidth) {
        this.tableWidth = tableWidth;
    }

    public String[] getUploadedImages() {
        return uploadedImages;
    }

    public void setUploadedImages(String[] uploadedImages) {
        this.uploadedImages = uploadedImages;
    }

    public boolean isTemplateChartColorChange() {
        return templateChartColorChange;
    }

    public void setTemplateChartColorChange(boolean templateChartColorChange) {
        this.templateChartColorChange = templateChartColorChange;
    }

    public boolean isDetailSetting() {
        return detailSetting;
    }

    public void setDetailSetting(boolean detailSetting) {
        this.detailSetting = detailSetting;
    }

    /**
     * visit(this) is bound at compile time to the overload for TableWidgetBean; a subclass has to
     * override accept, as CrossTableBean does, for a more specific overload to be chosen.
     */
    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
