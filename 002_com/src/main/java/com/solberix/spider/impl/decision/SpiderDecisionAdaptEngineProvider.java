/*
 * Serves the decision platform's engine-adapter calls for the Spider engine: table, field, package
 * and group lookups, column value queries, migration import and export, relation path queries and
 * resource handover. The class holds no fields; cells, services and configuration are fetched from
 * static creators and managers each time they are used, so its methods need no particular call
 * order. Single-item lookups mostly turn an empty Optional into a typed absent exception, while
 * bulk lookups log failures and skip the item. Many reads bypass authority checks; methods taking
 * a user id first build that user's UserAuthority and pass it down, and a few use the super
 * authority instead.
 */
package com.solberix.spider.impl.decision;

import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.burger.api.bean.configuration.group.SimpleGroupBean;
import com.solberix.burger.api.bean.configuration.search.PackageTableSearchResultBean;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelBean;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelSettingBean;
import com.solberix.burger.api.bean.configuration.table.grammar.GrammarCheckResultBean;
import com.solberix.burger.api.response.configuration.pack.PackageInfoResponseBean;
import com.solberix.burger.api.response.configuration.table.SimpleTableInfoBean;
import com.solberix.burger.api.response.dashboard.DashboardConfigTableFieldsResponseBean;
import com.solberix.burger.api.service.FinePackageGroupService;
import com.solberix.burger.api.service.FineTableService;
import com.solberix.burger.impl.helper.MyAnalysisGroupInfoHelper;
import com.solberix.burger.impl.helper.consanguinity.TableDependencyHelper;
import com.solberix.burger.impl.service.helper.BusinessTableToBusinessTablePerViewBeanVisitor;
import com.solberix.burger.impl.service.helper.group.FineSpiderGroupHelper;
import com.solberix.burger.impl.service.search.SearchResultHelper;
import com.solberix.burger.migration.api.parser.ResourceJsonParserFactory;
import com.solberix.burger.migration.impl.exporter.ResourceMigrationExporterManager;
import com.solberix.burger.migration.impl.exporter.result.MigrationResultHelper;
import com.solberix.burger.migration.impl.importer.ResourceMigrationImporterManager;
import com.solberix.burger.migration.impl.resource.SpiderReportResource;
import com.solberix.burger.migration.impl.resource.SpiderTableResource;
import com.solberix.common.api.SpiderEngineVO;
import com.solberix.common.api.cell.BurgerTableDataCell;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SearchCells;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.context.CellProvider;
import com.solberix.common.api.cell.search.PackTableSearchCell;
import com.solberix.common.api.cell.user.UserAuthorityCell;
import com.solberix.common.api.cell.user.UserCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.api.helper.pack.PackageGroupHelper;
import com.solberix.common.api.helper.pack.SpiderPackageGroupHelper;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.search.PackageTableSearchResultVO;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.tree.GroupTreeNodeVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUndefinedException;
import com.solberix.common.exception.conf.field.FineFieldAbsentException;
import com.solberix.common.exception.conf.group.FineGroupAbsentException;
import com.solberix.common.exception.conf.migrate.FineResourceExportException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.impl.authority.FineAuthFilterGrammarCheckVisitor;
import com.solberix.common.impl.helper.FieldInfoHelper;
import com.solberix.common.impl.helper.PackageInfoDelegate;
import com.solberix.common.impl.helper.consanguinity.TableDependencyCalculator;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.cell.ReportIndexCell;
import com.solberix.foundation.api.bean.handover.SimpleResourceBean;
import com.solberix.foundation.api.bean.handover.TableHandoverResultBean;
import com.solberix.foundation.api.service.context.BaseContext;
import com.solberix.foundation.api.structure.result.StringControlResult;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.migration.api.MigrationImportContext;
import com.solberix.migration.api.MigrationResult;
import com.solberix.migration.api.resource.MigrationResource;
import com.solberix.migration.api.resource.ReportResource;
import com.solberix.migration.api.resource.TableResource;
import com.solberix.provider.api.decision.FineDecisionAdaptEngineProvider;
import com.solberix.provider.api.decision.FineDecisionAdaptProviderFactory;
import com.solberix.provider.impl.context.BaseContextHelper;
import com.solberix.provider.impl.vo.FineBusinessTableWithFullPathInfoVO;
import com.solberix.spider.common.api.license.LicenseVerification;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.common.api.structure.relation.helper.RelationUtils;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.internalimp.config.session.CommonConfigManager;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.api.cell.conf.TableWidgetCell;
import com.solberix.widget.api.cell.user.AuthorityUserCreator;
import com.solberix.widget.api.vo.EngineVO;
import com.fr.decision.solberix.BiSystemContext;
import com.fr.decision.solberix.controller.ReportIndexController;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class SpiderDecisionAdaptEngineProvider implements FineDecisionAdaptEngineProvider {


    /**
     * Groups the given fine field ids by the business table that owns them, using a lookup that
     * skips authority checks. Example: ids a1 and a2 of table A and b1 of table B give {A: [a1,
     * a2], B: [b1]}. A null set yields an empty map. The map is a HashMap keyed by table objects,
     * so two ids share a list only when their looked-up tables are equal by equals and hashCode.
     */
    private static Map<FineBusinessTable, List<String>> getTableFieldsMap(Set<String> fieldIds,
                                                                          TableCell tableService) {
        Map<FineBusinessTable, List<String>> tableFieldIdMapBy = new HashMap<>();
        if (fieldIds != null) {
            for (String fieldId : fieldIds) {
                try {
                    Optional<FineBusinessTable> table = tableService.getSingleTableByFineFieldIdWithoutAuth(fieldId);
                    if (!table.isPresent()) {
                        throw new FineTableAbsentException();
                    }
                    // Creates the list the first time a table is seen, so later ids of the same
                    // table append to it.
                    if (!tableFieldIdMapBy.containsKey(table.get())) {
                        tableFieldIdMapBy.put(table.get(), new ArrayList<String>());
                    }
                    tableFieldIdMapBy.get(table.get()).add(fieldId);
                } catch (FineEngineException e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }
        }
        return tableFieldIdMapBy;
    }

    /**
     * Picks from the table's own fields those whose id equals one of the requested ids, compared
     * with CompareUtils.isEqual. Results follow the table's field order, not the order of
     * fieldIds; an id with no matching field adds nothing, and an id listed twice adds its field
     * twice. The cost is the number of fields times the number of ids.
     */
    private static List<FineBusinessField> getFields(List<String> fieldIds, FineBusinessTable table) {
        List<FineBusinessField> fineBusinessFields = new ArrayList<>();
        for (FineBusinessField field : table.getFields()) {
            for (String fieldId : fieldIds) {
                if (CompareUtils.isEqual(field.getId(), fieldId)) {
                    fineBusinessFields.add(field);
                }
            }
        }
        return fineBusinessFields;
    }

    /**
     * Builds a new SpiderEngineVO on every call; getRelationTableInPath compares its name with the
     * engine that owns each report table.
     */
    @LicenseVerification
    @Override
    public EngineVO getEngineVO() {
        return new SpiderEngineVO();
    }

    @Override
    public boolean isNoGroup(String groupId) {
        return SpiderPackageGroupHelper.isNoGroupId(groupId);
    }

    @Override
    public String getFineTableIdByFineFieldId(String fineFieldId) {
        // Cuts the table part out of the field id with FieldIdUtils, then decodes it with
        // ServiceFieldIdUtils.decodeTableName, giving the same decoded form that
        // getFineTablesIdByPackageId returns.
        return ServiceFieldIdUtils.decodeTableName(FieldIdUtils.getTableIdByFieldID(fineFieldId));
    }

    /**
     * Resolves a table's display name: an absent table gives "" after a warning, a non-empty
     * transfer name wins, and otherwise the stored table name is returned. Example: transfer name
     * "Sales" returns "Sales"; an empty transfer name falls back to getTableName().
     */
    @Override
    public String getTableTransferNameByFineTableId(String tableName) {
        String transferName = "";
        Optional<TableBO> tableBO = ConfManager.tables().tableOfName(tableName);
        if (!tableBO.isPresent()) {
            FineLoggerFactory.getLogger().warn("table {} not exist", tableName);
            return transferName;
        }
        transferName = tableBO.get().getTransferName();
        if (!StringUtils.isEmpty(transferName)) {
            return transferName;
        }
        return tableBO.get().getTableName();
    }

    /**
     * Encodes the table name once, then pairs it with each field name from FieldInfo through
     * createFineFieldId, keeping FieldInfo order. Three cases return an empty list: no table of
     * that name, a table flagged as analysis-data-analysis, and a table without field info.
     */
    @Override
    public List<String> getFineFieldsIdByFineTableId(String tableName) {
        Optional<TableBO> tableBO = ConfManager.tables().tableOfName(tableName);
        if (!tableBO.isPresent()) {
            return new ArrayList<>();
        }
        if (tableBO.get().isAnalysisDataAnalysisTable()) {
            return new ArrayList<>();
        }
        Optional<FieldInfo> fieldInfo = FieldInfoHelper.getFieldInfo(tableBO.get());
        if (!fieldInfo.isPresent()) {
            return new ArrayList<>();
        }
        String fineTableId = ServiceFieldIdUtils.encodeTableName(tableName);
        return Arrays.stream(fieldInfo.get().getFields()).map(Field::getName).map(name -> ServiceFieldIdUtils
                .createFineFieldId(fineTableId, name)).collect(Collectors.toList());
    }

    /**
     * Reads the package's table ids through PackageInfoDelegate, maps each id to its configured
     * table name, drops empty names and decodes the rest. A package without PackageInfo yields an
     * empty list.
     */
    @Override
    public List<String> getFineTablesIdByPackageId(String packId) {
        Optional<PackageInfo> packageInfo = ConfManager.pack(packId).getPackageInfo();
        if (packageInfo.isPresent()) {
            List<String> packageTableIds = new PackageInfoDelegate().getPackageTableIds(packageInfo.get());
            return packageTableIds.stream().map(tableId -> ConfManager.table(tableId).getTableName())
                    .filter(StringUtils::isNotEmpty).map(ServiceFieldIdUtils::decodeTableName).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    /**
     * Each cell getter asks the creator for the current provider on every call rather than caching
     * a cell.
     */
    private PackageCell getPackageCell() {
        return SpiderCellCreator.getCellProvider().packageCell();
    }

    private TableCell getTableCell() {
        return SpiderCellCreator.getCellProvider().tableCell();
    }

    private UserAuthorityCell getUserAuthoryityCell() {
        return SpiderCellCreator.getCellProvider().userCellProvider().authorityCell();
    }

    private ReportIndexCell getReportIndexCell() {
        return DashboardCellCreator.reportIndex();
    }

    /**
     * Pulls the ReportIndexController out of the BiSystemContext singleton through unWrap.
     */
    private ReportIndexController getReportIndexControllerWhenSessionOpen() {
        return BiSystemContext.getInstance().unWrap(ReportIndexController.class);
    }

    /**
     * Loads a table with its fields, skipping authority checks, and turns an empty result into
     * FineTableAbsentException carrying the name.
     */
    @Override
    public FineBusinessTable getTableByName(String tableName) throws
            FineEngineException {
        Optional<FineBusinessTable> businessTable = getTableCell().getSingleTableWithoutAuth(tableName);
        if (businessTable.isPresent()) {
            return businessTable.get();
        }
        throw new FineTableAbsentException(tableName);
    }

    /**
     * Same contract as getTableByName, but through the lookup that leaves the fields out.
     */
    @Override
    public FineBusinessTable getTableByNameWithoutFields(String tableName) throws FineEngineException {
        Optional<FineBusinessTable> businessTable = getTableCell().getSingleTableWithoutFieldsWithoutAuth(tableName);
        if (businessTable.isPresent()) {
            return businessTable.get();
        }
        throw new FineTableAbsentException(tableName);
    }

    /**
     * Finds the table that owns the field id without loading fields; FineTableAbsentException when
     * no table is found.
     */
    @Override
    public FineBusinessTable getBusinessTableByFineFieldId(String fieldId) throws FineEngineException {
        Optional<FineBusinessTable> businessTable = getTableCell().getSingleTableByFineFieldIdWithoutFieldsWithoutAuth(fieldId);
        if (businessTable.isPresent()) {
            return businessTable.get();
        }
        throw new FineTableAbsentException("field {} can not found table", fieldId);
    }

    /**
     * Loads each named table without authority checks and appends the ones found, in argument
     * order; a null or empty array returns an empty list. FineTableAbsentException raised inside
     * the loop is logged per name and does not stop the loop, so names without a table simply add
     * nothing.
     */
    @Override
    public List<FineBusinessTable> getTablesByName(String... tableNames) throws FineEngineException {
        List<FineBusinessTable> tables = new ArrayList<>();
        if (CollectionUtils.isNotEmptyArray(tableNames)) {
            for (String tableName : tableNames) {
                try {
                    Optional<FineBusinessTable> tableWithoutAuth = getTableCell().getSingleTableWithoutAuth(tableName);
                    tableWithoutAuth.ifPresent(fineBusinessTable -> CollectionUtils.putIfNotNull(tables, fineBusinessTable));
                    throw new FineTableAbsentException();
                } catch (FineTableAbsentException e) {
                    FineLoggerFactory.getLogger().error(e.getMessage());
                }
            }
        }
        return tables;
    }

    /**
     * Package lookup by table name; an empty result becomes FinePackageAbsentException.
     */
    @Override
    public FineBusinessPackage getPackageByTableName(String tableName) throws FineEngineException {
        Optional<FineBusinessPackage> businessPackage = getPackageCell().getPackageByTableNameWithoutAuth(tableName);
        if (businessPackage.isPresent()) {
            return businessPackage.get();
        }
        throw new FinePackageAbsentException("table {} can not found package", tableName);
    }

    /**
     * Analysis packages are answered with the shared MyAnalysisGroupInfoHelper instance before any
     * group lookup, so they never reach getGroupByPackageIdWithoutAuth; other packages without a
     * group raise FineGroupAbsentException.
     */
    @Override
    public FinePackageGroup getGroupByPackageId(String packId) throws FineEngineException {
        if (getPackageCell().isAnalysisPackage(packId)) {
            return MyAnalysisGroupInfoHelper.getInstance();
        }
        Optional<FinePackageGroup> packageGroup = getPackageCell().getGroupByPackageIdWithoutAuth(packId);

        if (packageGroup.isPresent()) {
            return packageGroup.get();
        }
        throw new FineGroupAbsentException(" pack {} has no group ", packId);
    }

    /**
     * Package lookup by id; an empty result becomes FinePackageAbsentException.
     */
    @Override
    public FineBusinessPackage getPackageById(String packageId) throws FineEngineException {
        Optional<FineBusinessPackage> businessPackage = getPackageCell().getPackageByPackageIdWithoutAuth(packageId);
        if (businessPackage.isPresent()) {
            return businessPackage.get();
        }
        throw new FinePackageAbsentException("package {} absent", packageId);
    }

    /**
     * Group lookup by id; an empty result becomes FineGroupAbsentException.
     */
    @Override
    public FinePackageGroup getGroupById(String groupId) throws FineEngineException {
        Optional<FinePackageGroup> packageGroup = getPackageCell().getGroupWithoutAuth(groupId);
        if (packageGroup.isPresent()) {
            return packageGroup.get();
        }
        throw new FineGroupAbsentException(" group {} is absent ", groupId);
    }

    /**
     * This and the next two methods pass straight through to the table cell's without-auth
     * queries.
     */
    @Override
    public List<FineBusinessTable> getAllTablesWithoutFields() throws FineEngineException {
        return getTableCell().getAllTablesWithoutFieldWithoutAuth();
    }

    @Override
    public List<FineBusinessTable> getTableByPackageId(String packageId) throws FineEngineException {
        return getTableCell().getAllTablesByPackIdWithoutAuth(packageId);
    }

    @Override
    public List<FineBusinessTable> getAuthorityEditAvailableTableByPackageId(String packageId) throws
            FineEngineException {
        return getTableCell().getAuthorityEditAvailableTableByPackageIdWithoutAuth(packageId);
    }

    /**
     * Finds the field's table, asks the relation path cell for every table name on paths through
     * that table, loads them through getTablesByName and drops FineAnalysisTable instances flagged
     * as data analysis. Names that fail to load are skipped there, and collecting into a set
     * removes duplicates and any order.
     */
    @Override
    public Set<FineBusinessTable> getRelatedTablesByFieldId(String fieldId) throws FineEngineException {
        Optional<FineBusinessTable> currentTable = getTableCell().getSingleTableByFineFieldIdWithoutAuth(fieldId);
        if (!currentTable.isPresent()) {
            throw new FineTableAbsentException("field {} can not found table", fieldId);
        }
        Set<String> tableNames = SpiderCellCreator.getCellProvider().relationPathCell()
                .getTablesInPathByTableNameWithoutAuth(currentTable.get().getName());
        return getTablesByName(tableNames.toArray(new String[0])).stream()
                .filter(t -> !(t instanceof FineAnalysisTable) || !((FineAnalysisTable) t).isDataAnalysis())
                .collect(Collectors.toSet());
    }

    @Override
    public List<FinePackageGroup> getAllGroups() throws FineEngineException {
        return getPackageCell().getAllGroupsWithoutAuth();
    }

    /**
     * Never throws: a failed group lookup is logged and gives an empty list, and each package id
     * whose lookup fails or comes back empty is skipped. Output follows the order of the group's
     * package id list.
     */
    @Override
    public List<FineBusinessPackage> getBusinessPackagesByGroupId(String groupId) {

        List<FineBusinessPackage> findedPackages = new ArrayList<>();


        Optional<FinePackageGroup> currentGroup = Optional.empty();
        try {
            currentGroup = getPackageCell().getGroupWithoutAuth(groupId);
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }

        if (currentGroup.isPresent()) {
            List<String> allPackageIds = currentGroup.get().getPackageIds();
            for (String currentPackageId : allPackageIds) {
                try {
                    Optional<FineBusinessPackage> findedPackage = getPackageCell().getPackageByPackageIdWithoutAuth(currentPackageId);
                    if (findedPackage.isPresent()) {
                        findedPackages.add(findedPackage.get());
                    }
                } catch (FineEngineException e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }
        }

        return findedPackages;
    }

    /**
     * Keys groups by id; the merge function keeps the later of two groups sharing an id, so two
     * groups with id "g" map "g" to the second one streamed.
     */
    @Override
    public Map<String, FinePackageGroup> getAllGroupsMapWithoutAuth() throws FineEngineException {
        return getPackageCell().getAllGroupsWithoutAuth().stream().collect(Collectors.toMap(FinePackageGroup::getId, i -> i, (v1, v2) -> v2));
    }

    /**
     * Keys packages by id with the same keep-the-later rule for duplicate ids.
     */
    @Override
    public Map<String, FineBusinessPackage> getAllPackageMapWithoutAuth() throws FineEngineException {
        return getPackageCell().getAllPackageWithoutAuth().stream().collect(Collectors.toMap(FineBusinessPackage::getId, i -> i, (v1, v2) -> v2));
    }

    /**
     * Resolves ids in two passes: getTableFieldsMap groups them by table, then getFields scans
     * each table's fields once for that table's ids. The HashSet removes duplicate fields, and ids
     * whose table cannot be found yield nothing, so the result can be smaller than the input.
     */
    @Override
    public Set<FineBusinessField> getFieldsByIds(Set<String> fieldIds) {
        Set<FineBusinessField> resultFields = new HashSet<>();
        Map<FineBusinessTable, List<String>> tableFieldsMap = getTableFieldsMap(fieldIds, SpiderCellCreator.getCellProvider().tableCell());
        for (FineBusinessTable table : tableFieldsMap.keySet()) {
            List<FineBusinessField> fieldsInTable = getFields(tableFieldsMap.get(table), table);
            resultFields.addAll(fieldsInTable);
        }
        return resultFields;
    }

    /**
     * Wraps getFieldsByIds for one id; FineFieldAbsentException covers both an unknown table and
     * an id missing from its table.
     */
    @Override
    public FineBusinessField getField(String fieldId) throws FineEngineException {
        Set<FineBusinessField> fieldsByIds = getFieldsByIds(Collections.singleton(fieldId));
        if (CollectionUtils.isEmpty(fieldsByIds)) {
            throw new FineFieldAbsentException();
        }
        return fieldsByIds.iterator().next();
    }

    /**
     * Returns one page of string values of a column, filtered by keyword and by the user's
     * authority.
     */
    @Override
    public StringControlResult getColumnStringValue(String userId, String fieldId, int pageCount, String keyword) throws Exception {
        CellProvider cellProvider = SpiderCellCreator.getCellProvider();
        UserCell userCell = cellProvider.userCellProvider().userCell();
        UserAuthorityCell userAuthorityCell = cellProvider.userCellProvider().authorityCell();
        // A user without an authority record falls back to the authority cell's null authority
        // instead of failing.
        UserAuthority authorityUser = userAuthorityCell.getUserAuthorityOptional(userCell.construct(userId)).orElse(userAuthorityCell.getNullAuthority());

        Optional<FineBusinessTable> table = getTableCell().getSingleTableByFineFieldIdWithoutAuth(fieldId);
        if (!table.isPresent()) {
            throw new FineTableAbsentException("field {} can not found table", fieldId);
        }
        String tableName = table.get().getName();
        BurgerTableDataCell tableExecutor = SpiderCellCreator.getCellProvider().tableExecutor();
        Optional<StringControlResult> stringDetailResult;
        TableCell tableCell = cellProvider.analysisTableCell();
        // Values come from the table data only when the analysis cell holds the table and
        // isConfigSync finds both configurations equal; in every other case they come from the
        // configuration. The executor takes keyword before pageCount, the reverse of this method's
        // parameters.
        if (tableCell.isTableExist(tableName) && isConfigSync(tableName, cellProvider)) {
            stringDetailResult = tableExecutor.getColumnStringRealValue(table.get(), fieldId, keyword, pageCount, authorityUser);
        } else {
            stringDetailResult = tableExecutor.getColumnStringConfValue(table.get(), fieldId, keyword, pageCount, authorityUser);
        }
        if (stringDetailResult.isPresent()) {
            return stringDetailResult.get();
        }
        // An empty executor result is an error, not an empty value list.
        throw new FineUndefinedException("stringDetailResult is absent");

    }

    /**
     * Walks the package's group id path without the root and returns the groups found in that
     * order; ids whose group is absent are skipped, unlike getFullGroupsByPackageId, which throws
     * on them.
     */
    @Override
    public List<FinePackageGroup> getGroupsOfPackageById(String packageId) throws FineEngineException {
        List<FinePackageGroup> result = new ArrayList<>();
        PackageCell packageCell = SpiderCellCreator.getCellProvider().packageCell();
        List<String> groupIds = packageCell.getGroupIdPathWithoutRootByPackageId(packageId);
        for (String groupId : groupIds) {
            Optional<FinePackageGroup> groupWithoutAuth = packageCell.getGroupWithoutAuth(groupId);
            groupWithoutAuth.ifPresent(result::add);
        }
        return result;
    }

    /**
     * Delegates to the table exporter that the ResourceMigrationExporterManager singleton builds
     * for this name and context.
     */
    @Override
    public TableResource exportTableResource(String tableName, BaseContext context) throws FineEngineException {
        return ResourceMigrationExporterManager.INSTANCE.getTableResourceExporter(tableName, context).export();
    }

    /**
     * Delegates to the report exporter built for this report id and context.
     */
    @Override
    public ReportResource getResourceByReportID(String reportId, BaseContext context) throws
            FineResourceExportException, FinePackageAbsentException {
        return ResourceMigrationExporterManager.INSTANCE.getReportResourceExporter(reportId, context).export();
    }

    /**
     * The calculator's resolver maps a table name to its EntryInfo, or to null when the table or
     * its entry info is missing, and is queried with this single name. The set mapped to tableName
     * is returned as a list in set iteration order; a name absent from the map gives an empty
     * list.
     */
    @Override
    public List<String> getDependentTablesByTableName(String tableName) {
        TableDependencyCalculator calculator = new TableDependencyHelper().createDirectFatherNamesCalculator(name -> ConfManager.tableOfName(name)
                .flatMap(TableBO::getEntryInfo).orElse(null));
        Map<String, Set<String>> map = calculator.getPathOrBaseFatherTableKeysMapByKeys(Collections.singleton(tableName));
        return new ArrayList<>(map.getOrDefault(tableName, Collections.emptySet()));
    }

    /**
     * Parsing and the cast to SpiderTableResource happen before the try block, so JSON errors and
     * a resource of another type reach the caller. The import context is applied before the alias
     * is read, so deletion and import both use the alias after the context is applied.
     */
    @Override
    public List<MigrationResult> importTableMigrationResource(String resourceStrings, MigrationImportContext
            importContext, BaseContext context) {
        SpiderTableResource resource = (SpiderTableResource) getResourceFromString(resourceStrings);
        MigrationImportTableHelper.updateResourceWithContext(resource, importContext);
        // 如果表存在，把表删除
        deleteExistTable(resource.getEntryInfo().getAlias());
        List<MigrationResult> result = new ArrayList<MigrationResult>();
        try {
            result.addAll(ResourceMigrationImporterManager.INSTANCE.getTableResourceImporter
                    (Collections.singletonList(resource), context).importResource());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("failed to import resource");
            result.add(MigrationResultHelper.createTableFailedResultWithErrorInfo(resource.getEntryInfo().getAlias(),
                    "resource json parse error"));
        }
        return result;
    }

    /**
     * Parsing, the cast to SpiderReportResource and the import all run inside the try, so every
     * failure returns a failed result instead of throwing. That result names the report by reading
     * reportBean.name from the raw JSON, or "" when it cannot be read.
     */
    @Override
    public MigrationResult importReportMigrationResource(String resourceString, String reportFileString,
                                                         BaseContext context) {
        try {
            SpiderReportResource reportResource = (SpiderReportResource) getResourceFromString(resourceString);
            return ResourceMigrationImporterManager.INSTANCE.getReportResourceImporter(reportResource, reportFileString, context).importResource();
        } catch (Exception e) {
            return MigrationResultHelper.createReportFailedResultWithErrorInfo(getReportNameFromJson(resourceString),
                    "resource json parse error");
        }
    }

    /**
     * Returns names of tables lying on the shortest relation paths between the tables a report
     * uses. Null or empty input returns an empty set.
     */
    @Override
    public Set<String> getRelationTableInPath(List<String> tablesUsedInReport) {
        // 将不在spider里面的table过滤掉
        if (CollectionUtils.isEmpty(tablesUsedInReport)) {
            return new HashSet<>();
        }
        List<String> currentTable = new ArrayList<>();
        for (String table : tablesUsedInReport) {
            // Each table is checked against the engine that FineDecisionAdaptProviderFactory
            // returns for it; a failed lookup is logged and the table is not added to
            // currentTable.
            try {
                if (CompareUtils.isEqual(getEngineVO().getName(), FineDecisionAdaptProviderFactory
                        .getDecisionAdaptEngineProviderByTableId(table).getEngineVO().getName())) {
                    currentTable.add(table);
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "table not exist {}", table);
            }
        }
        // The relation configuration is read once from the session and reused for every pair.
        RelationConfigWrapper config = CommonConfigManager.getRelationConfigurationSession().getConfig();
        Set<String> result = new HashSet<String>();
        // Names become internal table ids; names whose translation throws or returns null are
        // dropped, and the set removes duplicates.
        Set<String> realTableIdsUsedInReport = getRealTableIds(tablesUsedInReport);
        // Every ordered pair of distinct ids is visited, so both directions between two tables are
        // looked up. Example: ids a and b give pairs (a, b) and (b, a); if the shortest path for
        // one of them lists ids [b, c, a], the names of all three are added. A single id gives no
        // pairs and an empty result.
        for (String s : realTableIdsUsedInReport) {
            for (String s1 : realTableIdsUsedInReport) {
                if (CompareUtils.isEqual(s, s1)) {
                    continue;
                }
                RelationPath shortestPath = getUsedPath(config, s, s1);
                if (shortestPath != null) {
                    List<String> tableIds = shortestPath.getTableIds();
                    if (CollectionUtils.isNotEmpty(tableIds)) {
                        for (String tableId : tableIds) {
                            // Path ids are translated back to table names through the same
                            // translator provider.
                            result.add(getFineTableId(tableId));
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * True exactly when the entry info session already holds an entry of that name.
     */
    @Override
    public boolean checkResourceConflict(String tableName) {
        EntryInfo entryInfo = CommonConfigManager.getEntryInfoSession().findByName(tableName);
        return null != entryInfo;
    }

    private Set<String> getRealTableIds(List<String> tableNames) {
        return tableNames.stream().map(s -> {
            try {
                return getRealTableId(s);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                return null;
            }
        }).filter(Objects::nonNull).collect(Collectors.toSet());
    }

    /**
     * Looks up every configured path keyed by PathInfo(root, end), using an empty list when none
     * exist, and picks the shortest through RelationUtils; null when none is chosen. The caller
     * passes (s, s1), so s1 acts as the root.
     */
    private RelationPath getUsedPath(RelationConfigWrapper config, String end, String root) {
        List<RelationPath> allPath = config.getMultipath().getOrDefault(new PathInfo(root, end), Collections.emptyList());
        return RelationUtils.getShortestPath(allPath).orElse(null);
    }

    /**
     * Translates an internal table id to a table name; getRealTableId does the reverse through the
     * same provider.
     */
    private String getFineTableId(String tableId) {
        return IdNameTranslatorFactory.getProvider().getTableName(tableId);
    }

    private String getRealTableId(String s) {
        return IdNameTranslatorFactory.getProvider().getTableId(s);
    }


    /**
     * Reads reportBean.name for failure results; a missing reportBean object or any parsing error
     * yields "", with the error logged.
     */
    private String getReportNameFromJson(String resourceString) {
        try {
            JSONObject jo = new JSONObject(resourceString);
            JSONObject reportBeanJo = jo.optJSONObject("reportBean");
            return reportBeanJo == null ? "" : reportBeanJo.optString("name");
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return "";
        }
    }

    /**
     * Removes the table from every widget cell provider that reports it, acting as
     * AuthorityUserCreator.ROOT_USER_ID. A failure in one provider is logged with the provider's
     * class name and the remaining providers still run; the id-name mapping is removed only after
     * all providers.
     */
    private void deleteExistTable(String tableName) {
        for (WidgetCellProvider cellProvider : WidgetCellCreator.getCellProviders()) {
            TableWidgetCell tableWidgetCell = cellProvider.tableCell();
            try {
                if (tableWidgetCell.isTableExistWithoutAuth(tableName)) {
                    // 将表删除
                    tableWidgetCell.removeTable(tableName, AuthorityUserCreator.ROOT_USER_ID);
                }
            } catch (FineEngineException e) {
                FineLoggerFactory.getLogger().error(e, "{} is error ! ", cellProvider.getClass().getName());
            }
        }
        // 删除已有的id，名字映射
        removeExistIdName(tableName);
    }

    /**
     * The mapping is removed only when the translator returns a non-empty id for the name;
     * otherwise nothing changes.
     */
    private void removeExistIdName(String tableName) {
        String tableId = IdNameTranslatorFactory.getProvider().getTableId(tableName);
        if (StringUtils.isNotEmpty(tableId)) {
            IdNameTranslatorFactory.getProvider().remove(tableId);
        }
    }

    /**
     * Exceptions from JSONObject or the parser are not caught here, so each caller decides how
     * parse errors surface.
     */
    private MigrationResource getResourceFromString(String resourceString) {
        JSONObject resourceJo = new JSONObject(resourceString);
        return ResourceJsonParserFactory.INSTANCE.getMigrationResourceJsonParser().parseJson(resourceJo);
    }


    /**
     * True only when the table exists in both the analysis cell and the common table cell and the
     * two loaded configurations compare equal. A FineEngineException while loading either table is
     * logged as a warning and gives false.
     */
    private boolean isConfigSync(String tableName, CellProvider cellProvider) {
        try {
            if (!cellProvider.analysisTableCell().isTableExist(tableName)) {
                return false;
            }
            if (!cellProvider.tableCell().isTableExist(tableName)) {
                return false;
            }
            FineBusinessTable tableForAnalysis = getBusinessTable(tableName, cellProvider.analysisTableCell());
            FineBusinessTable tableForCommon = getBusinessTable(tableName, cellProvider.tableCell());
            return isTableConfigEquals(tableForAnalysis, tableForCommon);
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().warn("table absent exception, table name: {}", tableName);
        }
        return false;
    }

    /**
     * Checks existence first, then loads without authority; both a missing table and an empty
     * Optional raise FineTableAbsentException with the name.
     */
    private FineBusinessTable getBusinessTable(String tableName, TableCell tableCell) throws FineEngineException {
        if (tableCell.isTableExist(tableName)) {
            Optional<FineBusinessTable> tableWithoutAuth = tableCell.getSingleTableWithoutAuth(tableName);
            if (tableWithoutAuth.isPresent()) {
                return tableWithoutAuth.get();
            }
        }
        throw new FineTableAbsentException("table : " + tableName + " is absent!");
    }

    /**
     * Compares the analysis-side table with the configured one while ignoring lastUpdateTime and
     * initTime: both are copied from datumTable onto the clone before CompareUtils.isEqual
     * decides. The setters act on confTable.clone(), not on confTable. Either argument null gives
     * false.
     */
    private boolean isTableConfigEquals(FineBusinessTable datumTable, FineBusinessTable confTable) {
        if (null == datumTable || null == confTable) {
            return false;
        }
        FineBusinessTable confTableClone = confTable.clone();
        confTableClone.setLastUpdateTime(datumTable.getLastUpdateTime());
        confTableClone.setInitTime(datumTable.getInitTime());
        return CompareUtils.isEqual(datumTable, confTableClone);
    }

    /**
     * Runs a grammar-check visitor built on the Spider table cell over the filter bean and returns
     * the visitor's result.
     */
    @Override
    public GrammarCheckResultBean authorityInfoGrammarCheck(AuthFilterBean filterBean) {
        FineAuthFilterGrammarCheckVisitor visitor = new FineAuthFilterGrammarCheckVisitor(SpiderCellCreator.getCellProvider().tableCell());
        return filterBean.accept(visitor);
    }

    /**
     * Calls the group service with the authority cell's super authority rather than any user's.
     */
    @Override
    public List<SimpleGroupBean> getAllGroupInfoForUserTableConsiderEngineType() throws Exception {
        UserAuthority userAuthority =
                SpiderCellCreator.getCellProvider().userCellProvider().authorityCell().getSuperAuthority();
        FinePackageGroupService finePackageGroupService = BaseContextHelper.getServiceBean(FinePackageGroupService.class);
        return finePackageGroupService.getAllGroupInfoForUserTable(userAuthority);
    }

    /**
     * Loads the group tree under "__root_group__" with the user's authority. Sub groups are
     * converted only when the returned node is the root group; a present node that is not the root
     * group returns an empty list without logging, an absent tree logs an error and returns an
     * empty list, and null conversions are not added.
     */
    @Override
    public List<SimpleGroupBean> getAllGroupInfoConsiderEngineTypeWithPrimaryTables(String tableName, String userId) throws Exception {
        UserAuthority userAuthority = getUserAuthoryityCell().getUserAuthority(SpiderCellCreator.getCellProvider().userCellProvider().userCell().construct(userId));
        List<SimpleGroupBean> groupBeans = new ArrayList<>();
        Optional<GroupTreeNodeVO> groupTreeNodeVO = getPackageCell().getSubGroupPackageTreeByGroupId("__root_group__", userAuthority);
        if (groupTreeNodeVO.isPresent()) {
            if (groupTreeNodeVO.get().isRootGroup()) {
                groupTreeNodeVO.get().getSubGroups().stream().forEach(g -> {
                    try {
                        CollectionUtils.putIfNotNull(groupBeans, getSingleSimpleGroupBean(tableName, g, userAuthority));
                    } catch (FineEngineException e) {
                        // 转换失败的分组直接跳过
                    }
                });
            }
            return groupBeans;
        }
        FineLoggerFactory.getLogger().error("get group info failed! ");
        return new ArrayList<>();
    }

    /**
     * The callback scores each package node 1 when the one-side table is available in that package
     * for this user and 0 otherwise.
     */
    private SimpleGroupBean getSingleSimpleGroupBean(String tableName, GroupTreeNodeVO groupTreeNodeVO, UserAuthority userAuthority) throws FineEngineException {

        return FineSpiderGroupHelper.convertToSimpleGroupBeanForTableRowAuthorityManage(groupTreeNodeVO, userAuthority,
                p -> {
                    boolean availableInPackage = getPackageCell().oneSideTableAvailableInPackage(p.getBusinessPackage().getId(), tableName, userAuthority);
                    return availableInPackage ? 1 : 0;
                });
    }

    /**
     * Fails with FinePackageAbsentException when the package is missing; tables are read without
     * authority and data-analysis FineAnalysisTables are removed before conversion. The last
     * argument to create is always an empty list here.
     */
    @Override
    public PackageInfoResponseBean getPackageTableInfoByPackId(String packId) throws FineEngineException {
        FineBusinessPackage pack = getPackageById(packId);
        List<FineBusinessTable> tables = getTableCell().getAllTablesByPackIdWithoutAuth(packId)
                .stream()
                .filter(t -> !(t instanceof FineAnalysisTable) || !((FineAnalysisTable) t).isDataAnalysis())
                .collect(Collectors.toList());
        return PackageInfoResponseBean.create(PackageGroupHelper.getPackageShowName(pack), getBusinessTableBeans(tables), new ArrayList<>());
    }

    /**
     * Lists the package's tables the user may see, without fields, and keeps only names the
     * relation path cell reports as attached to tableName. attachedTableNames is a List, so each
     * contains check is a linear scan.
     */
    @Override
    public PackageInfoResponseBean getAttachedPackageTableInfoByPackId(String packId, String tableName, String userId) throws FineEngineException {
        UserAuthority userAuthority = getUserAuthoryityCell().getUserAuthority(SpiderCellCreator.getCellProvider()
                .userCellProvider().userCell().construct(userId));
        FineBusinessPackage pack = getPackageById(packId);
        List<FineBusinessTable> tables = getTableCell().getAllTablesWithoutFieldsByPackId(packId, userAuthority);
        List<String> attachedTableNames = SpiderCellCreator.getCellProvider().relationPathCell()
                .getAttachedTableNames(tableName);
        List<FineBusinessTable> showTables = tables.stream().filter(t -> attachedTableNames.contains(t.getName()))
                .collect(Collectors.toList());
        return PackageInfoResponseBean.create(PackageGroupHelper.getPackageShowName(pack),
                getBusinessTableBeans(showTables), new ArrayList<>());
    }

    /**
     * Converts with one visitor built on the package cell and shared by all tables; a table whose
     * conversion throws is logged and skipped, so the result can be shorter than the input. Null
     * or empty input gives an empty list.
     */
    private List<BusinessTableBean> getBusinessTableBeans(List<FineBusinessTable> tables) {

        BusinessTableToBusinessTablePerViewBeanVisitor visitor = new BusinessTableToBusinessTablePerViewBeanVisitor(getPackageCell());
        List<BusinessTableBean> beans = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(tables)) {
            for (FineBusinessTable table : tables) {
                try {
                    BusinessTableBean bean = table.accept(visitor);
                    beans.add(bean);
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }
        }
        return beans;
    }

    /**
     * Reads the table without authority checks plus its field labels; a missing table or a missing
     * label setting raises an exception instead of returning partial info.
     */
    @Override
    public SimpleTableInfoBean getOnlyFieldInfoByTableName(String tableName) throws FineEngineException {
        FineBusinessTable businessTable = getTableByName(tableName);
        List<FieldLabelBean> tableFieldLabels = getTableFieldLabels(tableName);
        return SimpleTableInfoBean.create(businessTable.getFields(), tableFieldLabels);
    }

    /**
     * The table comes through getSingleTable with the user's authority, while the labels are still
     * read by table name alone.
     */
    @Override
    public SimpleTableInfoBean getOnlyFieldInfoByTableNameWithAuth(String tableName, String userId) throws FineEngineException {
        UserAuthority userAuthority = getUserAuthoryityCell().getUserAuthority(SpiderCellCreator.getCellProvider()
                .userCellProvider().userCell().construct(userId));
        FineBusinessTable businessTable = getTableByTableNameConsiderColAuthority(tableName, userAuthority);
        List<FieldLabelBean> tableFieldLabels = getTableFieldLabels(tableName);
        return SimpleTableInfoBean.create(businessTable.getFields(), tableFieldLabels);
    }

    /**
     * Checks existence first, then loads with the given authority; either miss raises
     * FineTableAbsentException.
     */
    private FineBusinessTable getTableByTableNameConsiderColAuthority(String tableName, UserAuthority authorityUser) throws FineEngineException {
        if (getTableCell().isTableExist(tableName)) {
            Optional<FineBusinessTable> singleTable = getTableCell().getSingleTable(tableName, authorityUser);
            if (singleTable.isPresent()) {
                return singleTable.get();
            }
        }
        throw new FineTableAbsentException("table : " + tableName + " is absent!");
    }

    /**
     * An absent label setting is an error (FineUndefinedException), not an empty label list.
     */
    private List<FieldLabelBean> getTableFieldLabels(String name) throws FineEngineException {
        Optional<FieldLabelSettingBean> fieldLabel = getTableCell().getFieldLabel(name);
        if (fieldLabel.isPresent()) {
            return fieldLabel.get().getLabels();
        }
        throw new FineUndefinedException("fieldLabel is absent");
    }

    /**
     * Looks up the package first, then the table; either lookup throws when its result is absent.
     */
    @Override
    public DashboardConfigTableFieldsResponseBean getPackageBeanByTableName(String tableName) throws FineEngineException {
        FineBusinessPackage businessPackage = getPackageByTableName(tableName);
        FineBusinessTable businessTable = getTableByName(tableName);
        return DashboardConfigTableFieldsResponseBean.create(businessPackage.getId(), PackageGroupHelper.getPackageShowName(businessPackage), businessTable.getFields(), businessTable.getName(), businessTable.getTransferName());
    }

    /**
     * The package is read without authority, while the table is read with the user's authority.
     */
    @Override
    public DashboardConfigTableFieldsResponseBean getPackageBeanByTableNameWithAuth(String tableName, String userId) throws FineEngineException {
        UserAuthority userAuthority = getUserAuthoryityCell().getUserAuthority(SpiderCellCreator.getCellProvider()
                .userCellProvider().userCell().construct(userId));
        FineBusinessPackage businessPackage = getPackageByTableName(tableName);
        FineBusinessTable businessTable = getTableByTableNameConsiderColAuthority(tableName, userAuthority);
        return DashboardConfigTableFieldsResponseBean.create(businessPackage.getId(),
                PackageGroupHelper.getPackageShowName(businessPackage),
                businessTable.getFields(), businessTable.getName(), businessTable.getTransferName());
    }

    /**
     * Uses the super authority; getTableFieldsWithAuth makes the same call with the user's
     * authority.
     */
    @Override
    public Map<String, List<FineBusinessField>> getTableFields(List<String> tableNames) throws FineEngineException {
        UserAuthority userAuthority = getUserAuthoryityCell().getSuperAuthority();
        return getTableCell().getTableFields(tableNames, userAuthority);
    }

    @Override
    public Map<String, List<FineBusinessField>> getTableFieldsWithAuth(List<String> tableNames, String userId) throws FineEngineException {
        UserAuthority userAuthority = getUserAuthoryityCell().getUserAuthority(SpiderCellCreator.getCellProvider()
                .userCellProvider().userCell().construct(userId));
        return getTableCell().getTableFields(tableNames, userAuthority);
    }

    /**
     * Runs the row-authority search limited to tableName with the keyword and page index; an empty
     * search result becomes an empty PackageTableSearchResultBean.
     */
    @Override
    public PackageTableSearchResultBean getAttachedSearchResult(String tableName, String keyword, int pageIndex,
        String userId) throws FineEngineException {
        UserAuthority userAuthority = getUserAuthoryityCell().getUserAuthority(SpiderCellCreator.getCellProvider()
                .userCellProvider().userCell().construct(userId));
        Optional<PackageTableSearchResultVO> packageTableSearchResultVO =
            getPackTableSearchCell().searchAllSearchResultForRowAuthority(userAuthority, keyword, pageIndex, tableName);
        return getPackageTableSearchResultBean(packageTableSearchResultVO, userAuthority);
    }

    private PackTableSearchCell getPackTableSearchCell() {
        return SearchCells.getProvider().packTableSearchCell();
    }

    /**
     * A new SearchResultHelper bound to the given authority is made on every call.
     */
    private PackageTableSearchResultBean getPackageTableSearchResultBean(Optional<PackageTableSearchResultVO> packageTableSearchResultVO, UserAuthority authorityUser) {
        PackageTableSearchResultBean result = new PackageTableSearchResultBean();
        if (packageTableSearchResultVO.isPresent()) {
            result = getSearchResult(packageTableSearchResultVO.get(), new SearchResultHelper(authorityUser));
        }
        return result;
    }

    /**
     * All conversions go through one helper, and the two group-path maps are read from it last,
     * after the package and table conversions.
     */
    private PackageTableSearchResultBean getSearchResult(PackageTableSearchResultVO packageTableSearchResultVO, SearchResultHelper searchResultHelper) {
        PackageTableSearchResultBean packageTableSearchResultBean = new PackageTableSearchResultBean();
        packageTableSearchResultBean.setFindPackages(searchResultHelper.convert2SimplePackage(packageTableSearchResultVO.getFindPackages()));
        packageTableSearchResultBean.setMatchPackages(searchResultHelper.convert2SimplePackage(packageTableSearchResultVO.getMatchPackages()));
        packageTableSearchResultBean.setMatchTableResult(searchResultHelper.getTableResultBean(packageTableSearchResultVO.getMatchTableResult()));
        packageTableSearchResultBean.setFindTableResult(searchResultHelper.getTableResultBean(packageTableSearchResultVO.getFindTableResult()));
        packageTableSearchResultBean.setTableResultSize(packageTableSearchResultVO.getTableResultSize());
        packageTableSearchResultBean.setTableNameGroupPathMap(searchResultHelper.getTableNameGroupPathMap());
        packageTableSearchResultBean.setPackIdGroupPathMap(searchResultHelper.getPackIdGroupPathMap());
        return packageTableSearchResultBean;
    }

    /**
     * Builds full path info for each attached table; a missing table, package or group for any of
     * them throws and aborts the whole list.
     */
    @Override
    public List<FineBusinessTableWithFullPathInfoVO> getRelationTablesFullInfoByTableName(String tableName) throws FineEngineException {

        List<FineBusinessTableWithFullPathInfoVO> fineBusinessTableWithFullPathInfoVos = new ArrayList<>();
        List<String> attachedTableNames = SpiderCellCreator.getCellProvider().relationPathCell().getAttachedTableNames(tableName);
        for (String attachTableName : attachedTableNames) {
            CollectionUtils.putIfNotNull(fineBusinessTableWithFullPathInfoVos, getTableFullPathInfoVOByEntryId(attachTableName));
        }
        return fineBusinessTableWithFullPathInfoVos;
    }

    /**
     * create is called on a new FineBusinessTableWithFullPathInfoVO with the table id, the table,
     * its package and the package's full group chain.
     */
    private FineBusinessTableWithFullPathInfoVO getTableFullPathInfoVOByEntryId(String tableName) throws FineEngineException {
        FineBusinessTable businessTable = getTableByName(tableName);
        FineBusinessPackage businessPackage = getPackageByTableName(tableName);
        return new FineBusinessTableWithFullPathInfoVO().create(businessTable.getId(), businessTable, businessPackage, getFullGroupsByPackageId(businessPackage.getId()));
    }

    /**
     * Resolves every group on the package's path, excluding the root; the first absent group
     * throws through getGroupById.
     */
    private List<FinePackageGroup> getFullGroupsByPackageId(String packId) throws FineEngineException {
        List<String> fullPathGroupIds = getPackageCell().getGroupIdPathWithoutRootByPackageId(packId);
        List<FinePackageGroup> groupList = new ArrayList<>();
        for (String groupId : fullPathGroupIds) {
            groupList.add(getGroupById(groupId));
        }
        return groupList;
    }

    /**
     * Builds the handler user and passes it with userId to
     * FineTableService.getTableResourceByUserId.
     */
    @Override
    public List<SimpleResourceBean> getResourceForHandover(String handlerUserId, String userId) throws FineEngineException {
        User handler = SpiderCellCreator.getCellProvider().userCellProvider().userCell().construct(handlerUserId);
        FineTableService finePackageGroupService = BaseContextHelper.getServiceBean(FineTableService.class);
        return finePackageGroupService.getTableResourceByUserId(handler, userId);
    }

    /**
     * Resolves the handler's authority, then passes it with sender, accepter, the table ids and
     * the session id to FineTableService.handoverTable.
     */
    @Override
    public TableHandoverResultBean handoverResource(String handlerUserId, String sender, String accepter, List<String> tableIds, String sessionId) throws FineEngineException {
        User handler = SpiderCellCreator.getCellProvider().userCellProvider().userCell().construct(handlerUserId);
        UserAuthority userAuthority = SpiderCellCreator.getCellProvider().userCellProvider().authorityCell().getUserAuthority(handler);
        FineTableService finePackageGroupService = BaseContextHelper.getServiceBean(FineTableService.class);
        return finePackageGroupService.handoverTable(userAuthority, sender, accepter, tableIds, sessionId);
    }
}
