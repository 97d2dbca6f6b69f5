/*
 * Rewrites an add-new-column operator so that its references to source fields follow renamed
 * fields. refresh runs a visitor over the column's value bean. For each kind of new column, the
 * visitor passes every field id, field name or expression it holds through the base-class helpers
 * and sets the result back. refresh then gives the new column an id built from tableName and the
 * column name when it has none. The visitor works by mutating beans in place, and refresh ignores
 * what it returns.
 */
package com.solberix.direct.burger.etl.impl.processor.helper.refresh;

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
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Adds no state of its own; every lookup goes through the base class.
 */
public class AddColumnRefreshHandler extends AbstractOperatorRefreshHandler {


    public AddColumnRefreshHandler(List<AnalysisField> resultFields, LinkedHashMap<String, String>
            preOriginToNewFieldNameMap, Set<String> resultFieldNames, String tableName, EntityCreateContext
                                           createContext, IdNameTranslator idNameTranslator) {
        super(resultFields, preOriginToNewFieldNameMap, resultFieldNames, tableName, createContext, idNameTranslator);
    }

    /**
     * Source references are refreshed before the id check. Only an empty id is filled, so an
     * existing id is kept even if the name has changed. A column named profit with no id gets
     * createFieldId(tableName, "profit").
     */
    public void refresh(AddNewColumnBean operatorBean) {
        AddNewColumnValueBean value = operatorBean.getValue();
        refreshSourceFieldId(value);
        if (StringUtils.isEmpty(value.getFieldId())) {
            value.setFieldId(createFieldId(tableName, value.getName()));
        }
    }

    private void refreshSourceFieldId(AddNewColumnValueBean valueBean) {
        valueBean.accept(new AddColumnSourceFieldIdRefreshVisitor());
    }

    /**
     * An inner, non-static class, so every branch can reach the name map and tableName through
     * AddColumnRefreshHandler.this.
     */
    private class AddColumnSourceFieldIdRefreshVisitor implements AddNewColumnValueBeanVisitor<AddNewColumnValueBean> {

        /**
         * An empty column refers to no field, so it is returned untouched.
         */
        @Override
        public AddNewColumnValueBean visit(EmptyAddNewColumnBean bean) {
            return bean;
        }

        @Override
        public AddNewColumnValueBean visit(GetFieldTimeValueBean bean) {
            // The id and the name are refreshed separately. The id goes through its decoded name
            // and is rebuilt from the new name, while the name is looked up in the map directly.
            GetFieldTimeValueItem value = bean.getValue();
            value.setFieldId(AddColumnRefreshHandler.this.getRefreshedFieldId(value.getFieldId()));
            value.setFieldName(AddColumnRefreshHandler.this.getRefreshedFieldName(value.getFieldName()));
            return bean;
        }

        @Override
        public AddNewColumnValueBean visit(AddExpressionValueBean bean) {

            // Only ${id} placeholders whose decoded name is in the map change. A null or empty
            // expression is set back as it was.
            String expression = bean.getValue();
            expression = AddColumnRefreshHandler.this.getRefreshedExpression(expression);
            //更新完毕后再set回去
            bean.setValue(expression);
            return bean;
        }

        @Override
        public AddNewColumnValueBean visit(TimeDiffValueBean bean) {
            // Both operands of the difference are field ids and are refreshed the same way. An
            // operand whose decoded name is not in the map keeps its id.
            TimeDiffValueItem value = bean.getValue();
            value.setMinuend(AddColumnRefreshHandler.this.getRefreshedFieldId(value.getMinuend()));
            value.setMinus(AddColumnRefreshHandler.this.getRefreshedFieldId(value.getMinus()));
            return bean;
        }

        @Override
        public AddNewColumnValueBean visit(AddFieldRankColumnBean bean) {
            // The origin is always refreshed. The selects and ordered id lists are refreshed only
            // for the two group rank item kinds, and each kind is checked on its own.
            AddFieldRankColumnItem value = bean.getValue();
            value.setOrigin(AddColumnRefreshHandler.this.getRefreshedFieldId(value.getOrigin()));
            if (value instanceof GroupRankColumnItem) {
                GroupRankColumnItem rankColumnItem = (GroupRankColumnItem) value;
                rankColumnItem.setSelects(AddColumnRefreshHandler.this.getRefreshedFieldIds(rankColumnItem.getSelects
                        ()));
                rankColumnItem.setOrdered(AddColumnRefreshHandler.this.getRefreshedFieldIds(rankColumnItem.getOrdered
                        ()));
            }
            if (value instanceof GroupDscRankColumnItem) {
                GroupDscRankColumnItem dscRankColumnItem = (GroupDscRankColumnItem) value;
                dscRankColumnItem.setSelects(AddColumnRefreshHandler.this.getRefreshedFieldIds(dscRankColumnItem
                        .getSelects()));
                dscRankColumnItem.setOrdered(AddColumnRefreshHandler.this.getRefreshedFieldIds(dscRankColumnItem
                        .getOrdered()));
            }
            return null;
        }

        @Override
        public AddNewColumnValueBean visit(AddAllValueColumnBean bean) {
            // Same pattern as the rank branch: the origin is always refreshed, while selects and
            // ordered are refreshed only for a GroupCumulativeItemBean.
            CumulativeItemBean value = bean.getValue();
            value.setOrigin(AddColumnRefreshHandler.this.getRefreshedFieldId(value.getOrigin()));
            if (value instanceof GroupCumulativeItemBean) {
                GroupCumulativeItemBean groupCumulativeItemBean = (GroupCumulativeItemBean) value;
                groupCumulativeItemBean.setSelects(AddColumnRefreshHandler.this.getRefreshedFieldIds
                        (groupCumulativeItemBean.getSelects()));
                groupCumulativeItemBean.setOrdered(AddColumnRefreshHandler.this.getRefreshedFieldIds
                        (groupCumulativeItemBean.getOrdered()));
            }

            return bean;
        }

        @Override
        public AddNewColumnValueBean visit(AddAllAccumulativeValueBean bean) {
            // Handled exactly like AddAllValueColumnBean.
            CumulativeItemBean value = bean.getValue();
            value.setOrigin(AddColumnRefreshHandler.this.getRefreshedFieldId(value.getOrigin()));
            if (value instanceof GroupCumulativeItemBean) {
                GroupCumulativeItemBean cumulativeItemBean = (GroupCumulativeItemBean) value;
                cumulativeItemBean.setSelects(AddColumnRefreshHandler.this.getRefreshedFieldIds(cumulativeItemBean
                        .getSelects()));
                cumulativeItemBean.setOrdered(AddColumnRefreshHandler.this.getRefreshedFieldIds(cumulativeItemBean
                        .getOrdered()));
            }
            return bean;
        }

        @Override
        public AddNewColumnValueBean visit(AddAutoGroupColumnBean bean) {
            // An automatic number group holds a single source field id, which is the only
            // reference to refresh.
            NumberAutoGroupValueBean value = bean.getValue();
            value.setField(AddColumnRefreshHandler.this.getRefreshedFieldId(value.getField()));
            return bean;
        }

        @Override
        public AddNewColumnValueBean visit(AddNumberCustomGroupBean bean) {
            // A custom number group likewise refers to one source field.
            NumberCustomGroupValueBean value = bean.getValue();
            value.setField(AddColumnRefreshHandler.this.getRefreshedFieldId(value.getField()));
            return bean;
        }

        @Override
        public AddNewColumnValueBean visit(AddStringCustomGroupValueBean bean) {
            // A custom string group likewise refers to one source field.
            StringCustomGroupValueBean value = bean.getValue();
            value.setField(AddColumnRefreshHandler.this.getRefreshedFieldId(value.getField()));
            return bean;
        }
    }


}
