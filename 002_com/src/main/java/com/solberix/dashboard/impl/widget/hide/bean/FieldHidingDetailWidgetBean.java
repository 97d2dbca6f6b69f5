/*
 * Presents a detail widget through a FieldHidingTableWidgetBean built around the original
 * DetailWidgetBean, so callers that expect a detail bean see the table wrapper's state. The
 * constructor pairs the detail with the caller's SelectFieldIndex and an all-select index, and
 * keeps both the wrapper and the detail. Nearly every getter and setter forwards unchanged to the
 * wrapper. Three areas work differently: getView rebuilds the view with the selected dimension
 * ids, getDimensions reads the detail's own map and passes each entry through
 * FieldHidingUtils.updateUsed, and the sort sequence is read and written on the detail directly.
 */
package com.solberix.dashboard.impl.widget.hide.bean;

import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.chart.TemplateStyleBean;
import com.solberix.dashboard.api.bean.widget.detail.DetailWidgetBean;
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
import com.solberix.dashboard.api.bean.widget.parameter.WidgetParameterValueBean;
import com.solberix.dashboard.api.bean.widget.setting.FacetSetting;
import com.solberix.dashboard.api.bean.widget.setting.WidgetView;
import com.solberix.dashboard.api.bean.widget.setting.table.ViewAttrBean;
import com.solberix.dashboard.api.bean.widget.style.Bounds;
import com.solberix.dashboard.api.bean.widget.style.ChartBoundsBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.table.WidgetSettingsBean;
import com.solberix.dashboard.impl.widget.hide.FieldHidingUtils;
import com.solberix.dashboard.impl.widget.hide.SelectFieldIndex;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Keeps no state of its own beyond the three references below. Inherited DetailWidgetBean state is
 * bypassed by every overridden accessor, which go to the wrapper or the detail instead.
 */
public class FieldHidingDetailWidgetBean extends DetailWidgetBean {
    /**
     * Table-widget wrapper that most accessors forward to; created once in the constructor from
     * the same detail bean and never reassigned.
     */
    private TableWidgetBean delegate;
    /**
     * The wrapped detail bean itself, read directly by getDimensions and by both sort-sequence
     * accessors so those values do not pass through the wrapper.
     */
    private DetailWidgetBean detail;
    /**
     * Selection whose dimension ids replace the dimension list of every view returned by getView.
     */
    private SelectFieldIndex selectFieldIndex;

    /**
     * The detail goes to the wrapper with the caller's index plus
     * SelectFieldIndex.Builder.allSelect() as the second index. The same detail is also stored so
     * a few accessors can skip the wrapper. Nothing here checks for null arguments.
     */
    public FieldHidingDetailWidgetBean(SelectFieldIndex selectFieldIndex, DetailWidgetBean detail) {
        this.delegate = new FieldHidingTableWidgetBean(selectFieldIndex, SelectFieldIndex.Builder.allSelect(), detail);
        this.detail = detail;
        this.selectFieldIndex = selectFieldIndex;
    }

    /**
     * Only the setter for type is overridden in this class, so reading the type uses whatever
     * DetailWidgetBean provides rather than the wrapper.
     */
    @Override
    public void setType(int type) {
        delegate.setType(type);
    }

    /**
     * Like the accessors that follow without their own comment, this forwards unchanged to the
     * wrapper.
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
     * The map is returned exactly as the wrapper hands it back; this class neither copies nor
     * filters it.
     */
    @Override
    public Map<String, WidgetBean> getWidgetIdValueMap() {
        return delegate.getWidgetIdValueMap();
    }

    @Override
    public void setWidgetIdValueMap(Map<String, WidgetBean> widgetIdValueMap) {
        delegate.setWidgetIdValueMap(widgetIdValueMap);
    }

    @Override
    public boolean isMobile() {
        return delegate.isMobile();
    }

    @Override
    public void setMobile(boolean mobile) {
        delegate.setMobile(mobile);
    }

    @Override
    public List<DrillOrderDimensionBean> getDrillOrder() {
        return delegate.getDrillOrder();
    }

    @Override
    public void setDrillOrder(List<DrillOrderDimensionBean> drillOrder) {
        delegate.setDrillOrder(drillOrder);
    }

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
     * Fields come from the wrapper, not from detail, unlike getDimensions below, so the two can
     * disagree if the wrapper's fields differ from the detail's.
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
     * Builds a new WidgetView on every call, so calling setDimension or similar on the returned
     * object does not change the wrapper. Changes must go through setView.
     */
    @Override
    public WidgetView getView() {
        WidgetView view = delegate.getView();
        // A missing view passes through as null; without this check view.getViews() would throw a
        // NullPointerException.
        if (null == view) {
            return null;
        }
        // copy of the delegate's view whose dimensions are the selected field ids
        WidgetView widgetView = new WidgetView();
        // Only views and cols are taken from the wrapper's view. Example: if the wrapper's view
        // lists dimensions [a, b, c] and selectFieldIndex.getDimensionIds() gives [a, c], the
        // returned view carries [a, c] with the wrapper's views and cols.
        widgetView.setViews(view.getViews());
        widgetView.setDimension(selectFieldIndex.getDimensionIds());
        widgetView.setCols(view.getCols());
        return widgetView;
    }

    @Override
    public void setView(WidgetView view) {
        delegate.setView(view);
    }

    /**
     * Reads from detail rather than from the wrapper that setDimensions writes to, so a map passed
     * to setDimensions is not what this getter returns.
     */
    @Override
    public Map<String, WidgetDimensionBean> getDimensions() {
        Map<String, WidgetDimensionBean> dimensions = detail.getDimensions();
        // A null map is returned as null instead of an empty map, so callers must still check for
        // null.
        if (dimensions == null) {
            return dimensions;
        }
        // Each entry is replaced by the entry FieldHidingUtils.updateUsed returns, then collected
        // into a new map on each call. The merge function keeps the later value when two resulting
        // entries share a key: if two entries both end up keyed "d", the second in stream order
        // wins. Collectors.toMap throws a NullPointerException if any resulting value is null, and
        // it does not promise to keep the source map's iteration order.
        return dimensions.entrySet().stream().map(
                FieldHidingUtils::updateUsed
        ).collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (k, v) -> v));
    }

    /**
     * Writes to the wrapper, while getDimensions reads detail; see the note there.
     */
    @Override
    public void setDimensions(Map<String, WidgetDimensionBean> dimensions) {
        delegate.setDimensions(dimensions);
    }

    /**
     * The expander object is passed through unchanged; rowExpand, colExpand and the header-expand
     * maps further down are separate properties on the wrapper.
     */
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
     * The page number is passed through with no range check in this class; zero or negative values
     * reach the wrapper as given.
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

    @Override
    public String getTableName() {
        return delegate.getTableName();
    }

    @Override
    public void setTableName(String tableName) {
        delegate.setTableName(tableName);
    }

    /**
     * Timestamp forwards as a raw long; no conversion or default is applied here.
     */
    @Override
    public long getTimeStamp() {
        return delegate.getTimeStamp();
    }

    @Override
    public void setTimeStamp(long timeStamp) {
        delegate.setTimeStamp(timeStamp);
    }

    @Override
    public FilterBean getFilter() {
        return delegate.getFilter();
    }

    @Override
    public void setFilter(FilterBean filter) {
        delegate.setFilter(filter);
    }

    /**
     * Click state lives only in the wrapper, so a click recorded through this bean is read back
     * from there.
     */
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
     * Raw Map type: the wrapper's drills map is returned without any generic checking in this
     * class.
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
     * The linkage setting, custom link configuration and linkage maps below are three distinct
     * properties, all held by the wrapper.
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

    @Override
    public Map<String, WidgetParameterValueBean> getParameter() {
        return delegate.getParameter();
    }

    @Override
    public void setParameter(Map<String, WidgetParameterValueBean> parameter) {
        delegate.setParameter(parameter);
    }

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

    @Override
    public List<String> getResultFilter() {
        return delegate.getResultFilter();
    }

    @Override
    public void setResultFilter(List<String> resultFilter) {
        delegate.setResultFilter(resultFilter);
    }

    /**
     * The session id is stored on the wrapper; detail keeps whatever it held when this bean was
     * constructed unless the wrapper writes through.
     */
    @Override
    public String getSessionId() {
        return delegate.getSessionId();
    }

    @Override
    public void setSessionId(String sessionId) {
        delegate.setSessionId(sessionId);
    }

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
     * The column-size arrays are handed over as references in both directions; this class makes no
     * copy, so editing a returned array edits what the wrapper returned.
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
     * The uploaded-image array is passed by reference like the column sizes above.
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
     * Unlike almost every other accessor, sort sequence is read from detail directly, bypassing
     * the wrapper.
     */
    @Override
    public List<String> getSortSequence() {
        return detail.getSortSequence();
    }

    /**
     * Writes to detail, matching getSortSequence, so a value set here is the one read back from
     * this bean.
     */
    @Override
    public void setSortSequence(List<String> sortSequence) {
        detail.setSortSequence(sortSequence);
    }
}
