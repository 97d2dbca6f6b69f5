/*
 * Holds the full saved state of a report, bound to and from JSON by Jackson, with unknown
 * properties skipped on read. The state covers layout ratios and type, the widget map keyed by
 * string id, template style, mobile config, linkage groups, global filter and bookkeeping numbers.
 * The version field is read through a custom deserializer. equals and hashCode each use a chosen
 * set of fields rather than all of them.
 */
package com.solberix.dashboard.api.bean.report;

import com.solberix.dashboard.api.bean.report.style.LayoutRatioBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.mobileconfig.MobileWidgetConfig;
import com.solberix.dashboard.api.bean.widget.style.TemplateStyle;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportBean {
    /**
     * 报表基础版本
     */
    private long version;
    /**
     * 原百分比布局
     */
    private LayoutRatioBean layoutRatio;
    /**
     * 自由布局
     */
    private LayoutRatioBean freeLayoutRatio;
    private int layoutType;
    private Map<String, WidgetBean> widgets;
    private long initTime;
    private String reportId;
    /*
  报表名称
   */
    private String reportName;
    /**
     * 模版风格
     */
    private TemplateStyle templateStyle;
    /**
     * Starts as an empty MobileWidgetConfig, so a bean made by the no-arg constructor returns a
     * non-null value here. setMobileWidgetConfig replaces it, and passing null removes that
     * default.
     */
    private MobileWidgetConfig mobileWidgetConfig = new MobileWidgetConfig();
    /**
     * 各个联动的组, 1个模板只有一个联动数据
     */
    private List<List<LinkGroupItem>> linkageGroup;

    /**
     * A long that stays 0 until set.
     */
    private long createBy;
    //报表全局过滤器
    private ReportGlobalFilter filter;
    //报表自由布局模板需要额外记录未在组件树中的控制器
    private List<String> freeWidgetIds;
    /**
     * 子模板的注入，例如联动
     */
    private String injection;
    /**
     * 不用重新确定默认联动，主要用于子模板
     */
    private boolean cancelDefaultLinkage;

    /**
     * May return null, since nothing initializes this list.
     */
    public List<String> getFreeWidgetIds() {
        return freeWidgetIds;
    }

    /**
     * False on a new bean; only a JSON value or a setter call turns it on.
     */
    public boolean isCancelDefaultLinkage() {
        return cancelDefaultLinkage;
    }

    public void setCancelDefaultLinkage(boolean cancelDefaultLinkage) {
        this.cancelDefaultLinkage = cancelDefaultLinkage;
    }

    public String getInjection() {
        return injection;
    }

    public void setInjection(String injection) {
        this.injection = injection;
    }

    public void setFreeWidgetIds(List<String> freeWidgetIds) {
        this.freeWidgetIds = freeWidgetIds;
    }

    public long getCreateBy() {
        return createBy;
    }

    public void setCreateBy(long createBy) {
        this.createBy = createBy;
    }

    public void setLayoutRatio(LayoutRatioBean layoutRatio) {
        this.layoutRatio = layoutRatio;
    }

    public void setFreeLayoutRatio(LayoutRatioBean layoutRatio) {
        this.freeLayoutRatio = layoutRatio;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setWidgets(Map<String, WidgetBean> widgets) {
        this.widgets = widgets;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public LayoutRatioBean getLayoutRatio() {
        return layoutRatio;
    }

    public LayoutRatioBean getFreeLayoutRatio() {
        return freeLayoutRatio;
    }

    public int getLayoutType() {
        return layoutType;
    }

    /**
     * Returns the stored map itself, so edits made through it change this report's widgets
     * directly. It is null until set.
     */
    public Map<String, WidgetBean> getWidgets() {
        return widgets;
    }

    public String getReportId() {
        return reportId;
    }

    public void setTemplateStyle(TemplateStyle templateStyle) {
        this.templateStyle = templateStyle;
    }

    public TemplateStyle getTemplateStyle() {
        return templateStyle;
    }

    public void setMobileWidgetConfig(MobileWidgetConfig mobileWidgetConfig) {
        this.mobileWidgetConfig = mobileWidgetConfig;
    }

    public MobileWidgetConfig getMobileWidgetConfig() {
        return mobileWidgetConfig;
    }

    /**
     * The outer list holds the groups, and each inner list holds the items of one group. It is
     * null until set.
     */
    public List<List<LinkGroupItem>> getLinkageGroup() {
        return linkageGroup;
    }

    public void setLinkageGroup(List<List<LinkGroupItem>> linkageGroup) {
        this.linkageGroup = linkageGroup;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public ReportGlobalFilter getFilter() {
        return filter;
    }

    public void setFilter(ReportGlobalFilter filter) {
        this.filter = filter;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    /**
     * Returns true at once for the same instance. Otherwise the argument must be a ReportBean,
     * null included as a failure, and twelve fields must match: layoutType, initTime, createBy,
     * both layout ratios, widgets, reportId, reportName, templateStyle, mobileWidgetConfig,
     * linkageGroup and filter. version, freeWidgetIds, injection and cancelDefaultLinkage are not
     * compared, so beans differing only in those count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReportBean)) return false;
        ReportBean that = (ReportBean) o;
        return AssistUtils.equals(layoutType, that.layoutType) &&
                AssistUtils.equals(initTime, that.initTime) &&
                AssistUtils.equals(createBy, that.createBy) &&
                AssistUtils.equals(layoutRatio, that.layoutRatio) &&
                AssistUtils.equals(freeLayoutRatio, that.freeLayoutRatio) &&
                AssistUtils.equals(widgets, that.widgets) &&
                AssistUtils.equals(reportId, that.reportId) &&
                AssistUtils.equals(reportName, that.reportName) &&
                AssistUtils.equals(templateStyle, that.templateStyle) &&
                AssistUtils.equals(mobileWidgetConfig, that.mobileWidgetConfig) &&
                AssistUtils.equals(linkageGroup, that.linkageGroup) &&
                AssistUtils.equals(filter, that.filter);
    }

    /**
     * Hashes only fields that equals also compares, so beans that are equal always get the same
     * hash. layoutType and reportName are not hashed, so beans differing only there hash alike.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(freeLayoutRatio, layoutRatio, widgets, initTime, reportId, reportId, templateStyle, mobileWidgetConfig, linkageGroup, createBy, filter);
    }

    public long getVersion() {
        return version;
    }

    /**
     * The JSON value for version is read through ReportVersionDeserializer instead of Jackson's
     * default number handling. Direct calls to setVersion bypass that deserializer.
     */
    @JsonDeserialize(using = ReportVersionDeserializer.class)
    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Leaves out version, reportName, freeWidgetIds, injection and cancelDefaultLinkage, so log
     * lines will not show those fields.
     */
    @Override
    public String toString() {
        return "ReportBean{" +
                "layoutRatio=" + layoutRatio +
                ", freeLayoutRatio" + freeLayoutRatio +
                ", layoutType=" + layoutType +
                ", widgets=" + widgets +
                ", initTime=" + initTime +
                ", reportId='" + reportId + '\'' +
                ", templateStyle=" + templateStyle +
                ", mobileWidgetConfig=" + mobileWidgetConfig +
                ", linkageGroup=" + linkageGroup +
                ", createBy=" + createBy +
                ", filter=" + filter +
                '}';
    }
}
