/*
 * Declares engine-backed widget computation: preview results, engine results, export results,
 * numeric value ranges, summaries, Excel and PDF export adapters, hyperlink click values and
 * formula validation. Most methods declare FineEngineException. calculateGeomTargetMaxAndMinValue
 * declares the broader Exception. validateExpression declares no checked exception and returns a
 * FormulaValidationBean instead.
 */
package com.solberix.dashboard.api.service;

import com.solberix.burger.api.bean.configuration.formula.FormulaValidationBean;
import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.WidgetSummaryBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetCalculateBean;
import com.solberix.dashboard.api.bean.widget.export.GlobalExportWidgetBean;
import com.solberix.dashboard.api.bean.widget.field.value.DesignFormulaExpressionBean;
import com.solberix.dashboard.api.bean.widget.link.WebLinkClickBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.impl.service.export.ExcelResultAdapter;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.dashboard.impl.service.export.PDFResultAdapter;
import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.foundation.api.service.FineService;
import com.solberix.foundation.api.structure.result.BIResult;
import com.fr.decision.authority.data.User;

import java.util.List;
import java.util.Map;

/**
 * Overloads differ in the context the caller passes. getPreViewResult takes either just a
 * WidgetBean, or a WidgetBean with a User and Parameters. getEngineResult takes either a
 * WidgetBean with a User, or a FineWidget alone.
 */
public interface FineWidgetExecutorService extends FineService {

    /**
     * 获取组件预览结果
     *
     * @param widget
     * @return
     */
    BIPreViewResult getPreViewResult(WidgetBean widget) throws FineEngineException;

    /**
     * 移动端获取组件数据结果
     *
     * @param widget
     * @param user
     * @param parameters
     * @return
     * @throws FineEngineException
     */
    BIPreViewResult getPreViewResult(WidgetBean widget, User user, Parameters parameters) throws FineEngineException;

    /**
     * 获取组件结果
     *
     * @param widgetBean
     * @return
     */
    BIResult getEngineResult(WidgetBean widgetBean, User user) throws FineEngineException;

    /**
     * 获取组件结果
     *
     * @param widget
     * @return
     */
    BIResult getEngineResult(FineWidget widget) throws FineEngineException;

    /**
     * 获取组件导出结果
     *
     * @param widget
     * @return
     */
    BIResult getEngineExportResult(FineWidget widget) throws FineEngineException;

    /**
     * 获取最大值和最小值
     *
     * @param widgetCalculateBean
     * @return
     */
    NumberMaxAndMinValueBean getFieldMaxAndMinValue(WidgetCalculateBean widgetCalculateBean, User user) throws FineEngineException;

    /**
     * The executor to compute with is passed explicitly as the last argument, so it may be a
     * different instance from the one this method is called on. The target is chosen by fieldId
     * within the table widget and by the aesType channel.
     */
    NumberMaxAndMinValueBean calculateGeomTargetMaxAndMinValue(TableWidgetBean widgetBean, String fieldId, AesType aesType, FineWidgetExecutorService widgetExecutorService) throws Exception;

    /**
     * Takes several WidgetSummaryBean values keyed by string and returns a String-to-String map.
     * The whole map is computed for one user and one Parameters set.
     */
    Map<String, String> getWidgetSummary(Map<String, WidgetSummaryBean> summaryBeans, User user, Parameters parameters) throws FineEngineException;

    /**
     * 获取Excel
     */
    ExcelResultAdapter getExcelWidgetDataAdapter(ExportParameter exportParameter) throws FineEngineException;

    /**
     * 获取PDF
     */
    PDFResultAdapter getPdfWidgetDataAdapter(GlobalExportWidgetBean globalWidgetExportBean) throws FineEngineException;

    /**
     * Combines the inputs of the two adapter methods above: the GlobalExportWidgetBean used for
     * the PDF adapter and the ExportParameter used for the Excel adapter. It returns an Excel
     * adapter.
     */
    ExcelResultAdapter exportGlobalExcel(GlobalExportWidgetBean globalWidgetExportBean, ExportParameter exportParameter) throws FineEngineException;

    /**
     * 跳转超链接数据
     *
     * @param fieldId
     * @return
     */
    Map<String, List<Object>> getClickValues(WebLinkClickBean bean, String fieldId) throws FineEngineException;

    /**
     * 验证公式表达式
     *
     * @return
     */
    FormulaValidationBean validateExpression(DesignFormulaExpressionBean expression);
}
