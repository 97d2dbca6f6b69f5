/*
 * Base for operator processors. It holds the context and its alias checker and turns the list from
 * process() into the final ETL operator list. createETLOperatorList runs process() and then
 * rebuilds the last wrapper from a copy of its operators. When the context's result-to-name map
 * renames any field, that copy ends with a field-setting operator over getFields(). Subclasses
 * supply getFields, realProcess and needProcess.
 */
package com.solberix.direct.burger.etl.impl.processor;

import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.direct.burger.etl.api.ETLOperatorList;
import com.solberix.direct.burger.etl.api.OperatorConstants;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.api.processor.OperatorProcessor;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.impl.operator.fieldsetting.SettingField;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraField;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractOperatorProcessor implements OperatorProcessor {
    /**
     * This is the key passed to checker.getAlias in getAlias. This class never assigns it, so it
     * stays null unless a subclass sets it.
     */
    protected String NAME;
    protected OperatorProcessorContext context;
    protected AliasChecker checker;

    /**
     * The translator is looked up from IdNameTranslatorFactory once per instance, when the object
     * is created.
     */
    protected IdNameTranslator idNameTranslator = IdNameTranslatorFactory.getProvider();

    protected ETLOperatorWrapper etlOperatorWrapper = null;

    AbstractOperatorProcessor(OperatorProcessorContext context) {
        this.context = context;
        this.checker = context.getChecker();
    }

    protected String getAlias() {
        return checker.getAlias(NAME);
    }

    @Override
    public void setOperatorExtraFields(List<OperatorExtraField> operatorExtraFields) {

    }

    @Override
    public List<OperatorBean> getRefreshedOperatorBean() {
        // By default this returns a new empty list on each call, never null.
        return new ArrayList<>();
    }

    /**
     * 使用ResultToNameMap变化，最终写回shortName的操作
     *
     * @return
     */
    @Override
    public ETLOperatorList createETLOperatorList() {
        // process() builds the list for the whole chain. Only its last wrapper gets the renaming
        // step, so the renaming comes after every earlier operator.
        ETLOperatorList etlOperatorList = process();
        List<ETLOperatorWrapper> operatorWrappers = etlOperatorList.getOperatorWrappers();
        if (CollectionUtils.isEmpty(operatorWrappers)) {
            return etlOperatorList;
        }
        int last = operatorWrappers.size() - 1;
        ETLOperatorWrapper etlOperatorWrapper = operatorWrappers.get(last);
        // The operators are copied into a new ArrayList so the field-setting operator is added to
        // the copy, not to the list held by the old wrapper.
        List<ETLOperator> etlOperators = new ArrayList<>(etlOperatorWrapper.getEtlOperators());
        changeOperatorsByNameMap(etlOperators, getFields(), context.getResultToIdentifyNameMap());
        // The wrapper at index last is removed, and a new wrapper built over the copied operators
        // is added.
        etlOperatorList.remove(last);
        etlOperatorList.add(new ETLOperatorWrapper(etlOperators));
        return etlOperatorList;
    }

    /**
     * 获取当前正在处理的表的基本信息，用于在Processor执行过程中进行打印
     */
    protected String getCurrentTableTransferName() {
        String tableName = idNameTranslator.getTableName(context.getCurrentTableId());
        // If the config provider has no transfer name for the table, the literal "unknown table"
        // is returned.
        return getConfigProvider().getTableTransferName(tableName).orElse("unknown table");
    }

    /**
     * 获取正在被处理的字段列表
     *
     * @return
     */
    @Override
    public abstract List<AnalysisField> getFields();

    /**
     * 更改字段名，当存在与原名不同的结果名时
     *
     * @param operators
     * @param preFields
     * @param resultToNameMap
     */
    protected void changeOperatorsByNameMap(List<ETLOperator> operators, List<AnalysisField> preFields,
                                            LinkedHashMap<String, String> resultToNameMap) {
        // A null map means no renaming, and the operator list is left untouched.
        if (resultToNameMap == null) {
            return;
        }
        // The field-setting step is added only when at least one entry maps a name to a different
        // one. An empty map, or one whose keys all equal their values, adds nothing.
        boolean needTreat = false;
        for (Map.Entry<String, String> temp : resultToNameMap.entrySet()) {
            if (!CompareUtils.isEqual(temp.getKey(), temp.getValue())) {
                needTreat = true;
                break;
            }
        }
        if (needTreat) {
            List<SettingField> fields = new ArrayList<>();
            for (AnalysisField field : preFields) {
                String preName = field.getName();
                // Names absent from the map keep their own name. For example, with the map {a→a,
                // b→c} and fields a, b, d, the pairs built are (a, a), (c, b) and (d, d), each
                // with true and the field's type.
                String resultName = resultToNameMap.getOrDefault(preName, preName);
                fields.add(SettingField.create(resultName, preName, true, field.getType()));
            }
            // The operator is appended to the end of the list and named through the checker's
            // alias for FIELD_SETTING.
            operators.add(ETLOperators.fieldSetting(checker.getAlias(
                    OperatorConstants.OPERATOR_NAME.FIELD_SETTING), fields.toArray(new SettingField[0])));
        }
    }

    /**
     * 获取实际执行该Operator的ETLOperatorWrapper列表
     *
     * @return
     */
    protected abstract ETLOperatorWrapper realProcess();

    /**
     * 判断该processor是否需要运行，即可以通过配置信息来设置该运行或者不运行<br/>
     * 如果不运行那么 {@link #realProcess()} 可以默认实现为：
     * <pre>
     * &#064;Override
     * protected ETLOperatorWrapper realProcess() {
     *     return null;
     * }
     * </pre>
     * 但是 {@link #getFields()} 必须实现好，因为其他的方法会用到...
     *
     * @return 是否需要运行
     */
    protected abstract boolean needProcess();

    /**
     * 字段不用延展的sql 不处理分组或者分桶情况下的字段名，字段名都一样
     *
     * @return
     */
    protected boolean isFieldsNoNeedExtend() {
        return !(context.getBunchInfoCreateContext().getProcessorParameter().isFieldsNeedExtend());
    }
}
