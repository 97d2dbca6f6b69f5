/*
 * Applies per-field settings from the bean, renaming fields and marking them used or unused, to
 * the fields received from the preceding processor. Each upstream field is matched to the setting
 * item whose id decodes to its name; matched fields take the item's name and used flag, and
 * unmatched fields pass through unchanged. The same mapping feeds both the visible field list,
 * which drops unused fields, and one field-setting operator built position by position from the
 * old and new lists. The mapping also fills nameToPreName, which the bunches-info calculation
 * reads.
 */
package com.solberix.direct.burger.etl.impl.processor;

import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FieldSettingBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.field.FieldSettingBeanItem;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.constant.Type;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.api.helper.HideFieldUtils;
import com.solberix.direct.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.direct.burger.etl.impl.processor.helper.refresh.FieldSettingRefreshHandler;
import com.solberix.direct.burger.etl.impl.processor.utils.authorityinherit.FieldBunchesInfoUtils;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.burger.utils.OperatorConstances;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.operator.fieldsetting.SettingField;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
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
     * Filled as a side effect of updateFields, from the name after settings to the upstream name;
     * unmatched fields map to themselves. It holds entries only after getCurrentFields or
     * realProcess has run.
     */
    private Map<String, String> nameToPreName = new HashMap<>();

    public FieldSettingProcessor(OperatorProcessorContext context, FieldSettingBean fieldSettingBean) {
        super(context);
        bean = fieldSettingBean;
        NAME = OperatorConstances.OPERATOR_NAME.FIELD_SETTING;
    }

    @Override
    protected List<AnalysisField> getCurrentFields() {
        List<AnalysisField> fields = getPreFields();
        List<AnalysisField> newFields = fields.stream()
                .map(this::updateFields)
                .collect(Collectors.toList());
        // Fields whose item marks them unused are removed here. Fields chosen by
        // shouldBeHiddenField are created with used set to true, so they are kept.
        return newFields.stream().filter(AnalysisField::isUsed).collect(Collectors.toList());
    }

    private AnalysisField updateFields(AnalysisField field) {
        String fieldName = field.getName();
        FieldSettingBeanItem fieldItem = getFieldItem(fieldName);
        if (fieldItem != null) {
            String fieldItemName = fieldItem.getName();
            nameToPreName.put(fieldItemName, fieldName);
            if (shouldBeHiddenField(field, fieldItem)) {
                // Keeps the upstream type and auth/relation flags, and forces used and hidden to
                // true so the field survives filtering while staying hidden.
                return AnalysisField.create(fieldItemName, field.getType(), true, field.isForAuth(), field.isForRelation(), true);
            } else {
                // The used flag comes from the item, while the hidden flag is carried over from
                // the upstream field.
                return AnalysisField.create(fieldItemName, field.getType(), fieldItem.isUsed(), field.isForAuth(), field.isForRelation(), field.isHidden());
            }
        }
        nameToPreName.put(fieldName, fieldName);
        return field;
    }

    // Unused auth/relation fields stay in the result but hidden when permissions are inherited.
    private boolean shouldBeHiddenField(AnalysisField field, FieldSettingBeanItem fieldItem) {
        return preProcessor.isInheritPermissionAndRelation()
                && (field.isForAuth() || field.isForRelation())
                && !fieldItem.isUsed();
    }

    private FieldSettingBeanItem getFieldItem(String name) {
        List<FieldSettingBeanItem> value = bean.getValue();
        // A linear scan that returns the first item whose decoded id equals the name; with
        // duplicate ids, later items are ignored.
        for (FieldSettingBeanItem item : value) {
            if (CompareUtils.isEqual(getSrcName(item), name)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String getRealOriginFieldId(String fieldName) {
        // Maps the name back through the upstream name before asking the preceding processor for
        // its origin id.
        return preProcessor.getOriginFieldId(getPreFieldName(fieldName));
    }

    @Override
    protected Set<String> getCurrentNewFieldName() {
        Set<String> currentFieldNames = getFieldNames(getCurrentFields());
        Set<String> preFieldNames = getFieldNames(getPreFields());
        // Returns names present after the settings but absent upstream, in no kept order. For
        // example, upstream {a, b} with a renamed to x gives {x}.
        return currentFieldNames.stream().filter(name -> !preFieldNames.contains(name)).collect(Collectors.toSet());
    }

    @Override
    protected FieldBunchesInfo getRealFieldBunchesInfo() {
        FieldBunchesInfo fieldBunchesInfo = preProcessor.getFieldBunchesInfo();
        List<AnalysisField> fields = getFields();
        // nameToPreName is read as the most recent updateFields pass left it.
        return FieldBunchesInfoUtils.getFieldSettingBunchesInfo(fieldBunchesInfo, fields, nameToPreName);
    }

    private String getSrcName(FieldSettingBeanItem item) {
        String id = item.getId();
        return ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(id);
    }

    @Override
    protected ETLOperatorWrapper realProcess() {
        if (etlOperatorWrapper == null) {
            // Unlike getCurrentFields, unused fields are not filtered out here, so oldFields and
            // newFields keep the same length and stay aligned by index for createOperator.
            List<AnalysisField> oldFields = getPreFields();
            List<AnalysisField> newFields = oldFields.stream()
                    .map(this::updateFields)
                    .collect(Collectors.toList());
            etlOperatorWrapper = new ETLOperatorWrapper(Arrays.asList(
                    createOperator(oldFields, newFields)
            ));
        }

        return etlOperatorWrapper;
    }

    private ETLOperator createOperator(List<AnalysisField> oldFields, List<AnalysisField> newFields) {
        List<SettingField> fields = new ArrayList<>();
        // Index i pairs each upstream field with its setting result. An old field "a" mapped to
        // "x" yields a SettingField from a to x that keeps a's type.
        for (int i = 0; i < newFields.size(); i++) {
            AnalysisField oldField = oldFields.get(i);
            String oldName = oldField.getName();
            Type type = oldField.getType();
            AnalysisField newField = newFields.get(i);
            String newName = newField.getName();
            // The operator's used flag follows HideFieldUtils rather than reading isUsed directly.
            boolean used = HideFieldUtils.isAnalysisFieldUsed(newField);
            fields.add(SettingField.create(newName, oldName, used, type));
        }
        return ETLOperators.fieldSetting(
                checker.getAlias(OperatorConstances.OPERATOR_NAME.FIELD_SETTING),
                fields.toArray(new SettingField[fields.size()]));
    }

    @Override
    public List<OperatorBean> getRefreshedOperatorBean() {
        // The upstream's refreshed beans come first and this bean is appended last, keeping pipe
        // order.
        List<OperatorBean> beans = preProcessor.getRefreshedOperatorBean();
        if (needProcess()) {
            try {
                List<AnalysisField> fields = getPreFields().stream()
                        .filter(HideFieldUtils::isAnalysisFieldEnable)
                        .collect(Collectors.toList());
                new FieldSettingRefreshHandler(fields, new LinkedHashMap<>(), new HashSet<>(),
                        context.getCurrentTableName(), context.getVariable(), IdNameTranslatorFactory.getProvider()
                ).refresh(bean);
            } catch (Exception e) {
                // A refresh failure is only logged as a warning, and the bean is still appended.
                FineLoggerFactory.getLogger().warn("get refreshed AddColumnBean error!", e);
            }
        }
        beans.add(bean);
        return beans;
    }

    @Override
    protected boolean needProcess() {
        // A bean whose value list is null skips the refresh handler but is still appended in
        // getRefreshedOperatorBean.
        return bean.getValue() != null;
    }

    @Override
    public <T> T accept(PipeVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
