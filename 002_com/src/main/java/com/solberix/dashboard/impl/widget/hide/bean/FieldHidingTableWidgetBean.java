/*
 * Presents a TableWidgetBean with unselected dimensions and targets hidden, as chosen by two
 * SelectFieldIndex objects. All state lives in the wrapped delegate. Every setter writes straight
 * through, and most getters return the delegate's value as stored. The view, dimension map, drill
 * order, row and column expanders and both header-expand maps are rebuilt on each read with
 * unselected ids removed. Widgets reached through getLinkage and getGlobalFilter are passed to a
 * new FieldHidingManager, so they come back hidden as well. Because filtering happens on read, a
 * value set here and read back can be shorter than what was set.
 */
package com.solberix.dashboard.impl.widget.hide.bean;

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
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.table.WidgetSettingsBean;
import com.solberix.dashboard.impl.widget.hide.FieldHidingManager;
import com.solberix.dashboard.impl.widget.hide.FieldHidingUtils;
import com.solberix.dashboard.impl.widget.hide.SelectFieldIndex;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;
import com.fr.third.org.apache.commons.collections4.keyvalue.DefaultMapEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Subclasses TableWidgetBean so it can stand wherever one is expected. The overridden accessors
 * read and write the delegate, not state inherited by this instance.
 */
public class FieldHidingTableWidgetBean extends TableWidgetBean {
    /**
     * Decides which ids survive in the view's dimension and cols lists, the drill order, the row
     * and column expanders and the header-expand keys. When isAllSelect is true, every id
     * survives.
     */
    private SelectFieldIndex dimensionSelectIndex;
    /**
     * Decides which ids survive in the view's views list. isSelectField also counts it when the
     * dimension map is filtered.
     */
    private SelectFieldIndex targetSelectIndex;
    /**
     * Holds the widget's real state. Each setter in this class writes to it, and each getter
     * starts from it.
     */
    private TableWidgetBean delegate;

    /**
     * Stores the three references as given, with no check or copy. The getters consult the
     * delegate and both indexes on every call, so later changes to them show up in the next read.
     */
    public FieldHidingTableWidgetBean(final SelectFieldIndex dimensionSelectIndex,
                                      final SelectFieldIndex targetSelectIndex,
                                      final TableWidgetBean delegate) {
        this.dimensionSelectIndex = dimensionSelectIndex;
        this.targetSelectIndex = targetSelectIndex;
        this.delegate = delegate;
    }

    @Override
    public List<DrillOrderDimensionBean> getDrillOrder() {
        List<DrillOrderDimensionBean> drillOrder = delegate.getDrillOrder();
        // A null drill order stays null. Otherwise a new list is returned that holds only items
        // whose dimension id is selected.
        if (drillOrder == null) {
            return null;
        }
        return drillOrder.stream().filter(value -> isSelectDimension(value.getdId())).collect(Collectors.toList());
    }

    /**
     * Stored unfiltered; the next getDrillOrder filters it again.
     */
    @Override
    public void setDrillOrder(List<DrillOrderDimensionBean> drillOrder) {
        delegate.setDrillOrder(drillOrder);
    }

    /**
     * True when the dimension index selects everything, or selects this id.
     */
    private boolean isSelectDimension(String did) {
        return dimensionSelectIndex.isAllSelect() || dimensionSelectIndex.isSelect(did);
    }

    /**
     * True when the target index selects everything, or selects this id.
     */
    private boolean isSelectTarget(String did) {
        return targetSelectIndex.isAllSelect() || targetSelectIndex.isSelect(did);
    }

    /**
     * Checks only explicit selections in either index. Unlike the two methods above, it does not
     * consult isAllSelect, so it returns false for any id that neither index names.
     */
    private boolean isSelectField(String did) {
        return targetSelectIndex.isSelect(did) || dimensionSelectIndex.isSelect(did);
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
     * Fields are returned as stored, with no hiding, unlike the view and the dimension map.
     */
    @Override
    public List<WidgetBeanField> getFields() {
        return delegate.getFields();
    }

    @Override
    public void setFields(List<WidgetBeanField> fields) {
        delegate.setFields(fields);
    }

    @Override
    public int getType() {
        return delegate.getType();
    }

    @Override
    public void setType(int type) {
        delegate.setType(type);
    }

    @Override
    public WidgetView getView() {
        WidgetView view = delegate.getView();
        if (view == null) {
            return null;
        }
        // A fresh WidgetView and fresh lists are built on each call, so changing the result leaves
        // the delegate's view alone. Only views, dimension and cols are set on the new view.
        WidgetView newView = new WidgetView();
        // Target ids are tested against targetSelectIndex, while dimension and cols ids are both
        // tested against dimensionSelectIndex. Example: with only d1 selected as a dimension, cols
        // [d1, d2] becomes [d1].
        newView.setViews(ensureNotNull(view.getViews())
                .stream()
                .filter(this::isSelectTarget)
                .collect(Collectors.toList()));
        newView.setDimension(ensureNotNull(view.getDimension())
                .stream()
                .filter(this::isSelectDimension)
                .collect(Collectors.toList()));
        newView.setCols(ensureNotNull(view.getCols())
                .stream()
                .filter(this::isSelectDimension)
                .collect(Collectors.toList()));
        return newView;
    }

    /**
     * Stored unfiltered; getView and getDimensions filter it on each read.
     */
    @Override
    public void setView(WidgetView view) {
        delegate.setView(view);
    }

    /**
     * Applied to each view list before it is streamed in getView or added to the id list in
     * getDimensions.
     */
    private List<String> ensureNotNull(List<String> list) {
        return CollectionUtils.ensureNotNull(list);
    }

    @Override
    public Map<String, WidgetDimensionBean> getDimensions() {
        // Reads the delegate's unfiltered view rather than getView(), so the id list below holds
        // every id the view places anywhere, hidden or not.
        WidgetView view = delegate.getView();
        if (view == null) {
            return null;
        }
        // Gathers the ids of cols, dimension and views into one list. A dimension whose key is
        // missing from this list is not placed in the view, and it is kept whatever the indexes
        // say.
        List<String> build = new ListBuilder().addAll(ensureNotNull(view.getCols()))
                .addAll(ensureNotNull(view.getDimension()))
                .addAll(ensureNotNull(view.getViews())).build();
        Map<String, WidgetDimensionBean> dimensions = delegate.getDimensions();
        // The delegate's map must be non-null once a view exists, since entrySet is called on it
        // directly. Each kept entry is rebuilt by hideOrderAndTreeFilter, passed to
        // FieldHidingUtils.updateUsed, and collected into a new map. The keys come from a map, so
        // the merge function never runs. Example: view cols [d1, d2], only d1 explicitly selected,
        // and an entry x9 held by no view list: d1 and x9 are kept, d2 is removed.
        return dimensions.entrySet()
                .stream()
                .filter(entry -> isSelectField(entry.getKey()) || !build.contains(entry.getKey()))
                .map(this::hideOrderAndTreeFilter)
                .map(FieldHidingUtils::updateUsed)
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        Map.Entry::getValue, (key, value) -> value));
    }

    /**
     * Stored unfiltered; getDimensions filters it on each read.
     */
    @Override
    public void setDimensions(Map<String, WidgetDimensionBean> dimensions) {
        delegate.setDimensions(dimensions);
    }

    /**
     * The complex expander is returned as stored. Only the row and column expander lists are
     * filtered.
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

    @Override
    public ClickValue getClicked() {
        return delegate.getClicked();
    }

    @Override
    public void setClicked(ClickValue clicked) {
        delegate.setClicked(clicked);
    }

    /**
     * Returned as stored, unlike getDrillOrder, which drops unselected dimensions.
     */
    @Override
    public List<DrillListItem> getDrillList() {
        return delegate.getDrillList();
    }

    @Override
    public void setDrillList(List<DrillListItem> drillList) {
        delegate.setDrillList(drillList);
    }

    /**
     * Builds a new dimension bean from the entry's value through WidgetDimensionBeanBuilder,
     * setting the results of hideSort and hideFilter. It returns the bean under the same key as a
     * DefaultMapEntry, so the stream in getDimensions can still collect by key and value.
     */
    private Map.Entry<String, WidgetDimensionBean> hideOrderAndTreeFilter(Map.Entry<String, WidgetDimensionBean> entry) {
        WidgetDimensionBean newWidgetDimensionBean = new WidgetDimensionBeanBuilder(entry.getValue())
                .setSort(hideSort(entry.getValue().getSort()))
                .setFilter(hideFilter(entry.getValue().getFilter()))
                .build();
        return new DefaultMapEntry(entry.getKey(), newWidgetDimensionBean);
    }

    private FilterBean hideFilter(FilterBean filter) {
        return filter;
    }

    private AbstractDimensionSortBean hideSort(AbstractDimensionSortBean sort) {
        return sort;
    }

    @Override
    public WidgetGlobalFilterBean getGlobalFilter() {
        WidgetGlobalFilterBean globalFilter = delegate.getGlobalFilter();
        // Returns null both when there is no global filter and when it has no linked widget. In
        // the second case the clicked value, template name and params are not returned either.
        if (globalFilter == null || globalFilter.getLinkedWidget() == null) {
            return null;
        }

        TableWidgetBean linkedWidget = globalFilter.getLinkedWidget();
        JumpClickValue clicked = globalFilter.getClicked();
        // A new FieldHidingManager is made on each call. It hides the linked widget by its own
        // rules, not by this wrapper's indexes. The clicked value, source template name and param
        // map are set on the new bean as read from the delegate's.
        FieldHidingManager fieldHidingManager = new FieldHidingManager();
        TableWidgetBean bean = fieldHidingManager.hideWidgetBean(linkedWidget);
        WidgetGlobalFilterBean widgetGlobalFilterBean = new WidgetGlobalFilterBean();
        widgetGlobalFilterBean.setClicked(clicked);
        widgetGlobalFilterBean.setLinkedWidget(bean);
        widgetGlobalFilterBean.setSourceTemplateName(globalFilter.getSourceTemplateName());
        widgetGlobalFilterBean.setParamMap(globalFilter.getParamMap());

        return widgetGlobalFilterBean;
    }

    @Override
    public void setGlobalFilter(WidgetGlobalFilterBean globalFilter) {
        delegate.setGlobalFilter(globalFilter);
    }

    /**
     * Jump items are returned as stored; no widget inside them is hidden here.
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

    @Override
    public Map getDrills() {
        return delegate.getDrills();
    }

    @Override
    public void setDrills(Map drills) {
        delegate.setDrills(drills);
    }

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

    /**
     * 联动组件
     */
    @Override
    public Map<String, WidgetLinkItem> getLinkage() {
        Map<String, WidgetLinkItem> linkage = delegate.getLinkage();
        // Null stays null.
        if (linkage == null) {
            return null;
        }
        // 联动组件需要隐藏字段
        HashMap<String, WidgetLinkItem> newLinkage = new HashMap<>();
        // Each entry keeps its key and clicked value. Its widget is passed through a fresh
        // FieldHidingManager and placed in a new WidgetLinkItem.
        linkage.forEach((key, value) -> {
            WidgetBean widget = value.getWidget();
            ClickValue clicked = value.getClicked();
            FieldHidingManager fieldHidingManager = new FieldHidingManager();
            WidgetLinkItem widgetLinkItem = new WidgetLinkItem();
            widgetLinkItem.setClicked(clicked);
            widgetLinkItem.setWidget(fieldHidingManager.hideWidgetBean(widget));
            newLinkage.put(key, widgetLinkItem);
        });
        // One entry is put per delegate entry, so the map is empty only when the delegate's map is
        // empty. Callers therefore get null both for missing and for empty linkage.
        return newLinkage.isEmpty() ? null : newLinkage;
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

    /**
     * Passes this wrapper, not the delegate, so a visitor that reads the widget sees the filtered
     * getters.
     */
    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public List<ExpanderBean> getRowExpand() {
        // Row and column expanders both go through the same recursive filter.
        return hidingExpander(delegate.getRowExpand());
    }

    @Override
    public void setRowExpand(List<ExpanderBean> rowExpand) {
        delegate.setRowExpand(rowExpand);
    }

    /**
     * Filters one level of expander nodes by dimension selection, then recurses into the children
     * of each kept node. A dropped node takes its whole subtree with it. Example: [d1 with
     * children [d2], d3], with d1 and d3 selected, gives [d1 with children [], d3].
     */
    private List<ExpanderBean> hidingExpander(List<ExpanderBean> rowExpand) {
        // Null stays null, which also ends the recursion at a node whose children are null.
        if (rowExpand == null) {
            return null;
        }
        return rowExpand.stream()
                .filter(bean->isSelectDimension(bean.getdId()))
                .map(value -> {
                    List<ExpanderBean> newChildren = hidingExpander(value.getChildren());
                    // Each kept node becomes a new ExpanderBean. Only children, text, dId, type
                    // and value are set on it.
                    ExpanderBean expanderBean = new ExpanderBean();
                    expanderBean.setChildren(newChildren);
                    expanderBean.setText(value.getText());
                    expanderBean.setdId(value.getdId());
                    expanderBean.setType(value.isType());
                    expanderBean.setValue(value.getValue());
                    return expanderBean;
                }).collect(Collectors.toList());
    }

    @Override
    public List<ExpanderBean> getColExpand() {
        return hidingExpander(delegate.getColExpand());
    }

    @Override
    public void setColExpand(List<ExpanderBean> colExpand) {
        delegate.setColExpand(colExpand);
    }

    @Override
    public Map<String, Boolean> getHeaderExpand() {
        Map<String, Boolean> headerExpand = delegate.getHeaderExpand();
        // The row and cross header-expand maps share one filter.
        return getHeaderExpand(headerExpand);
    }

    @Override
    public void setHeaderExpand(Map<String, Boolean> headerExpand) {
        delegate.setHeaderExpand(headerExpand);
    }

    @Override
    public Map<String, Boolean> getCrossHeaderExpand() {
        Map<String, Boolean> crossHeaderExpand = delegate.getCrossHeaderExpand();
        // Same filter as the row header map: keys are kept only when they are selected dimension
        // ids.
        return getHeaderExpand(crossHeaderExpand);
    }

    @Override
    public void setCrossHeaderExpand(Map<String, Boolean> crossHeaderExpand) {
        delegate.setCrossHeaderExpand(crossHeaderExpand);
    }

    /**
     * Copies into a new map the entries whose key is a selected dimension id; null input gives
     * null. Collectors.toMap throws NullPointerException on a null value, so every stored flag
     * must be a non-null Boolean.
     */
    private Map<String, Boolean> getHeaderExpand(Map<String, Boolean> crossHeaderExpand) {
        if (crossHeaderExpand == null) {
            return null;
        }
        return crossHeaderExpand.entrySet()
                .stream()
                .filter(entry -> isSelectDimension(entry.getKey()))
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        Map.Entry::getValue));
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

    @Override
    public String getSessionId() {
        return delegate.getSessionId();
    }

    @Override
    public void setSessionId(String sessionId) {
        delegate.setSessionId(sessionId);
    }

    /**
     * Returned as stored, unlike getDimensions, which hides unselected entries.
     */
    @Override
    public Map<String, Map<String, WidgetDimensionBean>> getExtendDimensions() {
        return delegate.getExtendDimensions();
    }

    @Override
    public void setExtendDimensions(Map<String, Map<String, WidgetDimensionBean>> extendDimensions) {
        delegate.setExtendDimensions(extendDimensions);
    }

    private boolean isTarget(String did) {
        return getView().getViews() != null && getView().getViews().contains(did);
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
     * The array is the delegate's own. Hiding columns in getView does not change it.
     */
    @Override
    public int[] getColumnSize() {
        return delegate.getColumnSize();
    }

    @Override
    public void setColumnSize(int[] columnSize) {
        delegate.setColumnSize(columnSize);
    }

    /**
     * Also returned as stored, with no adjustment for hidden fields.
     */
    @Override
    public int[] getRegionColumnSize() {
        return delegate.getRegionColumnSize();
    }

    @Override
    public void setRegionColumnSize(int[] regionColumnSize) {
        delegate.setRegionColumnSize(regionColumnSize);
    }

    @Override
    public String[] getUploadedImages() {
        return delegate.getUploadedImages();
    }

    @Override
    public void setUploadedImages(String[] uploadedImages) {
        delegate.setUploadedImages(uploadedImages);
    }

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
     * Widgets in this map are returned as stored, unlike those in getLinkage, which are passed
     * through FieldHidingManager.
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
}
