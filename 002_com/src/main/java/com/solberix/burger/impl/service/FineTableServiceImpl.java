/*
 * Serves business-table requests by checking the caller's authority, passing the work to the
 * table, package, search, lock and update cells, and turning their results into response beans. It
 * adds, removes, renames, saves and copies tables, edits field transfer names and field labels,
 * hands tables over between users, and builds paged previews of table data. The class keeps no
 * state: every cell or executor is fetched from the static providers at the moment it is needed.
 * Several writes finish with a table notification, a listener event or an update-dispatch check.
 * Remove and extra-info updates call checkTableStatus first, so a locked table is refused before
 * anything changes. Some read paths swap an admin's authority for the super authority.
 */
package com.solberix.burger.impl.service;

import com.solberix.burger.api.bean.configuration.consanguinity.TableConsanguinityInfo;
import com.solberix.burger.api.bean.configuration.relation.RelationViewBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.burger.api.bean.configuration.search.TableFieldsSearchResultBean;
import com.solberix.burger.api.bean.configuration.table.AnalysisTableBean;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.burger.api.bean.configuration.table.ExcelTableBean;
import com.solberix.burger.api.bean.configuration.table.TableTransferInfo;
import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelBean;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelSettingBean;
import com.solberix.burger.api.bean.configuration.table.page.ConfLimitInfo;
import com.solberix.burger.api.bean.configuration.table.status.TableStatusBean;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateStatusResultBean;
import com.solberix.burger.api.bean.exception.TableLockedDetailErrorMsgBean;
import com.solberix.burger.api.request.configuration.table.TableInfoUpdateRequestBean;
import com.solberix.burger.api.request.configuration.table.TableNamesRequestBean;
import com.solberix.burger.api.request.configuration.table.TableSessionBean;
import com.solberix.burger.api.request.configuration.table.excel.ExcelAddTableItemRequestBean;
import com.solberix.burger.api.request.configuration.table.field.FieldNameRequestBean;
import com.solberix.burger.api.response.configuration.data.ExcelAttachDataBean;
import com.solberix.burger.api.response.configuration.data.NumberCustomGroupInfoResponseItemBean;
import com.solberix.burger.api.response.configuration.table.SimplePageInfoBean;
import com.solberix.burger.api.response.configuration.table.SimpleTableInfoBean;
import com.solberix.burger.api.response.configuration.table.TableAddResponseBean;
import com.solberix.burger.api.response.configuration.table.TableDataSizeBean;
import com.solberix.burger.api.response.configuration.table.TableDataStatusResultBean;
import com.solberix.burger.api.response.configuration.table.TablePagePreviewInfoResponseBean;
import com.solberix.burger.api.response.configuration.table.excel.ExcelAttachStructureBean;
import com.solberix.burger.api.response.configuration.table.excel.ExcelSheetStructureBean;
import com.solberix.burger.api.response.configuration.table.field.FieldLabelSettingResponseBean;
import com.solberix.burger.api.service.FineTableLockService;
import com.solberix.burger.api.service.FineTableService;
import com.solberix.burger.api.service.FineTableUpdateService;
import com.solberix.burger.impl.helper.BeanToTableVisitor;
import com.solberix.burger.impl.helper.EngineDataCalculator;
import com.solberix.burger.impl.helper.FineEngineComparators;
import com.solberix.burger.impl.helper.SimplePageInfoBeanHelper;
import com.solberix.burger.impl.helper.table.FineFieldContainsFilter;
import com.solberix.burger.impl.helper.table.FineFieldEmptyFilter;
import com.solberix.burger.impl.service.consanguinity.DefaultTableConsanguinityConfigProvider;
import com.solberix.burger.impl.service.consanguinity.TableConsanguinityInfoBuilder;
import com.solberix.burger.impl.service.helper.BeanToVOConverter;
import com.solberix.burger.impl.service.helper.FineDashBoardTableUtils;
import com.solberix.burger.impl.service.helper.PrivilegeUtils;
import com.solberix.burger.impl.service.helper.TableParentInfoHelper;
import com.solberix.burger.impl.service.helper.TableResourceHandoverHelper;
import com.solberix.burger.impl.service.helper.VOToBeanConverter;
import com.solberix.burger.impl.service.helper.group.DefaultGroupPathNamesProvider;
import com.solberix.burger.impl.service.helper.group.GroupPathNamesCacheProvider;
import com.solberix.burger.impl.service.helper.group.GroupPathNamesProvider;
import com.solberix.burger.impl.service.helper.table.FineTableChangeType;
import com.solberix.burger.impl.service.helper.table.FineTableUtils;
import com.solberix.burger.impl.service.helper.table.SaveBusinessTableVisitor;
import com.solberix.burger.impl.service.search.SearchResultHelper;
import com.solberix.burger.impl.service.status.TableNameOccupyStorage;
import com.solberix.common.api.cell.BurgerTableDataCell;
import com.solberix.common.api.cell.IdentityCells;
import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SearchCells;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.search.TableFieldSearchCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.GroupPackNode;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.cell.user.identification.UserInfoOptional;
import com.solberix.common.api.helper.AutoGroupHelper;
import com.solberix.common.api.helper.ConfPageBuildHelper;
import com.solberix.common.api.notify.TableNotifyManager;
import com.solberix.common.api.provider.AuthorityControlProvider;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.transform.CommonDataTransformManager;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.search.TableFieldsSearchResultVO;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.api.vo.table.FineExcelBusinessTable;
import com.solberix.common.api.vo.table.TableChangeDTO;
import com.solberix.common.api.vo.table.TableChangeResultDTO;
import com.solberix.common.api.vo.table.excel.ExcelAttachStructureVO;
import com.solberix.common.api.vo.table.excel.ExcelPreviewQueryVO;
import com.solberix.common.api.vo.table.excel.ExcelPreviewResultVO;
import com.solberix.common.api.vo.table.excel.ExcelSingleSheetStructureVO;
import com.solberix.common.api.vo.table.handover.HandOverTableInfoVO;
import com.solberix.common.api.vo.table.valid.ValidTableQueueVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineUndefinedException;
import com.solberix.common.exception.common.FineUnknownEngineException;
import com.solberix.common.exception.conf.pack.FinePackageNoAuthException;
import com.solberix.common.exception.conf.relation.FineRelationAbsentException;
import com.solberix.common.exception.conf.table.FineDatasourceConnectRejectException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.exception.conf.table.FineTableDuplicateException;
import com.solberix.common.exception.conf.table.FineTableLockedException;
import com.solberix.common.exception.conf.table.FineTableNoAuthException;
import com.solberix.common.exception.execute.FineMedianDistinctMemoryException;
import com.solberix.common.exception.execute.FineUnitOutOfBoundsException;
import com.solberix.common.impl.cell.table.OperatorBeanExtractVisitor;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.service.FineDashBoardService;
import com.solberix.dashboard.api.service.FineReportAuthService;
import com.solberix.exception.DBConnectionEngineException;
import com.solberix.expression.impl.jep.function.custom.BIFunctionUtils;
import com.solberix.extension.listen.TableChangeListener;
import com.solberix.foundation.api.bean.data.NumberMaxAndMinValueBean;
import com.solberix.foundation.api.bean.handover.SimpleResourceBean;
import com.solberix.foundation.api.bean.handover.TableHandoverResultBean;
import com.solberix.foundation.api.bean.table.AnalysisTableCopyBean;
import com.solberix.foundation.api.structure.result.BIDetailResult;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.update.api.UpdateCell;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.base.Parameter;
import com.fr.base.ParameterHelper;
import com.fr.log.FineLoggerFactory;
import com.fr.third.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * The service has no fields. Each method reaches the cells through SpiderCellCreator or other
 * static providers, so calls share no instance state.
 */
@Service
public class FineTableServiceImpl implements FineTableService {

    /**
     * The table cell is fetched from the provider on every call rather than cached, so one method
     * may look it up several times.
     */
    private TableCell getTableCell() throws FineUnknownEngineException {
        return SpiderCellCreator.getCellProvider().tableCell();
    }

    /**
     * Adds one or more tables to a single package in one batch. All of them go under one packageId
     * key, so every table lands in the same package. On success the listener is notified, and in
     * every case the changed table names are queued for validity checking before the response bean
     * is built.
     */
    @Override
    public TableAddResponseBean addNewTable(String packageId, UserAuthority authorityUser, FineBusinessTable... table) throws FineEngineException {
        // Authority is checked before the array length, so a caller without rights gets the
        // no-auth exception even when the array is empty.
        if (!FineTableUtils.isAddTableAllowed(packageId, authorityUser, table)) {
            throw new FinePackageNoAuthException("no auth to add table!");
        }
        if (table.length > 0) {
            // Duplicate names are reset on the array itself before it is wrapped. Arrays.asList is
            // a view backed by that array, so the wrapped list sees the reset names.
            FineTableUtils.resetDuplicateName(table);
            List<FineBusinessTable> tables = Arrays.asList(table);
            Map<String, List<FineBusinessTable>> addTables = new HashMap<>();
            addTables.put(packageId, tables);
            TableChangeResultDTO dto = addTables(authorityUser, addTables);
            triggerAddEvent(dto);
            // This queue update runs whether or not the result reports success. It gets a copy of
            // whatever names the DTO lists as updated.
            SpiderCellCreator.getCellProvider().tableCell().updateTableValidCheckQueue(new ValidTableQueueVO(new ArrayList<>(dto.getTableNamesUpdated())));
            return VOToBeanConverter.createTableAddResponse(dto);
        } else {
            throw new FineTableAbsentException("add tables is empty!");
        }
    }

    /**
     * The after-add listener fires only when the change result reports success. A failed batch
     * raises no event.
     */
    private void triggerAddEvent(TableChangeResultDTO tableChangeResultDTO) {
        if (tableChangeResultDTO.isSuccess()) {
            TableChangeListener.afterAddEvent(tableChangeResultDTO.getTableNamesUpdated());
        }
    }

    /**
     * The finally block makes the update dispatcher run its check even when the cell throws. The
     * exception still reaches addNewTable, so it leaves before triggerAddEvent and the queue
     * update.
     */
    private TableChangeResultDTO addTables(UserAuthority authorityUser, Map<String, List<FineBusinessTable>> addTables) throws FineEngineException {
        try {
            return getTableCell()
                    .addTables(addTables, authorityUser);
        } finally {
            UpdateCell.dispatch().check();
        }
    }

    /**
     * Removes a table after two preconditions. The authority may be raised for an admin looking at
     * another user's own analysis package, and a locked table throws FineTableLockedException
     * before removal. On success each changed table is announced through TableNotifyManager and
     * its analysis-table and table-record entries are dropped from authority control. The return
     * value is the DTO's success flag.
     */
    @Override
    public boolean removeBusinessTable(String tableId, UserAuthority authorityUser) throws FineEngineException {
        // The parameter is reassigned, so the rest of the method, including removeTable, runs with
        // the possibly raised super authority.
        authorityUser = getAuthorityUser(tableId, authorityUser);
        checkTableStatus(tableId, getServiceBean(FineTableLockService.class));
        TableChangeResultDTO dto = getTableCell().removeTable(tableId, authorityUser);
        if (dto.isSuccess()) {
            List<TableChangeDTO> tableChangeDTOS = dto.getTableChangeDTOs();
            FineLoggerFactory.getLogger().info("notify del table {}", tableChangeDTOS);
            TableNotifyManager.INSTANCE.tableNotify(tableChangeDTOS.stream().map(BeanToVOConverter::createNotifyBean).collect(Collectors.toList()));
            AuthorityControlProvider authrityControllProvider = ProviderFactory.INSTANCE.getAuthrityControllProvider();
            // Each changed DTO may name a different table, for example dependants removed along
            // with the requested one. Both authority entries are removed for every name in the
            // list, not only for tableId.
            tableChangeDTOS.forEach((tableChangeDTO) -> {
                authrityControllProvider.removeAnalysisTable(tableChangeDTO.getTableName());
                authrityControllProvider.removeTableRecord(tableChangeDTO.getTableName());
            });
        }
        // The validity queue is updated even when removal failed, using whatever names the DTO
        // reports.
        SpiderCellCreator.getCellProvider().tableCell().updateTableValidCheckQueue(new ValidTableQueueVO(new ArrayList<>(dto.getTableNamesUpdated())));
        return dto.isSuccess();
    }

    @Override
    public boolean updateBusinessTable(UserAuthority authorityUser, FineBusinessTable... tables) throws FineEngineException {
        // Delegates wholly to FineTableUtils with a freshly fetched table cell. Authority and
        // notification handling live there.
        return FineTableUtils.updateBusinessTable(getTableCell(), authorityUser, tables);
    }

    /**
     * Never throws to the caller. An empty or null name list, or any Throwable while building,
     * yields an empty TableTransferInfo. The failure case is logged with the request bean's text.
     */
    @Override
    public TableTransferInfo getTableTransferInfo(TableNamesRequestBean tableNamesBean) {
        try {
            List<String> tableNames = tableNamesBean.getTableNames();
            if (CollectionUtils.isEmpty(tableNames)) {
                return new TableTransferInfo();
            }
            return getTableTransferInfoByTableNames(tableNames);
        } catch (Throwable throwable) {
            FineLoggerFactory.getLogger().error(throwable, "get {}'s tableTransferInfo error!", tableNamesBean.toString());
        }
        return new TableTransferInfo();
    }

    @NotNull
    private TableTransferInfo getTableTransferInfoByTableNames(List<String> tableNames) throws FineEngineException {
        TableTransferInfo resultTransferInfo = new TableTransferInfo();
        LinkedHashMap<String, String> transferInfo = new LinkedHashMap<>();
        resultTransferInfo.setTransferInfo(transferInfo);
        for (String tableName : tableNames) {
            // Existence is checked before the unauthenticated fetch. Either a missing table or an
            // empty Optional skips the name rather than failing the batch.
            if (!getTableCell().isTableExist(tableName)) {
                continue;
            }
            Optional<FineBusinessTable> singleTable = getTableCell().getSingleTableWithoutAuth(tableName);
            if (!singleTable.isPresent()) {
                continue;
            }
            List<FineBusinessField> fields = singleTable.get().getFields();
            // The table entry is written before the field check, so a table without fields still
            // contributes its own id and name.
            transferInfo.put(singleTable.get().getId(), singleTable.get().getTransferName());
            if (CollectionUtils.isEmpty(fields)) {
                continue;
            }
            for (FineBusinessField field : fields) {
                transferInfo.put(field.getId(), field.getTransferName());
            }
        }
        return resultTransferInfo;
    }

    @Override
    public boolean isTableExist(String tableName) throws FineEngineException {
        return getTableCell().isTableExist(tableName);
    }

    /**
     * Returns the table without an authority check. FineTableAbsentException is thrown when the
     * table does not exist or when the fetch returns an empty Optional.
     */
    @Override
    public FineBusinessTable getBusinessTableByName(String tableName) throws FineEngineException {
        if (getTableCell().isTableExist(tableName)) {
            Optional<FineBusinessTable> businessTable = getTableCell().getSingleTableWithoutAuth(tableName);
            if (businessTable.isPresent()) {
                return businessTable.get();
            }

        }
        throw new FineTableAbsentException("engine throw exception : tableName : " + tableName + " is absent!");
    }

    @Override
    public List<FineBusinessTable> getAllBusinessTableWithoutAuth() throws FineEngineException {
        return getTableCell().getAllTableWithoutAuth();
    }

    /**
     * Maps each attachment structure VO to a bean in the order the executor returns them.
     */
    @Override
    public List<ExcelAttachStructureBean> getExcelMultiSheetStructure(List<String> attachIds) throws FineEngineException {
        List<ExcelAttachStructureVO> excelMultiSheetStructure = getTableExecutor().getExcelMultiSheetStructure(attachIds);
        return excelMultiSheetStructure.stream().map(this::getExcelAttachDataBean).collect(Collectors.toList());
    }

    /**
     * Copies only the sheet name and the excel fields of each sheet, keeping sheet order. The
     * attachment object is passed through as is.
     */
    private ExcelAttachStructureBean getExcelAttachDataBean(ExcelAttachStructureVO excelAttachStructureVO) {
        List<ExcelSheetStructureBean> excelSheetStructureBeans = new ArrayList<>();
        for (ExcelSingleSheetStructureVO excelSheetPreviewDataVO : excelAttachStructureVO.getExcelSheetStructureVOs()) {
            excelSheetStructureBeans.add(ExcelSheetStructureBean.create(excelSheetPreviewDataVO.getSheetName(), excelSheetPreviewDataVO.getExcelFields()));
        }
        ExcelAttachStructureBean excelAttachStructureBean = new ExcelAttachStructureBean();
        excelAttachStructureBean.setBaseAttach(excelAttachStructureVO.getFineAttachment());
        excelAttachStructureBean.setExcelSheetStructure(excelSheetStructureBeans);
        return excelAttachStructureBean;
    }

    /**
     * Previews one sheet of an attachment. The rows are formatted with a transformer built from
     * the fields the preview result reports, not from the request's fields. The table name in the
     * response comes from the request bean.
     */
    @Override
    public ExcelAttachDataBean getExcelPreviewResult(String attachId, int sheetIndex, ExcelTableBean tableBean) throws FineEngineException {
        ExcelPreviewResultVO excelPreviewResult = getTableExecutor().previewExcelData(createExcelPreviewQueryVO(attachId, sheetIndex, tableBean));
        ExcelAttachDataBean bean = new ExcelAttachDataBean();
        bean.setData(CommonDataTransformManager.getDetailTableResultTransformer(excelPreviewResult.getExcelFields()).getFormattedData(excelPreviewResult.getResult()));
        bean.setFields(excelPreviewResult.getExcelFields());
        bean.setBaseAttach(excelPreviewResult.getBaseAttachment());
        bean.setTableName(tableBean.getName());
        bean.setHighlightFields(excelPreviewResult.getHighlightFields());
        return bean;
    }

    /**
     * Collects the base attachment first and the additional attachments after it, through the
     * put-if-not-null helpers. The reset flag and excel fields are copied from the request bean.
     */
    private ExcelPreviewQueryVO createExcelPreviewQueryVO(String attachId, int sheetIndex, ExcelTableBean tableBean) {
        List<FineAttachment> attachments = new ArrayList<>();
        CollectionUtils.putIfNotNull(attachments, tableBean.getBaseAttach());
        CollectionUtils.putAllIfNotNull(attachments, tableBean.getAdditionalAttach());
        return new ExcelPreviewQueryVO(attachId, sheetIndex, tableBean.getName(), tableBean.getExcelFields(), attachments, tableBean.isReset());
    }

    /**
     * The cast assumes the named table is an excel table; any other table type fails with
     * ClassCastException. Operator beans are cleared on the fetched table before a preview of at
     * most 100 rows is built. Because that preview logs and swallows its own errors, this method
     * may return empty fields and data instead of throwing.
     */
    @Override
    public ExcelAttachDataBean getExcelFieldsByTableName(String tableName) throws FineEngineException {
        ExcelAttachDataBean bean = new ExcelAttachDataBean();
        FineExcelBusinessTable table = (FineExcelBusinessTable) FineTableUtils.getTableByName(tableName);
        table.setOperatorBeans(null);
        SimpleTableInfoBean tableInfo = getPreviewDetailDataInfoWithoutSort(table, 100);
        List<FineBusinessField> fields = tableInfo.getFields();
        bean.setFields(fields);
        bean.setData(tableInfo.getData());
        return bean;
    }

    /**
     * Lineage is assembled by a builder given the report-table and report-index cells, the report
     * auth service, and the table and package cells. The builder applies authorityUser while
     * walking from tableName.
     */
    @Override
    public TableConsanguinityInfo getTableConsanguinityInfo(String tableName, UserAuthority authorityUser) throws FineEngineException {
        return new TableConsanguinityInfoBuilder(new DefaultTableConsanguinityConfigProvider(
                DashboardCellCreator.reportTable(), DashboardCellCreator.reportIndex(),
                getServiceBean(FineReportAuthService.class),
                SpiderCellCreator.getCellProvider().tableCell(),
                SpiderCellCreator.getCellProvider().packageCell()),
                authorityUser)
                .build(tableName);
    }

    /**
     * A FineRelationAbsentException is logged and turned into an empty RelationViewBean. Other
     * engine exceptions still propagate. The map is copied into a LinkedHashMap, which keeps the
     * cell's iteration order.
     */
    @Override
    public RelationViewBean getRelationsByTableName(String tableName, UserAuthority authorityUser) throws FineEngineException {
        try {
            Map<String, SimpleRelationBean> simpleRelation = SpiderCellCreator.getCellProvider().analysisRelationPathCell().getActiveRelationByTable(tableName, authorityUser);
            RelationViewBean relationViewBean = new RelationViewBean();
            relationViewBean.setRelations(new LinkedHashMap<>(simpleRelation));
            return relationViewBean;
        } catch (FineRelationAbsentException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return new RelationViewBean();
        }
    }

    /**
     * Returns 2 when the table is missing, when the lookup throws FineEngineException, or when
     * intelligentExtract reports true. It returns 1 only when a loaded table has a non-empty
     * operator list with a non-null first element and no operator's visit yields true.
     */
    @Override
    public int actualExtract(String tableName) {
        try {
            Optional<FineBusinessTable> singleTable = getTableCell().getSingleTableWithoutAuth(tableName);
            if (!singleTable.isPresent()) {
                return 2;
            }
            List<OperatorBean> operatorBeans = singleTable.get().getOperatorBeans();
            return intelligentExtract(operatorBeans) ? 2 : 1;
        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().error(e, "Can't get table{}", e.getMessage());
            return 2;
        }
    }

    /**
     * The search runs with the possibly raised authority from getUserAuthorityForTableSearch and a
     * false flag. The table results are then shaped by a SearchResultHelper built from the
     * caller's original authority. An empty search Optional gives an empty bean.
     */
    @Override
    public TableFieldsSearchResultBean getTableFieldsSearchResult(UserAuthority authorityUser, List<String> packIds, String keyword) {
        Optional<TableFieldsSearchResultVO> tableFieldsSearchResultVO = getTableFieldSearchCell().searchTableFieldSearch(getUserAuthorityForTableSearch(authorityUser), false, packIds, keyword);
        if (tableFieldsSearchResultVO.isPresent()) {
            return getTableFieldSearchResult(tableFieldsSearchResultVO.get(), new SearchResultHelper(authorityUser));
        }
        return new TableFieldsSearchResultBean();
    }

    // admin 应该能搜索到 所有 's 表名和表字段，包括 我的分析
    private UserAuthority getUserAuthorityForTableSearch(UserAuthority authorityUser) {
        // The super authority is returned only when user info is present and marks an admin. A
        // missing user info or a non-admin keeps the caller's own authority.
        UserInfoOptional userInfoOptional = authorityUser.getUser().getOptional();
        if (userInfoOptional.isPresent()) {
            UserInfo userInfo = userInfoOptional.getNullable();
            if (userInfo.isAdmin()) {
                return authorityUser.getHelper().getSuperAuthority();
            }
        }
        return authorityUser;
    }

    /**
     * The search cell is fetched from the SearchCells provider on each call.
     */
    @NotNull
    private TableFieldSearchCell getTableFieldSearchCell() {
        return SearchCells.getProvider().tableFieldCell();
    }

    /**
     * The field mapper and the field find and match lists are copied unchanged. Only the two table
     * result lists go through the helper, which works with the caller's original authority.
     */
    private TableFieldsSearchResultBean getTableFieldSearchResult(TableFieldsSearchResultVO tableFieldsSearchResultVO, SearchResultHelper searchResultHelper) {
        TableFieldsSearchResultBean bean = new TableFieldsSearchResultBean();
        bean.setFieldTableMapper(tableFieldsSearchResultVO.getFieldTableMapper());
        bean.setFindFieldsResult(tableFieldsSearchResultVO.getFindFieldsResult());
        bean.setMatchFieldsResult(tableFieldsSearchResultVO.getMatchFieldsResult());

        bean.setFindTablesResult(searchResultHelper.getTableResultBean(tableFieldsSearchResultVO.getFindTablesResult()));
        bean.setMatchTablesResult(searchResultHelper.getTableResultBean(tableFieldsSearchResultVO.getMatchTablesResult()));
        return bean;
    }

    /**
     * Builds one preview page. The data status is read first, then the authority may be raised for
     * admins, then the table, its field labels and its combined update status are loaded. Rows are
     * queried only when the update status equals 0, and isConfigDiff chooses real or preview data.
     * Any other status, or either of the two caught engine exceptions, yields a response with
     * keyword-filtered fields, no rows and no page info.
     */
    @Override
    public TablePagePreviewInfoResponseBean getTablePagePreviewInfoResponseBean(String tableName, String fieldSearchKeyword, int pageIndex, int rowCount, UserAuthority authorityUser) throws FineEngineException {
        TableDataStatusResultBean tableDataStatus = getTableDataStatus(tableName);
        authorityUser = getAuthorityUser(tableName, authorityUser);
        FineBusinessTable businessTable = FineTableUtils.getTableByNameWithAuth(tableName, authorityUser);
        // getTableFieldLabels throws FineUndefinedException when the table has no label setting,
        // so the whole preview fails in that case.
        List<FieldLabelBean> tableFieldLabels = getTableFieldLabels(businessTable.getName());
        // The status query is made for a one-element list, and isConfigDiff reads only the first
        // result.
        List<TableUpdateStatusResultBean> tableUpdateStatusResultBeans = UpdateCell.schedule().table().getTableUpdateCombinedStatus(CollectionUtils.list(tableName), false);
        TablePagePreviewInfoResponseBean responseBean;
        if (CompareUtils.isEqual(tableDataStatus.getUpdateStatus(), 0)) {
            try {
                SimpleTableInfoBean previewTableData = getPreviewData(fieldSearchKeyword, pageIndex, rowCount, authorityUser, businessTable, isConfigDiff(tableUpdateStatusResultBeans));
                responseBean = TablePagePreviewInfoResponseBean.create(previewTableData.getFields(), previewTableData.getData(), previewTableData.getPageInfo(), previewTableData.isNeedShowTotalRowSize(), tableDataStatus, tableFieldLabels, tableUpdateStatusResultBeans);
            } catch (FineUnitOutOfBoundsException e) {
                // An out-of-bounds failure sets status 6 and copies the exception's error code
                // into the data status returned to the client.
                tableDataStatus.setUpdateStatus(6);
                tableDataStatus.setErrorCode(e.errorCode());
                // The field list comes from a fresh authorised lookup filtered by the keyword, so
                // the response still lists fields even though no rows are sent.
                List<FineBusinessField> fieldsByKeyword = FineTableUtils.getFieldsByKeyword(FineTableUtils.getTableByNameWithAuth(tableName, authorityUser).getFields(), fieldSearchKeyword);
                responseBean = TablePagePreviewInfoResponseBean.create(fieldsByKeyword, Collections.emptyList(), null, tableDataStatus, tableFieldLabels, tableUpdateStatusResultBeans);
            } catch (FineMedianDistinctMemoryException e1) {
                // A median-distinct memory failure sets status 7 without an error code and returns
                // fields only, like the branch above.
                tableDataStatus.setUpdateStatus(7);
                List<FineBusinessField> fieldsByKeyword = FineTableUtils.getFieldsByKeyword(FineTableUtils.getTableByNameWithAuth(tableName, authorityUser).getFields(), fieldSearchKeyword);
                responseBean = TablePagePreviewInfoResponseBean.create(fieldsByKeyword, Collections.emptyList(), null, tableDataStatus, tableFieldLabels, tableUpdateStatusResultBeans);
            }
        } else {
            List<FineBusinessField> fieldsByKeyword = FineTableUtils.getFieldsByKeyword(FineTableUtils.getTableByNameWithAuth(tableName, authorityUser).getFields(), fieldSearchKeyword);
            responseBean = TablePagePreviewInfoResponseBean.create(fieldsByKeyword, Collections.emptyList(), null, tableDataStatus, tableFieldLabels, tableUpdateStatusResultBeans);
        }
        return responseBean;
    }

    /**
     * Reports a row count of 0 in three cases: the table is an analysis table that does not
     * extract data, the update status is not 0, or the configuration differs. An empty status list
     * counts as differing in isConfigDiff. Only otherwise does the executor count rows under the
     * caller's authority.
     */
    @Override
    public TableDataSizeBean getTableDataSize(String tableName, UserAuthority authorityUser) throws FineEngineException {
        TableDataSizeBean tableDataSizeBean = new TableDataSizeBean();
        TableDataStatusResultBean tableDataStatus = getTableDataStatus(tableName);
        authorityUser = getAuthorityUser(tableName, authorityUser);
        FineBusinessTable businessTable = FineTableUtils.getTableByNameWithAuth(tableName, authorityUser);
        List<TableUpdateStatusResultBean> tableUpdateStatusResultBeans = UpdateCell.schedule().table().getTableUpdateCombinedStatus(CollectionUtils.list(tableName), false);
        if ((businessTable instanceof FineAnalysisTable && !((FineAnalysisTable) businessTable).isExtractData()) || !CompareUtils.isEqual(tableDataStatus.getUpdateStatus(), 0) || isConfigDiff(tableUpdateStatusResultBeans)) {
            tableDataSizeBean.setTotalRowSize(0);
        } else {
            tableDataSizeBean.setTotalRowSize(getTableExecutor().getRealDataTotalRowSizeWithAuth(businessTable, authorityUser));
        }
        return tableDataSizeBean;
    }

    // admin 可以查看其他用户的 我的分析 表详情
    private UserAuthority getAuthorityUser(String tableName, UserAuthority authorityUser) throws FineEngineException {
        // Raises authority only for an admin looking at a table whose package is an own-analysis
        // package owned by someone else. For example, admin u1 opening a table in u2's analysis
        // package gets the super authority, while a table in u1's own package keeps u1's
        // authority. A missing package gives false.
        UserInfoOptional userInfoOptional = authorityUser.getUser().getOptional();
        if (userInfoOptional.isPresent()) {
            UserInfo userInfo = userInfoOptional.getNullable();
            if (userInfo.isAdmin()) {
                String userId = userInfo.getUserId();
                Optional<FineBusinessPackage> packageOptional = SpiderCellCreator.getCellProvider().packageCell().getPackageByTableNameWithoutAuth(tableName);
                boolean isOtherUsersAnalysisPackage = packageOptional.flatMap((businessPackage) ->
                        Optional.of(businessPackage.isMyAnalysis() && !CompareUtils.isEqual(userId, businessPackage.getOwner()))).orElse(false);
                if (isOtherUsersAnalysisPackage) {
                    return authorityUser.getHelper().getSuperAuthority();
                }
            }
        }
        return authorityUser;
    }

    /**
     * Only the first status bean is consulted. An empty or null list returns true, so a table
     * without status information is treated as having a differing configuration and is sent down
     * the preview path.
     */
    private boolean isConfigDiff(List<TableUpdateStatusResultBean> tableUpdateStatusResultBeans) {
        if (CollectionUtils.isNotEmpty(tableUpdateStatusResultBeans)) {
            return tableUpdateStatusResultBeans.get(0).isDiffConf();
        }
        return true;
    }

    /**
     * Without a configuration difference, rows come from the real stored data; with one, they come
     * from a configuration preview. Both use a limit built from rowCount and pageIndex and no
     * sorting. Engine exceptions are logged and rethrown unchanged, and any other exception is
     * logged and wrapped as FineTableLockedException with the same message. A non-empty keyword
     * then filters the fields.
     */
    private SimpleTableInfoBean getPreviewData(String fieldSearchKeyword, int pageIndex, int rowCount, UserAuthority authorityUser, FineBusinessTable businessTable, boolean diffConf) throws FineEngineException {
        SimpleTableInfoBean simpleTableInfo;
        try {
            if (!diffConf) {
                simpleTableInfo = getRealConfDetailDataInfoWithAuth(businessTable, ConfPageBuildHelper.createLegalLimitInfo(rowCount, pageIndex), FineEngineComparators.EMPTY_SORT, authorityUser);
            } else {
                simpleTableInfo = getPreviewConfDetailDataInfoWithAuth(businessTable, ConfPageBuildHelper.createLegalLimitInfo(rowCount, pageIndex), FineEngineComparators.EMPTY_SORT, authorityUser);
            }
        } catch (FineEngineException fe) {
            FineLoggerFactory.getLogger().error(fe.getMessage(), fe);
            throw fe;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new FineTableLockedException(e.getMessage());
        }
        if (StringUtils.isNotEmpty(fieldSearchKeyword)) {
            simpleTableInfo = getFieldSearchResult(simpleTableInfo, FineEngineComparators.EMPTY_SORT, fieldSearchKeyword);
        }
        return simpleTableInfo;
    }

    /**
     * Falls back to a new default bean when the update service throws FineEngineException or
     * returns null, so callers always get a non-null status.
     */
    private TableDataStatusResultBean getTableDataStatus(String tableName) {
        try {
            TableDataStatusResultBean tableDataStatus = getServiceBean(FineTableUpdateService.class).getTableDataStatus(tableName);
            if (null != tableDataStatus) {
                return tableDataStatus;
            }
        } catch (FineEngineException ignore) {
        }
        return new TableDataStatusResultBean();
    }

    @Override
    public FieldLabelSettingResponseBean getFieldLabelSetting(String tableName, UserAuthority authorityUser) throws FineEngineException {
        FineBusinessTable fineBusinessTable = FineTableUtils.getTableByNameWithAuth(tableName, authorityUser);

        boolean manageAllowed = PrivilegeUtils.isTableEditable(fineBusinessTable, authorityUser);
        if (manageAllowed) {
            List<FineBusinessField> fields = fineBusinessTable.getFields();
            List<FieldLabelBean> labels = getTableFieldLabels(fineBusinessTable.getName());
            FieldLabelSettingResponseBean bean = new FieldLabelSettingResponseBean();
            bean.setFields(fields);
            bean.setLabels(labels);
            return bean;
        } else {
            throw new FineTableNoAuthException(fineBusinessTable.getName());
        }
    }

    @Override
    public List<FieldLabelBean> getTableFieldLabels(String name) throws FineEngineException {
        Optional<FieldLabelSettingBean> fieldLabel = getTableCell().getFieldLabel(name);
        if (fieldLabel.isPresent()) {
            return fieldLabel.get().getLabels();
        } else {
            throw new FineUndefinedException("fieldLabel is absent");
        }
    }

    @Override
    public boolean setFieldLabelSetting(String tableName, FieldLabelSettingBean labelSettingBean, UserAuthority authorityUser) throws FineEngineException {
        FineBusinessTable fineBusinessTable = FineTableUtils.getTableByNameWithAuth(tableName, authorityUser);
        boolean manageAllowed = PrivilegeUtils.isTableEditable(fineBusinessTable, authorityUser);
        if (manageAllowed) {
            return getTableCell().setFieldLabel(tableName, labelSettingBean);
        } else {
            throw new FineTableNoAuthException(fineBusinessTable.getName());
        }
    }

    @Override
    public boolean saveAsFieldLabelSetting(String tableName, String originTableName, UserAuthority authorityUser) throws FineEngineException {
        FineBusinessTable fineBusinessTable = FineTableUtils.getTableByNameWithAuth(tableName, authorityUser);

        boolean manageAllowed = PrivilegeUtils.isTableEditable(fineBusinessTable, authorityUser);
        if (manageAllowed) {
            Optional<FieldLabelSettingBean> originFieldLabel = Optional.empty();
            try {
                originFieldLabel = getTableCell().getFieldLabel(originTableName);
            } catch (FineTableAbsentException ignore) {
            }
            if (originFieldLabel.isPresent()) {
                // The copied labels must point at the target table's fields, so getNewFieldLabel
                // rebuilds every content id before it is written.
                FieldLabelSettingBean fieldLabelSettingBean = getNewFieldLabel(tableName, originFieldLabel.get());
                return getTableCell().setFieldLabel(tableName, fieldLabelSettingBean);
            } else {
                FineLoggerFactory.getLogger().debug("origin table [{}] save as [{}], has no field label setting for copy", originTableName, tableName);
                return true;
            }
        } else {
            throw new FineTableNoAuthException(fineBusinessTable.getName());
        }
    }

    @Override
    public boolean checkTableIsUsed(String tableName) throws FineEngineException {
        if (!getTableCell().isTableExist(tableName)) {
            return false;
        }
        return SpiderCellCreator.getCellProvider().tableCell().isUsedByAnalysisTable(tableName) ||
                CollectionUtils.isNotEmpty(getServiceBean(FineDashBoardService.class).getReportByTable(tableName));
    }

    @Override
    public boolean checkTableSaveAuth(String tableName, UserAuthority authorityUser) throws FineEngineException {
        TableCell tableCell = getTableCell();
        if (!tableCell.isTableExist(tableName)) {
            return true;
        }
        Optional<FineBusinessTable> businessTable = getTableCell().getSingleTableWithoutAuth(tableName);
        return businessTable.map(fineBusinessTable -> PrivilegeUtils.isTableEditable(fineBusinessTable, authorityUser)).orElse(true);
    }

    /**
     * Builds a new label setting for tableName. Each non-null label keeps its id and value. Each
     * content entry's id is decoded to a field name and re-encoded against tableName: an entry
     * decoding to field "amount" gets the id createFineFieldId(tableName, "amount"). Entries with
     * an empty id or an empty decoded name are dropped. A label with no content keeps content
     * unset, and an origin with no labels leaves the result's labels unset.
     */
    private FieldLabelSettingBean getNewFieldLabel(String tableName, FieldLabelSettingBean origin) {
        FieldLabelSettingBean settingBean = new FieldLabelSettingBean();
        List<FieldLabelBean> originLabels = origin.getLabels();
        if (CollectionUtils.isNotEmpty(originLabels)) {
            settingBean.setLabels(originLabels.stream()
                    .filter(Objects::nonNull)
                    .map(originLabelBean -> {
                        FieldLabelBean labelBean = new FieldLabelBean();
                        labelBean.setId(originLabelBean.getId());
                        labelBean.setValue(originLabelBean.getValue());
                        List<FieldLabelBean.ContentBean> originContents = originLabelBean.getContent();
                        if (CollectionUtils.isNotEmpty(originContents)) {
                            labelBean.setContent(originContents.stream()
                                    .filter(Objects::nonNull)
                                    .filter(i -> StringUtils.isNotEmpty(i.getId()))
                                    .map(originContent -> {
                                        String id = originContent.getId();
                                        String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(id);
                                        if (StringUtils.isNotEmpty(fieldName)) {
                                            FieldLabelBean.ContentBean contentBean = new FieldLabelBean.ContentBean();
                                            contentBean.setId(ServiceFieldIdUtils.createFineFieldId(tableName, fieldName));
                                            return contentBean;
                                        }
                                        return null;
                                    })
                                    .filter(Objects::nonNull)
                                    .collect(Collectors.toList())
                            );
                        }
                        return labelBean;
                    })
                    .collect(Collectors.toList())
            );
        }
        return settingBean;
    }

    @Override
    public NumberCustomGroupInfoResponseItemBean getNumberCustomGroupInfoByValue(NumberMaxAndMinValueBean maxAndMinValue) {
        AutoGroupHelper autoGroupHelper = new AutoGroupHelper(maxAndMinValue.getMin(), maxAndMinValue.getMax());
        NumberCustomGroupInfoResponseItemBean numberCustomGroupInfoResponseItemBean = new NumberCustomGroupInfoResponseItemBean();
        numberCustomGroupInfoResponseItemBean.setMin(BIFunctionUtils.allNumberToStringWithOutDotZero(maxAndMinValue.getMin()));
        numberCustomGroupInfoResponseItemBean.setMax(BIFunctionUtils.allNumberToStringWithOutDotZero(maxAndMinValue.getMax()));
        numberCustomGroupInfoResponseItemBean.setStep(BIFunctionUtils.allNumberToStringWithOutDotZero(autoGroupHelper.getStep()));
        List<String> strings = Arrays.stream(autoGroupHelper.getTricks()).map(BIFunctionUtils::allNumberToStringWithOutDotZero).collect(Collectors.toList());
        numberCustomGroupInfoResponseItemBean.setInterval(strings.toArray(new String[strings.size()]));
        return numberCustomGroupInfoResponseItemBean;
    }

    /**
     * Returns true when the list is empty or its first element is null. Otherwise it returns true
     * as soon as one operator's visit yields Boolean true. A visit that throws, including a null
     * element later in the list, is logged and the loop moves on, and false is returned only when
     * no operator yields true.
     */
    private boolean intelligentExtract(List<OperatorBean> operatorBeans) {
        if (operatorBeans.isEmpty() || operatorBeans.get(0) == null) {
            return true;
        }
        OperatorBeanExtractVisitor operatorBeanExtractVisitor = new OperatorBeanExtractVisitor();
        for (OperatorBean operatorBean : operatorBeans) {
            try {
                if ((Boolean) operatorBean.accept((OperatorBeanVisitor) operatorBeanExtractVisitor)) {
                    return true;
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "visit operator error");
            }
        }
        return false;
    }

    /**
     * Only admins may hand over, and any other caller gets an empty result with nothing changed.
     * If the sender cannot be resolved, the raw sender id is used as the name. Every table is
     * first checked for a foreign lock; then the handover info for the named tables is collected
     * and moved to the accepter with the super authority. The tables the helper reports as failed
     * are placed on the result.
     */
    @Override
    public TableHandoverResultBean handoverTable(UserAuthority user, String senderId, String accepterId, List<String> tableNames, String sessionId) throws FineEngineException {
        TableHandoverResultBean result = new TableHandoverResultBean();
        UserInfo userInfo = user.getUser().getInfo();
        if (!userInfo.isAdmin()) {
            FineLoggerFactory.getLogger().warn("only admin has authority to handover");
            return result;
        }
        FineTableLockService tableLockService = getServiceBean(FineTableLockService.class);
        String senderName = senderId;
        try {
            // Any failure resolving the sender is logged as a warning and leaves senderName as the
            // id, so the handover still proceeds.
            senderName = SpiderCellCreator.getCellProvider().userCellProvider().userCell().construct(senderId).getInfo().getUserName();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("user not exist", e);
        }
        // The accepter is resolved outside the try, so a failure here propagates before any table
        // is queued for unlocking.
        User accepter = SpiderCellCreator.getCellProvider().userCellProvider().userCell().construct(accepterId);
        // Each table is wrapped in a session bean built from the request session id and the
        // admin's user name, and the lock service works with these beans.
        List<TableSessionBean> tableSessionBeans = tableNames.stream().map(t -> new TableSessionBean(sessionId, t, userInfo.getUserName())).collect(Collectors.toList());
        List<TableSessionBean> needUnlock = new ArrayList<>();
        try {
            lockHandoverTables(tableSessionBeans, tableLockService, needUnlock);
            TableCell tableCell = getTableCell();
            PackageCell packageCell = SpiderCellCreator.getCellProvider().packageCell();
            // Filtering by name membership against the request list, and storing the result in a
            // HashSet, gives each handed-over table once even if a name is repeated.
            Set<HandOverTableInfoVO> tables = new HashSet<>(tableCell.filterHandOverTableInfo(table -> tableNames.contains(table.getName())));
            TableResourceHandoverHelper handoverHelper = new TableResourceHandoverHelper(tableCell, packageCell, SpiderCellCreator.getCellProvider().userCellProvider().authorityCell().getSuperAuthority());
            result.setFailTables(handoverHelper.handoverTables(tables, senderName, accepter));
            return result;
        } finally {
            // Runs even when the lock check or the handover throws, and releases exactly the beans
            // that were queued in needUnlock.
            unlockTables(needUnlock, tableLockService);
        }
    }

    /**
     * Walks the beans in order and stops at the first locked table with FineTableLockedException.
     * The message uses that table's transfer name when handover info is found, and the raw name
     * otherwise. Each bean that passes is appended to needUnlock, so tables after a locked one are
     * neither checked nor queued.
     */
    private void lockHandoverTables(List<TableSessionBean> tableSessionBeans, FineTableLockService tableLockService, List<TableSessionBean> needUnlock) throws FineEngineException {
        for (TableSessionBean bean : tableSessionBeans) {
            TableStatusBean tableStatus = tableLockService.getTableLockStatus(bean);
            if (tableStatus.isLocked()) {
                FineLoggerFactory.getLogger().warn("handover table " + bean.getName() + "is locked by " + tableStatus.getEditBy());
                Set<HandOverTableInfoVO> tables = getTableCell().filterHandOverTableInfo(table1 -> CompareUtils.isEqual(table1.getName(), bean.getName()));
                Optional<HandOverTableInfoVO> table = tables.stream().findFirst();
                if (!table.isPresent()) {
                    throw new FineTableLockedException(bean.getName());
                }
                throw new FineTableLockedException(table.get().getTransferName());
            }
            needUnlock.add(bean);
        }
    }

    /**
     * Calls unlockTable once for each bean passed in, in list order.
     */
    private void unlockTables(List<TableSessionBean> tableSessionBeans, FineTableLockService tableLockService) {
        for (TableSessionBean bean : tableSessionBeans) {
            tableLockService.unlockTable(bean);
        }
    }

    /**
     * Non-admins get an empty list. Otherwise the table cell's handover info is filtered with a
     * TableCreatorFilter built from userId, and TableParentInfoHelper resolves each table's parent
     * resource through the package cell.
     */
    @Override
    public List<SimpleResourceBean> getTableResourceByUserId(User user, String userId) throws FineEngineException {
        if (!user.getInfo().isAdmin()) {
            FineLoggerFactory.getLogger().warn("only admin has authority to getTableResource");
            return new ArrayList<>();
        }
        TableCell tableCell = getTableCell();
        PackageCell packageCell = SpiderCellCreator.getCellProvider().packageCell();
        Set<HandOverTableInfoVO> tables = tableCell.filterHandOverTableInfo(new TableCreatorFilter(userId));
        return new TableParentInfoHelper().getTableResource(tables, packageCell);
    }

    @Override
    public Map<String, SimpleRelationBean> getSimpleRelationForTable(String tableName, UserAuthority authorityUser) throws FineEngineException {
        // Delegates to the relation path cell, which applies authorityUser.
        return SpiderCellCreator.getCellProvider().relationPathCell().getTableRelationInfo(tableName, authorityUser);
    }

    /**
     * The finally block makes the update dispatcher check run after every rename attempt, whether
     * or not it succeeds or throws.
     */
    private static boolean renameTable(String tableName, String newName, UserAuthority authorityUser, TableCell tableCell) throws FineEngineException {
        try {
            return tableCell.renameTable(tableName, newName, authorityUser);
        } finally {
            UpdateCell.dispatch().check();
        }
    }

    @Override
    public boolean updateTableExtraInfo(String tableName, TableInfoUpdateRequestBean tableInfo, UserAuthority authorityUser, FineTableLockService tableLockService) throws FineEngineException {
        TableCell tableCell = SpiderCellCreator.getCellProvider().tableCell();
        String newTransferName = tableInfo.getNewName();
        String comment = tableInfo.getComment();
        checkTableStatus(tableName, tableLockService);
        if (!tableCell.isTableExist(tableName)) {
            throw new FineTableAbsentException("tableName : " + tableName + " is absent!");
        }
        Optional<FineBusinessTable> table = tableCell.getSingleTableWithoutAuth(tableName);
        if (!table.isPresent()) {
            throw new FineTableAbsentException("tableName : " + tableName + " is absent!");
        }
        FineBusinessTable businessTable = table.get();
        if (!PrivilegeUtils.isTableEditable(businessTable, authorityUser)) {
            throw new FineTableNoAuthException("tableName : " + tableName + " is not non-privileged to rename!");
        }
        boolean needUpdateTransferName = !CompareUtils.isEqual(businessTable.getTransferName(), newTransferName);
        if (IdentityCells.isTransNameExist(newTransferName) && needUpdateTransferName) {
            throw new FineTableDuplicateException("tableName : " + newTransferName + " is duplicate!");
        }
        boolean updateTransferNameSuccess = true;
        if (needUpdateTransferName) {
            updateTransferNameSuccess = renameTable(tableName, newTransferName, authorityUser, tableCell);
        }
        return updateTransferNameSuccess && tableCell.updateTableCommentWithoutAuth(tableName, comment);
    }

    @Override
    public void modifyFieldName(FieldNameRequestBean fieldNameRequestBean, UserAuthority authorityUser) throws FineEngineException {
        TableCell tableCell = SpiderCellCreator.getCellProvider().tableCell();
        String fieldId = fieldNameRequestBean.getFieldId();
        String transferName = fieldNameRequestBean.getName();
        FineBusinessTable table = getBusinessTableByFieldId(fieldId);
        if (!CompareUtils.isEqual(table.getType(), 4)) {
            modifySingleFieldName(table, fieldId, transferName, tableCell, authorityUser);
        } else {
            modifyAnalysisTableFieldTransferNames((FineAnalysisTable) table, fieldId, transferName, tableCell, authorityUser);
        }
    }

    @Override
    public SimpleTableInfoBean getFieldInfosWithTableName(String tableName, String fieldSearchKeyword, UserAuthority authorityUser) throws FineEngineException {
        SimpleTableInfoBean simpleTableInfo;
        try {
            if (UpdateCell.schedule().table().isTableConfigSync(tableName)) {
                FineBusinessTable businessTable = FineDashBoardTableUtils.getBusinessTableWithUser(tableName, authorityUser);
                simpleTableInfo = getRealConfDetailDataInfoWithAuth(businessTable, 100, FineEngineComparators.EMPTY_SORT, authorityUser);
            } else {
                FineBusinessTable businessTable = FineTableUtils.getTableByNameWithAuth(tableName, authorityUser);
                simpleTableInfo = getPreviewConfDetailDataInfoWithAuth(businessTable, 100, FineEngineComparators.EMPTY_SORT, authorityUser);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new FineTableLockedException(e.getMessage());
        }
        if (StringUtils.isNotEmpty(fieldSearchKeyword)) {
            simpleTableInfo = getFieldSearchResult(simpleTableInfo, FineEngineComparators.EMPTY_SORT, fieldSearchKeyword);
        }
        return simpleTableInfo;
    }

    @Override
    public List<String> getSQLParameters(String sqlQuery) {
        Parameter[] parameters = ParameterHelper.analyze4Parameters(sqlQuery, false);
        if (CollectionUtils.isNotEmptyArray(parameters)) {
            return Arrays.stream(parameters).map(Parameter::getName).filter(Objects::nonNull).collect(Collectors.toList());
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Renames one field to a name that is unique within the table, as worked out by
     * checkTransferNameExist. Only the first field whose id matches is changed; if none matches,
     * the table is still written back unchanged. After the write, the change DTOs are logged and
     * announced through TableNotifyManager.
     */
    private static void modifySingleFieldName(FineBusinessTable businessTable, String fieldId, String transferName, TableCell tableCell, UserAuthority authorityUser) throws FineEngineException {
        String newTransferName = checkTransferNameExist(transferName, businessTable.getFields());
        Optional<FineBusinessField> fieldOptional = businessTable.getFields().stream().filter(f -> f.getId().equals(fieldId)).findFirst();
        fieldOptional.ifPresent(fineBusinessField -> fineBusinessField.setTransferName(newTransferName));
        TableChangeResultDTO dto = tableCell.updateTableFieldTransferName(businessTable, authorityUser);
        List<TableChangeDTO> tableChangeDTOS = dto.getTableChangeDTOs();
        FineLoggerFactory.getLogger().info("notify save table {}", tableChangeDTOS);
        TableNotifyManager.INSTANCE.tableNotify(tableChangeDTOS.stream().map(BeanToVOConverter::createNotifyBean).collect(Collectors.toList()));
    }

    /**
     * For analysis tables the new name is put straight into the fields map under fieldId, with no
     * uniqueness suffixing. The table is then written back and the changes are announced the same
     * way as for single fields.
     */
    private static void modifyAnalysisTableFieldTransferNames(FineAnalysisTable analysisTable, String fieldId, String transferName, TableCell tableCell, UserAuthority authorityUser) throws FineEngineException {
        analysisTable.getFieldsMap().put(fieldId, transferName);
        TableChangeResultDTO dto = tableCell.updateTableFieldTransferName(analysisTable, authorityUser);
        List<TableChangeDTO> tableChangeDTOS = dto.getTableChangeDTOs();
        FineLoggerFactory.getLogger().info("notify save table {}", tableChangeDTOS);
        TableNotifyManager.INSTANCE.tableNotify(tableChangeDTOS.stream().map(BeanToVOConverter::createNotifyBean).collect(Collectors.toList()));
    }

    /**
     * Appends an increasing counter until the name is unused among the table's current transfer
     * names. With existing names "cost" and "cost1", a request for "cost" tries "cost", then
     * "cost1", and returns "cost2". An unused name is returned unchanged.
     */
    private static String checkTransferNameExist(String transferName, List<FineBusinessField> currentTableFields) {
        List<String> transferNames = new ArrayList<>();
        for (FineBusinessField currentField : currentTableFields) {
            transferNames.add(currentField.getTransferName());
        }
        int i = 1;
        String templateName = transferName;
        while (transferNames.contains(templateName)) {
            templateName = transferName + i;
            i++;
        }
        return templateName;
    }

    /**
     * Looks up the table that owns the field id without an authority check, and throws
     * FineTableAbsentException when none is found.
     */
    private FineBusinessTable getBusinessTableByFieldId(String fieldId) throws FineEngineException {
        TableCell tableCell = SpiderCellCreator.getCellProvider().tableCell();
        Optional<FineBusinessTable> table = tableCell.getSingleTableByFineFieldIdWithoutAuth(fieldId);
        if (table.isPresent()) {
            return table.get();
        } else {
            throw new FineTableAbsentException("table by fieldId: " + fieldId + " is absent!");
        }
    }

    @Override
    public void checkTableStatus(String tableName, FineTableLockService tableLockService) throws FineEngineException {
        Optional<String> lockBy = tableLockService.getLockBy(tableName);
        if (lockBy.isPresent()) {
            FineTableLockedException exception = new FineTableLockedException("table[{}] is locked", new Object[]{tableName});
            exception.setDetailErrorMsg(new TableLockedDetailErrorMsgBean(lockBy.get()));
            throw exception;
        }
    }

    @Override
    public boolean saveTable(BusinessTableBean tableBean, String tableName, UserAuthority authorityUser, FineTableUpdateService tableUpdateService) throws Exception {
        TableCell tableCell = SpiderCellCreator.getCellProvider().tableCell();
        FineTableChangeType type = FineTableChangeType.ADD;
        UserInfo userInfo = authorityUser.getUser().getInfo();
        String tableBeanName = tableBean.getName();
        if (tableCell.isTableExist(tableName)) {
            setAndCheckWhenEdit(tableBean, tableName, authorityUser, tableCell);
            type = FineTableChangeType.EDIT;
        } else {
            setAndCheckWhenAdd(tableBean, authorityUser, userInfo);
        }
        return saveTable(tableBean, authorityUser, tableUpdateService, type, tableBeanName);
    }

    @Override
    public boolean saveExcelTables(List<ExcelAddTableItemRequestBean> addTableRequestBeans, UserAuthority authorityUser, FineTableUpdateService tableUpdateService) {
        Map<String, String> excelHolderIdMap = new HashMap<>();
        boolean allSaved = true;
        for (ExcelAddTableItemRequestBean requestBean : addTableRequestBeans) {
            try {
                saveExcelTable(requestBean.getTableBean(), requestBean.getTableName(), authorityUser, tableUpdateService, excelHolderIdMap);
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().error(e, "save excel table {} error!", requestBean.getTableName());
                allSaved = false;
            }
        }
        return allSaved;
    }

    /**
     * Follows the same add-or-edit preparation as saveTable. The only difference is that the
     * visitor is given the excelHolderIdMap shared by the batch. The occupied name is released
     * only after the visitor returns normally.
     */
    private boolean saveExcelTable(BusinessTableBean tableBean, String tableName, UserAuthority authorityUser, FineTableUpdateService tableUpdateService, Map<String, String> excelHolderIdMap) throws Exception {
        TableCell tableCell = SpiderCellCreator.getCellProvider().tableCell();
        FineTableChangeType type = FineTableChangeType.ADD;
        UserInfo userInfo = authorityUser.getUser().getInfo();
        String tableBeanName = tableBean.getName();
        if (tableCell.isTableExist(tableName)) {
            setAndCheckWhenEdit(tableBean, tableName, authorityUser, tableCell);
            type = FineTableChangeType.EDIT;
        } else {
            setAndCheckWhenAdd(tableBean, authorityUser, userInfo);
        }
        SaveBusinessTableVisitor visitor = new SaveBusinessTableVisitor(type, authorityUser, tableUpdateService, excelHolderIdMap);
        tableBean.accept(visitor);
        TableNameOccupyStorage.INSTANCE.deleteOccupiedNames(tableBeanName);
        return true;
    }

    /**
     * The caller must be able to manage the target pack, wrapped as a GroupPackNode, or
     * FinePackageNoAuthException is thrown. Otherwise the creator is set to the current user's
     * name.
     */
    private void setAndCheckWhenAdd(BusinessTableBean tableBean, UserAuthority authorityUser, UserInfo userInfo) throws FinePackageNoAuthException {
        if (!authorityUser.isGroupPackManageable(GroupPackNode.pack(tableBean.getPack()))) {
            throw new FinePackageNoAuthException("no auth to add table!");
        }
        tableBean.setCreateBy(userInfo.getUserName());
    }

    /**
     * A missing table throws FineTableAbsentException. The stored creator id is resolved to a user
     * name, and any failure there is ignored, leaving the creator as the request bean sent it.
     */
    private void setAndCheckWhenEdit(BusinessTableBean tableBean, String tableName, UserAuthority authorityUser, TableCell tableCell) throws FineEngineException {
        Optional<FineBusinessTable> table = tableCell.getSingleTableWithoutAuth(tableName);
        if (!table.isPresent()) {
            throw new FineTableAbsentException(tableName);
        }
        try {
            tableBean.setCreateBy(authorityUser.getUser().getHelper().construct(table.get().getCreateByWithId()).getInfo().getUserName());
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Runs the save visitor and then releases the occupied name. If the visitor throws, the
     * release is skipped and the exception propagates, so true is returned only when the save
     * completes.
     */
    private boolean saveTable(BusinessTableBean tableBean, UserAuthority authorityUser, FineTableUpdateService tableUpdateService, FineTableChangeType type, String originTableBeanName) throws Exception {
        SaveBusinessTableVisitor visitor = new SaveBusinessTableVisitor(type, authorityUser, tableUpdateService);
        tableBean.accept(visitor);
        TableNameOccupyStorage.INSTANCE.deleteOccupiedNames(originTableBeanName);
        return true;
    }

    @Override
    public boolean saveAsTable(BusinessTableBean tableBean, String sourceTableName, UserAuthority authorityUser, FineTableUpdateService tableUpdateService) throws Exception {
        String tableBeanName = tableBean.getName();
        setAndCheckWhenAdd(tableBean, authorityUser, authorityUser.getUser().getInfo());
        saveTable(tableBean, authorityUser, tableUpdateService, FineTableChangeType.COPY, tableBeanName);
        saveAsFieldLabelSetting(tableBean.getName(), sourceTableName, authorityUser);
        return true;
    }

    @Override
    public boolean saveAsTable(AnalysisTableCopyBean copyBean, UserAuthority authorityUser, FineTableUpdateService tableUpdateService) throws Exception {
        FineBusinessTable fineBusinessTable = FineTableUtils.getTableByName(copyBean.getSourceTableName());
        AnalysisTableBean tableBean = (AnalysisTableBean) FineTableUtils.convert2BusinessTableBean(fineBusinessTable);
        tableBean.setName(copyBean.getTableName());
        tableBean.setTransferName(copyBean.getTransferName());
        tableBean.setPack(copyBean.getPackId());
        saveAsTable(tableBean, copyBean.getSourceTableName(), authorityUser, tableUpdateService);
        return true;
    }

    @Override
    public SimpleTableInfoBean getExcelPreviewData(BusinessTableBean tableBean) throws Exception {
        tableBean.setOperators(null);
        BeanToTableVisitor visitor = new BeanToTableVisitor();
        FineBusinessTable table = tableBean.accept(visitor);
        List<FineBusinessField> engineFields = this.getTableCell().createFieldsFromDatasource(table);
        Optional<BIDetailResult> result = this.getTableExecutor().getPreviewDataFromDataSource(table, ConfPageBuildHelper.createSimpleLimitInfo(5000));
        if (!result.isPresent()) {
            throw new FineUnknownEngineException("getRealDataWithAuth failed");
        }
        List<List<Object>> data = CommonDataTransformManager.getDetailTableResultTransformer(engineFields).getFormattedData(result.get());
        SimpleTableInfoBean simpleTableInfo = new SimpleTableInfoBean();
        simpleTableInfo.setFields(engineFields);
        simpleTableInfo.setData(data);
        return simpleTableInfo;
    }

    @Override
    public SimpleTableInfoBean getFieldSearchResult(SimpleTableInfoBean simpleTableInfo, Comparator comparator, String fieldKeyword) {
        SimpleTableInfoBean newSimpleTableInfo = new EngineDataCalculator(simpleTableInfo.getFields(), simpleTableInfo.getData(), comparator, new FineFieldContainsFilter(fieldKeyword)).getTableInfo();
        List<FineBusinessField> fields = newSimpleTableInfo.getFields();
        List<List<Object>> data = newSimpleTableInfo.getData();
        SimplePageInfoBean simplePageInfo = SimplePageInfoBean.create(0, 0, 0);
        if (CollectionUtils.isNotEmpty(fields)) {
            simplePageInfo = simpleTableInfo.getPageInfo();
        }
        SimpleTableInfoBean clone = simpleTableInfo.clone();
        clone.setFields(fields);
        clone.setData(data);
        clone.setPageInfo(simplePageInfo);
        return clone;
    }

    @Override
    public SimpleTableInfoBean getPreviewConfDetailDataInfoWithAuth(FineBusinessTable table, int rowCount, Comparator comparator, UserAuthority authorityUser) throws FineEngineException {
        return getPreviewConfDetailDataInfoWithAuth(table, ConfPageBuildHelper.createSimpleLimitInfo(rowCount), comparator, authorityUser);
    }

    @Override
    public SimpleTableInfoBean getPreviewConfDetailDataInfoWithAuth(FineBusinessTable table, ConfLimitInfo confLimitInfo, Comparator comparator, UserAuthority authorityUser) throws FineEngineException {
        try {
            Optional<BIDetailResult> result = getTableExecutor().getConfPreviewDataWithAuth(table, confLimitInfo, authorityUser);
            if (!result.isPresent()) {
                throw new FineUnknownEngineException("getRealDataWithAuth failed");
            }
            List<List<Object>> data = CommonDataTransformManager.getDetailTableResultTransformer(table.getFields()).getFormattedData(result.get());
            EngineDataCalculator calculator = new EngineDataCalculator(table.getFields(), data, comparator, new FineFieldEmptyFilter());
            return initSimplePageInfo(calculator.getTableInfo(), SimplePageInfoBeanHelper.parsePageInfo(result.get(), confLimitInfo.getConfPageInfo()), false);
        } catch (DBConnectionEngineException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new FineDatasourceConnectRejectException(e.getMessage());
        }
    }

    /**
     * The executor is fetched from the provider on every call.
     */
    private BurgerTableDataCell getTableExecutor() {
        return SpiderCellCreator.getCellProvider().tableExecutor();
    }

    /**
     * Passes null through unchanged; otherwise it sets the page info and the flag on the given
     * bean and returns that same bean.
     */
    private SimpleTableInfoBean initSimplePageInfo(SimpleTableInfoBean simpleTableInfo, SimplePageInfoBean simplePageInfo, boolean needShowTotalRowSize) {
        if (simpleTableInfo == null) {
            return null;
        }
        simpleTableInfo.setPageInfo(simplePageInfo);
        simpleTableInfo.setNeedShowTotalRowSize(needShowTotalRowSize);
        return simpleTableInfo;
    }

    @Override
    public SimpleTableInfoBean getPreviewDetailDataInfoWithoutSort(FineBusinessTable table, int rowCount) {
        List<FineBusinessField> engineFields = new ArrayList<>();
        List<List<Object>> data = new ArrayList<>();
        try {
            engineFields = this.getTableCell().createFieldsFromDatasource(table);
            Optional<BIDetailResult> result = this.getTableExecutor().getPreviewDataFromDataSource(table, ConfPageBuildHelper.createLegalLimitInfo(rowCount, 0));
            if (!result.isPresent()) {
                throw new FineUnknownEngineException("getPreviewDetailDataInfoWithoutSort failed");
            }
            data = CommonDataTransformManager.getDetailTableResultTransformer(engineFields).getFormattedData(result.get());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        SimpleTableInfoBean simpleTableInfo = new SimpleTableInfoBean();
        simpleTableInfo.setFields(engineFields);
        simpleTableInfo.setData(data);
        return simpleTableInfo;
    }

    @Override
    public SimpleTableInfoBean getRealConfDetailDataInfoWithAuth(FineBusinessTable table, int rowCount, Comparator comparator, UserAuthority authorityUser) throws FineEngineException {
        return getRealConfDetailDataInfoWithAuth(table, ConfPageBuildHelper.createSimpleLimitInfo(rowCount), comparator, authorityUser);
    }

    @Override
    public SimpleTableInfoBean getRealConfDetailDataInfoWithAuth(FineBusinessTable table, ConfLimitInfo confLimitInfo, Comparator<FineBusinessField> comparator, UserAuthority authorityUser) throws FineEngineException {
        boolean needShowTotalRowSize = true;
        if (table instanceof FineAnalysisTable && !((FineAnalysisTable) table).isExtractData()) {
            needShowTotalRowSize = false;
        }
        Optional<BIDetailResult> result = getTableExecutor().getRealDataWithAuth(table, confLimitInfo, authorityUser);
        if (!result.isPresent()) {
            throw new FineUnknownEngineException("getRealConfDetailDataInfoWithAuth failed");
        }
        BIDetailResult detailResult = result.get();
        List<List<Object>> data = CommonDataTransformManager.getDetailTableResultTransformer(table.getFields()).getFormattedData(detailResult);
        EngineDataCalculator calculator = new EngineDataCalculator(table.getFields(), data, comparator, new FineFieldEmptyFilter());
        return initSimplePageInfo(calculator.getTableInfo(), SimplePageInfoBeanHelper.parsePageInfo(detailResult, confLimitInfo.getConfPageInfo()), needShowTotalRowSize);
    }

    @Override
    public String getTablePosition(String tableName, UserAuthority authorityUser) throws FineEngineException {
        UserInfo userInfo = authorityUser.getUser().getOptional().orUnknown();
        GroupPathNamesProvider groupPathNamesProvider = new GroupPathNamesCacheProvider(new DefaultGroupPathNamesProvider(userInfo.getUserId()));
        return groupPathNamesProvider.getPathNamesByTableName(tableName);
    }
}
