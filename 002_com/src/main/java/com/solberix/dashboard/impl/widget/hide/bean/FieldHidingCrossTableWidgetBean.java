/*
 * Every overridden getter and setter forwards to one FieldHidingTableWidgetBean built around the
 * wrapped cross table. Reads return whatever that delegate reports, and writes change the
 * delegate, never this object's inherited fields. This object holds no copy of the wrapped bean's
 * values; its own CrossTableBean state is only what the no-argument parent constructor sets. A
 * CrossTableBean member not overridden here, or parent code reading its own fields rather than
 * these getters, therefore sees that default state and not the wrapped bean. The wrapper can still
 * be passed wherever a CrossTableBean is expected.
 */
package com.solberix.dashboard.impl.widget.hide.bean;

import com.fr.third.org.apache.commons.collections4.keyvalue.DefaultMapEntry;
import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.build.WidgetDimensionBeanBuilder;
import com.solberix.dashboard.api.bean.widget.chart.TemplateStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.sort.AbstractDimensionSortBean;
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
import com.solberix.dashboard.api.bean.widget.link.JumpClickValue;
import com.solberix.dashboard.api.bean.widget.link.JumpItemBean;
import com.solberix.dashboard.api.bean.widget.link.WidgetGlobalFilterBean;
import com.solberix.dashboard.api.bean.widget.link.WidgetLinkItem;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetParameterValueBean;
import com.solberix.dashboard.api.bean.widget.setting.FacetSetting;
import com.solberix.dashboard.api.bean.widget.setting.WidgetView;
import com.solberix.dashboard.api.bean.widget.setting.table.ViewAttrBean;
import com.solberix.dashboard.api.bean.widget.style.Bounds;
import com.solberix.dashboard.api.bean.widget.style.ChartBoundsBean;
import com.solberix.dashboard.api.bean.widget.table.CrossTableBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.table.WidgetSettingsBean;
import com.solberix.dashboard.impl.widget.hide.FieldHidingManager;
import com.solberix.dashboard.impl.widget.hide.FieldHidingUtils;
import com.solberix.dashboard.impl.widget.hide.SelectFieldIndex;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Wraps a CrossTableBean and answers every property through a FieldHidingTableWidgetBean delegate,
 * which hides the unselected dimensions and targets. Its visitor overload is still the cross
 * table one, inherited from CrossTableBean.
 */
public class FieldHidingCrossTableWidgetBean extends CrossTableBean {
    /**
     * Typed as TableWidgetBean, so only properties that type declares can be forwarded. It is
     * assigned once in the constructor and never replaced.
     */
    private TableWidgetBean delegate;

    /**
     * Both selection indexes and the wrapped bean go straight into the delegate and are not kept
     * on this object. The implicit parent constructor runs first and leaves this bean's own fields
     * at their defaults.
     */
    public FieldHidingCrossTableWidgetBean(SelectFieldIndex dimensionSelectIndex, SelectFieldIndex targetCalculateIndex, CrossTableBean bean) {
        this.delegate = new FieldHidingTableWidgetBean(dimensionSelectIndex, targetCalculateIndex, bean);
    }

    /**
     * Drill order, drill sequence, drill list, drill directories and drills are all answered by
     * the same delegate as the dimensions, so each describes one underlying bean.
     */
    @Override
    public List<DrillOrderDimensionBean> getDrillOrder() {
        return delegate.getDrillOrder();
    }

    @Override
    public void setDrillOrder(List<DrillOrderDimensionBean> drillOrder) {
        delegate.setDrillOrder(drillOrder);
    }

    /**
     * Facet, chart bounds and template style are forwarded in both directions; setting them here
     * leaves the inherited fields untouched.
     */
    @Override
    public FacetSetting getFacet() {
        return delegate.getFacet();
    }

    @Override
    public void setFacet(FacetSetting facet) {
        delegate.setFacet(facet);
    }

    @Override
    public ChartBoundsBean getChartBounds() {
        return delegate.getChartBounds();
    }

    @Override
    public void setChartBounds(ChartBoundsBean chartBounds) {
        delegate.setChartBounds(chartBounds);
    }

    @Override
    public TemplateStyleBean getTemplateStyle() {
        return delegate.getTemplateStyle();
    }

    @Override
    public void setTemplateStyle(TemplateStyleBean templateStyle) {
        delegate.setTemplateStyle(templateStyle);
    }

    /**
     * Fields and new fields come from the delegate; a caller editing a returned list edits
     * whatever list the delegate handed out.
     */
    @Override
    public List<WidgetBeanField> getFields() {
        return delegate.getFields();
    }

    @Override
    public void setFields(List<WidgetBeanField> fields) {
        delegate.setFields(fields);
    }

    /**
     * The type number is the delegate's answer, not a value fixed by this class, so it follows
     * whatever the delegate reports for the wrapped bean.
     */
    @Override
    public int getType() {
        return delegate.getType();
    }

    @Override
    public void setType(int type) {
        delegate.setType(type);
    }

    /**
     * View and settings objects are the delegate's; changes made to a returned object reach the
     * delegate's state.
     */
    @Override
    public WidgetView getView() {
        return delegate.getView();
    }

    @Override
    public void setView(WidgetView view) {
        delegate.setView(view);
    }

    /**
     * Dimension maps, like extended dimensions and dimension groups further down, are read and
     * replaced only through the delegate, the one place this wrapper keeps them.
     */
    @Override
    public Map<String, WidgetDimensionBean> getDimensions() {
        return delegate.getDimensions();
    }

    @Override
    public void setDimensions(Map<String, WidgetDimensionBean> dimensions) {
        delegate.setDimensions(dimensions);
    }

    @Override
    public ComplexExpanderBean getExpander() {
        return delegate.getExpander();
    }

    @Override
    public void setExpander(ComplexExpanderBean expander) {
        delegate.setExpander(expander);
    }

    @Override
    public List<String> getDrillSequence() {
        return delegate.getDrillSequence();
    }

    @Override
    public void setDrillSequence(List<String> drillSequence) {
        delegate.setDrillSequence(drillSequence);
    }

    /**
     * Page, real-data and all-data flags live only in the delegate. A page change made through
     * this wrapper is visible on the next read here, not in the inherited fields.
     */
    @Override
    public int getPage() {
        return delegate.getPage();
    }

    @Override
    public void setPage(int page) {
        delegate.setPage(page);
    }

    @Override
    public boolean isRealData() {
        return delegate.isRealData();
    }

    @Override
    public void setRealData(boolean realData) {
        delegate.setRealData(realData);
    }

    @Override
    public WidgetSettingsBean getSettings() {
        return delegate.getSettings();
    }

    @Override
    public void setSettings(WidgetSettingsBean settings) {
        delegate.setSettings(settings);
    }

    /**
     * Table name and time stamp are forwarded like the rest; a parent method reading the inherited
     * fields would see the defaults.
     */
    @Override
    public String getTableName() {
        return delegate.getTableName();
    }

    @Override
    public void setTableName(String tableName) {
        delegate.setTableName(tableName);
    }

    @Override
    public long getTimeStamp() {
        return delegate.getTimeStamp();
    }

    @Override
    public void setTimeStamp(long timeStamp) {
        delegate.setTimeStamp(timeStamp);
    }

    /**
     * Filter, clicked value and global filter all route through the delegate, so a click stored
     * here is read back through the same delegate.
     */
    @Override
    public FilterBean getFilter() {
        return delegate.getFilter();
    }

    @Override
    public void setFilter(FilterBean filter) {
        delegate.setFilter(filter);
    }

    @Override
    public ClickValue getClicked() {
        return delegate.getClicked();
    }

    @Override
    public void setClicked(ClickValue clicked) {
        delegate.setClicked(clicked);
    }

    @Override
    public List<DrillListItem> getDrillList() {
        return delegate.getDrillList();
    }

    @Override
    public void setDrillList(List<DrillListItem> drillList) {
        delegate.setDrillList(drillList);
    }

    @Override
    public WidgetGlobalFilterBean getGlobalFilter() {
        return delegate.getGlobalFilter();
    }

    @Override
    public void setGlobalFilter(WidgetGlobalFilterBean globalFilter) {
        delegate.setGlobalFilter(globalFilter);
    }

    /**
     * Jump items and the open-jump flag further down are both delegated, so the two stay on the
     * same bean.
     */
    @Override
    public List<JumpItemBean> getJump() {
        return delegate.getJump();
    }

    @Override
    public void setJump(List<JumpItemBean> jump) {
        delegate.setJump(jump);
    }

    @Override
    public DrillMapBean getDrillDirectories() {
        return delegate.getDrillDirectories();
    }

    @Override
    public void setDrillDirectories(DrillMapBean drillDirectories) {
        delegate.setDrillDirectories(drillDirectories);
    }

    /**
     * The raw Map types follow the overridden signatures, and the entries are whatever the
     * delegate stores, unchecked.
     */
    @Override
    public Map getDrills() {
        return delegate.getDrills();
    }

    @Override
    public void setDrills(Map drills) {
        delegate.setDrills(drills);
    }

    /**
     * Linkage settings, custom link configuration and linkage items are three separate properties,
     * each forwarded on its own.
     */
    @Override
    public Map<String, CustomLinkConfBean> getLinkageSetting() {
        return delegate.getLinkageSetting();
    }

    @Override
    public void setLinkageSetting(Map<String, CustomLinkConfBean> linkageSetting) {
        delegate.setLinkageSetting(linkageSetting);
    }

    @Override
    public Map<String, List<CustomLinkConfItem>> getCustomLinkConf() {
        return delegate.getCustomLinkConf();
    }

    @Override
    public void setCustomLinkConf(Map<String, List<CustomLinkConfItem>> customLinkConf) {
        delegate.setCustomLinkConf(customLinkConf);
    }

    @Override
    public Map<String, WidgetLinkItem> getLinkage() {
        return delegate.getLinkage();
    }

    @Override
    public void setLinkage(Map<String, WidgetLinkItem> linkage) {
        delegate.setLinkage(linkage);
    }

    @Override
    public List<WidgetBeanField> getNewFields() {
        return delegate.getNewFields();
    }

    @Override
    public void setNewFields(List<WidgetBeanField> newFields) {
        delegate.setNewFields(newFields);
    }

    /**
     * Parameter values set here go to the delegate, where later reads of this wrapper also look.
     */
    @Override
    public Map<String, WidgetParameterValueBean> getParameter() {
        return delegate.getParameter();
    }

    @Override
    public void setParameter(Map<String, WidgetParameterValueBean> parameter) {
        delegate.setParameter(parameter);
    }

    /**
     * Expansion state (row, column, header, cross header and the expand click) is forwarded as a
     * group of independent properties.
     */
    @Override
    public List<ExpanderBean> getRowExpand() {
        return delegate.getRowExpand();
    }

    @Override
    public void setRowExpand(List<ExpanderBean> rowExpand) {
        delegate.setRowExpand(rowExpand);
    }

    @Override
    public List<ExpanderBean> getColExpand() {
        return delegate.getColExpand();
    }

    @Override
    public void setColExpand(List<ExpanderBean> colExpand) {
        delegate.setColExpand(colExpand);
    }

    @Override
    public Map<String, Boolean> getHeaderExpand() {
        return delegate.getHeaderExpand();
    }

    @Override
    public void setHeaderExpand(Map<String, Boolean> headerExpand) {
        delegate.setHeaderExpand(headerExpand);
    }

    @Override
    public Map<String, Boolean> getCrossHeaderExpand() {
        return delegate.getCrossHeaderExpand();
    }

    @Override
    public void setCrossHeaderExpand(Map<String, Boolean> crossHeaderExpand) {
        delegate.setCrossHeaderExpand(crossHeaderExpand);
    }

    @Override
    public ExpandClick getExpandClick() {
        return delegate.getExpandClick();
    }

    @Override
    public void setExpandClick(ExpandClick expandClick) {
        delegate.setExpandClick(expandClick);
    }

    @Override
    public boolean isOpenJump() {
        return delegate.isOpenJump();
    }

    @Override
    public void setOpenJump(boolean openJump) {
        delegate.setOpenJump(openJump);
    }

    @Override
    public boolean isAllData() {
        return delegate.isAllData();
    }

    @Override
    public void setAllData(boolean allData) {
        delegate.setAllData(allData);
    }

    /**
     * Result filter and session id are forwarded unchanged in both directions.
     */
    @Override
    public List<String> getResultFilter() {
        return delegate.getResultFilter();
    }

    @Override
    public void setResultFilter(List<String> resultFilter) {
        delegate.setResultFilter(resultFilter);
    }

    @Override
    public String getSessionId() {
        return delegate.getSessionId();
    }

    @Override
    public void setSessionId(String sessionId) {
        delegate.setSessionId(sessionId);
    }

    /**
     * Extended dimensions are nested maps keyed twice by string; this class neither wraps nor
     * filters them.
     */
    @Override
    public Map<String, Map<String, WidgetDimensionBean>> getExtendDimensions() {
        return delegate.getExtendDimensions();
    }

    @Override
    public void setExtendDimensions(Map<String, Map<String, WidgetDimensionBean>> extendDimensions) {
        delegate.setExtendDimensions(extendDimensions);
    }

    @Override
    public Map<String, DimensionGroupIdBean> getDimensionGroups() {
        return delegate.getDimensionGroups();
    }

    @Override
    public void setDimensionGroups(Map<String, DimensionGroupIdBean> dimensionGroups) {
        delegate.setDimensionGroups(dimensionGroups);
    }

    /**
     * Column and region column sizes are passed as array references in both directions by this
     * class; any copying is up to the delegate.
     */
    @Override
    public int[] getColumnSize() {
        return delegate.getColumnSize();
    }

    @Override
    public void setColumnSize(int[] columnSize) {
        delegate.setColumnSize(columnSize);
    }

    @Override
    public int[] getRegionColumnSize() {
        return delegate.getRegionColumnSize();
    }

    @Override
    public void setRegionColumnSize(int[] regionColumnSize) {
        delegate.setRegionColumnSize(regionColumnSize);
    }

    /**
     * The uploaded image names array is passed through the same way as the size arrays.
     */
    @Override
    public String[] getUploadedImages() {
        return delegate.getUploadedImages();
    }

    @Override
    public void setUploadedImages(String[] uploadedImages) {
        delegate.setUploadedImages(uploadedImages);
    }

    /**
     * Bounds, view attributes, the overlap flag and the title flag, which describe the widget's
     * placement, all live in the delegate.
     */
    @Override
    public Bounds getBounds() {
        return delegate.getBounds();
    }

    @Override
    public void setBounds(Bounds bounds) {
        delegate.setBounds(bounds);
    }

    @Override
    public String getWid() {
        return delegate.getWid();
    }

    /**
     * The id arrives under the parameter name wId and is forwarded unchanged.
     */
    @Override
    public void setWid(String wId) {
        delegate.setWid(wId);
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public void setName(String name) {
        delegate.setName(name);
    }

    @Override
    public ViewAttrBean getViewAttr() {
        return delegate.getViewAttr();
    }

    @Override
    public void setViewAttr(ViewAttrBean viewAttr) {
        delegate.setViewAttr(viewAttr);
    }

    @Override
    public boolean isAllowOverlap() {
        return delegate.isAllowOverlap();
    }

    @Override
    public void setAllowOverlap(boolean allowOverlap) {
        delegate.setAllowOverlap(allowOverlap);
    }

    @Override
    public boolean isShowTitle() {
        return delegate.isShowTitle();
    }

    @Override
    public void setShowTitle(boolean showTitle) {
        delegate.setShowTitle(showTitle);
    }

    /**
     * Report id and name and user id and name are read from the delegate, so this wrapper reports
     * the identity the delegate holds.
     */
    @Override
    public String getReportId() {
        return delegate.getReportId();
    }

    @Override
    public void setReportId(String reportId) {
        delegate.setReportId(reportId);
    }

    @Override
    public String getReportName() {
        return delegate.getReportName();
    }

    @Override
    public void setReportName(String reportName) {
        delegate.setReportName(reportName);
    }

    @Override
    public String getUserId() {
        return delegate.getUserId();
    }

    @Override
    public void setUserId(String userId) {
        delegate.setUserId(userId);
    }

    @Override
    public String getUserName() {
        return delegate.getUserName();
    }

    @Override
    public void setUserName(String userName) {
        delegate.setUserName(userName);
    }

    /**
     * The widget id map is handed over by reference, so changes to the returned map are changes to
     * the delegate's map.
     */
    @Override
    public Map<String, WidgetBean> getWidgetIdValueMap() {
        return delegate.getWidgetIdValueMap();
    }

    @Override
    public void setWidgetIdValueMap(Map<String, WidgetBean> widgetIdValueMap) {
        delegate.setWidgetIdValueMap(widgetIdValueMap);
    }

    /**
     * The mobile flag is the last forwarded property; like every other one here it is stored only
     * in the delegate.
     */
    @Override
    public boolean isMobile() {
        return delegate.isMobile();
    }

    @Override
    public void setMobile(boolean mobile) {
        delegate.setMobile(mobile);
    }
}
