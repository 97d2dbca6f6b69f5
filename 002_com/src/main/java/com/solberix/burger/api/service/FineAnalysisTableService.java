/*
 * Declares the service that previews and inspects analysis tables. A table is usually described by
 * an AnalysisTableBean and read under a UserAuthority passed with each call. Field and paged-data
 * previews, filter values, column data, keyword search and numeric column range all take the bean
 * together with the caller's authority. Other calls work from ids: building a default bean,
 * checking whether a table is saved, fetching fields for several tables at once as a map, and
 * getting package info without child tables. Errors surface as FineEngineException or Exception,
 * while validateExpression declares no checked exception.
 */
package com.solberix.burger.api.service;

import com.solberix.burger.api.bean.configuration.formula.FormulaExpressionBean;
import com.solberix.burger.api.bean.configuration.formula.FormulaValidationBean;
import com.solberix.burger.api.bean.configuration.table.AnalysisTableBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.grammar.InvalidOperatorBean;
import com.solberix.burger.api.bean.configuration.table.limit.ConfLimitBean;
import com.solberix.burger.api.request.configuration.table.etl.StringFilterValueRequestItem;
import com.solberix.burger.api.response.configuration.data.AnalysisColumnValueResult;
import com.solberix.burger.api.response.configuration.data.AnalysisPreViewResult;
import com.solberix.burger.api.response.configuration.data.ColumnDataResponseBean;
import com.solberix.burger.api.response.configuration.data.ColumnDataSearchResultResponseBean;
import com.solberix.burger.api.response.configuration.data.NumberCustomGroupInfoResponseBean;
import com.solberix.burger.api.response.configuration.pack.PackageInfoResponseBean;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.api.vo.table.SelectPackInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.service.FineService;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 用于配置表相关的处理
 */
public interface FineAnalysisTableService extends FineService {
    /**
     * 获取分析表(子表除去)的字段信息
     *
     * @param businessTableBean
     * @param userAuthority
     * @return
     */
    AnalysisPreViewResult getOperationPreViewFieldsWithAuth(AnalysisTableBean businessTableBean, UserAuthority userAuthority) throws Exception;

    /**
     * 获取分析表（子表需要除去）的数据信息以及字段信息
     *
     * @param businessTableBean 当前表的结构
     * @param info              当前分页的信息
     * @return 同时包含了表结构信息
     */
    AnalysisPreViewResult getOperationPreViewPageResultWithAuth(AnalysisTableBean businessTableBean, ConfLimitBean info, UserAuthority userAuthority) throws Exception;

    /**
     * 获取筛选条件中的值
     *
     * @param analysisTableBean
     * @param fieldName
     * @param filterValue
     * @param userAuthority
     * @return
     */
    AnalysisColumnValueResult getOperationFilterFieldPreviewResult(AnalysisTableBean analysisTableBean, String fieldName, StringFilterValueRequestItem filterValue, UserAuthority userAuthority) throws FineEngineException;


    /**
     * 获取数据对该字段y预览的时候
     *
     * @param analysisTableBean
     * @param columnId          为空的时候，说明需要列出所有的列id
     * @param userAuthority
     * @return
     */
    ColumnDataResponseBean getOperationColumnData(AnalysisTableBean analysisTableBean, String columnId, UserAuthority userAuthority) throws FineEngineException;


    /**
     * Builds an AnalysisTableBean for the given table id, which is the type the preview and column
     * methods here take as input. Unlike those methods, it takes a User and a Locale rather than a
     * UserAuthority.
     */
    AnalysisTableBean getDefaultAnalysisBean(String tableId, User user, Locale locale) throws FineEngineException;

    /**
     * @param analysisTableBean
     * @return 无效的操作列表
     */
    List<InvalidOperatorBean> getInvalidOperatorBeans(AnalysisTableBean analysisTableBean) throws FineEngineException;

    /**
     * 仅配置
     */
    void releaseCache() throws FineEngineException;

    /**
     * 获取列的用来自定义的值，获取的是列包含的所有值，
     * 不需要用户权限过滤
     *
     * @param analysisTableBean
     * @param columnId
     * @param userAuthority
     * @return
     */
    NumberCustomGroupInfoResponseBean getOperationColumnRange(AnalysisTableBean analysisTableBean, String columnId, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 获取搜索列表下的数据
     *
     * @param analysisTableBean 基础分析表
     * @param columnId          列id
     * @param keyword           关键字
     * @return 搜索结果
     */
    ColumnDataSearchResultResponseBean getOperationColumnDataWithSearch(AnalysisTableBean analysisTableBean, String columnId, String keyword, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 分析表是否保存了
     *
     * @param tableId
     * @return
     */
    boolean getAnalysisTableSaveStatus(String tableId) throws FineEngineException;

    /**
     * 检查公式内容
     *
     * @param formulaExpressionBean
     * @return
     */
    FormulaValidationBean validateExpression(FormulaExpressionBean formulaExpressionBean);

    /**
     * 批量获取表字段信息
     * @param tableIds
     * @param user
     * @return
     * @throws FineEngineException
     */
    Map<String, List<FineBusinessField>> getTableFields(List<String> tableIds, UserAuthority user) throws FineEngineException;

    /**
     * 通过包id获取包名(不包含子表)
     *
     * @param selectPackInfo 用户选择的表信息
     * @param userAuthority  用户权限信息
     * @return 包信息
     * @throws FineEngineException
     */
    PackageInfoResponseBean getPackageByIdWithoutChildTables(SelectPackInfo selectPackInfo, UserAuthority userAuthority)
        throws FineEngineException;
}
