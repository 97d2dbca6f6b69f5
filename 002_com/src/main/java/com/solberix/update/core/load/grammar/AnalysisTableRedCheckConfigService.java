/*
 * Answers the grammar checker's questions about tables, fields, relations and formulas while
 * analysis tables load, and classifies each table as missing, red-marked or normal. Most lookups
 * go to the analysis table cell without authority checks. Tables registered through
 * registerTableToTempConf are resolved instead from the update core's own entry and field info,
 * and they skip the red-mark check. Status results are cached per table id inside this instance,
 * so a table must be registered before its status is first requested for the registration to
 * count.
 */
package com.solberix.update.core.load.grammar;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.cell.BurgerFormulaCell;
import com.solberix.common.api.cell.RelationPathCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.common.api.vo.formula.FormulaExpressionVO;
import com.solberix.common.api.vo.formula.FormulaValidationDTO;
import com.solberix.common.api.vo.relation.FineBusinessRelation;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.common.FineFormulateResolvingException;
import com.solberix.common.exception.conf.field.FineFieldAbsentException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.grammar.api.analysis.AnalysisTableInfoContext;
import com.solberix.common.grammar.api.analysis.GrammarPipeCheckConfigService;
import com.solberix.common.grammar.api.analysis.TableAvailableStatus;
import com.solberix.common.grammar.impl.analysis.GrammarPipeCheckConfigHelper;
import com.solberix.common.grammar.impl.analysis.TableRedMarkCheckHelper;
import com.solberix.common.impl.helper.field.FineFieldConstructHandler;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.config.CommonConfig;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class AnalysisTableRedCheckConfigService implements TableReadCheckTempService, GrammarPipeCheckConfigService {
    /**
     * Status cache keyed by business table id. Entries are never removed, so a table's status
     * stays fixed for the life of this service.
     */
    private Map<String, TableAvailableStatus> tableIdCheckStatusMap = new HashMap<>();
    private TableCell tableService;
    private RelationPathCell relationService;
    private BurgerFormulaCell burgerFormulaCell;
    /**
     * Names of tables registered as temporarily configured. Membership switches field and table
     * lookups to update core metadata and makes getGrammarStatus report NORMAL without checking.
     */
    private Set<String> redTableMarkTempConfSet = new HashSet<>();
    /**
     * Load context passed to the field info lookup in getCommonField.
     */
    private LoadContext loadContext;

    /**
     * The table, relation and formula cells are fetched once here from the shared provider, while
     * the analysis table cell is fetched again on each lookup.
     */
    public AnalysisTableRedCheckConfigService(LoadContext loadContext) {
        this.tableService = SpiderCellCreator.getCellProvider().tableCell();
        this.relationService = SpiderCellCreator.getCellProvider().relationPathCell();
        this.burgerFormulaCell = SpiderCellCreator.getCellProvider().formulaCell();
        this.loadContext = loadContext;
    }


    @Override
    public FineBusinessField getBusinessField(@NotNull String fineFieldId) throws FineEngineException {
        // Fields of registered tables are resolved from update core metadata. All other fields go
        // to the analysis table cell, and an empty answer there becomes FineTableAbsentException.
        if (hasTempConf(fineFieldId)) {
            return getCommonField(fineFieldId);
        }
        Optional<FineBusinessField> fieldWithoutAuth = SpiderCellCreator.getCellProvider().analysisTableCell().getBusinessFieldWithoutAuth(fineFieldId);
        if (fieldWithoutAuth.isPresent()) {
            return fieldWithoutAuth.get();
        }
        throw new FineTableAbsentException("table by fieldid: " + fineFieldId + " is absent!");
    }

    /**
     * 获取已注册到临时配置的表的字段
     */
    private FineBusinessField getCommonField(@NotNull String fieldId) throws FineEngineException {
        // 将field id转化为实际的tableId和realFieldId
        String fineTableId = FieldIdUtils.getTableIdByFieldID(fieldId);
        String tableId = UpdateCoreService.bundle().common().getTableIdByName(fineTableId).orElse("");
        String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId);
        // The field id is split into a table name and a decoded field name, then rebuilt as a real
        // field id on the resolved table id so it can be matched against FieldInfo ids.
        String realFieldId = FieldIdUtils.createRealFieldId(tableId, fieldName);
        // Without an entry info the table counts as absent. With one, the entry is needed below to
        // translate the matched field.
        Optional<EntryInfo> optionalEntryInfo = UpdateCoreService.bundle().common().getEntryInfo(tableId);
        if (!optionalEntryInfo.isPresent()) {
            throw new FineTableAbsentException("field {} can not found table", fieldId);
        }
        EntryInfo entryInfo = optionalEntryInfo.get();
        Optional<FieldInfo> optionalFieldInfo = UpdateCoreService.bundle().common().getFieldInfo(tableId, loadContext);
        if (optionalFieldInfo.isPresent()) {
            // Only the first field whose id matches is used, searching unused fields too. No field
            // info, no match, or a failed translation all end in FineFieldAbsentException.
            Optional<FineBusinessField> fineBusinessField = Arrays.stream(optionalFieldInfo.get().getFieldsIncludingUnused())
                    .filter(field -> CompareUtils.isEqual(realFieldId, field.getID()))
                    .findFirst()
                    .flatMap(field -> FineFieldConstructHandler.translateField(entryInfo, field));
            if (fineBusinessField.isPresent()) {
                return fineBusinessField.get();
            }
        }
        throw new FineFieldAbsentException("field not find :" + fieldId);
    }


    @Override
    public FineBusinessTable getBusinessTableByFieldId(@NotNull String fieldId) throws FineEngineException {
        Optional<FineBusinessTable> businessTable = SpiderCellCreator.getCellProvider().analysisTableCell().getSingleTableByFineFieldIdWithoutAuth(fieldId);
        if (businessTable.isPresent()) {
            return businessTable.get();
        }
        throw new FineTableAbsentException("table by fieldid: " + fieldId + " is absent!");
    }

    @Override
    public FineBusinessTable getBusinessTableByTableId(@NotNull String tableId) throws FineEngineException {
        Optional<FineBusinessTable> tableWithoutAuth = SpiderCellCreator.getCellProvider().analysisTableCell().getSingleTableWithoutAuth(tableId);
        if (tableWithoutAuth.isPresent()) {
            return tableWithoutAuth.get();
        }
        throw new FineTableAbsentException("tableName : " + tableId + " is absent!");
    }

    @Override
    public boolean isRelationExist(@NotNull List<String> fromFineFieldIds, @NotNull List<String> toFineFieldIds) throws FineEngineException {
        // Both tables come from the first id of each list, so both lists must be non-empty or
        // get(0) throws IndexOutOfBoundsException. The other ids are not checked against those
        // tables.
        FineBusinessTable fromTable = getBusinessTableByFieldId(fromFineFieldIds.get(0));
        FineBusinessTable toTable = getBusinessTableByFieldId(toFineFieldIds.get(0));

        List<FineBusinessField> fromField = new ArrayList<>();
        // Every field id is fully resolved first, so an unknown id throws here instead of making
        // the method return false.
        for (String fromFieldId : fromFineFieldIds) {
            fromField.add(getBusinessField(fromFieldId));
        }

        List<FineBusinessField> toField = new ArrayList<>();
        for (String toFieldId : toFineFieldIds) {
            toField.add(getBusinessField(toFieldId));
        }
        // A missing relation is logged with table transfer names and field names, then reported as
        // false rather than thrown.
        if (!existRelation(fromTable, toTable, fromField, toField)) {
            FineLoggerFactory.getLogger().warn("no relation exist from table {} field {} to table {} field {}"
                    , fromTable.getTransferName(), fromField.stream().map(FineBusinessField::getName).collect(Collectors.toList()), toTable.getTransferName(), toField.stream().map(FineBusinessField::getName).collect(Collectors.toList()));
            return false;
        }
        return true;
    }


    @Override
    public boolean isPathExistBetweenTable(String primaryTableName, String attachTableName) throws FineEngineException {
        // True when at least one relation path links the two table names, read without authority
        // checks.
        return CollectionUtils.isNotEmpty(UpdateCoreService.bundle().provider().getRelationPathCellWithTransition().getRelationPathsByTableNamesWithoutAuth(primaryTableName, attachTableName));
    }

    /**
     * True only when the helper returns exactly one relation matching both field lists. Zero
     * matches and several matches both give false. A failed relation lookup is logged, and
     * matching then proceeds on an empty relation list.
     */
    protected boolean existRelation(FineBusinessTable primaryTable, FineBusinessTable foreignTable, List<FineBusinessField> primaryField, List<FineBusinessField> foreignField) {
        List<FineBusinessRelation> relations = Collections.emptyList();
        try {
            relations = UpdateCoreService.bundle().provider().getRelationPathCellWithTransition().getRelationsByTableNamesWithoutAuth(primaryTable.getName(), foreignTable.getName());

        } catch (FineEngineException e) {
            FineLoggerFactory.getLogger().warn("get relation error!", e);
        }

        List<FineBusinessRelation> tableRelation = GrammarPipeCheckConfigHelper.
                getTableRelation(primaryField, foreignField, relations);

        return tableRelation.size() == 1;
    }

    /**
     * 获取表的可用状态
     */
    @Override
    public TableAvailableStatus getTableAvailableStatus(@NotNull String fineTableId, AnalysisTableInfoContext infoContext) throws FineEngineException {
        // A missing or unusable table returns MISS before any business table is built, and that
        // result is not put in the status cache.
        if (isTableAbsentWithDataAnalysis(fineTableId, infoContext.isDataAnalysis())) {
            return TableAvailableStatus.MISS;
        }
        FineBusinessTable businessTable = null;
        // Registered tables are built from their entry info by the data source driver; all other
        // tables come from the analysis table cell.
        if (hasTempTableConf(fineTableId)) {
            businessTable = getTableByName(fineTableId);
        } else {
            businessTable = getBusinessTableByTableId(fineTableId);
        }
        return getGrammarStatus(businessTable);
    }

    /**
     * @param fineTableId    表的名称
     * @param isDataAnalysis true: 当前计算为数据分析模式
     * @return true: 表不存在, 或在当前流程下不可用
     * @throws FineEngineException
     */
    private boolean isTableAbsentWithDataAnalysis(@NotNull String fineTableId, boolean isDataAnalysis) throws FineEngineException {
        // The temp registration flag is passed as isUpdate, so a registered table counts as being
        // in the update flow.
        return !isTableExist(fineTableId) || isDsTableAndNotAvailable(fineTableId, isDataAnalysis, hasTempTableConf(fineTableId));
    }

    /**
     * 判断表在当前流程下是否不可用
     *
     * @param tableName    表的名称
     * @param dataAnalysis true: 当前计算是否为数据分析模式
     * @param isUpdate     true: 当前计算为更新流程, false: 当前计算为计算流程
     */
    private boolean isDsTableAndNotAvailable(String tableName, boolean dataAnalysis, boolean isUpdate) {
        // Worked cases: an extracted table outside the update flow with no DB file is unusable in
        // both modes. A non-extracted analysis data process table is unusable only in data
        // analysis mode. An analysis calculation table is unusable only in calculation mode.
        CommonConfig common = UpdateCoreService.bundle().common();
        String tableId = common.getTableIdByName(tableName).orElse("");
        boolean isExtractData = common.isExtract(tableId);
        boolean isDBFileExist = common.isDBFileExist(tableId);
        // 判断是数据分析的检测逻辑还是计算的检测逻辑
        if (dataAnalysis) {
            // 数据分析检测逻辑
            // 1. 是否为非抽取的数据处理表
            if (common.isAnalysisDataProcessTable(tableId) && !isExtractData) {
                return true;
            }
            // 2. 抽取表, 不在更新流程中且库文件不存在
            return isExtractData && !isUpdate && !isDBFileExist;
        }
        // 计算检测逻辑
        // 1. 抽取表, 不在更新流程中且库文件不存在
        if (isExtractData && !isUpdate && !isDBFileExist) {
            return true;
        }
        // 2. 当前表是否为数据分析的计算表
        return common.isAnalysisDataAnalysisTable(tableId);
    }


    private boolean isTableExist(String tableName) {
        // Existence comes from the transition analysis view, the same source getTableByName reads
        // entry infos from.
        return UpdateCoreService.bundle().transitionAnalysis().isTableExist(tableName);
    }

    /**
     * Builds a registered table's business table from its entry info through the matching data
     * source driver's adapter. A missing table or missing entry info raises
     * FineTableAbsentException.
     */
    private FineBusinessTable getTableByName(String tableName) throws FineEngineException {
        if (isTableExist(tableName)) {
            Optional<EntryInfo> optionalEntryInfo = UpdateCoreService.bundle().transitionAnalysis().getEntryInfoByName(tableName);
            if (optionalEntryInfo.isPresent()) {
                return DataSourceDriverFactory.getInstance().getDriver(optionalEntryInfo.get()).getAdapter().
                        createBusinessTable(optionalEntryInfo.get());
            }
        }
        throw new FineTableAbsentException("tableName : " + tableName + " is absent!");
    }

    private TableAvailableStatus getGrammarStatus(FineBusinessTable table) {
        // Computed once per table id, then logged and cached. For example, asking twice for the
        // same table runs the red-mark helper and logs only once.
        if (!tableIdCheckStatusMap.containsKey(table.getId())) {
            TableAvailableStatus tableAvailableStatus = TableAvailableStatus.NORMAL;
            // Registered names are NORMAL without calling the helper. Because the cache is keyed
            // by id, a registration made after a status was cached does not change that status.
            if (!redTableMarkTempConfSet.contains(table.getName())) {
                tableAvailableStatus = TableRedMarkCheckHelper.isTableValidStatusNotRedMark(table) ?
                        TableAvailableStatus.NORMAL : TableAvailableStatus.RED_MARK;
            }
            tableIdCheckStatusMap.put(table.getId(), tableAvailableStatus);
            FineLoggerFactory.getLogger().info("[AnalysisTableRedCheckConfigService] {}:{}", table.getId(), tableAvailableStatus);
            return tableAvailableStatus;
        }
        return tableIdCheckStatusMap.get(table.getId());
    }


    private boolean hasTempConf(String fieldId) {
        // Temp membership is decided from the table name encoded in the field id, with no lookup.
        String tableName = ServiceFieldIdUtils.getFineTableNameFromFineFieldId(fieldId);
        return hasTempTableConf(tableName);
    }

    private boolean hasTempTableConf(String tableName) {
        return redTableMarkTempConfSet.contains(tableName);
    }

    @Override
    public FormulaValidationDTO checkFormula(String expression, Function<String, Integer> fieldIdToTypeFunction) throws FineEngineException {
        // The field ids found in the expression, together with their types from the supplied
        // function, are built into the bean that the formula cell validates.
        List<String> fieldIds = burgerFormulaCell.getFieldIdsFromFormula(expression);
        FormulaExpressionVO expressionBean = GrammarPipeCheckConfigHelper.constructFormulaCheckMap(expression, fieldIds, fieldIdToTypeFunction);
        try {
            return burgerFormulaCell.validateExpression(expressionBean);
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().warn(e, "grammar check formula error: {}", e.getMessage());
            throw new FineFormulateResolvingException("grammar check formula error: {}" + e.getMessage());
        }
    }

    @Override
    public List<String> getFieldIdsFromFormula(String expression) {
        return burgerFormulaCell.getFieldIdsFromFormula(expression);
    }

    @Override
    public void registerTableToTempConf(String tableName) {
        // Registering a name twice has no further effect, and registration only affects lookups
        // and status checks made after it.
        if (!NullUtils.isNull(redTableMarkTempConfSet)) {
            redTableMarkTempConfSet.add(tableName);
        }
    }


}
