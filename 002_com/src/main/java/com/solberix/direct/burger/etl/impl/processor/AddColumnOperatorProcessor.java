/*
 * Appends one computed column to the fields received from the preceding processor in the pipe. The
 * bean is translated lazily into a single add-column operator, and that translation fixes the new
 * column's type and records the upstream field names the column is built from. The field list, the
 * field-bunch info and the ETL wrapper all rely on these cached results. The refresh path rewrites
 * the bean against the enabled upstream fields, then appends it to the upstream's refreshed beans.
 */
package com.solberix.direct.burger.etl.impl.processor;

import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.api.bean.configuration.table.etl.operator.AddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.constant.Type;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.api.helper.HideFieldUtils;
import com.solberix.direct.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.direct.burger.etl.impl.processor.helper.refresh.AddColumnRefreshHandler;
import com.solberix.direct.burger.etl.impl.processor.utils.authorityinherit.FieldBunchesInfoUtils;
import com.solberix.direct.burger.etl.impl.processor.visitor.AddColumnGroupTypeVisitor;
import com.solberix.direct.burger.etl.impl.translator.AddColumnOperatorTranslator;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.burger.utils.OperatorConstances;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.operator.ETLAddColumnOperator;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class AddColumnOperatorProcessor extends AbstractDefaultPipOperatorProcessor {

    private AddNewColumnBean bean;
    private ETLAddColumnOperator operator = null;
    /**
     * Keyed by the new column's name and holding the upstream field names the translator reports
     * for it; filled by translate and handed to the bunches-info helper.
     */
    private Map<String, List<String>> addColumnBaseNames = new HashMap<>();

    /**
     * Cached result of getCurrentFields; it stays null until first computed and is not rebuilt
     * afterwards.
     */
    private List<AnalysisField> fields;
    private Type addColType;

    public AddColumnOperatorProcessor(OperatorProcessorContext context, AddNewColumnBean bean) {
        super(context);
        this.bean = bean;
        this.NAME = OperatorConstances.OPERATOR_NAME.ADD_COLUMN;
    }

    @Override
    public <T> T accept(PipeVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    protected List<AnalysisField> getCurrentFields() {
        // translate must run first, because addColType is set only from a non-null translated
        // operator. A null type is tolerated only when isEmpty(bean) holds; otherwise it raises
        // the "incorrect add column type" error.
        if (NullUtils.isNull(fields)) {
            translate();
            if (NullUtils.isNull(addColType) && !isEmpty(bean)) {
                throw new RuntimeEngineException("incorrect add column type");
            }
            List<AnalysisField> preFields = getPreFields();
            // Copies the upstream list, so appending the new column does not add it to the list
            // object getPreFields returned.
            fields = new ArrayList<>(preFields);
            fields.add(createAddColumnField());
        }
        return fields;
    }

    private AnalysisField createAddColumnField() {
        Integer fieldGroupType;
        try {
            // The visitor derives an optional group type from the value bean. Any failure is
            // logged and rethrown as the same "incorrect add column type" error used in
            // getCurrentFields.
            fieldGroupType = bean.getValue().accept(new AddColumnGroupTypeVisitor());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new RuntimeEngineException("incorrect add column type");
        }
        String name = getOriginName(bean.getValue());

        // With a group type the field carries it; with null, only the name and the translated type
        // are set.
        if (fieldGroupType != null) {
            return AnalysisField.createWithGroupType(name, addColType, fieldGroupType);
        } else {
            return AnalysisField.create(name, addColType);
        }
    }

    private boolean isEmpty(AddNewColumnBean bean) {
        // A null bean, a null value, or a value type of -1 all count as empty, which makes
        // needProcess return false.
        return NullUtils.isNull(bean) || NullUtils.isNull(bean.getValue()) || bean.getValue().getType() == -1;
    }

    private String getOriginName(AddNewColumnValueBean value) {
        // A non-empty field id takes precedence and the name is decoded from it; the plain name is
        // used only when the id is empty.
        return StringUtils.isEmpty(value.getFieldId()) ?
                value.getName() :
                ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(value.getFieldId());
    }

    @Override
    protected String getRealOriginFieldId(String fieldName) {
        // Maps this processor's name back to the upstream name before asking the preceding
        // processor for the origin id.
        return preProcessor.getOriginFieldId(getPreFieldName(fieldName));
    }

    @Override
    protected Set<String> getCurrentNewFieldName() {
        Set<String> newFieldNames = new LinkedHashSet<>();
        // Called only for its side effect: it forces translation and the type check before the
        // name is read. The returned set holds just the added column's name.
        getCurrentFields();
        newFieldNames.add(getOriginName(bean.getValue()));
        return newFieldNames;
    }

    @Override
    protected FieldBunchesInfo getRealFieldBunchesInfo() {
        getFields();
        // Passes the upstream bunches info together with the base-name map that translate fills
        // for the added column.
        return FieldBunchesInfoUtils.getAddColumnBunchesInfo(
                preProcessor.getFieldBunchesInfo(),
                getFields(),
                addColumnBaseNames);
    }

    @Override
    protected ETLOperatorWrapper realProcess() {
        // Built once and cached in etlOperatorWrapper, so later calls return the same wrapper.
        if (etlOperatorWrapper == null) {
            translate();
            List<AnalysisField> preFields = getPreFields();
            // The added column is included in the list given to the name map, so the bean's
            // source-to-result renaming can cover it as well as the upstream fields.
            preFields.add(createAddColumnField());
            List<ETLOperator> etlOperators = new ArrayList<ETLOperator>();
            etlOperators.add(operator);
            changeOperatorsByNameMap(etlOperators, preFields, bean.getSourceToResultFieldNameMap());
            etlOperatorWrapper = new ETLOperatorWrapper(etlOperators);
        }
        return etlOperatorWrapper;
    }

    @Override
    public List<OperatorBean> getRefreshedOperatorBean() {
        // The upstream's refreshed beans come first and this bean is appended last, so the list
        // follows pipe order.
        List<OperatorBean> beans = preProcessor.getRefreshedOperatorBean();
        if (needProcess()) {
            try {
                // Only fields that HideFieldUtils reports as enabled are offered to the refresh
                // handler.
                List<AnalysisField> fields = getPreFields().stream()
                        .filter(HideFieldUtils::isAnalysisFieldEnable)
                        .collect(Collectors.toList());
                new AddColumnRefreshHandler(fields, new LinkedHashMap<>(), new HashSet<>(),
                        context.getCurrentTableName(), context.getVariable(), IdNameTranslatorFactory.getProvider()
                ).refresh(bean);
            } catch (Exception e) {
                // A refresh failure is only logged as a warning, and the bean is still appended
                // below.
                FineLoggerFactory.getLogger().warn("get refreshed AddColumnBean error!", e);
            }
        }
        beans.add(bean);
        return beans;
    }

    // Translates the bean once and caches the operator, its column type and base field names.
    private void translate() {
        // operator doubles as the cache guard: a non-null result is never retranslated, while a
        // null result leaves it null, so the next call translates again.
        if (NullUtils.isNull(operator)) {
            AddColumnOperatorTranslator translator = new AddColumnOperatorTranslator(checker, getPreFields());
            operator = translator.translate(bean);
            if (!NullUtils.isNull(operator)) {
                addColType = operator.getAddColType();
            }
            String name = getOriginName(bean.getValue());
            // A null name records no base names.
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
