/*
 * Base bean that stores a widget's id and name, its report and user ownership, the source table, a
 * timestamp, the layout bounds and view flags. The numeric type and the visitor dispatch are left
 * abstract. When reading, Jackson skips unknown properties; when writing, it omits null fields, so
 * unset objects such as bounds, viewAttr or widgetIdValueMap do not appear in the JSON. The
 * primitive fields are always written.
 */
package com.solberix.dashboard.api.bean.widget;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

import java.util.Map;
import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.setting.table.ViewAttrBean;
import com.solberix.dashboard.api.bean.widget.style.Bounds;

/**
 * Base of the widget beans: the identity, owner and place of a widget. Subclasses give the type code
 * and the visitor overload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class AbstractWidgetBean implements WidgetBean {

    private String wid;
    private String name;
    private String reportId;
    private String reportName;
    private String userId;
    private String userName;
    private String tableName;
    /**
     * A primitive long, so it defaults to 0 and is always written, since NON_NULL applies only to
     * null objects.
     */
    private long timeStamp;
    private Bounds bounds;
    private ViewAttrBean viewAttr;
    private boolean allowOverlap;
    /**
     * Defaults to true, so titles show unless the JSON sets showTitle to false.
     */
    private boolean showTitle = true;
    private boolean mobile;
    /**
     * The other widgets of the dashboard by id, sent with a widget so that its controls and
     * linkages can be applied.
     */
    private Map<String, WidgetBean> widgetIdValueMap;

    @Override
    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    @Override
    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public Bounds getBounds() {
        return bounds;
    }

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    /**
     * The type is fixed by the class (see getType); a type read from JSON is ignored.
     */
    public void setType(int type) {
    }

    public ViewAttrBean getViewAttr() {
        return viewAttr;
    }

    public void setViewAttr(ViewAttrBean viewAttr) {
        this.viewAttr = viewAttr;
    }

    public boolean isAllowOverlap() {
        return allowOverlap;
    }

    public void setAllowOverlap(boolean allowOverlap) {
        this.allowOverlap = allowOverlap;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isMobile() {
        return mobile;
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }

    public Map<String, WidgetBean> getWidgetIdValueMap() {
        // Returns the stored map itself, so changes made by the caller change this bean's view of
        // the other widgets.
        return widgetIdValueMap;
    }

    public void setWidgetIdValueMap(Map<String, WidgetBean> widgetIdValueMap) {
        // Stores the map by reference, not a copy.
        this.widgetIdValueMap = widgetIdValueMap;
    }

    /**
     * Each subclass returns its fixed code, and setType never changes it, so the type written to
     * JSON always comes from the class.
     */
    @Override
    public abstract int getType();

    /**
     * The result type T is chosen by the visitor, so one bean hierarchy serves visitors that
     * return different kinds of result.
     */
    @Override
    public abstract <T> T accept(WidgetBeanVisitor<T> visitor);

}
