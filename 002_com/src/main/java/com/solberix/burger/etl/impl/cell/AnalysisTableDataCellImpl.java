/*
 * Answers two kinds of query over analysis tables by building engine queries on the fly. For a
 * numeric field, it turns the table's operator beans into ETL operators and appends a grouping
 * operator that holds a min and a max summary. It then runs the chain and reads both values from
 * the first result row. For row-level user authority, it finds the configured login-user field and
 * builds an entity spanning the target table and the user table. It filters the user field to one
 * value and returns each target column keyed by its translated field id.
 */
package com.solberix.burger.etl.impl.cell;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.ETLOperator;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.spider.api.BIExecutorManager;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.api.processor.OperatorProcessorManager;
import com.solberix.burger.etl.impl.ETLExecutorManager;
import com.solberix.burger.etl.impl.helper.OperatorUtils;
import com.solberix.burger.etl.impl.strategy.ETLStrategyCalculator;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.etl.AnalysisTableDataCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.LoginUserField;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.DataSourceDriverHelper;
import com.solberix.common.api.datasource.SpiderTableTypeTranslator;
import com.solberix.common.api.datasource.criteria.CriteriaAdaptorProperty;
import com.solberix.common.api.datasource.criteria.CriteriaAdaptors;
import com.solberix.common.api.datasource.entity.build.ComplexEntityCreatorProperty;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.common.api.datasource.entity.build.EntityCreators;
import com.solberix.common.api.datasource.entity.build.pathtree.RelationPathTree;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.value.NumberMaxAndMinValueVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.impl.datasource.entity.build.EntityCreatorConfProviderHelper;
import com.solberix.common.impl.datasource.entity.build.EntityCreatorPathTreeHelper;
import com.solberix.common.impl.structure.value.ContextCreator;
import com.solberix.config.SystemConfigManager;
import com.solberix.constant.ETLEngineType;
import com.solberix.constant.SpiderETLEngineType;
import com.solberix.constant.Type;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.operator.ETLGroupOperator;
import com.solberix.impl.operator.group.SummaryBean;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.impl.datasource.entity.build.EntityBuildNoFieldFoundException;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class AnalysisTableDataCellImpl implements AnalysisTableDataCell {
    /**
     * Read from system config once, when the instance is built, and applied only to non-fast
     * preview engines in getNumberMaxAndMinValue.
     */
    private int customResultSetRowLimit = SystemConfigManager.getSystemConfig().getResultSetRowLimit();

    /**
     * Any other entry type gets the driver helper's type exception instead of a cast failure; null
     * fails the instanceof test and takes the same path.
     */
    public static DefaultAnalysisEntryInfo check(EntryInfo entryInfo) {

        if (entryInfo instanceof DefaultAnalysisEntryInfo) {
            return (DefaultAnalysisEntryInfo) entryInfo;
        }
        throw DataSourceDriverHelper.createTypeException(entryInfo, DefaultDriverTypes.ANALYSIS);
    }

    private DataModel executeETL(ETLContext etlContext) {
        return ETLExecutorManager.INSTANCE.createEtlExecutor(etlContext).execute();
    }

    private List<ETLOperator> getETLOperator(List<OperatorBean> operators, EntityCreateContext variable, boolean isInherit) {
        // Wraps the beans and hands them to the processor handler with the entity context, the row
        // authority taken from that same context, and the inherit flag. Operator creation
        // therefore sees the caller's limit and variables.
        return OperatorProcessorManager.INSTANCE.getHandler().createETLOperators(
                OperatorUtils.createWrapperByOperatorBean(operators),
                OperatorProcessorContext.create().setVariable(variable,
                        UserRowAuthority.getFromVarAggregation(variable)).setInherit(isInherit));
    }

    private ETLEngineType getPreviewEtlEngineType(FineAnalysisTable table) {
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(SpiderTableTypeTranslator.getDriverType(table));
        // Cast without check, so a different entry type raises ClassCastException, which
        // getNumberMaxAndMinValue's catch turns into an empty range.
        DefaultAnalysisEntryInfo entryInfo = (DefaultAnalysisEntryInfo) driver.getAdapter().createEntryInfo(table);
        // The calculator gets true here and false in calculateNumberRange, so the engine that
        // decides the limit may differ from the one that runs the query.
        return new ETLStrategyCalculator(true).getETLEngineType(entryInfo);
    }

    /**
     * Never returns an empty Optional. An empty VO comes back when there are no operators, when no
     * business field matches the decoded name, or when any step throws, which is logged. Example:
     * fields a and b with a fieldId decoding to b run the query; one decoding to c returns the
     * empty VO.
     */
    @Override
    public Optional<NumberMaxAndMinValueVO> getNumberMaxAndMinValue(FineAnalysisTable table, List<FineBusinessField> fields, String fieldId, UserAuthority authorityUser) {
        try {
            String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId);
            ETLEngineType previewEtlEngineType = getPreviewEtlEngineType(table);
            EntityCreateContextBuilder builder = new EntityCreateContextBuilder();
            // Only engines other than FAST_ETL get the configured row limit in the context passed
            // to operator creation.
            if (previewEtlEngineType != SpiderETLEngineType.FAST_ETL) {
                builder.setLimit(customResultSetRowLimit);
            }
            List<ETLOperator> operatorList = getETLOperator(table.getOperatorBeans(), builder.build(), table.isInheritPermissionAndRelation());
            NumberMaxAndMinValueVO numberMaxAndMinValue = new NumberMaxAndMinValueVO();
            if (operatorList.isEmpty()) {
                return Optional.of(numberMaxAndMinValue);
            }
            // Exact name match through CompareUtils.isEqual, used only as a presence test.
            Optional<FineBusinessField> fieldOptional = fields.stream().filter(f -> CompareUtils.isEqual(fieldName, f.getName()))
                    .findFirst();
            if (fieldOptional.isPresent()) {
                numberMaxAndMinValue = calculateNumberRange(table, fieldName, operatorList);
            }
            return Optional.of(numberMaxAndMinValue);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("get number min and max value error", e);
            return Optional.of(new NumberMaxAndMinValueVO());
        }
    }

    /**
     * Appends the min/max group to operatorList itself, so the caller's list is changed.
     */
    private NumberMaxAndMinValueVO calculateNumberRange(FineAnalysisTable table, String fieldName, List<ETLOperator> operatorList) {
        NumberMaxAndMinValueVO numberMaxAndMinValue = new NumberMaxAndMinValueVO();
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(SpiderTableTypeTranslator.getDriverType(table));
        EntryInfo entryInfo = driver.getAdapter().createEntryInfo(table);
        addMaxMinOperator(operatorList, entryInfo, fieldName);
        DefaultAnalysisEntryInfo check = check(entryInfo);
        ETLEngineType etlEngineType = new ETLStrategyCalculator(false).getETLEngineType(check);
        ETLContext etlContext = new ETLContext.Builder(operatorList).withEngineType(etlEngineType).build();
        DataModel execute = executeETL(etlContext);
        // Summaries were added min first and max second, so in row 0 column 0 holds the minimum
        // and column 1 the maximum.
        Object max = execute.getObject(0, 1);
        // Null becomes 0; anything else is parsed from its string form. For example, a BigDecimal
        // 12.50 gives 12.5, while a non-numeric string throws NumberFormatException into the
        // caller's catch.
        numberMaxAndMinValue.setMax(NullUtils.isNull(max) ? 0 : Double.parseDouble(max.toString()));
        Object min = execute.getObject(0, 0);
        numberMaxAndMinValue.setMin(NullUtils.isNull(min) ? 0 : Double.parseDouble(min.toString()));
        return numberMaxAndMinValue;
    }

    private void addMaxMinOperator(List<ETLOperator> operatorList, EntryInfo entryInfo, String fieldName) {
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(entryInfo);
        // A separate entity is built only to learn the field's type, using fresh default create
        // contexts rather than the limited one.
        Entity baseEntity = driver.getEntityCreator().createEntity(entryInfo, driver.getFieldInfoCreator().create(entryInfo, new EntityCreateContextBuilder().build()), entryInfo.getAlias(), new EntityCreateContextBuilder().build());
        // The decoded name must exist in this entity, since the result of getField is dereferenced
        // directly.
        Type fieldType = baseEntity.getField(fieldName).getType();
        List<SummaryBean> summaryBeans = new ArrayList<>();
        summaryBeans.add(SummaryBean.createSimple(BaseProjections.min(BaseProjections.field(fieldName, fieldType), null, fieldType)));
        summaryBeans.add(SummaryBean.createSimple(BaseProjections.max(BaseProjections.field(fieldName, fieldType), null, fieldType)));
        // Gets a fresh alias and two empty lists besides the summaries, and is appended after the
        // table's own operators.
        ETLOperator maxMinOperator = new ETLGroupOperator(new AliasChecker().getAlias(OperatorConstants.OPERATOR_NAME.GROUP),
                summaryBeans,
                new ArrayList<>(),
                new ArrayList<>());
        operatorList.add(maxMinOperator);
    }

    private IdNameTranslator getIdNameTranslator() {
        return IdNameTranslatorFactory.getProvider();
    }

    /**
     * Queries the user table against itself, filtered to rows whose login-user field equals
     * userName; an unset table or field id yields an empty map.
     */
    @Override
    public Map<String, List<Object>> getRowValueByUserAuthority(String userName) throws FineEngineException {
        LoginUserField loginField = SpiderCellCreator.getCellProvider().userCellProvider().authorityCell().getContext().getLoginUserField();
        if (!isLegalLoginField(loginField)) {
            return new HashMap<>();
        }
        String userFieldId = getIdNameTranslator().getRealFieldId(loginField.getFineFieldId());
        String userTableId = getIdNameTranslator().getTableId(loginField.getFineTableId());
        EntityCreateContext variable = new EntityCreateContextBuilder()
                .setParam(ContextCreator.createParameterContext(userName))
                .setConfProvider(EntityCreatorConfProviderHelper.createForAnalysis()).build();
        return getRowValueByUserAuthority(userTableId, userTableId, userFieldId, userName, variable);
    }

    @Override
    public Map<String, List<Object>> getRowValueByUserAuthority(String tableName, UserAuthority user) throws FineEngineException {
        UserInfo userInfo = user.getUser().getInfo();
        String userName = userInfo.getUserName();
        LoginUserField loginUserField = user.getHelper().getContext().getLoginUserField();
        if (!isLegalLoginField(loginUserField)) {
            return new HashMap<>();
        }
        String userFieldId = getIdNameTranslator().getRealFieldId(loginUserField.getFineFieldId());
        String userTableId = getIdNameTranslator().getTableId(loginUserField.getFineTableId());
        String targetTableId = getIdNameTranslator().getTableId(tableName);
        EntityCreateContext variable = new EntityCreateContextBuilder()
                .setParam(ContextCreator.createParameterContext(userName))
                .setConfProvider(EntityCreatorConfProviderHelper.createForAnalysis()).build();
        return getRowValueByUserAuthority(targetTableId, userTableId, userFieldId, userName, variable);
    }

    /**
     * Both ids must be non-empty; a half-set login field is treated like an unset one.
     */
    private boolean isLegalLoginField(LoginUserField loginField) {
        return StringUtils.isNotEmpty(loginField.getFineTableId()) && StringUtils.isNotEmpty(loginField.getFineFieldId());
    }

    /**
     * Returns one entry per target column, keyed by the fine field id translated from the field's
     * real id, holding values in row order. Example: fields x and y with 3 matching rows give two
     * keys with 3-element lists. With no field info the map is empty, and ids translating to the
     * same key let the later column overwrite.
     */
    private Map<String, List<Object>> getRowValueByUserAuthority(String targetTableId, String userTableId, String userFieldId, Object userValue, EntityCreateContext variable) {
        EntityCreatorConfProvider confProvider = variable.getEntityCreatorConfProvider();
        Map<String, List<Object>> result = new HashMap<>();
        Optional<FieldInfo> fieldInfo = confProvider.getFieldInfo(targetTableId, variable);
        if (!fieldInfo.isPresent()) {
            return result;
        }
        FieldInfo targetFieldInfo = fieldInfo.get();
        DataModel dataModel = getFilterDataModel(targetTableId, targetFieldInfo.getFields(), userTableId, userFieldId, userValue, variable);
        Field[] fields = targetFieldInfo.getFields();
        int columnSize = dataModel.getColumnSize();
        int rowSize = dataModel.getRowSize();
        for (int column = 0; column < columnSize; column++) {
            List<Object> temp = new ArrayList<>(rowSize);
            for (int row = 0; row < rowSize; row++) {
                temp.add(dataModel.getObject(row, column));
            }
            // Column index lines up with fields because getFilterDataModel adds one projection per
            // field in the same array order.
            result.put(getIdNameTranslator().getFineFieldId(fields[column].getID()), temp);
        }
        return result;
    }

    /**
     * The IN restriction over a one-element array acts as an equality test on userValue against
     * the user field.
     */
    private DataModel getFilterDataModel(String targetTableId, Field[] targetFields, String userTableId, String userFieldId, Object userValue, EntityCreateContext variable) {
        EntityCreation entityCreation = getEntityCreation(targetTableId, userTableId, variable);
        Entity entity = entityCreation.get();
        Projection filterProjection = getProjectionFromEntity(userFieldId, entityCreation, userTableId);
        List<Projection> dataModelProjections = new ArrayList<>();
        for (Field field : targetFields) {
            dataModelProjections.add(getProjectionFromEntity(field.getID(), entityCreation, targetTableId));
        }
        Condition condition = BaseRestrictions.in(filterProjection, new Object[]{userValue});
        BaseCriteria baseCriteria = new BaseCriteriaBuilder()
                .setProjections(dataModelProjections)
                .setEntity(entity).addCondition(condition).build();
        // The adaptor gets entry and field info for every table the entity spans.
        return BIExecutorManager.getExecutor().execute(CriteriaAdaptors.baseCriteriaAdapt(
                baseCriteria,
                getCriteriaAdaptorProperty(entityCreation.getEntryIdsInEntity(), variable)));
    }

    /**
     * By default the target table is the root and the user table is attached. If the tables differ
     * and the config has no path from target to user, the roles swap. Example: target T and user U
     * with no T-to-U path give root U with T attached.
     */
    private EntityCreation getEntityCreation(String targetTableId, String userTableId, EntityCreateContext variable) {
        String attachedTableId = userTableId;
        String primaryTableId = targetTableId;
        EntityCreatorConfProvider confProvider = variable.getEntityCreatorConfProvider();
        if (!CompareUtils.isEqual(attachedTableId, primaryTableId) && CollectionUtils.isEmpty(confProvider.getPathsBetweenTable(targetTableId, userTableId))) {
            attachedTableId = targetTableId;
            primaryTableId = userTableId;
        }
        return EntityCreators.complexCreator().create(new ComplexEntityCreatorProperty.Builder()
                .setRootTable(primaryTableId)
                .setAttachPaths(getUpdatedPaths(attachedTableId, primaryTableId, variable))
                .setTableEntityCreator(EntityCreators.extractDataSingleCreator())
                .setVariable(variable)
                .build());
    }

    /**
     * Equal ids mean no join and an empty path list. Otherwise paths are computed with the first
     * argument as a singleton start set and the second as the other end; getEntityCreation passes
     * the attached table first and the root second.
     */
    private List<RelationPathTree> getUpdatedPaths(String primaryTableId, String attachTableId, EntityCreateContext variable) {
        if (CompareUtils.isEqual(primaryTableId, attachTableId)) {
            return new ArrayList<>();
        }
        return EntityCreatorPathTreeHelper.getUpdatedPaths(
                new ArrayList<>(),
                Collections.singleton(primaryTableId),
                attachTableId,
                variable.getEntityCreatorConfProvider()
        );
    }

    /**
     * No ids give a bare property. Otherwise each id maps to its entry info and field info, and
     * missing ones are stored as null rather than skipped.
     */
    private CriteriaAdaptorProperty getCriteriaAdaptorProperty(Set<String> tableIds, EntityCreateContext entityCreateContext) {
        if (CollectionUtils.isEmpty(tableIds)) {
            return CriteriaAdaptorProperty.create();
        }
        Map<String, EntryInfo> tables = new HashMap<>();
        Map<String, FieldInfo> fields = new HashMap<>();
        EntityCreatorConfProvider confProvider = entityCreateContext.getEntityCreatorConfProvider();
        tableIds.forEach(id -> {
            EntryInfo table = confProvider.getEntryInfo(id).orElse(null);
            FieldInfo fieldInfo = confProvider.getFieldInfo(id, entityCreateContext).orElse(null);
            tables.put(id, table);
            fields.put(id, fieldInfo);
        });
        return CriteriaAdaptorProperty.create(tables, fields);
    }

    private Projection getProjectionFromEntity(String fieldId, EntityCreation entity, String originTableId) {
        com.solberix.api.criterion.field.Field field = getField(fieldId, entity, originTableId);
        return BaseProjections.field(field.getName(), field.getType());
    }

    /**
     * The real id is reduced to a field name and looked up under originTableId; a missing field
     * aborts the query with EntityBuildNoFieldFoundException.
     */
    private com.solberix.api.criterion.field.Field getField(String fieldId, EntityCreation entity, String originTableId) {
        Optional<com.solberix.api.criterion.field.Field> fieldOptional = entity.getField(originTableId, FieldIdUtils.getFieldNameFromRealFieldId(fieldId));
        if (!fieldOptional.isPresent()) {
            throw new EntityBuildNoFieldFoundException(fieldId);
        }
        return fieldOptional.get();
    }
}
