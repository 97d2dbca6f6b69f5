/*
 * Turns one configured add-column bean into an ETL add-column operator. translate first runs
 * AddColumnFieldTypeVisitor over preFields to work out the new column's Type. It then runs the
 * inner visitor, which picks the ETLOperators factory that matches the bean's concrete kind and
 * passes it that Type and checker's alias for the add-column operator. While visiting, referenced
 * field ids are decoded into field names and recorded in addColumnFieldNames. That set is shared
 * by every translate call on the same instance and is read back through getAddColumnFieldNames.
 * Any exception is logged and turns into a null result.
 */
package com.solberix.burger.etl.impl.translator;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.api.operator.common.TimeDiffType;
import com.solberix.api.operator.common.TimeGroup;
import com.solberix.api.operator.common.TimeInterval;
import com.solberix.base.utils.DirectFormulaUtils;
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
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.AddFieldRankColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.AddFieldRankColumnItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.GroupDscRankColumnItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.rank.GroupRankColumnItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.time.GetFieldTimeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.time.GetFieldTimeValueItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.timediff.TimeDiffValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.timediff.TimeDiffValueItem;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.processor.helper.AddColumnFieldTypeVisitor;
import com.solberix.burger.etl.impl.processor.helper.AddColumnTypeUtils;
import com.solberix.constant.Type;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.operator.ETLAddColumnOperator;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddColumnOperatorTranslator {
    /**
     * Marker that a time-diff operand holds in place of a field id. Such operands are not decoded
     * and are never recorded as base field names.
     */
    private static final String SYSTEM_TIME_LABEL = "SYSTEM_TIME";
    private AliasChecker checker;
    /**
     * Fields available before this operator runs; used here only to infer the new column's type.
     */
    private List<AnalysisField> preFields;
    /**
     * Accumulates decoded source field names across all translate calls and is never cleared; the
     * set drops duplicates.
     */
    private Set<String> addColumnFieldNames = new HashSet<String>();

    public AddColumnOperatorTranslator(AliasChecker checker, List<AnalysisField> preFields) {
        this.checker = checker;
        this.preFields = preFields;
    }

    /**
     * Returns a fresh copy, so callers cannot alter the set. Its order follows HashSet iteration,
     * not the order in which names were recorded.
     */
    public List<String> getAddColumnFieldNames() {
        return new ArrayList<String>(addColumnFieldNames);
    }

    /**
     * The type is computed before the operator because every factory call needs it. A null bean
     * value fails inside the try and yields null, but a null operator fails on the first line,
     * outside the try, and propagates.
     */
    public ETLAddColumnOperator translate(AddNewColumnBean operator) {
        AddNewColumnValueBean addNewColumnValueBean = operator.getValue();

        try {
            AddColumnFieldTypeVisitor typeVisitor = new AddColumnFieldTypeVisitor(preFields);
            Type addColType = addNewColumnValueBean.accept(typeVisitor);
            // If the visitor returns an operator that is not an ETLAddColumnOperator, the cast
            // throws and the catch below returns null. A null from the visitor passes through the
            // cast unchanged.
            return (ETLAddColumnOperator) addNewColumnValueBean.accept(new ETLAddColumnOperatorVisitor(addColType));
        } catch (Exception e) {
            // Callers must handle null. Field names recorded before the failure stay in
            // addColumnFieldNames.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }

    private void addBaseFieldNames(String name) {
        this.addColumnFieldNames.add(name);
    }

    private void addBaseFieldNames(Collection<String> name) {
        this.addColumnFieldNames.addAll(name);
    }

    /**
     * Ranks the origin field ascending within each group, where the group keys are the decoded
     * select field ids.
     */
    private ETLOperator getASCRankInGroupEtlOperator(GroupRankColumnItem item, String columnName, Type addColType) {
        String origin = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getOrigin());
        List<String> selects = toName(item.getSelects());
        return ETLOperators.addRankInGroup(checker.getAlias(OperatorConstants.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, origin, OrderType.ASC, selects);
    }

    /**
     * Same as the ascending variant, but ranks in descending order and reads a
     * GroupDscRankColumnItem.
     */
    private ETLOperator getDESCRankInGroupEtlOperator(GroupDscRankColumnItem item, String columnName, Type addColType) {
        String origin = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getOrigin());
        List<String> selects = toName(item.getSelects());
        return ETLOperators.addRankInGroup(checker.getAlias(OperatorConstants.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, origin, OrderType.DESC, selects);
    }

    /**
     * Ranks across the whole table with no grouping columns; the caller chooses the order.
     */
    private ETLOperator getRankInAllEtlOperator(AddFieldRankColumnItem item, OrderType orderType, String columnName, Type addColType) {
        String origin = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getOrigin());
        return ETLOperators.addRankInAll(checker.getAlias(OperatorConstants.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, origin, orderType);

    }

    /**
     * Aggregates the origin field per group. The item's summary code is mapped to an aggregate
     * function by AddColumnTypeUtils.getSummaryType.
     */
    private ETLOperator getSumInGroupEtlOperator(GroupCumulativeItemBean item, String columnName, Type addColType) {
        String origin = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getOrigin());
        List<String> selects = toName(item.getSelects());
        BasicAggregateFunction summaryType = AddColumnTypeUtils.getSummaryType(item.getSummary());
        return ETLOperators.addSumInGroup(checker.getAlias(OperatorConstants.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, origin, summaryType, selects);
    }

    /**
     * Decodes each field id into a field name, keeping the input order; an empty list gives an
     * empty list.
     */
    private List<String> toName(List<String> selects) {
        List<String> names = new ArrayList<String>();
        for (String id : selects) {
            names.add(ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(id));
        }
        return names;
    }

    /**
     * Whole-table counterpart of getSumInGroupEtlOperator, with no grouping columns.
     */
    private ETLOperator getSumInAllEtlOperator(CumulativeItemBean item, String columnName, Type addColType) {
        String origin = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getOrigin());
        BasicAggregateFunction summaryType = AddColumnTypeUtils.getSummaryType(item.getSummary());
        return ETLOperators.addSumInAll(checker.getAlias(OperatorConstants.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, origin, summaryType);
    }

    /**
     * Running cumulative value of the origin field, restarted per group of the decoded select
     * fields.
     */
    public ETLOperator getCumulativeInGroupEtlOperator(GroupCumulativeItemBean item, String columnName, Type addColType) {
        String origin = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getOrigin());
        List<String> selects = toName(item.getSelects());
        return ETLOperators.addCumulativeInGroup(checker.getAlias(OperatorConstants.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, origin, selects);
    }

    /**
     * Running cumulative value over the whole table, with no grouping.
     */
    public ETLOperator getCumulativeInAllEtlOperator(CumulativeItemBean item, String columnName, Type addColType) {
        String origin = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getOrigin());
        return ETLOperators.addCumulativeInAll(checker.getAlias(OperatorConstants.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, origin);
    }

    /**
     * Non-static so that each visit can reach the outer checker and record names in the outer
     * field set. Each visit except the empty one derives the column name through getOriginName.
     */
    class ETLAddColumnOperatorVisitor implements AddNewColumnValueBeanVisitor<ETLOperator> {
        private Type addColType;

        public ETLAddColumnOperatorVisitor(Type addColType) {
            this.addColType = addColType;
        }

        @Override
        public ETLOperator visit(EmptyAddNewColumnBean bean) {
            // An empty bean produces no operator, so translate returns null without logging
            // anything.
            return null;
        }

        @Override
        public ETLOperator visit(GetFieldTimeValueBean bean) {
            GetFieldTimeValueItem beanValue = bean.getValue();
            String columnName = getOriginName(bean);
            String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getValue().getFieldId());
            // Records the source field directly in the shared set, with the same effect as
            // addBaseFieldNames.
            addColumnFieldNames.add(fieldName);
            int unit = beanValue.getUnit();
            // The integer unit is mapped to a TimeGroup by AddColumnTypeUtils; the mapping itself
            // lives there.
            TimeGroup timeGroup = AddColumnTypeUtils.getTimeGroup(unit);
            return ETLOperators.addTime(checker.getAlias(OperatorConstants.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, fieldName, timeGroup);
        }

        @Override
        public ETLOperator visit(AddExpressionValueBean bean) {
            String formula = bean.getValue();
            String columnName = getOriginName(bean);

            // parseFormula fills this map while rewriting the formula. Its values are recorded as
            // base field names, and the whole map is passed on with the rewritten formula.
            Map<String, String> argumentMap = new HashMap<String, String>();
            String parsedFormula = ETLOperatorTranslatorHelper.parseFormula(formula, argumentMap);
            Collection<String> values = argumentMap.values();
            addBaseFieldNames(values);
            String newFormula = DirectFormulaUtils.replaceEqualSign(parsedFormula);
            return ETLOperators.addExpression(
                    checker.getAlias(OperatorConstants.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, newFormula, argumentMap);
        }


        @Override
        public ETLOperator visit(TimeDiffValueBean bean) {
            TimeDiffValueItem item = bean.getValue();
            String columnName = getOriginName(bean);
            // The diff type is derived from the raw operands, before decoding, because only the
            // raw value can equal SYSTEM_TIME_LABEL.
            TimeDiffType timeDiffType = getTimeDiffType(item.getMinuend(), item.getMinus());
            // An operand equal to the label is kept as-is, and any other operand is decoded as a
            // field id. For example, minuend "SYSTEM_TIME" with minus set to a field id gives
            // SYSTEM_NORMAL; the minuend stays the label, and only the decoded minus is recorded.
            String minuend = isSystemTime(item.getMinuend()) ? item.getMinuend() :
                    ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getMinuend());
            String minus = isSystemTime(item.getMinus()) ? item.getMinus() :
                    ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getMinus());
            addName(minuend);
            addName(minus);
            int unit = item.getUnit();
            TimeInterval timeDiffInterval = AddColumnTypeUtils.getTimeDiffInterval(unit);
            // With no minuend, the column measures the distance between minus and the current
            // time, so only minus and the interval are passed.
            if (StringUtils.isEmpty(minuend)) {
                if (isSystemTime(minus)) {
                    minus = SYSTEM_TIME_LABEL;
                }
                return ETLOperators.addCurrentTimeDiff(checker.getAlias(OperatorConstants.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, minus, timeDiffInterval);
            }
            // Note the argument order: minus comes before minuend in this factory call.
            return ETLOperators.addTimeDiff(checker.getAlias(OperatorConstants.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, minus, minuend, timeDiffType, timeDiffInterval);
        }

        /**
         * Maps the four combinations of which operand is the system-time marker to a TimeDiffType.
         */
        private TimeDiffType getTimeDiffType(String minuend, String minus) {
            if (isSystemTime(minuend)) {
                if (isSystemTime(minus)) {
                    return TimeDiffType.SYSTEM_SYSTEM;
                } else {
                    return TimeDiffType.SYSTEM_NORMAL;
                }
            } else {
                if (isSystemTime(minus)) {
                    return TimeDiffType.NORMAL_SYSTEM;
                } else {
                    return TimeDiffType.NORMAL_NORMAL;
                }
            }
        }

        private boolean isSystemTime(String minus) {
            // Calling equals on the constant makes a null operand simply compare false.
            return SYSTEM_TIME_LABEL.equals(minus);
        }

        private void addName(String name) {
            // Skips empty operands and the system-time marker, so only real fields become base
            // field names.
            if (!StringUtils.isEmpty(name) && !isSystemTime(name)) {
                addBaseFieldNames(name);
            }
        }

        @Override
        public ETLOperator visit(AddFieldRankColumnBean bean) {
            AddFieldRankColumnItem item = bean.getValue();
            String columnName = getOriginName(bean);
            int rule = item.getRule();
            // The origin is recorded before the switch, so it stays recorded even when an unknown
            // rule makes this visit return null.
            addBaseFieldNames(ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getOrigin()));
            // 10/11: rank over all rows asc/desc, 12/13: rank within group asc/desc
            switch (rule) {
                case 10:
                    return getRankInAllEtlOperator(item, OrderType.ASC, columnName, addColType);
                case 11:
                    return getRankInAllEtlOperator(item, OrderType.DESC, columnName, addColType);
                case 12:
                    // The cast requires the item to really be a GroupRankColumnItem for rule 12;
                    // otherwise translate catches the ClassCastException and returns null.
                    return getASCRankInGroupEtlOperator((GroupRankColumnItem) item, columnName, addColType);
                case 13:
                    return getDESCRankInGroupEtlOperator((GroupDscRankColumnItem) item, columnName, addColType);
                default:
                    return null;
            }
        }

        @Override
        public ETLOperator visit(AddAllValueColumnBean bean) {
            CumulativeItemBean itemBean = bean.getValue();
            String columnName = getOriginName(bean);
            int rule = itemBean.getRule();
            addBaseFieldNames(ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(itemBean.getOrigin()));
            // Rule 0 aggregates over the whole table; any other rule is treated as grouped, for
            // example rule 1 casts to GroupCumulativeItemBean and uses its select fields.
            if (rule == 0) {
                return getSumInAllEtlOperator(itemBean, columnName, addColType);
            } else {
                return getSumInGroupEtlOperator((GroupCumulativeItemBean) itemBean, columnName, addColType);
            }
        }

        @Override
        public ETLOperator visit(AddAllAccumulativeValueBean bean) {
            CumulativeItemBean itemBean = bean.getValue();
            String columnName = getOriginName(bean);
            int rule = itemBean.getRule();
            addBaseFieldNames(ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(itemBean.getOrigin()));
            // Same rule split as the summary visit, but builds running cumulative values instead
            // of one aggregate.
            if (rule == 0) {
                return getCumulativeInAllEtlOperator(itemBean, columnName, addColType);
            } else {
                return getCumulativeInGroupEtlOperator((GroupCumulativeItemBean) itemBean, columnName, addColType);
            }
        }

        @Override
        public ETLOperator visit(AddAutoGroupColumnBean bean) {
            String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getValue().getField());
            addBaseFieldNames(fieldName);
            String columnName = getOriginName(bean);
            // Overload resolution picks the getCustomGroupCol variant from the static type of
            // bean.getValue(). The three custom-group visits differ only in that argument.
            CustomGroupColumn customGroupColumn = AnalysisGroupBeanTranslator.getCustomGroupCol(bean.getValue());
            return ETLOperators.addCustomGroup(checker.getAlias(OperatorConstants.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, fieldName, customGroupColumn);
        }

        @Override
        public ETLOperator visit(AddNumberCustomGroupBean bean) {
            String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getValue().getField());
            addBaseFieldNames(fieldName);
            String columnName = getOriginName(bean);
            CustomGroupColumn customGroupColumn = AnalysisGroupBeanTranslator.getCustomGroupCol(bean.getValue());
            return ETLOperators.addCustomGroup(checker.getAlias(OperatorConstants.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, fieldName, customGroupColumn);
        }

        @Override
        public ETLOperator visit(AddStringCustomGroupValueBean bean) {
            String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getValue().getField());
            addBaseFieldNames(fieldName);
            String columnName = getOriginName(bean);
            CustomGroupColumn customGroupColumn = AnalysisGroupBeanTranslator.getCustomGroupCol(bean.getValue());
            return ETLOperators.addCustomGroup(checker.getAlias(OperatorConstants.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, fieldName, customGroupColumn);
        }

        private String getOriginName(AddNewColumnValueBean bean) {
            // A non-empty field id wins and is decoded; if the field id is empty, the bean's
            // display name is used unchanged as the column name.
            return StringUtils.isEmpty(bean.getFieldId()) ?
                    bean.getName() : ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getFieldId());
        }
    }
}
