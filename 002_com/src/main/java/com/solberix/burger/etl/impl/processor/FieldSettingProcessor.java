/*
 * Defines a pipeline step that renames, drops or hides the fields coming from the previous
 * processor according to per-field items in the bean. updateFields maps each incoming field to its
 * output form by finding the item whose decoded id equals the field name, and records the
 * output-to-input name in nameToPreName. getCurrentFields keeps only used fields, while
 * realProcess keeps every field so old and new lists line up one to one for the fieldSetting
 * operator. The lineage lookup reads nameToPreName, which is filled only as updateFields runs.
 */
package com.solberix.burger.etl.impl.processor;

import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FieldSettingBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.field.FieldSettingBeanItem;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.helper.HideFieldUtils;
import com.solberix.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.burger.etl.impl.processor.helper.inherit.FieldBunchesInfoUtils;
import com.solberix.burger.etl.impl.processor.helper.refresh.FieldSettingRefreshHandler;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.constant.Type;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.operator.fieldsetting.SettingField;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class FieldSettingProcessor extends AbstractDefaultPipOperatorProcessor {
    private FieldSettingBean bean;
    /**
     * Output name to name in the previous step, written on each updateFields pass; fields without
     * an item map to themselves.
     */
    private Map<String, String> nameToPreName = new HashMap<>();

    public FieldSettingProcessor(OperatorProcessorContext context, FieldSettingBean fieldSettingBean) {
        super(context);
        this.bean = fieldSettingBean;
        this.NAME = OperatorConstants.OPERATOR_NAME.FIELD_SETTING;
    }

    @Override
    protected List<AnalysisField> getCurrentFields() {
        List<AnalysisField> fields = getPreFields();
        // Every field is mapped first, so nameToPreName also covers fields that are then filtered
        // out as unused.
        List<AnalysisField> newFields = fields.stream().map(this::updateFields).collect(Collectors.toList());
        return newFields.stream().filter(AnalysisField::isUsed).collect(Collectors.toList());
    }

    private AnalysisField updateFields(AnalysisField field) {
        String fieldName = field.getName();
        FieldSettingBeanItem fieldItem = getFieldItem(fieldName);
        // Without an item the field passes through unchanged under its own name.
        if (fieldItem != null) {
            String fieldItemName = fieldItem.getName();
            nameToPreName.put(fieldItemName, fieldName);
            // When the previous step inherits permissions and relations, auth or relation fields
            // marked unused are kept as used but hidden, so they stay in the output instead of
            // being dropped.
            if (shouldBeHiddenField(field, fieldItem)) {
                return AnalysisField.create(fieldItemName, field.getType(), true, field.isForAuth(), field.isForRelation(), true);
            }
            // Otherwise the item decides the name and the used flag; type, auth, relation and
            // hidden flags come from the input field.
            return AnalysisField.create(fieldItemName, field.getType(), fieldItem.isUsed(), field.isForAuth(), field.isForRelation(), field.isHidden());
        } else {
            nameToPreName.put(fieldName, fieldName);
            return field;
        }
    }

    private boolean shouldBeHiddenField(AnalysisField field, FieldSettingBeanItem fieldItem) {
        return preProcessor.isInheritPermissionAndRelation() && (field.isForAuth() || field.isForRelation()) && !fieldItem.isUsed();
    }

    private FieldSettingBeanItem getFieldItem(String name) {
        List<FieldSettingBeanItem> value = bean.getValue();
        // Linear scan; when several items decode to the same name, the first one wins.
        for (FieldSettingBeanItem item : value) {
            if (CompareUtils.isEqual(getSrcName(item), name)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String getRealOriginFieldId(String fieldName) {
        // Resolves the name in the previous step first, then asks the previous processor for its
        // origin id.
        return preProcessor.getOriginFieldId(getPreFieldName(fieldName));
    }

    @Override
    protected Set<String> getCurrentNewFieldName() {
        Set<String> currentFieldNames = getFieldNames(getCurrentFields());
        Set<String> preFieldNames = getFieldNames(getPreFields());
        // Only names absent from the previous step count as new: with input fields a and b and an
        // item renaming a to c, the result is {c}; fields left unchanged or dropped add nothing.
        return currentFieldNames
                .stream()
                .filter(name -> !preFieldNames.contains(name))
                .collect(Collectors.toSet());
    }

    @Override
    protected FieldBunchesInfo getRealFieldBunchesInfo() {
        FieldBunchesInfo fieldBunchesInfo = preProcessor.getFieldBunchesInfo();
        List<AnalysisField> fields = getFields();
        return FieldBunchesInfoUtils.getFieldSettingBunchesInfo(fieldBunchesInfo, fields, nameToPreName);
    }

    private String getSrcName(FieldSettingBeanItem item) {
        String id = item.getId();
        // The source name is decoded from the item id, while the item's name holds the target
        // name.
        return ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(id);
    }

    @Override
    protected ETLOperatorWrapper realProcess() {
        if (etlOperatorWrapper == null) {
            List<AnalysisField> oldFields = getPreFields();
            // No filter here, unlike getCurrentFields: createOperator pairs old and new fields by
            // index, so both lists must have the same length and order.
            List<AnalysisField> newFields = oldFields.stream().map(this::updateFields).collect(Collectors.toList());
            etlOperatorWrapper = new ETLOperatorWrapper(Arrays.asList(createOperator(oldFields, newFields)));
        }
        return etlOperatorWrapper;
    }

    private ETLOperator createOperator(List<AnalysisField> oldFields, List<AnalysisField> newFields) {
        List<SettingField> fields = new ArrayList<>();
        for (int i = 0; i < newFields.size(); i++) {
            AnalysisField oldField = oldFields.get(i);
            String oldName = oldField.getName();
            Type type = oldField.getType();
            AnalysisField newField = newFields.get(i);
            String newName = newField.getName();
            // Unused fields stay in the operator, flagged unused; the type is taken from the old
            // field, since updateFields never changes it.
            boolean used = HideFieldUtils.isAnalysisFieldUsed(newField);
            fields.add(SettingField.create(newName, oldName, used, type));
        }
        // The operator's alias comes from the checker for the field-setting operator name.
        return ETLOperators.fieldSetting(checker.getAlias(OperatorConstants.OPERATOR_NAME.FIELD_SETTING), fields.toArray(new SettingField[fields.size()]));
    }

    @Override
    public List<OperatorBean> getRefreshedOperatorBean() {
        List<OperatorBean> beans = preProcessor.getRefreshedOperatorBean();
        // Refresh runs only when the bean has a value list, over the previous step's enabled
        // fields; errors are logged as warnings and the bean is appended regardless, after the
        // previous steps' beans.
        if (needProcess()) {
            try {
                List<AnalysisField> fields = getPreFields().stream().filter(HideFieldUtils::isAnalysisFieldEnable).collect(Collectors.toList());
                new FieldSettingRefreshHandler(fields, new LinkedHashMap<>(), new HashSet<>(), context.getCurrentTableName(), context.getVariable(), IdNameTranslatorFactory.getProvider()).refresh(bean);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("get refreshed AddColumnBean error!", e);
            }
        }
        beans.add(bean);
        return beans;
    }

    @Override
    protected boolean needProcess() {
        // A null value list turns processing off; an empty list still counts as present.
        return bean.getValue() != null;
    }

    @Override
    public <T> T accept(PipeVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
