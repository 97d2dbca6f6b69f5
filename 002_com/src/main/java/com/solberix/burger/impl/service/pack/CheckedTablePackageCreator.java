/*
 * Builds the front-end view of one business package for a user: its name, whether the package can
 * be managed, and lists of usable tables and error tables, plus the miss table list. create resets
 * all per-call state through init, loads the package with the user's authority and then fills the
 * tables: it picks the table names the user may see, loads each table (stripping field details
 * when needDetails is false), and splits them by a grammar check into the normal and error lists.
 * Each table is turned into a bean by the shared per-view visitor and marked editable, movable and
 * SQL editable. The instance keeps this state in fields, so calls to create on one instance must
 * not overlap.
 */
package com.solberix.burger.impl.service.pack;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.SimpleTableNameBean;
import com.solberix.burger.api.response.configuration.pack.CheckedTablePackage;
import com.solberix.burger.impl.service.helper.BusinessTableToBusinessTablePerViewBeanVisitor;
import com.solberix.burger.impl.service.helper.table.FineAnalysisTableUtils;
import com.solberix.burger.impl.service.helper.table.FineBusinessTablesUtils;
import com.solberix.burger.impl.service.helper.table.FineTableMovableHelper;
import com.solberix.burger.impl.service.helper.table.FineTableUtils;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.authority.structure.TableNode;
import com.solberix.common.api.helper.UserAuthorityExtendHelper;
import com.solberix.common.api.helper.pack.PackageGroupHelper;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineExcelBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * 判断package里的表的权限及创建
 */

public class CheckedTablePackageCreator {

    private String packageId;

    private UserAuthority authorityUser;

    /**
     * 是否需要业务包中表的和具体字段信息
     */
    private boolean needDetails;


    /**
     * Holds the result of the current create call; isEditable reads its editable flag while beans
     * are built.
     */
    private CheckedTablePackage checkedTablePackage;


    /**
     * Tables loaded for the current call, before the grammar check splits them.
     */
    private List<FineBusinessTable> businessTables;

    private List<BusinessTableBean> tableBeans;

    private List<SimpleTableNameBean> missTableInfo;

    /**
     * Beans for tables that fail the grammar check or cannot be loaded with fields.
     */
    private List<BusinessTableBean> errorTable;

    /**
     * Both cells are taken from the cell provider when the creator is constructed and reused for
     * every create call.
     */
    private PackageCell packageService = SpiderCellCreator.getCellProvider().packageCell();


    private TableCell tableService = SpiderCellCreator.getCellProvider().tableCell();


    private BusinessTableToBusinessTablePerViewBeanVisitor beanVisitor;

    /**
     * Computed once per create call in init and copied onto every table bean.
     */
    private boolean tableMovable;


    /**
     * 初始化attribute
     *
     * @param packageId
     */
    public CheckedTablePackageCreator(String packageId, UserAuthority authorityUser, boolean needDetails) {
        this.packageId = packageId;
        this.authorityUser = authorityUser;
        this.needDetails = needDetails;
        // Built once and reused by all create calls of this instance.
        beanVisitor = new BusinessTableToBusinessTablePerViewBeanVisitor(packageService, authorityUser);
    }

    /**
     * Resets every list so repeated create calls do not pile up results; movability is judged
     * against all packages without an authority check.
     */
    private void init() throws FineEngineException {
        checkedTablePackage = null;
        businessTables = new ArrayList<>();
        tableBeans = new ArrayList<>();
        missTableInfo = new ArrayList<>();
        errorTable = new ArrayList<>();

        FineTableMovableHelper movableHelper = new FineTableMovableHelper(packageId, authorityUser, packageService.getAllPackageWithoutAuth());
        tableMovable = movableHelper.isTableMovable();
    }

    /**
     * 创建CheckedTablePackage, 表示前端的业务包
     *
     * @return CheckedTablePackage
     * @throws FineEngineException
     */

    public CheckedTablePackage create() throws FineEngineException {
        init();
        // Fetched with the user's authority, so a package the user cannot see fails like a missing
        // one.
        Optional<FineBusinessPackage> businessPackage = packageService.getPackageByPackageId(packageId, authorityUser);
        if (!businessPackage.isPresent()) {
            throw new FinePackageAbsentException(packageId);
        }

        checkedTablePackage = new CheckedTablePackage();
        checkedTablePackage.setName(PackageGroupHelper.getPackageShowName(businessPackage.get()));
        // Set before the tables are built because isEditable reads this flag for each table.
        checkedTablePackage.setEditable(authorityUser.isGroupPackManageable(GroupPackNode.pack(packageId)));
        initCheckedTable(businessPackage.get());
        return checkedTablePackage;
    }


    /**
     * 表的初始化，得到表的权限，以及表bean
     *
     * @param businessPackage
     */
    private void initCheckedTable(FineBusinessPackage businessPackage) throws FineEngineException {

        List<String> tablesName = getFineBusinessTablesWithAuth(businessPackage);
        // With no visible tables the lists on the result are never set and keep whatever the
        // result bean starts with.
        if (CollectionUtils.isEmpty(tablesName)) {
            return;
        }
        EditableHelper editableHelper = new EditableHelper(authorityUser);
        initTableBeans(tablesName, editableHelper);
        // The filter adds failing tables to errorTable as a side effect and drops them; passing
        // tables are converted again in map, and any whose conversion fails is left out of both
        // lists.
        tableBeans =
                businessTables.stream()
                        .filter(table -> {
                            if (FineAnalysisTableUtils.getTableGrammarCheck(table, tableService)) {
                                return true;
                            } else { // grammar check failed
                                Optional<BusinessTableBean> businessTableBean = getBusinessTableBean(editableHelper, table);
                                businessTableBean.ifPresent(businessTableBean1 -> errorTable.add(businessTableBean1));
                                return false;
                            }
                        })
                        .map(table -> getBusinessTableBean(editableHelper, table)).filter(Optional::isPresent)
                        .map(Optional::get).collect(Collectors.toList());
        checkedTablePackage.setTables(tableBeans);
        checkedTablePackage.setErrorTable(errorTable);
        checkedTablePackage.setMissTable(missTableInfo);
    }

    private void initTableBeans(List<String> tablesName,
                                EditableHelper editableHelper) {
        // 分享的包，里面的表用户都是有权限的
        Predicate<String> fineTableIdAllowedPredicate;

        // For a package shared to this user, every listed table passes, so the package is not
        // shown empty.
        if (isShareToMePackage()) {
            // 如果是分享的业务包，包内所有表都应该显示出来，避免出现业务包显示为空
            fineTableIdAllowedPredicate = i -> true;
        } else {
            // Otherwise only names found among the ids of table nodes usable under this package
            // pass.
            Set<String> allowedTablesByPackageId = authorityUser.tableFilter().usable().getAvailableChildren(GroupPackNode.pack(packageId))
                    .stream().map(TableNode::getId).collect(Collectors.toSet());
            fineTableIdAllowedPredicate = allowedTablesByPackageId::contains;
        }


        for (String tableName : tablesName) {
            if (!fineTableIdAllowedPredicate.test(tableName)) {
                continue;
            }
            FineBusinessTable table = null;
            // If loading throws, table stays null and the name goes to the simple error path that
            // loads the table without fields.
            try {
                table = FineTableUtils.getTableByName(tableName);
                appendTableBean(table);
            } catch (Exception e) {
                if (!NullUtils.isNull(table)) {
                    appendTableBean(table);
                } else {
                    addSimpleTableBean2ErrorTable(tableName, editableHelper);
                }
            }
        }
    }

    private boolean isShareToMePackage() {
        return packageService.isShareToMePackage(packageId);
    }


    /**
     * 添加简单的表bean到错误表
     *
     * @param tableName
     * @param editableHelper
     */
    private void addSimpleTableBean2ErrorTable(String tableName,
                                               EditableHelper editableHelper) {


        // A table that cannot be loaded even without fields, or cannot be converted, is only
        // logged and does not appear in any list.
        FineBusinessTable table = null;
        BusinessTableBean tableBean = null;
        try {
            table = FineTableUtils.getTableByNameWithoutFields(tableName);
            tableBean = table.accept(beanVisitor);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e, "table bean {}  create failed in package ", tableName);
        }
        if (tableBean != null) {
            // Error table beans get the editable flag but not the movable or SQL editable flags.
            tableBean.setEditable(isEditable(table));
            errorTable.add(tableBean);
        }
    }

    private void appendTableBean(FineBusinessTable table) {

        try {
            // Without details the table is cut down to what the list view needs: fields,
            // operators, the analysis field map and the Excel base attachment and fields are
            // cleared.
            if (!needDetails) {
                table.setFields(null);
                table.setOperatorBeans(null);
                if (table instanceof FineAnalysisTable) {
                    ((FineAnalysisTable) table).setFieldsMap(null);
                }
                if (table instanceof FineExcelBusinessTable) {
                    ((FineExcelBusinessTable) table).setBaseAttach(null);
                    ((FineExcelBusinessTable) table).setExcelFields(null);
                }
            }
            businessTables.add(table);
        } catch (Exception e) {
            // A table that fails here is logged and not added.
            FineLoggerFactory.getLogger().error(e, "get table bean error {}", table.getName());
        }
    }

    @NotNull
    private Optional<BusinessTableBean> getBusinessTableBean(EditableHelper editableHelper, FineBusinessTable fineBusinessTable) {
        try {
            BusinessTableBean tableBean = fineBusinessTable.accept(beanVisitor);
            tableBean.setEditable(isEditable(fineBusinessTable));
            tableBean.setMovable(tableMovable);
            editableHelper.setSqlEditable(tableBean);
            return Optional.of(tableBean);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return Optional.empty();
    }

    private List<String> getFineBusinessTablesWithAuth(FineBusinessPackage businessPackage) throws FineEngineException {
        List<String> tableNames = new ArrayList<>();
        // A manager of the package sees every table in it; a user who can only see it gets the
        // analysis package's tables plus the Excel or analysis tables of the business package;
        // otherwise the list is empty.
        if (authorityUser.isGroupPackManageable(GroupPackNode.pack(businessPackage.getId()))) {
            tableNames.addAll(businessPackage.getTables());
        } else if (authorityUser.groupPackFilter().usable().isVisible(GroupPackNode.pack(businessPackage.getId()))) {
            Optional<FineBusinessPackage> packageOpt = SpiderCellCreator.getCellProvider().analysisPackageCell().getPackageByPackageId(packageId, authorityUser);
            if (packageOpt.isPresent()) {
                tableNames.addAll(packageOpt.get().getTables());//对于有权限的分析业务表
            }
            // Names already taken from the analysis package are skipped so none is added twice.
            List<String> excelOrAnalysis = businessPackage.getTables().stream()
                    .filter(tableName -> !tableNames.contains(tableName))
                    .filter(tableName -> FineBusinessTablesUtils.isExcelOrAnalysisFineBusinessTable(tableName))
                    .collect(Collectors.toCollection(ArrayList::new));

            tableNames.addAll(excelOrAnalysis);
        }
        return tableNames;
    }

    private boolean isEditable(FineBusinessTable table) {
        // Passes the table name, the user, whether the table type is ANALYSIS, the package's
        // editable flag and the creator id to the shared editability rule.
        return UserAuthorityExtendHelper.isTableEditable(table.getName()
                , this.authorityUser
                , table.getType() == BICommonConstants.TABLE.ANALYSIS
                , checkedTablePackage.isEditable(), table.getCreateByWithId());
    }

}
