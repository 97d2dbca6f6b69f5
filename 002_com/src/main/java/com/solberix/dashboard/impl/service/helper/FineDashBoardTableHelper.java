/*
 * Static helpers that find business tables through the widget cell provider chosen for a table
 * name or field id, and turn them into dashboard response beans. Table lookups first ask a
 * provider cell whether the table exists without authority checks, then fetch it as an Optional.
 * They throw FineTableAbsentException when either step comes up empty. Response beans are built by
 * updating the table's fields, running the visitor over the table, then setting the engine type
 * and an editable flag from the provider's authority cell. SQL parameters are gathered from every
 * registered provider and converted to beans, and the two system user-name parameters are removed.
 */
package com.solberix.dashboard.impl.service.helper;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.page.ConfLimitInfo;
import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBean;
import com.solberix.burger.api.response.configuration.table.SimplePageInfoBean;
import com.solberix.burger.api.response.configuration.table.SimpleTableInfoBean;
import com.solberix.burger.api.response.dashboard.DashboardTableInfoResponseBean;
import com.solberix.burger.impl.helper.EngineDataCalculator;
import com.solberix.burger.impl.helper.SimplePageInfoBeanHelper;
import com.solberix.burger.impl.helper.table.FineFieldEmptyFilter;
import com.solberix.burger.impl.service.helper.VOToBeanConverter;
import com.solberix.common.api.helper.ConfPageBuildHelper;
import com.solberix.common.api.transform.CommonDataTransformManager;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.parameter.ParameterVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUndefinedException;
import com.solberix.common.exception.common.FineUnknownEngineException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.dashboard.api.bean.widget.parameter.WidgetSQLParameterBean;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.conf.TableWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public class FineDashBoardTableHelper {
    /**
     * Parameter names that filterSystemParameter removes. Matching is on the bean text, which
     * createParameterBean copies from the parameter name.
     */
    private static final List<String> SYSTEM_PARAMETER = CollectionUtils.toArrayList("fr_username", "fine_username");

    /**
     * Resolves the provider by table name and returns its analysis table cell. The provider lookup
     * can throw FineUnknownEngineException, which callers pass on.
     */
    private static TableWidgetCell getAnalysisTableCellByTable(String tableName) throws FineUnknownEngineException {
        return WidgetCellCreator.getCellProviderByTable(tableName).analysisTableCell();
    }

    private static TableWidgetCell getAnalysisTableCellByField(String fieldId) throws FineUnknownEngineException {
        return WidgetCellCreator.getCellProviderByField(fieldId).analysisTableCell();
    }


    /**
     * Checks existence through the analysis table cell, whereas getCommonBusinessTable asks the
     * plain table cell of the same provider.
     */
    public static boolean isTableExistWithoutAuth(String tableName) throws FineEngineException {
        TableWidgetCell tableCell = getAnalysisTableCellByTable(tableName);
        return tableCell.isTableExistWithoutAuth(tableName);
    }

    /**
     * Loads the table from the provider's table cell with no authority filtering. A table that is
     * reported as existing but comes back as an empty Optional is treated like a missing one and
     * throws.
     */
    public static FineBusinessTable getCommonBusinessTable(String tableName) throws FineEngineException {
        WidgetCellProvider cellProviderByTable = WidgetCellCreator.getCellProviderByTable(tableName);
        if (cellProviderByTable.tableCell().isTableExistWithoutAuth(tableName)) {
            Optional<FineBusinessTable> table = cellProviderByTable.tableCell().getSingleTableWithoutAuth(tableName);
            if (table.isPresent()) {
                return table.get();
            }
        }
        throw new FineTableAbsentException("tableName : " + tableName + " is absent!");
    }

    /**
     * Collects parameter VOs from all providers, converts them, wraps each as a text and type
     * bean, and drops the system parameters. Both stages collect into sets, so duplicates collapse
     * according to the equals of ParameterBean and WidgetSQLParameterBean.
     */
    public static Set<WidgetSQLParameterBean> getAllSQLParameterBeans(FineAuthorityUser authorityUser) throws FineEngineException {
        Set<ParameterVO> allSQLParameter = getGetAllSQLParameterVO(authorityUser);
        Set<ParameterBean> parameters = allSQLParameter.stream().map(VOToBeanConverter::convertParameterVO).collect(Collectors.toSet());
        Set<WidgetSQLParameterBean> parameterBeans = new HashSet<>();
        for (ParameterBean parameter : parameters) {
            parameterBeans.add(createParameterBean(parameter));
        }
        return filterSystemParameter(parameterBeans);
    }

    @NotNull
    private static Set<ParameterVO> getGetAllSQLParameterVO(FineAuthorityUser authorityUser) {
        // A provider whose lookup throws is logged and contributes nothing, so one failing engine
        // does not stop the others. The result can be partial or empty, but Collectors.toSet never
        // gives null.
        return WidgetCellCreator.getCellProviders().stream().flatMap(cellProvider -> {
            try {
                return cellProvider.tableCell().getAllSQLParameter(authorityUser).stream();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "{} is error ! ", cellProvider.getClass().getName());
                return Stream.empty();
            }
        }).collect(Collectors.toSet());
    }

    /**
     * Only name and type are copied; any other parameter properties are not carried over.
     */
    private static WidgetSQLParameterBean createParameterBean(ParameterBean parameter) {
        WidgetSQLParameterBean bean = new WidgetSQLParameterBean();
        bean.setText(parameter.getName());
        bean.setType(parameter.getType());
        return bean;
    }

    /**
     * Builds one bean per requested table name, keyed by the name exactly as passed in. Any
     * failure for a table, including absence or lack of access, is logged at info level and that
     * key is left out of the map. Callers must therefore treat a missing key as an unavailable
     * table. A duplicate name in the list writes the same entry again.
     */
    public static Map<String, DashboardTableInfoResponseBean> getTablesBeanWithAuth(List<String> tables, FineAuthorityUser authorityUser) {
        Map<String, DashboardTableInfoResponseBean> ret = new HashMap<>();
        for (String table : tables) {
            try {
                FineBusinessTable businessTable = getBusinessTableWithUser(table, authorityUser);
                WidgetCellProvider widgetCellProvider = WidgetCellCreator.getCellProviderByTable(businessTable.getName());
                DashboardTableInfoResponseBean tableBean = createDashboardTableInfoResponseBean(authorityUser, widgetCellProvider, widgetCellProvider.tableCell(), businessTable);
                ret.put(table, tableBean);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().info("error get table {}", table);
            }
        }
        return ret;
    }

    /**
     * Unlike getTablesBeanWithAuth, the first failure aborts the whole call and propagates. The
     * output order follows the input list.
     */
    public static List<DashboardTableInfoResponseBean> getDashboardTableInfoResponseBeanFromFineBusinessTables(List<FineBusinessTable> fineBusinessTables, FineAuthorityUser authorityUser) throws Exception {
        List<DashboardTableInfoResponseBean> resultBeans = new ArrayList<>();
        for (FineBusinessTable fineBusinessTable : fineBusinessTables) {
            WidgetCellProvider cellProviderByTable = WidgetCellCreator.getCellProviderByTable(fineBusinessTable.getName());
            TableWidgetCell tableService = cellProviderByTable.tableCell();
            resultBeans.add(createDashboardTableInfoResponseBean(authorityUser, cellProviderByTable, tableService, fineBusinessTable));
        }
        return resultBeans;
    }

    /**
     * Order matters here. The table's fields are updated before the visitor reads them. The
     * visited bean must exist before its package can be passed to isPackageManageAllowed, and that
     * result in turn feeds isEditableTable.
     */
    @NotNull
    private static DashboardTableInfoResponseBean createDashboardTableInfoResponseBean(FineAuthorityUser authorityUser, WidgetCellProvider widgetCellProvider, TableWidgetCell tableService, FineBusinessTable businessTable) throws Exception {
        BusinessTableToDashboardTableInfoBeanVisitor viewBeanVisitor = new BusinessTableToDashboardTableInfoBeanVisitor(widgetCellProvider, tableService, authorityUser);
        FineDashBoardUtils.updateFieldsWithCountAndTargetName(businessTable.getFields());
        DashboardTableInfoResponseBean tableBean = businessTable.accept(viewBeanVisitor);
        tableBean.setEngineType(widgetCellProvider.getEngineVO().getType());
        boolean packageManageAllowed = widgetCellProvider.getAuthorityWidgetCell().isPackageManageAllowed(tableBean.getPack(), authorityUser);
        tableBean.setEditable(widgetCellProvider.getAuthorityWidgetCell().isEditableTable(businessTable, authorityUser, packageManageAllowed));
        return tableBean;
    }

    /**
     * Always returns a new set. A null or empty input gives an empty set rather than null.
     */
    private static Set<WidgetSQLParameterBean> filterSystemParameter(Set<WidgetSQLParameterBean> parameterBeans) {
        Set<WidgetSQLParameterBean> ret = new HashSet<>();
        if (CollectionUtils.isNotEmpty(parameterBeans)) {
            for (WidgetSQLParameterBean item : parameterBeans) {
                if (!CollectionUtils.contains(SYSTEM_PARAMETER, item.getText())) {
                    ret.add(item);
                }
            }
        }
        return ret;

    }

    /**
     * Checks existence without authority, then fetches the table with the user's authority. If
     * isCommonBusinessTable accepts the user's version, the version without authority filtering is
     * returned instead, and the user's version is the fallback when that lookup is empty. Throws
     * when the table does not exist or the authorized fetch is empty.
     */
    public static FineBusinessTable getBusinessTableWithUser(String tableName, FineAuthorityUser authorityUser) throws FineEngineException {

        if (FineDashBoardTableHelper.isTableExistWithoutAuth(tableName)) {
            Optional<FineBusinessTable> table = FineDashBoardTableHelper.getAnalysisTableCellByTable(tableName).getSingleTable(tableName, authorityUser);
            if (table.isPresent()) {
                FineBusinessTable businessTable = table.get();
                if (isCommonBusinessTable(tableName, businessTable)) {
                    Optional<FineBusinessTable> singleTableWithoutAuth = FineDashBoardTableHelper.getAnalysisTableCellByTable(tableName).getSingleTableWithoutAuth(tableName);
                    if (singleTableWithoutAuth.isPresent()) {
                        return singleTableWithoutAuth.get();
                    }
                }
                return businessTable;
            }
        }
        throw new FineTableAbsentException("table : " + tableName + " is absent!");
    }

    /**
     * The decision rests on the owning package, found without authority. It is false when no
     * package is found or the package is not a my-analysis package. Inside a my-analysis package,
     * every table that is not an analysis table counts. An analysis table counts only if it does
     * not inherit permission and relation, so a type-4 table with isInheritPermissionAndRelation
     * true gives false.
     */
    private static boolean isCommonBusinessTable(String tableName, FineBusinessTable businessTable) throws FineEngineException {
        Optional<FineBusinessPackage> packageByTableNameWithoutAuth = WidgetCellCreator.getCellProviderByTable(tableName).packageCell().getPackageByTableNameWithoutAuth(tableName);
        if (packageByTableNameWithoutAuth.isPresent()) {
            FineBusinessPackage fineBusinessPackage = packageByTableNameWithoutAuth.get();
            // table type 4 is an analysis table
            return fineBusinessPackage.isMyAnalysis() ? (CompareUtils.isEqual(Integer.valueOf(4), Integer.valueOf(businessTable.getType())) ? (!((FineAnalysisTable) businessTable).isInheritPermissionAndRelation()) : true) : false;
        } else {
            return false;
        }
    }

    /**
     * Resolves both the provider and the table by field id, with no authority checks.
     */
    public static FineBusinessTable getBusinessTableByFieldId(String fieldId) throws FineEngineException {
        Optional<FineBusinessTable> table = FineDashBoardTableHelper.getAnalysisTableCellByField(fieldId).getSingleTableByFineFieldIdWithoutAuth(fieldId);
        if (table.isPresent()) {
            return table.get();
        }
        throw new FineTableAbsentException("table by fieldid: " + fieldId + " is absent!");
    }

    /**
     * Same lookup as getCommonBusinessTable, but it goes through the analysis table cell instead
     * of the table cell.
     */
    public static FineBusinessTable getBusinessTable(String tableName) throws FineEngineException {
        TableWidgetCell tableCellByTable = FineDashBoardTableHelper.getAnalysisTableCellByTable(tableName);
        if (tableCellByTable.isTableExistWithoutAuth(tableName)) {
            Optional<FineBusinessTable> tableWithoutAuth = tableCellByTable.getSingleTableWithoutAuth(tableName);
            if (tableWithoutAuth.isPresent()) {
                return tableWithoutAuth.get();
            }
        }
        throw new FineTableAbsentException("table : " + tableName + " is absent!");
    }


    /**
     * Turns a plain row count into limit info through ConfPageBuildHelper and delegates, passing
     * the raw Comparator on.
     */
    public static SimpleTableInfoBean getRealConfDetailDataInfoWithAuth(FineBusinessTable table, int rowCount, Comparator comparator, FineAuthorityUser authorityUser) throws FineEngineException {
        return getRealConfDetailDataInfoWithAuth(table, ConfPageBuildHelper.createSimpleLimitInfo(rowCount), comparator, authorityUser);
    }

    /**
     * Fetches detail data with the user's authority from the provider's executor cell and throws
     * FineUndefinedException when nothing comes back. The rows are formatted against the table's
     * fields, then fed to EngineDataCalculator with the comparator and an empty-field filter. The
     * paging info is parsed from the same result together with the limit's page info.
     */
    public static SimpleTableInfoBean getRealConfDetailDataInfoWithAuth(FineBusinessTable table, ConfLimitInfo confLimitInfo, Comparator<FineBusinessField> comparator, FineAuthorityUser authorityUser) throws FineEngineException {
        Optional<BIDetailResult> result = WidgetCellCreator.getCellProviderByTable(table.getName()).getWidgetExecutorCell().getRealDataWithAuth(table, confLimitInfo, authorityUser);
        if (!result.isPresent()) {
            throw new FineUndefinedException("getRealDataWithAuth is empty");
        }
        BIDetailResult iDetailTableResult = result.get();
        List<List<Object>> data = CommonDataTransformManager.getDetailTableResultTransformer(table.getFields()).getFormattedData(iDetailTableResult);
        EngineDataCalculator calculator = new EngineDataCalculator(table.getFields(), data, comparator, new FineFieldEmptyFilter());
        return initSimplePageInfo(calculator.getTableInfo(), SimplePageInfoBeanHelper.parsePageInfo(iDetailTableResult, confLimitInfo.getConfPageInfo()));
    }

    /**
     * A null table info is returned as null without paging info, so callers of
     * getRealConfDetailDataInfoWithAuth can receive null.
     */
    private static SimpleTableInfoBean initSimplePageInfo(SimpleTableInfoBean simpleTableInfo, SimplePageInfoBean simplePageInfo) {
        if (simpleTableInfo == null) {
            return null;
        }
        simpleTableInfo.setPageInfo(simplePageInfo);
        return simpleTableInfo;
    }

    /**
     * Resolves the table with the user's authority and builds the bean along the same path as the
     * list methods. An absent table throws here instead of being skipped.
     */
    public static DashboardTableInfoResponseBean getDashboardTableInfoBeanWithUser(String tableName, FineAuthorityUser authorityUser) throws Exception {
        FineBusinessTable table = FineDashBoardTableHelper.getBusinessTableWithUser(tableName, authorityUser);
        FineDashBoardUtils.updateFieldsWithCountAndTargetName(table.getFields());
        WidgetCellProvider cellProviderByTable = WidgetCellCreator.getCellProviderByTable(table.getName());
        TableWidgetCell tableService = cellProviderByTable.tableCell();
        return createDashboardTableInfoResponseBean(authorityUser, cellProviderByTable, tableService, table);
    }
}
