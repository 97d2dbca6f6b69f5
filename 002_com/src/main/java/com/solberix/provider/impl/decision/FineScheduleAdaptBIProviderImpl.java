/*
 * Connects scheduled report warnings to the dashboard. A warning is stored as a ReportWarning
 * record whose description is a JSON filter definition, and needWarning later checks that filter
 * against live widget data. The check builds a report pool for the user and computes the report's
 * widgets on a canvas. It then picks the widget named in the description, prepares and translates
 * it, runs it and matches the result rows against the filter. Saving, reading and deleting all use
 * the same reportWarning store keyed by the warning id.
 */
package com.solberix.provider.impl.decision;

import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.common.exception.execute.FineWidgetNoDataException;
import com.solberix.dashboard.api.bean.report.FineReportPool;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.helper.DefaultBeanToWidget;
import com.solberix.dashboard.impl.helper.FineReportPoolBean;
import com.solberix.dashboard.impl.helper.FineReportPoolBeanCreator;
import com.solberix.dashboard.impl.helper.FineReportPoolFactory;
import com.solberix.dashboard.impl.helper.result.BIResultMatchHelper;
import com.solberix.dashboard.impl.service.export.graphics.builder.PainterDispatcher;
import com.solberix.dashboard.impl.service.export.graphics.utils.CanvasPainterUtils;
import com.solberix.dashboard.impl.widget.visitor.BeforeExportWidgetBeanVisitor;
import com.solberix.dashboard.impl.widget.visitor.DefaultBeforeExportWidgetBeanVisitor;
import com.solberix.dashboard.impl.widget.visitor.WidgetBeanToFineWidgetVisitor;
import com.solberix.foundation.api.bean.BeanHelper;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.provider.api.decision.FineScheduleAdaptBIProvider;
import com.solberix.provider.impl.decision.warning.WarningDescriptionCreator;
import com.solberix.provider.impl.decision.warning.bean.WarningFilterBean;
import com.solberix.provider.impl.decision.warning.bean.WarningFilterDescriptionBean;
import com.solberix.provider.impl.decision.warning.bean.WarningResultBean;
import com.solberix.provider.impl.decision.warning.matcher.DefaultBIResultRowMatcher;
import com.fr.decision.authority.data.User;
import com.fr.decision.solberix.data.report.ReportWarning;
import com.fr.graph.g2d.canvas.CanvasPainter;
import com.fr.log.FineLoggerFactory;

import java.util.Map;
import java.util.Optional;

public class FineScheduleAdaptBIProviderImpl implements FineScheduleAdaptBIProvider {

    @Override
    public boolean saveReportWarning(String id, String reportId, String description) {
        return DashboardCellCreator.reportWarning().add(createReportWarning(id, reportId, description));
    }

    /**
     * Writes the given id to both the record id and the warning id. That is why getReportWarning
     * can look up by warning id and deleteReportWarning can remove with the same value.
     */
    public ReportWarning createReportWarning(String id, String reportId, String description) {
        ReportWarning reportWarning = new ReportWarning();
        reportWarning.setId(id);
        reportWarning.setWarningId(id);
        reportWarning.setReportId(reportId);
        reportWarning.setDescription(description);
        return reportWarning;
    }

    @Override
    public String getReportWarning(String id) {
        Optional<ReportWarning> byDatabaseId = DashboardCellCreator.reportWarning().getByWarningId(id);
        // Returns an empty string, not null, for an unknown id.
        return byDatabaseId.isPresent() ? byDatabaseId.get().getDescription() : "";
    }

    @Override
    public String getWidgetId(String description) {
        try {
            // Parses the description as JSON with a mapper that excludes nulls. A description
            // without a widget, or one that fails to parse, yields an empty string instead of an
            // exception.
            WarningFilterDescriptionBean warningFilterDescriptionBean = BeanHelper.excludeNullMapper().readValue(description, WarningFilterDescriptionBean.class);
            return warningFilterDescriptionBean.getWidget() == null ? "" : warningFilterDescriptionBean.getWidget().getwId();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "report warning : get widget id error ! ");
            return "";
        }
    }

    @Override
    public boolean deleteReportWarning(String id) {
        return DashboardCellCreator.reportWarning().remove(id);
    }

    @Override
    public WarningResultBean needWarning(String reportId, String userId, String description) {
        try {
            WarningDescriptionCreator creator = new WarningDescriptionCreator(reportId, userId, description);
            FineWidget fineWidget = createFineWidget(creator);
            Optional<BIResult> result = DashboardCellCreator.widgetExecutor().getEngineExportResult(fineWidget);
            BIResult biResult = result.orElseThrow(() -> new FineWidgetNoDataException("widget result is null ！widget name is : " + fineWidget.getWidgetName()));
            //执行器
            BIResultMatchHelper widgetResultRowFilterHelper = new BIResultMatchHelper(fineWidget, biResult);
            //条件
            WarningFilterBean filter = creator.getWarningDescription().getFilter();
            // The filter is checked only after the widget has run. A description without a filter
            // still executes the query, then reports no warning with empty log text.
            if (filter == null) {
                return new WarningResultBean(false, "");
            }
            DefaultBIResultRowMatcher rowMatcher = new DefaultBIResultRowMatcher(filter);
            boolean matchWarning = widgetResultRowFilterHelper.match(rowMatcher);
            return new WarningResultBean(matchWarning, rowMatcher.getLogText());
        } catch (Exception e) {
            // Wraps every failure, including the FineWidgetNoDataException thrown above for an
            // empty result, so callers see one exception type with the original as its cause.
            throw new UnsupportedOperationException("needWarning execute error! ", e);
        }
    }

    /**
     * The steps must run in this order. The user is needed for the pool and the visitors, and
     * computedWidgets replaces the widget map before the widget is picked by id, so the lookup
     * sees computed widgets.
     */
    private FineWidget createFineWidget(WarningDescriptionCreator creator) throws Exception {
        ReportBean reportBean = creator.getReportBean();
        WarningFilterDescriptionBean warningDescription = creator.getWarningDescription();
        User user = FineUserUtils.getUserByUserId(creator.getUserId());
        //Report Pool；
        FineReportPoolBean poolBean = FineReportPoolBeanCreator.create(reportBean, user);
        FineReportPool pool = FineReportPoolFactory.create(poolBean);
        //To WidgetBean
        computedWidgets(reportBean, pool);
        //WidgetBean
        WidgetBean widgetBean = reportBean.getWidgets().get(warningDescription.getWidget().getwId());
        //预处理
        BeforeExportWidgetBeanVisitor beforeExportWidgetBeanVisitor = new DefaultBeforeExportWidgetBeanVisitor(user);
        // If the description names a widget missing from the computed map, widgetBean is null here
        // and this call throws; needWarning wraps the exception.
        widgetBean = widgetBean.accept(beforeExportWidgetBeanVisitor);
        //To FineWidget
        return new DefaultBeanToWidget(new WidgetBeanToFineWidgetVisitor(user)).translate(widgetBean);
    }

    /**
     * Replaces the bean's widget map with the computed one, which changes the caller's ReportBean.
     * Try-with-resources closes the canvas painter even if computing fails.
     */
    public void computedWidgets(ReportBean executeBean, FineReportPool reportPool) {
        try (CanvasPainter canvas = new PainterDispatcher().getPainter()) {
            Map<String, WidgetBean> computedWidgets = CanvasPainterUtils.getComputedWidgets(canvas, reportPool, executeBean);
            executeBean.setWidgets(computedWidgets);
        }
    }


}
