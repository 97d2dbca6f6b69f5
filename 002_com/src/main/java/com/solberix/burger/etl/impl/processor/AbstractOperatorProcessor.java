/*
 * Base class for operator processors. It keeps the processor context, the alias checker taken from
 * it, and a table id-to-name translator. createETLOperatorList runs process(), which subclasses
 * define. It then adds a field-setting operator to the last wrapper when the context's
 * result-to-identify name map renames a field. Subclasses supply getFields, realProcess and
 * needProcess; changeOperatorsByNameMap builds its settings from getFields.
 */
package com.solberix.burger.etl.impl.processor;

import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.api.processor.OperatorProcessor;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.ETLOperatorList;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.impl.operator.fieldsetting.SettingField;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraField;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractOperatorProcessor implements OperatorProcessor {

    /**
     * Not assigned in this class; getAlias passes it to the checker as it is.
     */
    protected String NAME;
    protected OperatorProcessorContext context;
    protected AliasChecker checker;

    protected IdNameTranslator idNameTranslator = IdNameTranslatorFactory.getProvider();

    protected ETLOperatorWrapper etlOperatorWrapper = null;

    AbstractOperatorProcessor(OperatorProcessorContext context) {
        this.context = context;
        this.checker = context.getChecker();
    }

    /**
     * The alias comes from the context's checker, keyed by NAME.
     */
    protected String getAlias() {
        return checker.getAlias(NAME);
    }


    @Override
    public void setOperatorExtraFields(List<OperatorExtraField> extraFields) {

    }

    @Override
    public List<OperatorBean> getRefreshedOperatorBean() {
        return new ArrayList<>();
    }

    @Override
    public ETLOperatorList createETLOperatorList() {
        ETLOperatorList etlOperatorList = process();
        List<ETLOperatorWrapper> operatorWrappers = etlOperatorList.getOperatorWrappers();
        if (CollectionUtils.isEmpty(operatorWrappers)) {
            return etlOperatorList;
        }
        // For three wrappers, index 2 is taken; its operators are copied, the rename step is
        // added, and the new wrapper goes back in as the last entry again.
        int last = operatorWrappers.size() - 1;
        ETLOperatorWrapper etlOperatorWrapper = operatorWrappers.get(last);
        // Copying lets the field-setting operator be appended without changing the wrapper's own
        // list; a fresh wrapper then replaces the old one.
        List<ETLOperator> etlOperators = new ArrayList<>(etlOperatorWrapper.getEtlOperators());
        changeOperatorsByNameMap(etlOperators, getFields(), context.getResultToIdentifyNameMap());
        // Removing before adding keeps the wrapper count the same and the rebuilt wrapper in the
        // last position.
        etlOperatorList.remove(last);
        etlOperatorList.add(new ETLOperatorWrapper(etlOperators));
        return etlOperatorList;
    }

    protected String getCurrentTableTransferName() {
        String tableName = idNameTranslator.getTableName(context.getCurrentTableId());
        // Uses the literal "unknown table" when the config provider has no transfer name for the
        // table.
        return getConfigProvider().getTableTransferName(tableName).orElse("unknown table");
    }

    @Override
    public abstract List<AnalysisField> getFields();

    /**
     * Appends at most one field-setting operator, and only when some entry maps a name to a
     * different one. For the map {a→a, b→c} and fields a and b, it adds the settings a from a and
     * c from b.
     */
    protected void changeOperatorsByNameMap(List<ETLOperator> operators, List<AnalysisField> preFields, LinkedHashMap<String, String> fieldNameMap) {
        // A null map means no renaming is wanted, so the operator list is left unchanged.
        if (fieldNameMap == null) {
            return;
        }
        boolean needTreat = false;
        for (Map.Entry<String, String> entry : fieldNameMap.entrySet()) {
            if (!CompareUtils.isEqual(entry.getKey(), entry.getValue())) {
                needTreat = true;
                break;
            }
        }
        if (!needTreat) {
            return;
        }
        List<SettingField> fields = new ArrayList<>();
        for (AnalysisField field : preFields) {
            String sourceName = field.getName();
            // Fields missing from the map keep their own name, so every prior field still appears
            // in the setting.
            String resultName = fieldNameMap.getOrDefault(sourceName, sourceName);
            fields.add(SettingField.create(resultName, sourceName, true, field.getType()));
        }
        operators.add(ETLOperators.fieldSetting(checker.getAlias(OperatorConstants.OPERATOR_NAME.FIELD_SETTING), fields.toArray(new SettingField[0])));
    }


    protected abstract ETLOperatorWrapper realProcess();

    protected abstract boolean needProcess();

    protected boolean isFieldsNoNeedExtend() {
        // This is the inverse of the processor parameter's isFieldsNeedExtend flag, read from the
        // bunch info create context.
        return !context.getBunchInfoCreateContext().getProcessorParameter().isFieldsNeedExtend();
    }
}
