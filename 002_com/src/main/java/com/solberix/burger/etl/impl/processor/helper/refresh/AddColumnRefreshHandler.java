/*
 * Updates an add-column operator after upstream renames. refresh first sends a visitor over the
 * column's value bean. Each visit method rewrites, in place, the references read by that kind of
 * column: the time source, the time-difference operands, rank and cumulative origins with their
 * group select and order lists, the group source field, or the ${...} placeholders in a formula.
 * Only after that does refresh give the new column an id under tableName, built from its name, if
 * it has none.
 */
package com.solberix.burger.etl.impl.processor.helper.refresh;

import com.solberix.burger.api.bean.configuration.table.etl.operator.AddNewColumnBean;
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
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class AddColumnRefreshHandler extends AbstractOperatorRefreshHandler {
    public AddColumnRefreshHandler(List<AnalysisField> resultFields, LinkedHashMap<String, String> preOriginToNewFieldNameMap, Set<String> resultFieldNames, String tableName, EntityCreateContext createContext, IdNameTranslator idNameTranslator) {
        super(resultFields, preOriginToNewFieldNameMap, resultFieldNames, tableName, createContext, idNameTranslator);
    }

    /**
     * The value bean is mutated in place, so the operator bean needs no setter call afterwards.
     */
    public void refresh(AddNewColumnBean operatorBean) {
        AddNewColumnValueBean value = operatorBean.getValue();
        refreshSourceFieldId(value);
        // An existing id is kept; an empty one is built from the column name, e.g. a column named
        // "total" gets createFieldId(tableName, "total"). This step runs after the visitor, so
        // source references are already settled.
        if (StringUtils.isEmpty(value.getFieldId())) {
            value.setFieldId(createFieldId(tableName, value.getName()));
        }
    }


    private void refreshSourceFieldId(AddNewColumnValueBean valueBean) {
        // The value returned by accept is ignored; every visit works by side effect on the bean.
        valueBean.accept(new AddColumnSourceFieldIdRefreshVisitor());
    }


    /**
     * Has one visit method per column kind, each reaching the outer handler's rename map and
     * tableName through the inherited helpers.
     */
    private class AddColumnSourceFieldIdRefreshVisitor implements AddNewColumnValueBeanVisitor<AddNewColumnValueBean> {
        @Override
        public AddNewColumnValueBean visit(EmptyAddNewColumnBean bean) {
            return bean;
        }

        @Override
        public AddNewColumnValueBean visit(GetFieldTimeValueBean bean) {
            // The id and the name are both rewritten so that the two keep naming the same renamed
            // field.
            GetFieldTimeValueItem value = bean.getValue();
            value.setFieldId(getRefreshedFieldId(value.getFieldId()));
            value.setFieldName(getRefreshedFieldName(value.getFieldName()));
            return bean;
        }

        @Override
        public AddNewColumnValueBean visit(AddExpressionValueBean bean) {
            // The value is formula text with ${id} placeholders; only placeholders whose decoded
            // name is in the rename map change.
            String expression = bean.getValue();
            expression = getRefreshedExpression(expression);
            bean.setValue(expression);
            return bean;
        }

        @Override
        public AddNewColumnValueBean visit(TimeDiffValueBean bean) {
            // Both operands of the difference are field ids and are refreshed independently of
            // each other.
            TimeDiffValueItem value = bean.getValue();
            value.setMinuend(getRefreshedFieldId(value.getMinuend()));
            value.setMinus(getRefreshedFieldId(value.getMinus()));
            return bean;
        }

        @Override
        public AddNewColumnValueBean visit(AddFieldRankColumnBean bean) {
            AddFieldRankColumnItem value = bean.getValue();
            // The origin is always refreshed; grouped variants also carry select and ordered id
            // lists, which are refreshed below.
            value.setOrigin(getRefreshedFieldId(value.getOrigin()));
            if (value instanceof GroupRankColumnItem) {
                GroupRankColumnItem rankColumnItem = (GroupRankColumnItem) value;
                rankColumnItem.setSelects(getRefreshedFieldIds(rankColumnItem.getSelects()));
                rankColumnItem.setOrdered(getRefreshedFieldIds(rankColumnItem.getOrdered()));
            }
            // This check is separate from the one above and applies the same select and ordered
            // refresh to this item type.
            if (value instanceof GroupDscRankColumnItem) {
                GroupDscRankColumnItem dscRankColumnItem = (GroupDscRankColumnItem) value;
                dscRankColumnItem.setSelects(getRefreshedFieldIds(dscRankColumnItem.getSelects()));
                dscRankColumnItem.setOrdered(getRefreshedFieldIds(dscRankColumnItem.getOrdered()));
            }
            return null;
        }

        @Override
        public AddNewColumnValueBean visit(AddAllValueColumnBean bean) {
            // Follows the rank pattern: the origin is always refreshed, and the group lists only
            // when the item is a GroupCumulativeItemBean.
            CumulativeItemBean value = bean.getValue();
            value.setOrigin(getRefreshedFieldId(value.getOrigin()));
            if (value instanceof GroupCumulativeItemBean) {
                GroupCumulativeItemBean groupCumulativeItemBean = (GroupCumulativeItemBean) value;
                groupCumulativeItemBean.setSelects(getRefreshedFieldIds(groupCumulativeItemBean.getSelects()));
                groupCumulativeItemBean.setOrdered(getRefreshedFieldIds(groupCumulativeItemBean.getOrdered()));
            }
            return bean;
        }

        @Override
        public AddNewColumnValueBean visit(AddAllAccumulativeValueBean bean) {
            // Mirrors the AddAllValueColumnBean visit for the accumulative column kind.
            CumulativeItemBean value = bean.getValue();
            value.setOrigin(getRefreshedFieldId(value.getOrigin()));
            if (value instanceof GroupCumulativeItemBean) {
                GroupCumulativeItemBean cumulativeItemBean = (GroupCumulativeItemBean) value;
                cumulativeItemBean.setSelects(getRefreshedFieldIds(cumulativeItemBean.getSelects()));
                cumulativeItemBean.setOrdered(getRefreshedFieldIds(cumulativeItemBean.getOrdered()));
            }
            return bean;
        }

        @Override
        public AddNewColumnValueBean visit(AddAutoGroupColumnBean bean) {
            // Auto-group columns read a single source field id, stored in field.
            NumberAutoGroupValueBean value = bean.getValue();
            value.setField(getRefreshedFieldId(value.getField()));
            return bean;
        }

        @Override
        public AddNewColumnValueBean visit(AddNumberCustomGroupBean bean) {
            // Custom number groups read one source field id, refreshed like the auto-group case.
            NumberCustomGroupValueBean value = bean.getValue();
            value.setField(getRefreshedFieldId(value.getField()));
            return bean;
        }

        @Override
        public AddNewColumnValueBean visit(AddStringCustomGroupValueBean bean) {
            // Custom string groups likewise read a single field id.
            StringCustomGroupValueBean value = bean.getValue();
            value.setField(getRefreshedFieldId(value.getField()));
            return bean;
        }
    }
}
