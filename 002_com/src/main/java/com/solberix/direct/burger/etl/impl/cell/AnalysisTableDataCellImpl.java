/*
 * Answers two queries over analysis tables: the min and max of one numeric field, and the rows a
 * user may see. For the range, the table's operator beans become ETL operators, a group operator
 * computing min and max is appended, and the executor runs the chain from the select-table
 * operator's entity. For user rows, the login-user field's ids are translated, an entity joining
 * the target and user tables is built, and rows matching the user's name become a map from field
 * id to column values. The only instance state is the row limit read at construction.
 */
package com.solberix.direct.burger.etl.impl.cell;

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
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.LoginUserField;
import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.value.NumberMaxAndMinValueVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.impl.structure.value.ContextCreator;
import com.solberix.config.SystemConfigManager;
import com.solberix.constant.ETLEngineType;
import com.solberix.constant.SpiderETLEngineType;
import com.solberix.constant.Type;
import com.solberix.direct.api.ETLExecutorManager;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.api.processor.OperatorProcessorManager;
import com.solberix.direct.burger.etl.impl.helper.OperatorUtils;
import com.solberix.direct.burger.utils.ETLStrategyCalculator;
import com.solberix.direct.burger.utils.OperatorConstances;
import com.solberix.direct.common.api.cell.context.CellCreator;
import com.solberix.direct.common.api.cell.etl.AnalysisTableDataCell;
import com.solberix.direct.common.api.datasource.DataSourceDriver;
import com.solberix.direct.common.api.datasource.DataSourceDriverFactory;
import com.solberix.direct.common.api.datasource.DataSourceDriverHelper;
import com.solberix.direct.common.api.datasource.DirectTableTypeTranslator;
import com.solberix.direct.common.api.datasource.entity.build.ComplexEntityCreatorProperty;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreators;
import com.solberix.direct.common.impl.datasource.entity.build.EntityCreatorConfProviderHelper;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.direct.impl.procedure.Procedures;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.operator.ETLGroupOperator;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.impl.operator.group.SummaryBean;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.impl.datasource.entity.build.EntityBuildNoFieldFoundException;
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

public class AnalysisTableDataCellImpl implements AnalysisTableDataCell {

    /**
     * Read once when the instance is created, so an existing instance keeps the value it read
     * then.
     */
    private int customResultSetRowLimit = SystemConfigManager.getSystemConfig().getResultSetRowLimit();

    /**
     * Narrows a generic entry info to the analysis kind; any other value, null included, ends in
     * the type exception being thrown.
     */
    public static DefaultAnalysisEntryInfo check(EntryInfo entryInfo) {
        if (entryInfo instanceof DefaultAnalysisEntryInfo) {
            return (DefaultAnalysisEntryInfo) entryInfo;
        } else {
            throw DataSourceDriverHelper.createTypeException(entryInfo, DefaultDriverTypes.ANALYSIS);
        }
    }

    private DataModel executeETL(ETLContext etlContext) {
        // Each call builds a new executor for the context and runs the whole operator chain into a
        // data model.
        return ETLExecutorManager.INSTANCE.createETLExecutor(etlContext).execute();
    }

    private List<ETLOperator> getETLOperator(List<OperatorBean> operators,
                                             EntityCreateContext variable,
                                             boolean isInherit) {
        // Operator beans are wrapped, then turned into ETL operators under a context that carries
        // the entity variable, the row authority taken from that same variable, and the inherit
        // flag.
        return OperatorProcessorManager.INSTANCE.getHandler().createETLOperators(
                OperatorUtils.createWrapperByOperatorBean(operators),
                OperatorProcessorContext.create().setVariable(variable, UserRowAuthority.getFromVarAggregation(variable)).setInherit(isInherit));
    }

    /**
     * 主要用于设置ETL结果集条数的配置即resultSetLimit
     */
    private ETLEngineType getPreviewEtlEngineType() {
        // The strategy calculator is created with true; getNumberMaxAndMinValue uses the result
        // only to decide whether the row limit goes on the context.
        return new ETLStrategyCalculator(true).getETLEngineType();
    }

    @Override
    public Optional<NumberMaxAndMinValueVO> getNumberMaxAndMinValue(FineAnalysisTable table, List<FineBusinessField> fields, String fieldId, UserAuthority authorityUser) throws FineEngineException {
        try {
            // The passed id encodes the field name; that name is what must match a business field
            // and the entity column.
            String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId);
            ETLEngineType previewEtlEngineType = getPreviewEtlEngineType();
            EntityCreateContextBuilder builder = new EntityCreateContextBuilder();
            // Engines other than FAST_ETL get the configured result-set row limit on the entity
            // context; FAST_ETL gets no limit here.
            if (previewEtlEngineType != SpiderETLEngineType.FAST_ETL) {
                builder.setLimit(customResultSetRowLimit);
            }
            List<ETLOperator> operatorList = getETLOperator(table.getOperatorBeans(), builder.build(),  table.isInheritPermissionAndRelation());
            NumberMaxAndMinValueVO numberMaxAndMinValue = new NumberMaxAndMinValueVO();
            // No operators means nothing to run, so the caller gets an empty value object instead
            // of an error.
            if (operatorList.isEmpty()) {
                return Optional.ofNullable(numberMaxAndMinValue);
            }
            // Only the first business field whose name equals the decoded name counts; if none
            // matches, the empty value object is returned as it is.
            Optional<FineBusinessField> fieldOptional = fields.stream().
                    filter(f -> CompareUtils.isEqual(fieldName, f.getName())).findFirst();
            if (fieldOptional.isPresent()) {
                numberMaxAndMinValue = calculateNumberRange(table, fieldName, operatorList);
            }
            return Optional.ofNullable(numberMaxAndMinValue);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("get number min and max value error", e);
        }
        return Optional.ofNullable(new NumberMaxAndMinValueVO());
    }

    /**
     * Appends the min/max group to the end of the passed operatorList, so the caller's list is
     * changed, then runs the chain and reads row 0: column 0 is the min and column 1 the max.
     */
    private NumberMaxAndMinValueVO calculateNumberRange(FineAnalysisTable table, String fieldName, List<ETLOperator> operatorList) {
        NumberMaxAndMinValueVO numberMaxAndMinValue = new NumberMaxAndMinValueVO();
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(DirectTableTypeTranslator.getDriverType(table));
        EntryInfo entryInfo = driver.getAdapter().createEntryInfo(table);
        addMaxMinOperator(operatorList, entryInfo, fieldName);
        ETLOperator etlOperator = operatorList.get(0);
        // The check is on index 0, which the appended group operator leaves unchanged; that select
        // operator's entity becomes the ETL context's entity.
        if (!(etlOperator instanceof ETLSelectTableOperator)) {
            throw new IllegalArgumentException("[DIRECT_ETL] illegal context: must select table firstly");
        }
        ETLContext etlContext = new ETLContext.Builder(operatorList)
                .setEntity(((ETLSelectTableOperator) etlOperator).getBaseCriteria().getEntity())
                .build();
        DataModel execute = executeETL(etlContext);
        Object max = execute.getObject(0, 1);
        // Null becomes 0.0; other values are parsed from their string form, e.g. a value printing
        // as "12.5" gives 12.5.
        numberMaxAndMinValue.setMax(NullUtils.isNull(max) ? 0.0 : Double.parseDouble(max.toString()));
        Object min = execute.getObject(0, 0);
        numberMaxAndMinValue.setMin(NullUtils.isNull(min) ? 0.0 : Double.parseDouble(min.toString()));
        return numberMaxAndMinValue;
    }

    private void addMaxMinOperator(List<ETLOperator> operatorList, EntryInfo entryInfo, String fieldName) {
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(entryInfo);
        // A base entity is built with empty create contexts only to read the column's type, so
        // both projections carry the field's own type.
        Entity baseEntity = driver.getEntityCreator().createEntity(entryInfo, driver.getFieldInfoCreator().create(entryInfo, new EntityCreateContextBuilder().build()), entryInfo.getAlias(), new EntityCreateContextBuilder().build());
        Type fieldType = baseEntity.getField(fieldName).getType();
        List<SummaryBean> summaryBeans = new ArrayList<>();
        // Min is added before max; calculateNumberRange relies on this order when it reads column
        // 0 as min and column 1 as max.
        summaryBeans.add(SummaryBean.createSimple(BaseProjections.min(BaseProjections.field(fieldName, fieldType), null, fieldType)));
        summaryBeans.add(SummaryBean.createSimple(BaseProjections.max(BaseProjections.field(fieldName, fieldType), null, fieldType)));
        // The group operator gets a fresh alias from a new AliasChecker, the two summaries, and
        // two empty lists for its other arguments.
        ETLOperator maxMinOperator = new ETLGroupOperator(new AliasChecker().getAlias(OperatorConstances.OPERATOR_NAME.GROUP),
                summaryBeans, new ArrayList<>(), new ArrayList<>());
        operatorList.add(maxMinOperator);
    }


    private IdNameTranslator getIdNameTranslator() {
        return IdNameTranslatorFactory.getProvider();
    }

    @Override
    public Map<String, List<Object>> getRowValueByUserAuthority(String userName) throws FineEngineException {
        // Taken from the global authority cell rather than a passed user; this overload queries
        // the user table itself, filtered by userName.
        LoginUserField loginField = CellCreator.getCellProvider().userCellProvider().authorityCell().getContext().getLoginUserField();
        // Without both a table id and a field id on the login field there is nothing to filter on,
        // so an empty map is returned.
        if (!isLegalLoginField(loginField)) {
            return new HashMap<>();
        }
        String userFieldId = getIdNameTranslator().getRealFieldId(loginField.getFineFieldId());
        String userTableId = getIdNameTranslator().getTableId(loginField.getFineTableId());
        EntityCreateContext variable = new EntityCreateContextBuilder().setParam(ContextCreator.createParameterContext(userName)).build();
        // Target and user table are the same id here, so getEntityCreation keeps that table as the
        // root.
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

        // Here the target is the named table, translated to a table id, while the filter still
        // runs on the login-user table.
        String targetTableId = getIdNameTranslator().getTableId(tableName);
        EntityCreateContext variable = new EntityCreateContextBuilder().setParam(ContextCreator.createParameterContext(userName)).build();
        return getRowValueByUserAuthority(targetTableId, userTableId, userFieldId, userName, variable);
    }

    private boolean isLegalLoginField(LoginUserField loginField) {
        return StringUtils.isNotEmpty(loginField.getFineTableId()) && StringUtils.isNotEmpty(loginField.getFineFieldId());
    }
    /**
     * @param target   目标表分析表业务包表的id
     * @param userTable  当前用户所在的表
     * @param userField  当前用户字段，一般是用户名
     * @param userValue 用户真实值
     */
    private Map<String, List<Object>> getRowValueByUserAuthority(String target, String userTable, String userField, Object userValue, EntityCreateContext variable) {
        // The target's field info decides both which columns are selected and the keys of the
        // result; a target without field info gives an empty map.
        EntityCreatorConfProvider confProvider = EntityCreatorConfProviderHelper.createForAnalysis ();
        Map<String, List<Object>> result = new HashMap<>();
        Optional<FieldInfo> fieldInfo = confProvider.getFieldInfo(target, variable);
        if (!fieldInfo.isPresent()) {
            return result;
        }
        FieldInfo targetFieldInfo = fieldInfo.get();
        // Projections are built in the order of the target's fields, so data model column i
        // belongs to fields[i]; the loop below depends on that.
        DataModel dataModel = getFilterDataModel(target, targetFieldInfo.getFields(), userTable, userField, userValue, variable);
        Field[] fields = targetFieldInfo.getFields();

        int columnSize = dataModel.getColumnSize();
        int rowSize = dataModel.getRowSize();

        // Transposes rows into columns: e.g. 2 fields and 3 matching rows give a map of 2 entries,
        // each a list of 3 values in row order, keyed by the fine field id translated from each
        // field's id.
        for (int column = 0; column < columnSize; column++) {
            List<Object> temp = new ArrayList<>(rowSize);

            for (int row = 0; row < rowSize; row++) {
                temp.add(dataModel.getObject(row, column));
            }
            result.put(getIdNameTranslator().getFineFieldId(fields[column].getID()), temp);

        }
        return result;
    }

    private DataModel getFilterDataModel(String target, Field[] targetFields, String userTable, String userField, Object userValue, EntityCreateContext variable) {
        // The entity joins target and user table, so a condition on the user field can filter the
        // target's rows.
        EntityCreation entityCreation = getEntityCreation(target, userTable, variable);
        Entity entity = entityCreation.get();
        // The user field is looked up under userTable and each target field under target, because
        // getField searches within the table a field came from.
        Projection filterProjections = getProjectionFromEntity(userField, entityCreation, userTable);

        List<Projection> dataModelProjections = new ArrayList<>();
        for (Field field : targetFields) {
            dataModelProjections.add(getProjectionFromEntity(field.getID(), entityCreation, target));
        }
        // IN with a single value keeps only rows whose user field equals userValue.
        Condition condition = BaseRestrictions.in(filterProjections, new Object[]{userValue});
        return Procedures.detailProcedure().process(new BaseCriteriaBuilder().setProjections(dataModelProjections).setEntity(entity).addCondition(condition).build());
    }

    private EntityCreation getEntityCreation(String target, String userTable, EntityCreateContext variable) {
        String attachedTableId = userTable;
        String primaryTableId = target;
        EntityCreatorConfProvider confProvider = variable.getEntityCreatorConfProvider ();
        // By default target is root and userTable attached. If they differ and the conf provider
        // finds no path from target to userTable, roles swap: userTable becomes root and target is
        // attached. Equal ids keep target as root with itself attached.
        if (!CompareUtils.isEqual(attachedTableId, primaryTableId) && CollectionUtils.isEmpty(confProvider.getPathsBetweenTable(target, userTable))) {
                attachedTableId = target;
                primaryTableId = userTable;

        }
        // The attached table goes in as an unpathed entry info id, and each table entity is made
        // by the extract-data single creator.
        return EntityCreators.complexCreator ().create (new ComplexEntityCreatorProperty.Builder()
                .setRootTable(primaryTableId)
                .setUnPathedEntryInfoIds(Collections.singleton (attachedTableId))
                .setTableEntityCreator(EntityCreators.extractDataSingleCreator ())
                .setVariable(variable)
                .build());

    }

    private Projection getProjectionFromEntity(String fieldId, EntityCreation entity, String originTableId) {
        com.solberix.api.criterion.field.Field field = getField(fieldId, entity, originTableId);
        return BaseProjections.field(field.getName(), field.getType());
    }

    private com.solberix.api.criterion.field.Field getField(String fieldId, EntityCreation entity, String originTableId) {
        // The field name comes from the real field id and is looked up in the given table; a
        // missing field raises EntityBuildNoFieldFoundException carrying that id.
        Optional<com.solberix.api.criterion.field.Field> fieldOptional = entity.getField(originTableId, FieldIdUtils.getFieldNameFromRealFieldId(fieldId));
        if (!fieldOptional.isPresent()) {
            throw new EntityBuildNoFieldFoundException(fieldId);
        }
        return fieldOptional.get();
    }

}
