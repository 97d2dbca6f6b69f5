/*
 * Adds hidden fields to ETL operator beans through the visitor interface, returning the same bean
 * it was given after changing it in place. Join beans gain output items, and, for ids from
 * hideFields, join table fields too. Select beans gain items for hidden ids they lack.
 * Field-setting beans get matching items marked used, plus new items for preHideFields.
 * Add-column, filter, group and sort beans pass through unchanged, while union, circulate,
 * column-row, conf-select and conf-transfer beans throw UnsupportedEngineException.
 */
package com.solberix.direct.burger.etl.impl.processor.utils;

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
import com.solberix.direct.burger.etl.impl.translator.utils.HideFieldAliasCreator;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BeanToHideFieldsAddedBeanVisitor implements OperatorBeanVisitor<OperatorBean> {

    /**
     * The id prefix of an id is everything up to and including its first "_".
     */
    private static final String SEPARATOR = "_";

    /**
     * Only element 0 is read: a list of real field ids to add to join and select beans.
     */
    private List<List<String>> hideFields;
    /**
     * Names compared against each field-setting item's name decoded from its fine id; matching
     * items are marked used.
     */
    private List<String> shouldBeHiddenFieldNames;
    /**
     * Fields appended under a prefix taken from an existing item's id, either as left-side join
     * items or as used field-setting items.
     */
    private List<AnalysisField> preHideFields;
    /**
     * Taken from IdNameTranslatorFactory when the visitor is built; it converts between real and
     * fine field ids and looks up table names.
     */
    private IdNameTranslator idNameTranslator = IdNameTranslatorFactory.getProvider();

    public BeanToHideFieldsAddedBeanVisitor(List<List<String>> hideFields,
                                            List<String> shouldBeHiddenFieldNames,
                                            List<AnalysisField> preHideFields) {
        this.hideFields = hideFields;
        this.shouldBeHiddenFieldNames = shouldBeHiddenFieldNames;
        this.preHideFields = preHideFields;
    }

    @Override
    public OperatorBean visit(AddNewColumnBean operator) {
        return operator;
    }

    @Override
    public OperatorBean visit(FilterOperatorBean operator) {
        return operator;
    }

    /**
     * Changes nothing when there are neither hidden ids nor pre-hidden fields, or when the join
     * has no result items, because the prefix is read from the first result item. Pre-hidden
     * fields are added first, as left items. Then each id in hideFields[0] that is not already a
     * join table field becomes a right-side item with an alias, plus a new table field.
     */
    @Override
    public OperatorBean visit(JoinBean operator) {
        if (operator != null && (!CollectionUtils.isEmpty(hideFields) || !CollectionUtils.isEmpty(preHideFields))) {
            JoinBeanValue value = operator.getValue();
            List<JoinUnionBeanValueTableField> fields = value.getTable().getFields();
            List<JoinNameItem> result = value.getResult();
            if (CollectionUtils.isEmpty(result)) {
                return operator;
            }
            List<String> names = new ArrayList<>();
            String tempId = result.get(0).getColumnId();
            // A column id "t1_amount" gives the prefix "t1_"; an id with no "_" gives indexOf -1
            // and an empty prefix.
            String prefix = tempId.substring(0, tempId.indexOf(SEPARATOR) + 1);
            for (JoinNameItem item : result) {
                names.add(item.getName());
            }
            HideFieldAliasCreator aliasCreator = new HideFieldAliasCreator(names);
            if (CollectionUtils.isNotEmpty(preHideFields)) {
                for (AnalysisField field : preHideFields) {
                    String name = field.getName();
                    String alias = aliasCreator.createAlias(name);
                    result.add(createJoinNameItem(alias, prefix + name, true));
                }
            }

            // Pre-hidden fields need no join table change, so the method stops here when there are
            // no hidden ids.
            if (CollectionUtils.isEmpty(hideFields)) {
                return operator;
            }

            // Real ids of the join table's current fields; hidden ids found here are skipped so no
            // field is added twice.
            List<String> joinFieldIds = getJoinFieldIds(fields);

            for (String fieldId : hideFields.get(0)) {
                if (joinFieldIds.contains(fieldId)) {
                    continue;
                }
                String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(fieldId);
                String alias = aliasCreator.createAlias(fieldName);
                String fineFieldId = idNameTranslator.getFineFieldId(fieldId);
                result.add(createJoinNameItem(alias, fineFieldId, false));
                fields.add(createJoinTableField(fineFieldId, fieldName));
            }
            return operator;
        } else {
            return operator;
        }
    }

    @Override
    public OperatorBean visit(UnionBean operatorBean) {
        throw new UnsupportedEngineException();
    }

    @Override
    public OperatorBean visit(GroupBean operator) {
        return operator;
    }

    /**
     * Adds a select item for each id in hideFields[0] that is not yet selected, comparing existing
     * items by their real field ids. Returns early if there is no hidden list or it is empty.
     */
    @Override
    public OperatorBean visit(SelectFieldBean operator) {
        if (CollectionUtils.isEmpty(hideFields)) {
            return operator;
        }
        List<String> hideFieldIds = hideFields.get(0);
        if (CollectionUtils.isEmpty(hideFieldIds)) {
            return operator;
        }
        List<SelectFieldBeanItem> value = operator.getValue();
        List<String> commonTable = getCommonTable(value);

        List<String> fieldIds = getFieldIds(value);
        hideFieldIds
                .stream()
                .filter(f -> !fieldIds.contains(f))
                .forEach(f -> value.add(createSelectItemByFieldId(f, commonTable)));
        return operator;
    }

    /**
     * First marks as used every item whose decoded name is in shouldBeHiddenFieldNames, then
     * appends one used item per pre-hidden field. The prefix comes from the first item's id, so an
     * id "t1_price" and a field "cost" give "t1_cost".
     */
    @Override
    public OperatorBean visit(FieldSettingBean operator) {
        List<FieldSettingBeanItem> value = operator.getValue();
        if (CollectionUtils.isEmpty(value)) {
            return operator;
        }
        for (FieldSettingBeanItem item : value) {
            String srcName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getId());
            if (shouldBeHiddenFieldNames.contains(srcName)) {
                item.setUsed(true);
            }
        }
        if (CollectionUtils.isEmpty(preHideFields)) {
            return operator;
        }
        String tempId = value.get(0).getId();
        String prefix = tempId.substring(0, tempId.indexOf(SEPARATOR) + 1);
        preHideFields.forEach(f -> value.add(createFieldSettingItemByField(prefix, f)));
        return operator;
    }

    @Override
    public OperatorBean visit(SortBean operator) {
        return operator;
    }

    @Override
    public OperatorBean visit(CirculateOneFieldBean operator) {
        throw new UnsupportedEngineException();
    }

    @Override
    public OperatorBean visit(ColumnRowTransBean columnRowTransBean) {
        throw new UnsupportedEngineException();
    }

    @Override
    public OperatorBean visit(ConfSelectBean confSelectBean) {
        throw new UnsupportedEngineException();
    }

    @Override
    public OperatorBean visit(ConfTransferBean operatorBean) {
        throw new UnsupportedEngineException();
    }

    /**
     * Builds the join table entry for a hidden id: enabled, usable, and with its type fixed at 0.
     */
    private JoinUnionBeanValueTableField createJoinTableField(String id, String name) {
        JoinUnionBeanValueTableField field = new JoinUnionBeanValueTableField();
        field.setId(id);
        field.setName(name);
        field.setEnable(true);
        field.setUsable(true);
        field.setType(0);
        return field;
    }

    /**
     * left is true for pre-hidden fields and false for ids from hideFields.
     */
    private JoinNameItem createJoinNameItem(String alias, String name, boolean left) {
        JoinNameItem item = new JoinNameItem();
        item.setName(alias);
        item.setColumnId(name);
        item.setLeft(left);
        return item;
    }

    /**
     * Copies the common-table list of the first item that has a non-empty one; returns an empty
     * list if no item has one.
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

    /**
     * Each new item gets its own copy of commonTable, so the items share no list. The table name
     * is looked up from the table id that FieldIdUtils extracts from the real id.
     */
    private SelectFieldBeanItem createSelectItemByFieldId(String fieldId, List<String> commonTable) {
        SelectFieldBeanItem item = new SelectFieldBeanItem();
        item.setField(idNameTranslator.getFineFieldId(fieldId));
        item.setTableName(idNameTranslator.getTableName(FieldIdUtils.getTableIdByFieldID(fieldId)));
        item.setCommonTable(new ArrayList<>(commonTable));
        return item;
    }

    /**
     * The item id is the prefix plus the field name, and the type is the field type's int form.
     */
    private FieldSettingBeanItem createFieldSettingItemByField(String prefix, AnalysisField field) {
        FieldSettingBeanItem item = new FieldSettingBeanItem();
        item.setId(prefix + field.getName());
        item.setType(field.getType().toInt());
        item.setUsed(true);
        return item;
    }
}
