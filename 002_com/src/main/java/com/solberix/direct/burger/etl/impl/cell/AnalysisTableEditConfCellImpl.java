/*
 * Builds the business-field view of an analysis table by turning its operator beans into an
 * operator processor and reading the processor's fields, names and refreshed beans. Each public
 * lookup builds its own processor, so nothing is shared between calls except the id translator and
 * configuration looked up each time. Field ids come either from the id translator or from the
 * table name, depending on whether the table has analysis entry info. The save status compares the
 * field names and types stored in configuration with field info created afresh from the stored
 * entry info.
 */
package com.solberix.direct.burger.etl.impl.cell;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.field.FineAnalysisBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.field.FineFieldAbsentException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.impl.helper.EngineExceptionUtils;
import com.solberix.constant.Type;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.api.helper.ColumnBlockUtils;
import com.solberix.direct.burger.etl.api.helper.HideFieldUtils;
import com.solberix.direct.burger.etl.api.processor.OperatorProcessor;
import com.solberix.direct.burger.etl.api.processor.OperatorProcessorManager;
import com.solberix.direct.burger.etl.impl.helper.OperatorUtils;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.burger.utils.AnalysisFieldsHelper;
import com.solberix.direct.common.api.cell.context.CellCreator;
import com.solberix.direct.common.api.cell.etl.AnalysisTableEditConfCell;
import com.solberix.direct.common.api.datasource.DataSourceDriver;
import com.solberix.direct.common.api.datasource.DataSourceDriverFactory;
import com.solberix.direct.common.api.datasource.DirectTableTypeTranslator;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.direct.common.impl.helper.FieldInfoHelper;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.impl.authority.DefaultAuthConfigProvider;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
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

public class AnalysisTableEditConfCellImpl implements AnalysisTableEditConfCell {
    @Override
    public List<FineBusinessField> getFields(FineAnalysisTable table, List<String> allOldFieldNames, List<String> namesForCreateTransferName, UserAuthority authorityUser) throws FineEngineException {
        try {
            DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(DirectTableTypeTranslator.getDriverType(table));
            EntryInfo entryInfo = driver.getAdapter().createEntryInfo(table);
            return new ArrayList<>(getFields(table, entryInfo, allOldFieldNames, namesForCreateTransferName));
        } catch (Exception e) {
            throw EngineExceptionUtils.checkException(e, exception -> new FineFieldAbsentException(exception, "get analysisTable fields error, tableName: {}", table.getName()));
        }
    }

    @Override
    public List<Boolean> getFieldAuthStatus(FineAnalysisTable table, UserAuthority authorityUser) throws FineEngineException {
        // Column privileges are worked out by ColumnBlockUtils against the default auth config
        // provider; the list is whatever that helper returns for the table and user.
        return ColumnBlockUtils.getColumnPrivilegeStatus(table, authorityUser, new DefaultAuthConfigProvider());
    }


    @Override
    public List<String> getAllHistoryFieldIds(FineAnalysisTable table, UserAuthority user) throws FineEngineException {
        // Turns each history field name into a service field id scoped by the table name, keeping
        // the order of getAllHistoryFieldNames.
        return getAllFieldIds(table.getName(), getAllHistoryFieldNames(table, user));
    }

    /**
     * Makes one id per name in input order, with no de-duplication, so n names give n ids; an
     * empty list gives an empty list.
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
        // The processor is built from the table's operator beans with only the current table id
        // set, unlike getFields, which sets inheritance, a row variable and old names.
        String entryId = getIdNameTranslator().getTableId(table.getName());
        OperatorProcessor processorFromOperator = OperatorProcessorManager.INSTANCE.getHandler().createProcessorFromWrapper(OperatorUtils.createWrapperByOperatorBean(table.getOperatorBeans()), OperatorProcessorContext.create().setCurrentTableId(entryId));
        return new ArrayList<>(processorFromOperator.getAllFieldNames());
    }


    @Override
    public List<String> getAllOldFieldNames(FineAnalysisTable table, UserAuthority authorityUser) throws FineEngineException {
        // Same processor setup as getAllHistoryFieldNames; only the accessor differs, returning
        // the processor's old field names instead of all field names.
        String entryId = getIdNameTranslator().getTableId(table.getName());
        OperatorProcessor processorFromOperator = OperatorProcessorManager.INSTANCE.getHandler().createProcessorFromWrapper(OperatorUtils.createWrapperByOperatorBean(table.getOperatorBeans()), OperatorProcessorContext.create().setCurrentTableId(entryId));
        return new ArrayList<>(processorFromOperator.getAllOldFieldNames());
    }

    @Override
    public boolean getAnalysisTableSaveStatus(String tableName) throws FineEngineException {
        // A table that does not exist yet reports true without any field comparison.
        if (!CellCreator.getCellProvider().tableCell().isTableExist(tableName)) {
            return true;
        }
        String tableId = getIdNameTranslator().getTableId(tableName);
        Optional<EntryInfo> entryInfo = ConfManager.table(tableId).getEntryInfo();
        // An existing table must have stored entry info; without it the check fails rather than
        // guessing.
        if (!entryInfo.isPresent()) {
            throw new FineTableAbsentException("table is absent");
        }
        DataSourceDriver dataSourceDriver = DataSourceDriverFactory.getInstance().getDriver(entryInfo.get());
        // The fresh field info is created from the stored entry info with a default context, so it
        // reflects the current source rather than the saved configuration.
        FieldInfo newFieldInfo = dataSourceDriver.getFieldInfoCreator().create(entryInfo.get(), new EntityCreateContextBuilder().build());
        // Missing stored field info becomes null, which isFieldInfoMatch treats as a mismatch, so
        // the method then returns true.
        FieldInfo oldFieldInfo = FieldInfoHelper.getFieldInfo(ConfManager.table(entryInfo.get().getId())).orElse(null);
        // True means the fresh field info differs from the stored field info in name or type, or
        // that no stored field info exists.
        return !isFieldInfoMatch(newFieldInfo, oldFieldInfo);
    }

    private List<FineBusinessField> getFields(FineAnalysisTable table, EntryInfo entryInfo, List<String> allOldFieldNames, List<String> namesForCreateTransferName) {
        List<FineBusinessField> businessFields = new ArrayList<>();
        OperatorProcessor processorFromOperator = getProcessorFromOperator(table, allOldFieldNames);
        List<AnalysisField> fields = processorFromOperator.getFields();
        // One AliasChecker is shared across the whole loop, so each transfer name is generated
        // with knowledge of those already produced for this table.
        AliasChecker aliasChecker = new AliasChecker(1);
        for (AnalysisField field : fields) {
            // Fields that HideFieldUtils reports as not enabled are skipped entirely and get no
            // transfer name.
            if (HideFieldUtils.isAnalysisFieldEnable(field)) {
                String fieldName = field.getName();
                String preFieldId = processorFromOperator.getPreFieldId(fieldName, table.getName());
                String originFieldTransferName = processorFromOperator.getOriginFieldTransferName(fieldName);
                String originTableTransferName = processorFromOperator.getOriginTableTransferName(fieldName);
                String originTableName = processorFromOperator.getOriginTableName(fieldName);
                // The transfer name is derived from the entry id and field name, with
                // namesForCreateTransferName passed in alongside the shared alias checker.
                String transferName = AnalysisFieldsHelper.getFieldTransferName(entryInfo.getId(), fieldName, processorFromOperator, aliasChecker, namesForCreateTransferName);
                businessFields.add(translateField(field, preFieldId, entryInfo.getId(), transferName, table.getName(), originFieldTransferName, originTableName, originTableTransferName));
            }
        }
        return businessFields;
    }

    private IdNameTranslator getIdNameTranslator() {
        return IdNameTranslatorFactory.getProvider();
    }

    private boolean isFieldInfoMatch(FieldInfo fieldInfo, FieldInfo oldFieldInfo) {
        // With no stored field info there is nothing to compare, so it counts as a mismatch.
        if (oldFieldInfo == null) {
            return false;
        }
        // Both sides are reduced to name-to-type maps; a repeated name keeps the type of its later
        // field. Field order does not matter: old [a:INT, b:STRING] and new [b:STRING, a:INT] give
        // equal maps and so match.
        Map<String, Type> oldFieldInfoMap = Arrays.stream(oldFieldInfo.getFields()).collect(Collectors.toMap(Field::getName, Field::getType, (oldValue, newValue) -> newValue));
        Map<String, Type> newFieldInfoMap = Arrays.stream(fieldInfo.getFields()).collect(Collectors.toMap(Field::getName, Field::getType, (oldValue, newValue) -> newValue));
        return CompareUtils.isEqual(oldFieldInfoMap, newFieldInfoMap);
    }

    @Override
    public boolean isQuickAnalysisWithoutAuth(FineAnalysisTable table) throws FineEngineException {
        // Always false for this implementation, whatever table is passed.
        return false;
    }

    private OperatorProcessor getProcessorFromOperator(FineAnalysisTable table, List<String> allOldFieldNames) {
        // The context carries a limit of 1, and the row authority is derived from that same
        // variable object, so both come from one context.
        EntityCreateContext var = new EntityCreateContextBuilder().setLimit(1).build();
        // Unlike the name lookups, this processor also receives the table's inherit flag and the
        // caller's old field names, but no current table id.
        return OperatorProcessorManager.INSTANCE.getHandler().createProcessorFromWrapper(OperatorUtils.createWrapperByOperatorBean(table.getOperatorBeans()), OperatorProcessorContext.create().setInherit(table.isInheritPermissionAndRelation()).setVariable(var, UserRowAuthority.getFromVarAggregation(var)).setAllOldFieldNames(allOldFieldNames));
    }

    private FineBusinessField translateField(AnalysisField field, String selectFieldId, String entryId, String transformName, String name, String originFieldTransferName, String originTableName, String originTableTransferName) {
        String fieldId = getFineFieldId(getIdNameTranslator(), entryId, field.getName(), name);
        // Typed fields get their type through FieldUtils.translateType; untyped fields get the
        // fixed value 16 in that position instead. Both branches pass 32, true, the transfer name
        // and the origin details the same way.
        if (field.getType() != null) {
            FineBusinessField fineBusinessField = new FineAnalysisBusinessField(fieldId, field.getName(), FieldUtils.translateType(field.getType()), 32, field.isUsed(), true, transformName, selectFieldId, originFieldTransferName, originTableName, originTableTransferName);
            // The group type is copied separately because the constructor does not take it.
            fineBusinessField.setFieldGroupType(field.getFieldGroupType());
            return fineBusinessField;
        } else {
            FineBusinessField fineBusinessField = new FineAnalysisBusinessField(fieldId, field.getName(), 16, 32, field.isUsed(), true, transformName, selectFieldId, originFieldTransferName, originTableName, originTableTransferName);
            fineBusinessField.setFieldGroupType(field.getFieldGroupType());
            return fineBusinessField;
        }
    }

    private String getFineFieldId(IdNameTranslator idNameTranslator, String entryId, String fieldName, String tableName) {
        String realId = FieldIdUtils.createRealFieldId(entryId, fieldName);
        // Tables with analysis entry info get their id from the translator via the real field id
        // built from entry id and field name. Others fall back to a service id built from the
        // table name and field name.
        if (ConfManager.table(entryId).getEntryInfoForAnalysis().isPresent()) {
            return idNameTranslator.getFineFieldId(realId);
        }
        return ServiceFieldIdUtils.createFineFieldId(tableName, fieldName);
    }

    @Override
    public List<OperatorBean> getRefreshedBeans(FineAnalysisTable table, List<String> allOldFieldNames, UserAuthority authorityUser) {
        // This processor gets the current table id, name and old field names, so it can return
        // operator beans refreshed against the current fields.
        String entryId = getIdNameTranslator().getTableId(table.getName());
        OperatorProcessor processorFromOperator = OperatorProcessorManager.INSTANCE.getHandler().createProcessorFromWrapper(OperatorUtils.createWrapperByOperatorBean(table.getOperatorBeans()),
                OperatorProcessorContext.create().setCurrentTableId(entryId).setCurrentTableName(table.getName()).setAllOldFieldNames(allOldFieldNames));
        return processorFromOperator.getRefreshedOperatorBean();
    }
}
