/*
 * Rewrites the field ids in an add-new-column operator from the old table to the new one.
 * translate dispatches on the concrete value bean through a visitor. Each branch rewrites the ids
 * that this value kind holds: source field, minuend and minus, origin, selects and ordered lists,
 * or group field. It then rewrites the common fieldId and the ${...} references in the text. Beans
 * are changed in place, and the same AddNewColumnBean instance is returned whether translation
 * succeeds, fails or finds no value.
 */
package com.solberix.spider.common.impl.datasource.analysis.translate;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AbstractAddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.EmptyAddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllAccumulativeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllValueColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.CumulativeItemBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.GroupCumulativeItemBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.expression.AddExpressionValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddAutoGroupColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddNumberCustomGroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.AddStringCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.NumberAutoGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.NumberCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.group.StringCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.AddFieldRankColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.AddFieldRankColumnItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.GroupDscRankColumnItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.GroupRankColumnItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.time.GetFieldTimeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.time.GetFieldTimeValueItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.timediff.TimeDiffValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.timediff.TimeDiffValueItem;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

/**
 * Updates the table name in the field ids of an add-new-column operator.
 */
public class AddNewColumnTableIdTranslator extends AbstractOperatorTableIdTranslator {
    /**
     * The operator being translated; translate changes it in place and returns it.
     */
    private AddNewColumnBean addNewColumnBean;


    /**
     * Argument order differs from the superclass: new table name, then the bean, then the old
     * table name.
     */
    public AddNewColumnTableIdTranslator(String tableName, AddNewColumnBean addNewColumnBean, String oldTableName) {
        super(tableName, oldTableName);
        this.addNewColumnBean = addNewColumnBean;
    }

    /**
     * 表id和分析表配置中关联过的字段id保持一致
     */
    @Override
    public OperatorBean translate() {
        AddNewColumnValueBean value = addNewColumnBean.getValue();
        // With no value there is nothing to rewrite, so the bean is returned untouched.
        if (NullUtils.isNull(value)) {
            return addNewColumnBean;
        }
        // Any exception is logged rather than thrown, for example a null nested item that throws
        // on dereference.
        try {
            AddNewColumnValueBean accept = value.accept(new AddNewColumnValueBeanVisitor<AddNewColumnValueBean>() {
                @Override
                public AddNewColumnValueBean visit(EmptyAddNewColumnBean bean) {
                    // Empty column values are returned without their fieldId or text being
                    // rewritten.
                    return bean;
                }

                @Override
                public AddNewColumnValueBean visit(GetFieldTimeValueBean bean) {
                    GetFieldTimeValueItem valueItem = bean.getValue();
                    // The time item's source field id is rewritten on the item itself.
                    valueItem.setFieldId(transferFieldId(valueItem.getFieldId()));
                    translateFieldId(bean);
                    translateText(bean);
                    return bean;
                }

                @Override
                public AddNewColumnValueBean visit(AddExpressionValueBean bean) {
                    String expression = bean.getValue();
                    // Only ${...} references to old-table fields change; other text is kept as is.
                    expression = translateExpression(expression);
                    translateFieldId(bean);
                    translateText(bean);
                    bean.setValue(expression);
                    bean.setFieldId(transferFieldId(bean.getFieldId()));
                    return bean;
                }

                @Override
                public AddNewColumnValueBean visit(TimeDiffValueBean bean) {
                    TimeDiffValueItem item = bean.getValue();
                    // Both operands of the time difference are checked separately, so one can move
                    // while the other stays.
                    item.setMinuend(transferFieldId(item.getMinuend()));
                    item.setMinus(transferFieldId(item.getMinus()));
                    translateFieldId(bean);
                    translateText(bean);
                    return bean;
                }

                @Override
                public AddNewColumnValueBean visit(AddFieldRankColumnBean bean) {
                    AddFieldRankColumnItem columnItem = bean.getValue();
                    columnItem.setOrigin(transferFieldId(columnItem.getOrigin()));
                    // Only group rank items carry selects and ordered lists; other rank items get
                    // only their origin rewritten.
                    if (columnItem instanceof GroupRankColumnItem) {
                        ((GroupRankColumnItem) columnItem).setSelects(transferFieldIds(((GroupRankColumnItem) columnItem).getSelects()));
                        ((GroupRankColumnItem) columnItem).setOrdered(transferFieldIds(((GroupRankColumnItem) columnItem).getOrdered()));
                    }

                    // Checked independently of the previous test, so it runs even when that one
                    // matched.
                    if (columnItem instanceof GroupDscRankColumnItem) {
                        ((GroupDscRankColumnItem) columnItem).setSelects(transferFieldIds(((GroupDscRankColumnItem) columnItem).getSelects()));
                        ((GroupDscRankColumnItem) columnItem).setOrdered(transferFieldIds(((GroupDscRankColumnItem) columnItem).getOrdered()));
                    }
                    translateFieldId(bean);
                    translateText(bean);
                    return bean;
                }

                @Override
                public AddNewColumnValueBean visit(AddAllValueColumnBean bean) {
                    bean.setFieldId(transferFieldId(bean.getFieldId()));
                    CumulativeItemBean itemBean = bean.getValue();
                    // Plain cumulative items have only an origin; group cumulative items also
                    // carry selects and ordered lists.
                    if (itemBean instanceof GroupCumulativeItemBean) {
                        GroupCumulativeItemBean groupCumulativeItemBean = (GroupCumulativeItemBean) itemBean;
                        groupCumulativeItemBean.setSelects(transferFieldIds(groupCumulativeItemBean.getSelects()));
                        groupCumulativeItemBean.setOrdered(transferFieldIds(groupCumulativeItemBean.getOrdered()));
                    }
                    // Rewritten for every cumulative item kind, after any group lists.
                    itemBean.setOrigin(transferFieldId(itemBean.getOrigin()));
                    translateFieldId(bean);
                    translateText(bean);
                    return bean;
                }

                @Override
                public AddNewColumnValueBean visit(AddAllAccumulativeValueBean bean) {
                    CumulativeItemBean itemBean = bean.getValue();
                    // Same handling as the all-value branch, but the origin is rewritten before
                    // the group lists.
                    itemBean.setOrigin(transferFieldId(itemBean.getOrigin()));
                    if (itemBean instanceof GroupCumulativeItemBean) {
                        ((GroupCumulativeItemBean) itemBean).setSelects(transferFieldIds(((GroupCumulativeItemBean) itemBean).getSelects()));
                        ((GroupCumulativeItemBean) itemBean).setOrdered(transferFieldIds(((GroupCumulativeItemBean) itemBean).getOrdered()));
                    }
                    translateFieldId(bean);
                    translateText(bean);
                    return bean;
                }

                @Override
                public AddNewColumnValueBean visit(AddAutoGroupColumnBean bean) {
                    NumberAutoGroupValueBean valueBean = bean.getValue();
                    // The auto-group source field moves to the new table when it belongs to the
                    // old one.
                    valueBean.setField(transferFieldId(valueBean.getField()));
                    translateFieldId(bean);
                    translateText(bean);
                    return bean;
                }

                @Override
                public AddNewColumnValueBean visit(AddNumberCustomGroupBean bean) {
                    NumberCustomGroupValueBean valueBean = bean.getValue();
                    // Same rewrite for the numeric custom-group source field.
                    valueBean.setField(transferFieldId(valueBean.getField()));
                    translateFieldId(bean);
                    translateText(bean);
                    return bean;
                }

                @Override
                public AddNewColumnValueBean visit(AddStringCustomGroupValueBean bean) {
                    StringCustomGroupValueBean valueBean = bean.getValue();
                    // Same rewrite for the string custom-group source field.
                    valueBean.setField(transferFieldId(valueBean.getField()));
                    translateFieldId(bean);
                    translateText(bean);
                    return bean;
                }
            });
            // Every branch returns the bean it was given, so this stores the original value
            // object, now rewritten.
            addNewColumnBean.setValue(accept);
        } catch (Exception e) {
            // A failure partway leaves the edits made so far in place, and the operator is still
            // returned.
            FineLoggerFactory.getLogger().error("Translating addColumnBean with table id : ( " + getTableName() + " ) is failed!", e);
        }
        return addNewColumnBean;
    }

    /**
     * Used by every non-empty branch to rewrite the value bean's own fieldId.
     */
    private void translateFieldId(AbstractAddNewColumnValueBean bean) {
        bean.setFieldId(transferFieldId(bean.getFieldId()));
    }

    /**
     * Rewrites ${...} references in the bean's text; empty text is returned as is.
     */
    private void translateText(AbstractAddNewColumnValueBean bean) {
        bean.setText(translateExpression(bean.getText()));
    }
}
