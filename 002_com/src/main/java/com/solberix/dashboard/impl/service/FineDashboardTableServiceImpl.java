/*
 * Answers the dashboard designer's questions about tables: their fields, names, field labels and
 * number grouping, and keyword searches over tables and fields. Most methods find the widget cell
 * provider for a table or field through WidgetCellCreator and delegate to one of its cells.
 * Methods that span all tables loop over every provider and merge the results. Name matching uses
 * SearchNameSortUtils.isMatch against both the name and the transfer name. The user passed in
 * decides which tables the lookups return, while the WithoutAuth calls ignore the user.
 */
package com.solberix.dashboard.impl.service;

import com.solberix.burger.api.bean.configuration.formula.FormulaFunctionBean;
import com.solberix.burger.api.bean.configuration.search.TableFieldsSearchResultBean;
import com.solberix.burger.api.bean.configuration.table.SimpleTableBean;
import com.solberix.burger.api.bean.configuration.table.SimpleTableNameBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelBean;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelSettingBean;
import com.solberix.burger.api.response.configuration.data.NumberCustomGroupInfoResponseItemBean;
import com.solberix.burger.api.service.FineTableService;
import com.solberix.burger.impl.service.helper.VOToBeanConverter;
import com.solberix.common.api.helper.SearchNameSortUtils;
import com.solberix.common.api.vo.search.TableFieldsSearchResultVO;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUndefinedException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.dashboard.api.request.report.ReportRapidFormulaRequestBean;
import com.solberix.dashboard.api.service.FineDashboardTableService;
import com.solberix.dashboard.impl.service.helper.FineDashBoardTableHelper;
import com.solberix.dashboard.impl.service.search.SearchResultHelper;
import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.conf.TableWidgetCell;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.log.FineLoggerFactory;
import com.fr.third.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 仪表板设计时的数据表: the dashboard side of the table service. Tables are looked up in the engine
 * that holds them, through the widget cell providers.
 */
@Service
public class FineDashboardTableServiceImpl implements FineDashboardTableService {

    @Override
    public Map<String, List<FineBusinessField>> getTableFields(List<String> sourceIds, FineAuthorityUser user) throws FineEngineException {
        // Each table's field map is merged in input order; a key returned for two tables keeps the
        // later list.
        Map<String, List<FineBusinessField>> fields = new LinkedHashMap<>();
        // Each table is asked through its own provider, one table at a time, so tables from
        // different engines can be mixed.
        for (String tableName : sourceIds) {
            fields.putAll(WidgetCellCreator.getCellProviderByTable(tableName).analysisTableCell().getTableFields(Collections.singletonList(tableName), user));
        }
        return fields;
    }

    /**
     * Of the given tables, those whose fields match the key word, with the matching fields only; a
     * table whose own name matches but none of its fields comes with all its fields and
     * onlyMatchTable set.
     */
    @Override
    public List<SimpleTableBean> getTableBeansWithFieldsByKeyword(String key, List<String> fieldIds) throws FineEngineException {
        List<SimpleTableBean> result = new ArrayList<>();
        // Each entry of fieldIds is looked up as a table name, and the result keeps their order.
        for (String tableName : fieldIds) {
            FineBusinessTable table = FineDashBoardTableHelper.getBusinessTable(tableName);
            // A table whose field list is null counts as having no fields, so it can only be kept
            // by its own name.
            List<FineBusinessField> allFields = table.getFields() == null ? new ArrayList<>() : table.getFields();
            List<FineBusinessField> fields = allFields.stream()
                    .filter(f -> SearchNameSortUtils.isMatch(key, f.getName()) || SearchNameSortUtils.isMatch(key, f.getTransferName()))
                    .collect(Collectors.toList());
            boolean tableMatch = SearchNameSortUtils.isMatch(key, table.getName()) || SearchNameSortUtils.isMatch(key, table.getTransferName());
            if (fields.isEmpty() && !tableMatch) {
                continue;
            }
            SimpleTableBean bean = new SimpleTableBean();
            bean.setName(table.getName());
            bean.setTransferName(table.getTransferName());
            bean.setOnlyMatchTable(fields.isEmpty());
            // When at least one field matches, only those fields are sent and onlyMatchTable is
            // false, even if the table name matches as well.
            bean.setFields(fields.isEmpty() ? allFields : fields);
            result.add(bean);
        }
        return result;
    }

    @Override
    public List<SimpleTableNameBean> getAllTableNamesAndTransferNames() throws FineEngineException {
        List<SimpleTableNameBean> names = new ArrayList<>();
        // Walks every provider and lists its tables regardless of user rights, in provider order;
        // a name held by two providers appears twice.
        for (WidgetCellProvider provider : WidgetCellCreator.getCellProviders()) {
            for (Map.Entry<String, String> entry : provider.tableCell().getTableTransferNameMapWithoutAuth().entrySet()) {
                names.add(SimpleTableNameBean.create(entry.getKey(), entry.getValue()));
            }
        }
        return names;
    }

    /**
     * Throws FineUndefinedException when the table has no field label setting.
     */
    @Override
    public List<FieldLabelBean> getTableFieldLabels(String tableName) throws FineEngineException {
        // The provider that holds the table supplies its label setting; an empty Optional becomes
        // an exception rather than an empty list.
        Optional<FieldLabelSettingBean> fieldLabel = WidgetCellCreator.getCellProviderByTable(tableName).tableCell().getFieldLabel(tableName);
        if (fieldLabel.isPresent()) {
            return fieldLabel.get().getLabels();
        }
        throw new FineUndefinedException("fieldLabel is absent");
    }

    @Override
    public NumberCustomGroupInfoResponseItemBean getNumberCustomGroupInfoByValue(NumberMaxAndMinValueBean valueBean) {
        // Not tied to a table, so it is passed straight to the FineTableService bean obtained
        // through getServiceBean.
        return getServiceBean(FineTableService.class).getNumberCustomGroupInfoByValue(valueBean);
    }

    @Override
    public boolean isTableExistedForAnalysis(String tableName) throws FineEngineException {
        // Existence is checked without user rights.
        return FineDashBoardTableHelper.isTableExistWithoutAuth(tableName);
    }

    @Override
    public FineBusinessTable getBusinessTableWithUser(String tableName, FineAuthorityUser user) throws FineEngineException {
        return FineDashBoardTableHelper.getBusinessTableWithUser(tableName, user);
    }

    /**
     * An admin searches all tables and fields, his analysis ones included.
     */
    @Override
    public TableFieldsSearchResultBean getTableFieldsSearchResultWithAnalysisConf(FineAuthorityUser authorUser, List<String> originTableId, String keyword) {
        // Providers are tried in order, and the first one that returns a result answers the whole
        // search; the rest are not asked.
        for (WidgetCellProvider provider : WidgetCellCreator.getCellProviders()) {
            try {
                // Admins search as AuthorityUserCreator.ROOT_USER_ID, while SearchResultHelper
                // below still gets the real user.
                FineAuthorityUser searchUser = AuthorityUserCreator.isAdmin(authorUser.getUserId()) ? AuthorityUserCreator.ROOT_USER_ID : authorUser;
                // An empty Optional lets the loop go on to the next provider.
                Optional<TableFieldsSearchResultVO> resultVO = provider.search().searchTableFieldSearch(searchUser, false, originTableId, keyword);
                if (resultVO.isPresent()) {
                    // Field results are copied as they are; only the two table lists are rebuilt
                    // through SearchResultHelper with the requesting user and this provider.
                    SearchResultHelper helper = new SearchResultHelper(authorUser, provider);
                    TableFieldsSearchResultBean bean = new TableFieldsSearchResultBean();
                    bean.setFieldTableMapper(resultVO.get().getFieldTableMapper());
                    bean.setFindFieldsResult(resultVO.get().getFindFieldsResult());
                    bean.setMatchFieldsResult(resultVO.get().getMatchFieldsResult());
                    bean.setFindTablesResult(helper.getTableResultBean(resultVO.get().getFindTablesResult()));
                    bean.setMatchTablesResult(helper.getTableResultBean(resultVO.get().getMatchTablesResult()));
                    return bean;
                }
            } catch (Exception e) {
                // A failing provider is logged and skipped, so another provider can still answer.
                FineLoggerFactory.getLogger().error(e, "{} is error ! ", provider.getClass().getName());
            }
        }
        // When no provider answered, an empty bean is returned rather than null.
        return new TableFieldsSearchResultBean();
    }

    /**
     * The tables the user may use whose name or shown name matches the key word.
     */
    @Override
    public List<FineBusinessTable> getBusinessTables(String keyword, FineAuthorityUser authorUser) throws FineEngineException {
        List<FineBusinessTable> tables = new ArrayList<>();
        for (WidgetCellProvider provider : WidgetCellCreator.getCellProviders()) {
            TableWidgetCell tableCell = provider.analysisTableCell();
            // Names are matched on each provider's full list without rights. getSingleTable with
            // the user then adds only the tables it returns, so a match the user may not use is
            // left out.
            for (FineBusinessTable table : tableCell.getAllTablesWithoutFieldWithoutAuth()) {
                if (SearchNameSortUtils.isMatch(keyword, table.getName()) || SearchNameSortUtils.isMatch(keyword, table.getTransferName())) {
                    tableCell.getSingleTable(table.getName(), authorUser).ifPresent(tables::add);
                }
            }
        }
        return tables;
    }

    @Override
    public List<FormulaFunctionBean> parseRapidFormula(ReportRapidFormulaRequestBean requestBean) {
        // The provider is chosen by the request's table name; the parsed function VOs are turned
        // into beans one by one, keeping their order.
        return WidgetCellCreator.getCellProviderByTable(requestBean.getTableName()).formula().parseRapidFormula(requestBean.getFormula())
                .stream().map(VOToBeanConverter::convertFormulaFunctionVO).collect(Collectors.toList());
    }

    /**
     * Each table once; a field whose table can't be found is logged and skipped.
     */
    @Override
    public List<FineBusinessTable> getBusinessTablesByFieldIds(List<String> fields, FineAuthorityUser authorUser) {
        // Keyed by table name so that fields of the same table add it once. LinkedHashMap keeps
        // first-seen order: fields a1, b1, a2 of tables A, B, A give [A, B].
        Map<String, FineBusinessTable> tables = new LinkedHashMap<>();
        for (String fieldId : fields) {
            try {
                // Any failure for one field, including FineTableAbsentException, is logged below
                // and the remaining fields are still processed.
                FineBusinessTable table = getBusinessTableByFieldId(fieldId, authorUser);
                tables.putIfAbsent(table.getName(), table);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "table of field {} is absent", fieldId);
            }
        }
        return new ArrayList<>(tables.values());
    }

    @Override
    public FineBusinessTable getBusinessTableByFieldId(String id, FineAuthorityUser user) throws Exception {
        // Here the provider is found by the field id, not by a table name.
        Optional<FineBusinessTable> table = WidgetCellCreator.getCellProviderByField(id).analysisTableCell().getSingleTableByFineFieldId(id, user);
        if (table.isPresent()) {
            return table.get();
        }
        // An empty Optional becomes FineTableAbsentException, so callers never get null.
        throw new FineTableAbsentException("table by fieldid: " + id + " is absent!");
    }
}
