/*
 * Defines a pipeline step that appends one computed column to the fields coming from the previous
 * processor. translate() turns the bean into an ETLAddColumnOperator and, from it, records the
 * column type and the field names the new column is built from. getCurrentFields and realProcess
 * both run translate() first, then add the field built by createAddColumnField after the previous
 * step's fields. The operator, the field list and the operator wrapper are each kept after the
 * first computation, so later calls reuse them.
 */
package com.solberix.burger.etl.impl.processor;

import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.api.bean.configuration.table.etl.operator.AddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.helper.HideFieldUtils;
import com.solberix.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.burger.etl.impl.processor.helper.AddColumnGroupTypeVisitor;
import com.solberix.burger.etl.impl.processor.helper.inherit.FieldBunchesInfoUtils;
import com.solberix.burger.etl.impl.processor.helper.refresh.AddColumnRefreshHandler;
import com.solberix.burger.etl.impl.translator.AddColumnOperatorTranslator;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.constant.Type;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.operator.ETLAddColumnOperator;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class AddColumnOperatorProcessor extends AbstractDefaultPipOperatorProcessor {


    private AddNewColumnBean bean;
    private ETLAddColumnOperator operator = null;
    /**
     * Keyed by the new column's name, holding the field names the translator reports for that
     * column; filled only by translate() and handed to the lineage helper in
     * getRealFieldBunchesInfo.
     */
    private Map<String, List<String>> addColumnBaseNames = new HashMap<>();
    private List<AnalysisField> fields;
    /**
     * Taken from the translated operator; stays null while translation yields no operator.
     */
    private Type addColType;

    public AddColumnOperatorProcessor(OperatorProcessorContext context, AddNewColumnBean bean) {
        super(context);
        this.bean = bean;
        this.NAME = OperatorConstants.OPERATOR_NAME.ADD_COLUMN;
    }

    @Override
    public <T> T accept(PipeVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    protected List<AnalysisField> getCurrentFields() {
        // Computed once; later calls return the cached list, including the same appended field.
        if (NullUtils.isNull(fields)) {
            translate();
            // A non-empty bean whose translation produced no column type fails here, before the
            // field list is built.
            if (NullUtils.isNull(addColType) && !isEmpty(bean)) {
                throw new RuntimeEngineException("incorrect add column type");
            }
            List<AnalysisField> preFields = getPreFields();
            // Copied so that appending the new field leaves the list returned by getPreFields
            // untouched.
            fields = new ArrayList<>(preFields);
            fields.add(createAddColumnField());
        }
        return fields;
    }

    private AnalysisField createAddColumnField() {
        Integer fieldGroupType;
        try {
            // The visitor derives an optional group type from the column's value definition; any
            // failure is logged and reported as an incorrect column type.
            fieldGroupType = bean.getValue().accept(new AddColumnGroupTypeVisitor());
        } catch (Exception e){
            FineLoggerFactory.getLogger().error(e.getMessage(),e);
            throw new RuntimeEngineException("incorrect add column type");
        }
        String name = getOriginName(bean.getValue());
        // Without a group type the field is created from name and type alone.
        if (fieldGroupType != null) {
            return AnalysisField.createWithGroupType(name, addColType, fieldGroupType);
        } else {
            return AnalysisField.create(name, addColType);
        }
    }

    private boolean isEmpty(AddNewColumnBean bean) {
        // A value type of -1 counts as empty, the same as a missing bean or value; needProcess
        // relies on this test.
        return NullUtils.isNull(bean) || NullUtils.isNull(bean.getValue()) || bean.getValue().getType() == -1;
    }

    private String getOriginName(AddNewColumnValueBean value) {
        // An empty field id falls back to the value's plain name; otherwise the name is decoded
        // from the id.
        return StringUtils.isEmpty(value.getFieldId()) ? value.getName() : ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(value.getFieldId());
    }

    @Override
    protected String getRealOriginFieldId(String fieldName) {
        // Resolves the name in the previous step first, then asks the previous processor for its
        // origin id.
        return preProcessor.getOriginFieldId(getPreFieldName(fieldName));
    }

    @Override
    protected Set<String> getCurrentNewFieldName() {
        HashSet<String> newFieldNames = new HashSet<>();
        // Called for its side effect, so translate() and the type check run before the name is
        // reported; the only new name is the added column.
        getCurrentFields();
        newFieldNames.add(getOriginName(bean.getValue()));
        return newFieldNames;
    }

    @Override
    protected FieldBunchesInfo getRealFieldBunchesInfo() {
        getFields();
        return FieldBunchesInfoUtils.getAddColumnBunchesInfo(preProcessor.getFieldBunchesInfo(), getFields(), addColumnBaseNames);
    }

    @Override
    protected ETLOperatorWrapper realProcess() {
        // Built once; later calls return the cached wrapper.
        if (etlOperatorWrapper == null) {
            translate();
            List<AnalysisField> preFields = getPreFields();
            preFields.add(createAddColumnField());
            List<ETLOperator> etlOperators = new ArrayList<>();
            etlOperators.add(operator);
            // The operator list holds only this step's operator; the bean's source-to-result name
            // map is applied against the previous fields plus the new one.
            changeOperatorsByNameMap(etlOperators, preFields, bean.getSourceToResultFieldNameMap());
            etlOperatorWrapper = new ETLOperatorWrapper(etlOperators);
        }
        return etlOperatorWrapper;
    }

    @Override
    public List<OperatorBean> getRefreshedOperatorBean() {
        List<OperatorBean> beans = preProcessor.getRefreshedOperatorBean();
        // The refresh runs only for a non-empty bean, over the previous step's enabled fields; a
        // failure is logged as a warning and the bean is still appended as it was.
        if(needProcess()) {
            try {
                List<AnalysisField> fields = getPreFields().stream().filter(HideFieldUtils::isAnalysisFieldEnable).collect(Collectors.toList());
                new AddColumnRefreshHandler(fields, new LinkedHashMap<>(), new HashSet<>(),context.getCurrentTableName(),context.getVariable(), IdNameTranslatorFactory.getProvider()).refresh(bean);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("get refreshed AddColumnBean error!", e);
            }
        }
        // Appending after the previous steps' beans keeps the list in pipeline order, ending with
        // this step's bean.
        beans.add(bean);
        return beans;
    }

    private void translate() {
        // Guarded by operator, so translation happens once after it succeeds; while the translator
        // returns null, each later call translates again.
        if (NullUtils.isNull(operator)) {
            AddColumnOperatorTranslator translator = new AddColumnOperatorTranslator(checker, getPreFields());
            operator = translator.translate(bean);
            if(!NullUtils.isNull(operator)) {
                addColType = operator.getAddColType();
            }
            String name = getOriginName(bean.getValue());
            // A null name leaves addColumnBaseNames unchanged.
            if (name != null) {
                addColumnBaseNames.put(name, translator.getAddColumnFieldNames());
            }
        }
    }

    @Override
    protected boolean needProcess() {
        return !isEmpty(bean);
    }
}
