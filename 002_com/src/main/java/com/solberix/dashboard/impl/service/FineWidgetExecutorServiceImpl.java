/*
 * Runs dashboard widgets through the engine and turns the results into previews, numeric ranges,
 * click values, Excel exports and formula checks. Most paths first validate the widget's tables
 * with TableAbsentChecker, then convert the WidgetBean into a FineWidget through
 * WidgetBeanToFineWidgetVisitor for the requesting user, then hand it to the executor cell from
 * DashboardCellCreator. Preview and Excel export also apply UrlParameterProcessor with the request
 * parameters, then visit the FineWidget again with a result visitor to build the output. A
 * plugin-registered WidgetExecuteProvider, when present, takes over the whole preview. The class
 * has no fields, so calls share only the static executor and plugin registry.
 */
package com.solberix.dashboard.impl.service;

import com.solberix.burger.api.bean.configuration.formula.FormulaValidationBean;
import com.solberix.common.api.vo.formula.FormulaExpressionVO;
import com.solberix.common.api.vo.formula.FormulaFieldVO;
import com.solberix.common.api.vo.formula.FormulaValidationDTO;
import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUnknownEngineException;
import com.solberix.common.exception.execute.FineWidgetNoDataException;
import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.WidgetSummaryBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetCalculateBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.export.ExportWidgetBean;
import com.solberix.dashboard.api.bean.widget.export.GlobalExportWidgetBean;
import com.solberix.dashboard.api.bean.widget.field.value.DesignFormulaExpressionBean;
import com.solberix.dashboard.api.bean.widget.field.value.DesignFormulaFieldBean;
import com.solberix.dashboard.api.bean.widget.link.WebLinkClickBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.cell.DashboardWidgetExecutorCell;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.api.chart.utils.ChartEngineDataUtils;
import com.solberix.dashboard.api.chart.utils.ChartWidgetDesignUtils;
import com.solberix.dashboard.api.service.FineDashboardExportService;
import com.solberix.dashboard.api.service.FineWidgetExecutorService;
import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.dashboard.api.widget.helper.DefaultBeanToWidget;
import com.solberix.dashboard.impl.service.export.ExcelResultAdapter;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.dashboard.impl.service.export.PDFResultAdapter;
import com.solberix.dashboard.impl.service.helper.ContentWidgetSummaryHelper;
import com.solberix.dashboard.impl.service.helper.TableAbsentChecker;
import com.solberix.dashboard.impl.service.pack.WidgetExecuteProvider;
import com.solberix.dashboard.impl.widget.EngineResultExportVisitor;
import com.solberix.dashboard.impl.widget.EngineResultToPreViewResultVisitor;
import com.solberix.dashboard.impl.widget.processor.UrlParameterProcessor;
import com.solberix.dashboard.impl.widget.visitor.BeforeExportWidgetBeanVisitor;
import com.solberix.dashboard.impl.widget.visitor.DefaultBeforeExportWidgetBeanVisitor;
import com.solberix.dashboard.impl.widget.visitor.WidgetBeanToFineWidgetVisitor;
import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.foundation.api.structure.result.BIComplexGroupResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.fr.cert.token.lang.Collections;
import com.fr.decision.authority.data.User;
import com.fr.general.GeneralUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.ExtraClassManager;
import com.fr.third.springframework.stereotype.Service;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * widget 相关的函数 都封装在这里面
 * 查询结果
 * excel pdf等导出
 *
 */
@Service
public class FineWidgetExecutorServiceImpl implements FineWidgetExecutorService {
    /**
     * 传接收对象, 用户
     */
    @Override
    public BIPreViewResult getPreViewResult(WidgetBean bean, User user, Parameters globalParameter)
            throws FineEngineException {
        // A plugin provider, if one is registered, handles the entire preview, so table checks and
        // translation below are skipped for it.
        WidgetExecuteProvider extraProvider = getExtra();
        if (null != extraProvider) {
            return extraProvider.getPreViewResult(bean, user, globalParameter);
        }

        //对表的校验
        checkTableValid(bean);

        // The URL parameter processor runs during translation, so global parameters are applied to
        // the FineWidget before the engine sees it.
        FineWidget fineWidget = new DefaultBeanToWidget(new WidgetBeanToFineWidgetVisitor(user))
                .addProcess(new UrlParameterProcessor(globalParameter))
                .translate(bean);

        BIResult engineResult = getEngineExecutorResult(fineWidget);

        // The engine result alone is not the preview; the widget visits this converter so each
        // widget type shapes the result its own way.
        EngineResultToPreViewResultVisitor resultTranVisitor = new EngineResultToPreViewResultVisitor(engineResult, globalParameter);
        return fineWidget.accept(resultTranVisitor);
    }
    
    @Nullable
    private WidgetExecuteProvider getExtra() {
        // Providers come from the plugin registry under this key; an empty or null set means no
        // override.
        Set<WidgetExecuteProvider> providers = ExtraClassManager.getInstance().getArray("WidgetExecuteProvider");
        if (Collections.isEmpty(providers)) {
            return null;
        }
        // Only one provider is used: whichever the set's iterator returns first.
        return providers.iterator().next();
    }
    
    @Override
    public BIPreViewResult getPreViewResult(WidgetBean widgetBean) throws FineEngineException {
        // Runs the preview with no user and no global parameters, so both reach the visitor and
        // URL processor as null.
        return getPreViewResult(widgetBean, null, null);
    }
    
    /**
     * 传递接收对象
     */
    @Override
    public BIResult getEngineResult(WidgetBean bean, User user) throws FineEngineException {
        
        //对表的校验
        checkTableValid(bean);
        
        // Unlike the preview, this path translates the bean directly, with no URL parameter
        // processing.
        WidgetBeanToFineWidgetVisitor beanToFineWidgetVisitor = new WidgetBeanToFineWidgetVisitor(user);
        FineWidget fineWidget = bean.accept(beanToFineWidgetVisitor);
        return getEngineExecutorResult(fineWidget);
    }
    
    /**
     * Protected so subclasses can change or extend the table check used by every bean-based path
     * here.
     */
    protected void checkTableValid(WidgetBean bean) throws FineEngineException {
        TableAbsentChecker.check(bean);
    }
    
    @Override
    public BIResult getEngineResult(FineWidget fineWidget) throws FineEngineException {
        return getEngineExecutorResult(fineWidget);
    }
    
    
    @Override
    public NumberMaxAndMinValueBean getFieldMaxAndMinValue(WidgetCalculateBean calculateBean, User user) throws FineEngineException {
        String fieldId = calculateBean.getFieldId();
        WidgetBean widget = calculateBean.getWidget();
        WidgetBeanToFineWidgetVisitor visitor = new WidgetBeanToFineWidgetVisitor(user);
        // Stays null when the request carries no widget, and the executor is then asked for the
        // field's range with a null widget.
        FineWidget fineWidget = null;
        if (widget != null) {
            checkTableValid(widget);
            fineWidget = widget.accept(visitor);
        }
        DashboardWidgetExecutorCell executorManager = getExecutor();
        Optional<NumberMaxAndMinValueBean> fieldMaxAndMinValueByFieldId = executorManager.getFieldMaxAndMinValueByFieldId(fieldId, fineWidget);
        // An empty result becomes a bean with default values instead of an error.
        return fieldMaxAndMinValueByFieldId.orElse(new NumberMaxAndMinValueBean());
    }
    
    @Override
    public NumberMaxAndMinValueBean calculateGeomTargetMaxAndMinValue(TableWidgetBean widget,
                                                                      String targetDim, AesType aesType,
                                                                      FineWidgetExecutorService executorService) throws Exception {
        // Min starts at the largest double and max at its negative, so the first number read
        // replaces both.
        double min = Double.MAX_VALUE;
        double max = -min;
        VanChartWidget vanChartWidget = new VanChartWidget(widget);
        Map<String, GeomWidget> widgetVieMap = vanChartWidget.getAttrWidgetMap();
        // Runs through the passed-in service rather than this instance, and assumes the chart
        // result is a grouped result; any other result type fails the cast.
        BIComplexGroupResult result = (BIComplexGroupResult) executorService.getEngineResult(vanChartWidget);
        Map<String, WidgetDimensionBean> widgetDimensionMap = vanChartWidget.getTranDimensions();
        WidgetDimensionBean widgetDimensionBean = widgetDimensionMap.get(targetDim);
        // Converts the chosen dimension into the grouping key used to locate the matching field in
        // each geometry's data.
        String targetFieldId = ChartEngineDataUtils.getGroupedDimensionKey(widgetDimensionBean);
        boolean emptyValidData = true;
        // Collects each distinct number so the count reflects distinct values; for example, values
        // 3, 7, 3 give min 3, max 7 and count 2.
        HashSet<Number> resultSet = new HashSet<>();
        for (String key : widgetVieMap.keySet()) {
            GeomWidget geomWidget = widgetVieMap.get(key);
            VanDataModelProvider chartDataModel = ChartEngineDataUtils.getChartDataModel(result.getNode(key), geomWidget);
            // Each geometry of the chart is searched for the field tied to the target dimension
            // and aesthetic type, and all their columns feed one shared range.
            Field field = ChartWidgetDesignUtils.getFieldByAesTypeAndGroupId(geomWidget, chartDataModel, targetFieldId,
                    aesType);
            String fieldId = field.getId();
            if (chartDataModel.contains(fieldId)) {
                for (Object item : chartDataModel.getColById(fieldId)) {
                    // Values that do not convert to a number come back null and are ignored, so
                    // text cells never affect min, max or count.
                    Number data = GeneralUtils.objectToNumberReturnNull(item);
                    if (data != null) {
                        emptyValidData = false;
                        min = Math.min(min, data.doubleValue());
                        max = Math.max(max, data.doubleValue());
                        resultSet.add(data);
                    }
                }
            }
        }
        int count = resultSet.size();
        // With no numeric data at all, a default range of 0 to 100 with count 1 is used, which
        // also avoids returning the untouched extreme start values.
        if (emptyValidData) {
            count = 1;
            min = 0;
            max = 100;
        }
        // The raw min and max are passed through the aesthetic's range handling, and only its
        // adjusted pair is returned.
        double[] range = Aes.dealMeasureValueRange(new double[]{min, max});
        NumberMaxAndMinValueBean valueBean = new NumberMaxAndMinValueBean();
        valueBean.setMin(range[0]);
        valueBean.setMax(range[1]);
        valueBean.setCount(count);
        return valueBean;
    }
    
    
    /**
     * Public so callers and subclasses can reach the same executor cell this class uses.
     */
    public DashboardWidgetExecutorCell getExecutor() throws FineUnknownEngineException {
        return DashboardCellCreator.widgetExecutor();
    }
    
    /**
     * 获得引擎执行之后的结果
     *
     * @return getEngineExecutorResult
     * @throws FineUnknownEngineException
     * @throws FineEngineException
     */
    public BIResult getEngineExecutorResult(FineWidget fineWidget) throws FineUnknownEngineException, FineEngineException {
        Optional<BIResult> execute = DashboardCellCreator.widgetExecutor().execute(fineWidget);
        // An empty engine result is turned into a no-data exception naming the widget, so callers
        // never receive null.
        return execute.orElseThrow(() -> new FineWidgetNoDataException("widget result is null ！widget name is : " + fineWidget.getWidgetName()));
    }
    
    /**
     * 获得组件摘要
     *
     * @param widgetSummaries
     * @param user
     * @param parameters
     * @return Map
     */
    @Override
    public Map<String, String> getWidgetSummary(Map<String, WidgetSummaryBean> widgetSummaries, User user, Parameters parameters) throws FineEngineException {
        ContentWidgetSummaryHelper summaryHelper = new ContentWidgetSummaryHelper();
        return summaryHelper.getWidgetSummary(widgetSummaries, user, parameters);
    }
    
    /**
     * 获得excel数据
     *
     * @param exportParameter
     * @return
     * @throws FineEngineException
     */
    @Override
    public ExcelResultAdapter getExcelWidgetDataAdapter(ExportParameter exportParameter) throws FineEngineException {
        //处理exportParameter 中的table
        ExportWidgetBean exportWidgetBean = exportParameter.getExportWidgetBean();
        WidgetBean widget = exportWidgetBean.getWidget();
        BeforeExportWidgetBeanVisitor beforeExportWidgetBeanVisitor = new DefaultBeforeExportWidgetBeanVisitor(exportParameter.getUser());
        // The export visitor may return a different bean, and the rest of the export uses that
        // returned bean, so it must run before the table check.
        widget = widget.accept(beforeExportWidgetBeanVisitor);

        checkTableValid(widget);

        FineWidget fineWidget = new DefaultBeanToWidget(new WidgetBeanToFineWidgetVisitor(exportParameter.getUser()))
                .addProcess(new UrlParameterProcessor(exportParameter.getParameters()))
                .translate(widget);
        BIResult result = null;
        // Engine time and Excel build time are logged separately, with the widget name and the
        // bean's user id.
        long time = System.currentTimeMillis();
        // Export uses the executor's export entry point, not the normal execute call used for
        // previews.
        result = getEngineExportResult(fineWidget);
        FineLoggerFactory.getLogger().info("{} widget result calculating: {} ms by user : {}", fineWidget.getWidgetName(), System.currentTimeMillis() - time, widget.getUserId());

        time = System.currentTimeMillis();
        // The export visitor gets the original export bean, the engine result and the parameters,
        // and the widget type decides how rows become the Excel adapter.
        EngineResultExportVisitor visitor = new EngineResultExportVisitor(exportWidgetBean, result, exportParameter);
        ExcelResultAdapter excelResultAdapter = fineWidget.accept(visitor);
        FineLoggerFactory.getLogger().info("{} widget export excel building: {} ms by user : {}", fineWidget.getWidgetName(), System.currentTimeMillis() - time, widget.getUserId());
        return excelResultAdapter;
    }

    @Override
    public BIResult getEngineExportResult(FineWidget fineWidget) throws FineEngineException {
        Optional<BIResult> engineExportResult = DashboardCellCreator.widgetExecutor().getEngineExportResult(fineWidget);
        if (engineExportResult.isPresent()) {
            return engineExportResult.get();
        }
        // An empty export result is reported as a no-data exception, without the widget name.
        throw new FineWidgetNoDataException("getEngineExportResult is error !");
    }

    /**
     * 生成pdf
     *
     * @param exportWidgetBean
     * @return
     * @throws FineEngineException
     */
    @Override
    public PDFResultAdapter getPdfWidgetDataAdapter(GlobalExportWidgetBean exportWidgetBean) throws FineEngineException {
        // PDF export runs entirely in the dashboard export service, over the whole global export
        // bean.
        return getServiceBean(FineDashboardExportService.class).exportDashboardPdf(exportWidgetBean);
    }

    /**
     * 全局导出excel
     *
     * @param exportWidgetBean
     * @param exportParameter
     * @return
     * @throws FineEngineException
     */
    @Override
    public ExcelResultAdapter exportGlobalExcel(GlobalExportWidgetBean exportWidgetBean, ExportParameter exportParameter) throws FineEngineException {
        // Global Excel export is delegated to the same export service, which also receives the
        // export parameters.
        return getServiceBean(FineDashboardExportService.class).exportGlobalExcel(exportWidgetBean, exportParameter);
    }

    @Override
    public Map<String, List<Object>> getClickValues(WebLinkClickBean webLinkClickBean, String currentUserId) throws FineEngineException {

        //关联相关组件点击过滤
        if (webLinkClickBean == null || webLinkClickBean.getLinkedWidget() == null) {
            // A missing click bean or linked widget yields an empty mutable map rather than an
            // error.
            return new HashMap<>();
        }

        // The linked widget is stamped with the current user before execution, which changes the
        // passed-in bean.
        webLinkClickBean.getLinkedWidget().setUserId(currentUserId);

        //获取widget点击的值
        DashboardWidgetExecutorCell executorManager = getExecutor();
        return executorManager.getClickValue(webLinkClickBean, currentUserId);

    }

    @Override
    public FormulaValidationBean validateExpression(DesignFormulaExpressionBean expressionBean) {
        // The formula check runs in the cell provider chosen by the expression's table name; its
        // result is then copied field by field into this bean.
        FormulaValidationBean validationBean = new FormulaValidationBean();

        //cell层
        FormulaValidationDTO dto = WidgetCellCreator.getCellProviderByTable(expressionBean.getTableName()).formula().validateExpression(convertFormulaExpressionBean(expressionBean));

        // Error code, message, validity, type and aggregate flag are copied over from the
        // cell-layer result.
        validationBean.setErrorCode(dto.getErrorCode());
        validationBean.setErrorMessage(dto.getErrorMessage());
        validationBean.setValidation(dto.getValidation());
        validationBean.setType(dto.getType());
        validationBean.setAggregate(dto.isAggregate());

        return validationBean;
    }

    private FormulaExpressionVO convertFormulaExpressionBean(DesignFormulaExpressionBean expressionBean) {
        FormulaExpressionVO expressionVO = new FormulaExpressionVO();

        expressionVO.setFormula(expressionBean.getFormula());
        expressionVO.setExpression(expressionBean.getExpression());

        Map<String, DesignFormulaFieldBean> fieldsMap = expressionBean.getFieldsMap();
        // A LinkedHashMap keeps the fields in the order the source map iterates them.
        LinkedHashMap<String, FormulaFieldVO> fieldVOLinkedHashMap = new LinkedHashMap<>();
        for(Map.Entry<String, DesignFormulaFieldBean> entry: fieldsMap.entrySet()) {
            fieldVOLinkedHashMap.put(entry.getKey(), convertFormulaFieldBean(entry.getValue()));
        }

        expressionVO.setFieldsMap(fieldVOLinkedHashMap);
        return expressionVO;
    }

    /**
     * Copies type, aggregate and detail-filter flags one to one.
     */
    private FormulaFieldVO convertFormulaFieldBean(DesignFormulaFieldBean fieldBean) {
        FormulaFieldVO fieldVO = new FormulaFieldVO();

        fieldVO.setType(fieldBean.getType());
        fieldVO.setAggregate(fieldBean.isAggregate());
        fieldVO.setHasDetailFilter(fieldBean.isHasDetailFilter());
        // The value object's constants flag is filled from the bean's free-aggregate flag.
        fieldVO.setConstants(fieldBean.isFreeAggregate());

        return fieldVO;
    }
}
