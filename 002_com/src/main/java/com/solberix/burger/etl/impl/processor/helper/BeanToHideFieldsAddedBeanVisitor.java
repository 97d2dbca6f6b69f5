/*
 * Rewrites operator beans in place so that hidden fields are carried through an ETL step,
 * returning the same bean it received. Join beans gain output items for preHideFields on the left,
 * and for the first hideFields list on the right; those right-side fields are also added to the
 * joined table. Select-field beans gain items for hidden field ids they lack. Field-setting beans
 * mark hidden names as used and append preHideFields. Add-column, filter, group and sort beans
 * pass through untouched, while union and the basic conf/transfer beans throw
 * UnsupportedEngineException.
 */
package com.solberix.burger.etl.impl.processor.helper;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FieldSettingBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SortBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ColumnRowTransBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfSelectBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfTransferBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.field.FieldSettingBeanItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinBeanValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinNameItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTableField;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BeanToHideFieldsAddedBeanVisitor implements OperatorBeanVisitor<OperatorBean> {
    /**
     * A column-id prefix is everything up to and including the first "_": "t1_amount" gives "t1_".
     * An id without "_" gives indexOf -1, so the prefix is empty.
     */
    private static final String SEPARATOR = "_";

    /**
     * Taken from the factory once at construction; it converts between real and fine field ids and
     * resolves table names.
     */
    private IdNameTranslator idNameTranslator;
    /**
     * Only the first inner list is ever read; it holds real field ids.
     */
    private List<List<String>> hideFields;
    /**
     * Compared against names decoded from fine field ids in field-setting items.
     */
    private List<String> shouldBeHiddenFieldNames;
    /**
     * Fields appended by name, joined to a prefix taken from an existing column id.
     */
    private List<AnalysisField> preHideFields;

    public BeanToHideFieldsAddedBeanVisitor(List<List<String>> hideFields,
                                            List<String> shouldBeHiddenFieldNames,
                                            List<AnalysisField> preHideFields) {
        this.idNameTranslator = IdNameTranslatorFactory.getProvider();
        this.hideFields = hideFields;
        this.shouldBeHiddenFieldNames = shouldBeHiddenFieldNames;
        this.preHideFields = preHideFields;
    }

    @Override
    public OperatorBean visit(AddNewColumnBean operatorBean) {
        return operatorBean;
    }

    @Override
    public OperatorBean visit(FilterOperatorBean operatorBean) {
        return operatorBean;
    }

    @Override
    public OperatorBean visit(JoinBean operatorBean) {
        // A null bean is returned as is. When there is nothing to hide on either side, the bean is
        // left unchanged.
        if (operatorBean == null || (CollectionUtils.isEmpty(hideFields) && CollectionUtils.isEmpty(preHideFields))) {
            return operatorBean;
        }

        JoinBeanValue value = operatorBean.getValue();
        List<JoinUnionBeanValueTableField> fields = value.getTable().getFields();
        List<JoinNameItem> result = value.getResult();
        // At least one result item is required, because the first item's column id supplies the
        // prefix.
        if (CollectionUtils.isEmpty(result)) {
            return operatorBean;
        }

        List<String> names = new ArrayList<>();
        String tempId = result.get(0).getColumnId();
        String prefix = tempId.substring(0, tempId.indexOf(SEPARATOR) + 1);
        for (JoinNameItem item : result) {
            names.add(item.getName());
        }
        // The alias creator is seeded with every existing output name, and new aliases are created
        // against them.
        HideFieldAliasCreator aliasCreator = new HideFieldAliasCreator(names);
        if (CollectionUtils.isNotEmpty(preHideFields)) {
            for (AnalysisField field : preHideFields) {
                String name = field.getName();
                String alias = aliasCreator.createAlias(name);
                // Left-side item: its column id is the prefix plus the field name, and it is
                // flagged as left.
                result.add(createJoinNameItem(alias, prefix + name, true));
            }
        }

        if (CollectionUtils.isEmpty(hideFields)) {
            return operatorBean;
        }
        // Real ids of the fields already in the joined table; hidden fields already present there
        // are skipped.
        List<String> joinFieldIds = getJoinFieldIds(fields);
        for (String fieldId : hideFields.get(0)) {
            if (joinFieldIds.contains(fieldId)) {
                continue;
            }
            String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(fieldId);
            String alias = aliasCreator.createAlias(fieldName);
            // Each new right-side field is added twice under its fine id: as a non-left output
            // item and as an enabled, usable table field.
            String fineFieldId = idNameTranslator.getFineFieldId(fieldId);
            result.add(createJoinNameItem(alias, fineFieldId, false));
            fields.add(createJoinTableField(fineFieldId, fieldName));
        }

        return operatorBean;
    }

    @Override
    public OperatorBean visit(UnionBean operatorBean) {
        throw new UnsupportedEngineException();
    }

    @Override
    public OperatorBean visit(GroupBean operatorBean) {
        return operatorBean;
    }

    @Override
    public OperatorBean visit(SelectFieldBean operatorBean) {
        // Both an absent outer list and an empty first list leave the bean unchanged.
        if (CollectionUtils.isEmpty(hideFields)) {
            return operatorBean;
        }

        List<String> hideFieldIds = hideFields.get(0);
        if (CollectionUtils.isEmpty(hideFieldIds)) {
            return operatorBean;
        }
        List<SelectFieldBeanItem> value = operatorBean.getValue();
        // Items are matched on real ids: the existing items' fine ids are translated to real ids,
        // and hideFieldIds are already real.
        List<String> commonTable = getCommonTable(value);
        List<String> fieldIds = getFieldIds(value);
        hideFieldIds.stream()
                .filter(f -> !fieldIds.contains(f))
                .forEach(f -> value.add(createSelectItemByFieldId(f, commonTable)));
        return operatorBean;
    }

    @Override
    public OperatorBean visit(FieldSettingBean operatorBean) {
        List<FieldSettingBeanItem> value = operatorBean.getValue();
        if (CollectionUtils.isEmpty(value)) {
            return operatorBean;
        }

        for (FieldSettingBeanItem item : value) {
            // Item ids are fine ids; the decoded source name decides whether an item is hidden and
            // so forced to used.
            String srcName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getId());
            if (shouldBeHiddenFieldNames.contains(srcName)) {
                item.setUsed(true);
            }
        }
        if (CollectionUtils.isEmpty(preHideFields)) {
            return operatorBean;
        }

        // value is non-empty here because of the check above, so its first id can supply the
        // prefix for appended items.
        String tempId = value.get(0).getId();
        String prefix = tempId.substring(0, tempId.indexOf(SEPARATOR) + 1);
        preHideFields.forEach(f -> value.add(createFieldSettingItemByField(prefix, f)));
        return operatorBean;
    }

    @Override
    public OperatorBean visit(SortBean operatorBean) {
        return operatorBean;
    }

    @Override
    public OperatorBean visit(CirculateOneFieldBean operatorBean) {
        throw new UnsupportedEngineException();
    }

    @Override
    public OperatorBean visit(ColumnRowTransBean operatorBean) {
        throw new UnsupportedEngineException();
    }

    @Override
    public OperatorBean visit(ConfSelectBean operatorBean) {
        throw new UnsupportedEngineException();
    }

    @Override
    public OperatorBean visit(ConfTransferBean operatorBean) {
        throw new UnsupportedEngineException();
    }

    private JoinUnionBeanValueTableField createJoinTableField(String id, String name) {
        JoinUnionBeanValueTableField field = new JoinUnionBeanValueTableField();
        field.setId(id);
        field.setName(name);
        field.setEnable(true);
        field.setUsable(true);
        field.setType(0);

        return field;
    }

    private JoinNameItem createJoinNameItem(String alias, String name, boolean left) {
        JoinNameItem item = new JoinNameItem();
        item.setName(alias);
        item.setColumnId(name);
        item.setLeft(left);
        return item;
    }

    /**
     * Takes only the first non-empty commonTable found; if no item has one, the result is empty.
     */
    private List<String> getCommonTable(List<SelectFieldBeanItem> value) {
        List<String> commonTable = new ArrayList<>();
        for (SelectFieldBeanItem item : value) {
            List<String> itemCommonTable = item.getCommonTable();
            if (CollectionUtils.isNotEmpty(itemCommonTable)) {
                commonTable.addAll(itemCommonTable);
                break;
            }
        }
        return commonTable;
    }

    private List<String> getFieldIds(List<SelectFieldBeanItem> value) {
        List<String> fieldIds = new ArrayList<>();
        for (SelectFieldBeanItem item : value) {
            fieldIds.add(idNameTranslator.getRealFieldId(item.getField()));
        }
        return fieldIds;
    }

    private List<String> getJoinFieldIds(List<JoinUnionBeanValueTableField> fields) {
        List<String> fieldIds = new ArrayList<>();
        for (JoinUnionBeanValueTableField field : fields) {
            fieldIds.add(idNameTranslator.getRealFieldId(field.getId()));
        }
        return fieldIds;
    }

    private SelectFieldBeanItem createSelectItemByFieldId(String fieldId, List<String> commonTable) {
        SelectFieldBeanItem item = new SelectFieldBeanItem();
        item.setField(idNameTranslator.getFineFieldId(fieldId));
        item.setTableName(idNameTranslator.getTableName(FieldIdUtils.getTableIdByFieldID(fieldId)));
        // Each new item gets its own copy, so the items never share one list.
        item.setCommonTable(new ArrayList<>(commonTable));
        return item;
    }

    private FieldSettingBeanItem createFieldSettingItemByField(String prefix, AnalysisField field) {
        FieldSettingBeanItem item = new FieldSettingBeanItem();
        item.setId(prefix + field.getName());
        // The type comes from the AnalysisField's Type via toInt, and appended fields are always
        // marked used.
        item.setType(field.getType().toInt());
        item.setUsed(true);
        return item;
    }
}
