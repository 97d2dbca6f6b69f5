/*
 * Computes summary values for a set of widgets and merges them into one map. Each widget bean is
 * copied with its view dimensions marked as used, checked for an absent table, and translated into
 * an executable widget with URL parameters applied. The widget is then executed, and a visitor
 * reads the result for the requested target ids. Chart widgets first get each target's metric
 * copied from the bean onto the translated widget.
 */
package com.solberix.dashboard.impl.service.helper;

import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.execute.FineWidgetNoDataException;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.WidgetSummaryBean;
import com.solberix.dashboard.api.bean.widget.chart.VanChartWidgetBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.helper.DefaultBeanToWidget;
import com.solberix.dashboard.impl.widget.GetWidgetSummaryValueVisitor;
import com.solberix.dashboard.impl.widget.processor.UrlParameterProcessor;
import com.solberix.dashboard.impl.widget.visitor.WidgetBeanToFineWidgetVisitor;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.utils.CollectionUtils;
import com.fr.decision.authority.data.User;
import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class ContentWidgetSummaryHelper {
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Empty input gives an empty map. A widget with no engine result throws and abandons the whole
     * call, and keys from later widgets overwrite equal keys from earlier ones.
     */
    public Map<String, String> getWidgetSummary(Map<String, WidgetSummaryBean> widgets, User user, Parameters parameters) throws FineEngineException {
        Map<String, String> ret = new HashMap<>();
        if (CollectionUtils.isNotEmptyMap(widgets)) {
            Set<String> keys = widgets.keySet();
            for (String key : keys) {
                WidgetSummaryBean summaryBean = widgets.get(key);
                WidgetBean widgetBean = updateUse(summaryBean.getWidget());
                // Runs on the copy, or on the original bean when copying failed.
                TableAbsentChecker.check(widgetBean);
                FineWidget widget = new DefaultBeanToWidget(new WidgetBeanToFineWidgetVisitor(user)).addProcess(new UrlParameterProcessor(parameters)).translate(widgetBean);
                List<String> targets = summaryBean.getTargetIds();
                if (widget instanceof VanChartWidget) {
                    // Runs before execution, so the metrics set on the widget's dimensions are in
                    // place when the widget is executed.
                    processSummaryByVanChar((VanChartWidget) widget, summaryBean);
                }
                BIResult result = getEngineExecutorResult(widget);
                GetWidgetSummaryValueVisitor widgetSummaryValueVisitor = new GetWidgetSummaryValueVisitor(result, targets);
                Map<String, String> numberMap = widget.accept(widgetSummaryValueVisitor);
                if (CollectionUtils.isNotEmptyMap(numberMap)) {
                    ret.putAll(numberMap);
                }
            }
        }
        return ret;
    }

    /**
     * The metric is read from the original summary bean, not the copy. That bean must be a
     * VanChartWidgetBean, and both its dimensions and the widget's dimension map must hold every
     * target id.
     */
    public void processSummaryByVanChar(VanChartWidget widget, WidgetSummaryBean summaryBean) {
        summaryBean.getTargetIds().stream().forEach(targetId -> {
            VanChartWidgetBean bean = (VanChartWidgetBean) summaryBean.getWidget();
            int metric = bean.getDimensions().get(targetId).getMetric();
            widget.getDimensionBeanMap().get(targetId).setMetric(metric);
        });
    }

    private WidgetBean updateUse(WidgetBean widgetBean) {
        // 通过序列化复制控件，并把视图中的维度标记为已使用
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        try {
            // The copy is always read back as a TableWidgetBean, whatever subclass the original
            // was.
            TableWidgetBean bean = mapper.readValue(mapper.writeValueAsString(widgetBean), TableWidgetBean.class);
            bean.getView().getViews().forEach(did -> {

                WidgetDimensionBean dimensionBean = bean.getDimensions().get(did);
                dimensionBean.setUsed(true);
            });
            return bean;
        } catch (Exception e) {
            // On any failure the original bean is returned unchanged, so its dimensions are not
            // marked as used.
            FineLoggerFactory.getLogger().error("parse widget {} is error ! ", widgetBean.getName());
        }
        return widgetBean;
    }

    private BIResult getEngineExecutorResult(FineWidget widget) throws FineEngineException {
        Optional<BIResult> execute = DashboardCellCreator.widgetExecutor().execute(widget);
        // An empty result becomes an exception naming the widget.
        return execute.orElseThrow(() -> new FineWidgetNoDataException("widget result is null \uff01widget name is : " + widget.getWidgetName()));
    }

}
