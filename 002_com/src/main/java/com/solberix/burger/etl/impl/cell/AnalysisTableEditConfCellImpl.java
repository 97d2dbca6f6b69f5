/*
 * Serves the edit-time configuration of analysis tables: it lists business fields, field names and
 * IDs, refreshed operator beans, column privilege flags and a save-status flag. Most methods turn
 * the table's operator beans into an OperatorProcessor through OperatorProcessorManager, creating
 * a new processor on every call with a context that differs per method. Field listing first builds
 * an EntryInfo through the driver matching the table type. It then drops hidden fields and
 * converts each remaining field to a FineAnalysisBusinessField, whose ID depends on whether the
 * table is already stored in ConfManager. The save-status check compares name-to-type maps of
 * freshly created and stored field structures.
 */
package com.solberix.burger.etl.impl.cell;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.field.FineAnalysisBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.api.processor.OperatorProcessor;
import com.solberix.burger.etl.api.processor.OperatorProcessorManager;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.helper.AnalysisFieldsHelper;
import com.solberix.burger.etl.impl.helper.ColumnBlockUtils;
import com.solberix.burger.etl.impl.helper.HideFieldUtils;
import com.solberix.burger.etl.impl.helper.OperatorUtils;
import com.solberix.burger.etl.impl.strategy.ETLStrategyCalculator;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.etl.AnalysisTableEditConfCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.SpiderTableTypeTranslator;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.field.FineFieldAbsentException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.impl.authority.DefaultAuthConfigProvider;
import com.solberix.common.impl.helper.EngineExceptionUtils;
import com.solberix.common.impl.helper.FieldInfoHelper;
import com.solberix.constant.SpiderETLEngineType;
import com.solberix.constant.Type;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Declares no fields; every result comes from the arguments plus the global translator, factory
 * and configuration singletons.
 */
public class AnalysisTableEditConfCellImpl implements AnalysisTableEditConfCell {

    @Override
    public List<FineBusinessField> getFields(FineAnalysisTable table, List<String> allOldFieldNames, List<String> namesForCreateTransferName, UserAuthority authorityUser) throws FineEngineException {
        try {
            // The driver is chosen from the table's driver type, and its adapter turns the table
            // into the EntryInfo whose ID the field translation needs.
            DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(SpiderTableTypeTranslator.getDriverType(table));
            EntryInfo entryInfo = driver.getAdapter().createEntryInfo(table);
            // Copies the result so the caller receives its own ArrayList.
            return new ArrayList<>(getFields(table, entryInfo, allOldFieldNames, namesForCreateTransferName));
        } catch (Exception e) {
            // Any failure, checked or unchecked, goes through checkException, and the supplied
            // factory builds a FineFieldAbsentException that carries the table name for the
            // message placeholder.
            throw EngineExceptionUtils
                    .checkException(e,
                            exception -> new FineFieldAbsentException(exception, "get analysisTable fields error, tableName: {}",
                                    table.getName()));
        }
    }

    @Override
    public List<Boolean> getFieldAuthStatus(FineAnalysisTable table, UserAuthority authorityUser) throws FineEngineException {
        // A new DefaultAuthConfigProvider is created on every call; the returned flags come
        // straight from ColumnBlockUtils.
        return ColumnBlockUtils.getColumnPrivilegeStatus(table, authorityUser, new DefaultAuthConfigProvider());
    }

    @Override
    public List<String> getAllHistoryFieldIds(FineAnalysisTable table, UserAuthority user) throws FineEngineException {
        // Pairs the table name with each history field name; for table "sales" with names
        // ["a","b"], the IDs are createFineFieldId("sales","a") and
        // createFineFieldId("sales","b").
        return getAllFieldIds(table.getName(), getAllHistoryFieldNames(table, user));
    }

    /**
     * Produces exactly one ID per input name in the same order, so an empty list gives an empty
     * list and repeated names give repeated IDs.
     */
    private List<String> getAllFieldIds(String name, List<String> allHistoryFields) {
        List<String> allFieldIds = new ArrayList<>();
        for (String field : allHistoryFields) {
            allFieldIds.add(ServiceFieldIdUtils.createFineFieldId(name, field));
        }
        return allFieldIds;
    }

    @Override
    public List<String> getAllHistoryFieldNames(FineAnalysisTable table, UserAuthority user) throws FineEngineException {
        // The processor needs the stored entry ID of the table, so the table name is translated
        // first.
        String entryId = getIdNameTranslator().getTableId(table.getName());
        // This context carries only the current table ID, with no variable, inherit flag or old
        // field names, unlike the processor used for field listing.
        OperatorProcessor processorFromOperator = OperatorProcessorManager.INSTANCE.getHandler().createProcessorFromWrapper(OperatorUtils.createWrapperByOperatorBean(table.getOperatorBeans())
                , OperatorProcessorContext.create().setCurrentTableId(entryId));
        // Copies the processor's collection into a new list owned by the caller.
        return new ArrayList<>(processorFromOperator.getAllFieldNames());
    }

    @Override
    public List<String> getAllOldFieldNames(FineAnalysisTable table, UserAuthority authorityUser) throws FineEngineException {
        // Builds the same processor as getAllHistoryFieldNames but returns its old field names
        // rather than all field names.
        String entryId = getIdNameTranslator().getTableId(table.getName());
        OperatorProcessor processorFromOperator = OperatorProcessorManager.INSTANCE.getHandler().createProcessorFromWrapper(OperatorUtils.createWrapperByOperatorBean(table.getOperatorBeans())
                , OperatorProcessorContext.create().setCurrentTableId(entryId));
        return new ArrayList<>(processorFromOperator.getAllOldFieldNames());
    }

    @Override
    public boolean getAnalysisTableSaveStatus(String tableName) throws FineEngineException {
        // A table the table cell does not know yet is reported as true without touching
        // configuration.
        if (!SpiderCellCreator.getCellProvider().tableCell().isTableExist(tableName)) {
            return true;
        }
        String tableId = getIdNameTranslator().getTableId(tableName);
        Optional<EntryInfo> entryInfo = ConfManager.table(tableId).getEntryInfo();
        // The table cell said the table exists, yet ConfManager holds no entry for its ID; that
        // inconsistency is reported as an absent table.
        if (!entryInfo.isPresent()) {
            throw new FineTableAbsentException("table is absent");
        }
        DataSourceDriver dataSourceDriver = DataSourceDriverFactory.getInstance().getDriver(entryInfo.get());
        // Rebuilds the field structure from the stored entry with a default-built creation
        // context, to compare it with the structure saved in configuration.
        FieldInfo newFieldInfo = dataSourceDriver.getFieldInfoCreator().create(entryInfo.get(), new EntityCreateContextBuilder().build());
        // A missing stored structure becomes null, which isFieldInfoMatch treats as a mismatch, so
        // the method then returns true.
        FieldInfo oldFieldInfo = FieldInfoHelper.getFieldInfo(ConfManager.table(entryInfo.get().getId())).orElse(null);
        // True means the rebuilt fields differ from the stored ones.
        return !isFieldInfoMatch(newFieldInfo, oldFieldInfo);
    }

    private IdNameTranslator getIdNameTranslator() {
        return IdNameTranslatorFactory.getProvider();
    }

    /**
     * Compares only field names and types, ignoring field order; with old {a: t1, b: t2} and new
     * {b: t2, a: t1} it matches, while renaming b to c or changing a's type does not.
     */
    private boolean isFieldInfoMatch(FieldInfo fieldInfo, FieldInfo oldFieldInfo) {
        if (oldFieldInfo == null) {
            return false;
        }
        // The merge function keeps the later field when a name repeats, so duplicate names never
        // make toMap throw.
        Map<String, Type> oldFieldInfoMap = Arrays.stream(oldFieldInfo.getFields()).collect(Collectors.toMap(Field::getName, Field::getType, (oldValue, newValue) -> newValue));
        Map<String, Type> newFieldInfoMap = Arrays.stream(fieldInfo.getFields()).collect(Collectors.toMap(Field::getName, Field::getType, (oldValue, newValue) -> newValue));
        return CompareUtils.isEqual(oldFieldInfoMap, newFieldInfoMap);
    }

    @Override
    public boolean isQuickAnalysisWithoutAuth(FineAnalysisTable table) throws FineEngineException {
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(SpiderTableTypeTranslator.getDriverType(table));
        // The cast requires the adapter to return a DefaultAnalysisEntryInfo for analysis tables;
        // any other type fails with ClassCastException.
        DefaultAnalysisEntryInfo entryInfo = (DefaultAnalysisEntryInfo) driver.getAdapter().createEntryInfo(table);
        // Only the FAST_ETL engine type yields true.
        return new ETLStrategyCalculator(true).getETLEngineType(entryInfo) == SpiderETLEngineType.FAST_ETL;
    }

    @Override
    public List<OperatorBean> getRefreshedBeans(FineAnalysisTable table, List<String> allOldFieldNames, UserAuthority authorityUser) {
        String entryId = getIdNameTranslator().getTableId(table.getName());
        // Besides the table ID, this context passes the table name and the caller's old field
        // names, which the processor uses when it produces the refreshed operator beans.
        OperatorProcessor processorFromOperator = OperatorProcessorManager.INSTANCE.getHandler().createProcessorFromWrapper(OperatorUtils.createWrapperByOperatorBean(table.getOperatorBeans())
                , OperatorProcessorContext.create().setCurrentTableId(entryId)
                        .setCurrentTableName(table.getName()).setAllOldFieldNames(allOldFieldNames));
        return processorFromOperator.getRefreshedOperatorBean();
    }

    /**
     * Keeps the processor's field order and skips fields that HideFieldUtils reports as disabled,
     * so the result can be shorter than the processor's field list.
     */
    private List<FineBusinessField> getFields(FineAnalysisTable table, EntryInfo entryInfo, List<String> allOldFieldNames, List<String> namesForCreateTransferName) {
        List<FineBusinessField> businessFields = new ArrayList<>();
        OperatorProcessor processorFromOperator = getProcessorFromOperator(table, allOldFieldNames);
        List<AnalysisField> fields = processorFromOperator.getFields();
        // Created once per call and passed to the transfer-name computation of every field in the
        // loop.
        AliasChecker aliasChecker = new AliasChecker(1);
        for (AnalysisField field : fields) {
            if (HideFieldUtils.isAnalysisFieldEnable(field)) {
                String fieldName = field.getName();
                // The previous field ID is looked up with the analysis table name, while the
                // transfer name below uses the entry ID.
                String preFieldId = processorFromOperator.getPreFieldId(fieldName, table.getName());
                String originFieldTransferName = processorFromOperator.getOriginFieldTransferName(fieldName);
                String originTableTransferName = processorFromOperator.getOriginTableTransferName(fieldName);
                String originTableName = processorFromOperator.getOriginTableName(fieldName);
                String transferName = AnalysisFieldsHelper.getFieldTransferName(entryInfo.getId(), fieldName, processorFromOperator,
                        aliasChecker, namesForCreateTransferName);
                // The entry ID decides how the field ID is built, and the table name is the
                // fallback used when the table is not yet stored.
                businessFields.add(translateField(field, preFieldId, entryInfo.getId(), transferName, table.getName(),
                        originFieldTransferName, originTableName, originTableTransferName));
            }
        }
        return businessFields;
    }


    private OperatorProcessor getProcessorFromOperator(FineAnalysisTable table, List<String> allOldFieldNames) {
        // The creation context is limited to one, and the same context feeds the row authority
        // derived from its variable aggregation.
        EntityCreateContext variable = new EntityCreateContextBuilder().setLimit(1).build();

        return OperatorProcessorManager.INSTANCE.getHandler().createProcessorFromWrapper(OperatorUtils.createWrapperByOperatorBean(table.getOperatorBeans())
                , OperatorProcessorContext.create().setInherit(table.isInheritPermissionAndRelation())
                        .setVariable(variable, UserRowAuthority.getFromVarAggregation(variable)).setAllOldFieldNames(allOldFieldNames));
    }

    private FineBusinessField translateField(AnalysisField field, String selectFieldId, String entryId, String transformName, String name,
                                             String originFieldTransferName, String originTableName, String originTableTransferName) {
        // The field ID is computed the same way for both branches below; only the type argument
        // differs.
        String fieldId = getFineFieldId(getIdNameTranslator(), entryId, field.getName(), name);
        // A typed field has its type converted through FieldUtils.translateType.
        if (field.getType() != null) {
            FineBusinessField fineBusinessField = new FineAnalysisBusinessField(fieldId, field.getName(), FieldUtils.translateType(field.getType()),
                    32, field.isUsed(), true, transformName, selectFieldId,
                    originFieldTransferName, originTableName, originTableTransferName);
            fineBusinessField.setFieldGroupType(field.getFieldGroupType());
            return fineBusinessField;
        } else {
            // A field without a type gets the fixed type code 16 instead; both branches pass the
            // same remaining arguments and copy the field group type.
            FineBusinessField fineBusinessField = new FineAnalysisBusinessField(fieldId, field.getName(), 16,
                    32, field.isUsed(), true, transformName, selectFieldId,
                    originFieldTransferName, originTableName, originTableTransferName);
            fineBusinessField.setFieldGroupType(field.getFieldGroupType());
            return fineBusinessField;
        }
    }

    /**
     * Builds the real field ID from entry ID and field name, and only uses it when the entry is
     * already stored in configuration.
     */
    private String getFineFieldId(IdNameTranslator idNameTranslator, String entryId, String fieldName, String tableName) {
        String realId = FieldIdUtils.createRealFieldId(entryId, fieldName);
        //如果 spider 里面存在（保存后的数据）
        if (ConfManager.table(entryId).getEntryInfoForAnalysis().isPresent()) {
            // Translates the real ID through the IdNameTranslator.
            return idNameTranslator.getFineFieldId(realId);
        } else {
            // Otherwise the ID comes from the table name and field name, the same scheme
            // getAllHistoryFieldIds uses.
            return ServiceFieldIdUtils.createFineFieldId(tableName, fieldName);
        }
    }
}
