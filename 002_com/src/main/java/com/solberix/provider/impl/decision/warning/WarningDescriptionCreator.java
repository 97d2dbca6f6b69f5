/*
 * Turns a warning description JSON string into a WarningFilterDescriptionBean and checks it
 * against live dashboard data before anything can use it. The constructor runs check at once, so a
 * returned object always has its report index, report bean and parsed description set, which is
 * why the getters carry NotNull. Validation looks up the report by id, confirms the named widget
 * exists in the report, then fetches that widget's dimensions for the user and walks the filter
 * tree with WarningFilterValidVisitor. Any failure surfaces as an UnsupportedOperationException
 * from the constructor.
 */
package com.solberix.provider.impl.decision.warning;

import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.response.report.dashboard.ReportWidgetDimensionInfoBean;
import com.solberix.dashboard.api.service.FineDashBoardService;
import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.provider.impl.context.BaseContextHelper;
import com.solberix.provider.impl.decision.warning.bean.WarningFilterBean;
import com.solberix.provider.impl.decision.warning.bean.WarningFilterDescriptionBean;
import com.solberix.provider.impl.decision.warning.bean.WarningWidgetInfoBean;
import com.solberix.utils.CastUtils;
import com.solberix.utils.StringUtils;
import com.fr.decision.solberix.data.report.ReportIndex;

import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

public class WarningDescriptionCreator {
    private String reportId;
    private String description;
    private ReportIndex reportIndex;
    private ReportBean reportBean;
    /**
     * May be replaced by the report creator during check when it is passed in empty.
     */
    private String userId;
    private WarningFilterDescriptionBean filterDescription;

    public WarningDescriptionCreator(String reportId, String userId, String description) {
        this.reportId = reportId;
        this.description = description;
        this.userId = userId;
        // Must run last, because it reads the reportId, userId and description set above.
        this.check();
    }

    //解析预警描述，并校验报表、组件及筛选维度是否有效
    private void check() {
        // Every failure inside ends in the catch below and is rethrown wrapped, including null
        // pointer errors from a description that lacks a widget or filter.
        try {
            filterDescription = BeanHelper.excludeNullMapper().readValue(description, WarningFilterDescriptionBean.class);
            WarningWidgetInfoBean widget = filterDescription.getWidget();
            Optional<ReportIndex> reportIndexOptional = DashboardCellCreator.reportIndex().find(reportId);
            WarningFilterBean filter = filterDescription.getFilter();
            Optional<ReportBean> reportBeanOptional = DashboardCellCreator.reportBean().getReportBeanByReportId(reportId);
            if (!reportIndexOptional.isPresent()) {
                throw new UnsupportedOperationException("description is error ! reportIndex is absent reportId is " + reportId + ".");
            }
            this.reportIndex = reportIndexOptional.get();
            // An empty userId falls back to the report creator, and this must happen before the
            // dimension list is fetched, since that call is made for this user.
            if (StringUtils.isEmpty(userId)) {
                userId = reportIndex.getCreateBy();
            }
            if (!reportBeanOptional.isPresent()) {
                throw new UnsupportedOperationException("description is error ! reportBean is absent reportId is " + reportId + ".");
            }
            this.reportBean = reportBeanOptional.get();
            // The widget id must be a key of the report's widget map; the widget's display text is
            // used only in the message.
            if (!reportBean.getWidgets().containsKey(widget.getwId())) {
                throw new UnsupportedOperationException("description is error ! widget is absent widgetName is " + widget.getText() + ", widgetId is " + widget.getwId());
            }
            FineDashBoardService serviceBean = BaseContextHelper.getServiceBean(FineDashBoardService.class);
            List<ReportWidgetDimensionInfoBean> widgetDimensionList = serviceBean.getWidgetDimensionList(reportId, widget.getwId(), userId);
            // The visitor throws on a missing or retyped dimension, so this branch is reached only
            // when the visit result does not convert to true.
            if (!CastUtils.toBoolean(filter.accept(new WarningFilterValidVisitor(widgetDimensionList)))) {
                throw new UnsupportedOperationException("warning filter is error !widget filter is widgetName is " + widget.getText() + ", widgetId is " + widget.getwId());
            }
        } catch (Exception e) {
            throw new UnsupportedOperationException("description is error ! ", e);
        }
    }

    @NotNull
    public ReportIndex getReportIndex() {
        return reportIndex;
    }

    @NotNull
    public ReportBean getReportBean() {
        return reportBean;
    }

    @NotNull
    public WarningFilterDescriptionBean getWarningDescription() {
        return filterDescription;
    }

    public String getUserId() {
        return userId;
    }
}
