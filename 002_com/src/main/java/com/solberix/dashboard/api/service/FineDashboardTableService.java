/*
 * Declares the table and field queries the dashboard runs against business tables. Most lookups
 * take a FineAuthorityUser together with a table name, keyword, source ids or field ids. A few
 * take no user, such as listing all table names with their transfer names or reading a table's
 * field labels. Most methods signal failure with FineEngineException. The rapid formula parser,
 * the number custom-group lookup, the field-id table lookup and the search with analysis
 * configuration declare no checked exception. The single field-id lookup declares plain Exception.
 */
package com.solberix.dashboard.api.service;

import com.solberix.burger.api.bean.configuration.formula.FormulaFunctionBean;
import com.solberix.burger.api.bean.configuration.search.TableFieldsSearchResultBean;
import com.solberix.burger.api.bean.configuration.table.SimpleTableBean;
import com.solberix.burger.api.bean.configuration.table.SimpleTableNameBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelBean;
import com.solberix.burger.api.response.configuration.data.NumberCustomGroupInfoResponseItemBean;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.request.report.ReportRapidFormulaRequestBean;
import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.foundation.api.service.FineService;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.List;
import java.util.Map;

public interface FineDashboardTableService extends FineService {

    Map<String, List<FineBusinessField>> getTableFields(List<String> sourceIds, FineAuthorityUser user) throws FineEngineException;

    List<SimpleTableBean> getTableBeansWithFieldsByKeyword(String key, List<String> fieldIds) throws FineEngineException;

    List<SimpleTableNameBean> getAllTableNamesAndTransferNames() throws FineEngineException;

    List<FieldLabelBean> getTableFieldLabels(String tableName) throws FineEngineException;

    NumberCustomGroupInfoResponseItemBean getNumberCustomGroupInfoByValue(NumberMaxAndMinValueBean valueBean);

    boolean isTableExistedForAnalysis(String tableName) throws FineEngineException;

    FineBusinessTable getBusinessTableWithUser(String tableName, FineAuthorityUser user) throws FineEngineException;

    TableFieldsSearchResultBean getTableFieldsSearchResultWithAnalysisConf(FineAuthorityUser authorUser, List<String> originTableId, String keyword);

    List<FineBusinessTable> getBusinessTables(String keyword, FineAuthorityUser authorUser) throws FineEngineException;

    List<FormulaFunctionBean> parseRapidFormula(ReportRapidFormulaRequestBean requestBean);

    List<FineBusinessTable> getBusinessTablesByFieldIds(List<String> fields, FineAuthorityUser authorUser);

    FineBusinessTable getBusinessTableByFieldId(String id, FineAuthorityUser user) throws Exception;

}
