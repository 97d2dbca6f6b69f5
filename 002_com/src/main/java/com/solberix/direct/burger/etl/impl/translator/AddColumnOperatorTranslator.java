/*
 * Builds an ETL add-column operator from an add-column configuration bean. `translate` first runs
 * `AddColumnFieldTypeVisitor` over the preceding fields to get the new column's type. It then
 * hands that type to the inner visitor, which dispatches on the kind of bean: time part,
 * expression, time difference, rank, total, cumulative value or custom group. Each visit decodes
 * field ids to names, calls the matching `ETLOperators` factory with an alias from the checker,
 * and records the source field names it reads in a set kept by the outer instance. Any exception
 * during translation is logged and turned into a null result.
 */
package com.solberix.direct.burger.etl.impl.translator;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.api.operator.common.TimeDiffType;
import com.solberix.api.operator.common.TimeGroup;
import com.solberix.api.operator.common.TimeInterval;
import com.solberix.base.tuple.Pair;
import com.solberix.base.utils.DirectFormulaUtils;
import com.solberix.burger.api.bean.configuration.table.etl.operator.AddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.EmptyAddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllAccumulativeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.AddAllValueColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.CumulativeItemBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.CumulativeSortBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative.CumulativeSortItemBean;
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
import com.solberix.constant.Type;
import com.solberix.direct.burger.etl.api.OperatorConstants;
import com.solberix.direct.burger.etl.impl.processor.helper.AddColumnTypeUtils;
import com.solberix.direct.burger.etl.impl.processor.visitor.AddColumnFieldTypeVisitor;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.burger.utils.OperatorConstances;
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
import java.util.stream.Collectors;

public class AddColumnOperatorTranslator {
    /**
     * Marker for "system time" in time-difference operands; it is compared with `equals`, so only
     * this exact text counts.
     */
    private static final String SYSTEM_TIME_LABEL = "SYSTEM_TIME";
    /**
     * Supplies the operator alias: every factory call asks it for an alias for the add-column
     * operator name.
     */
    private AliasChecker checker;
    /**
     * Fields available before this operator; here they are used only to work out the new column's
     * type.
     */
    private List<AnalysisField> preFields;
    /**
     * Decoded names of source fields the translated operators read. As a set, a field used twice
     * is kept once. It grows across every `translate` call on this instance and is never cleared.
     */
    private Set<String> addColumnFieldNames = new HashSet<String>();


    public AddColumnOperatorTranslator(AliasChecker checker, List<AnalysisField> preFields) {
        this.checker = checker;
        this.preFields = preFields;
    }

    /**
     * Returns a copy, so callers cannot change the set. The order is `HashSet` iteration order,
     * not insertion order, and the list is only complete after `translate` has run.
     */
    public List<String> getAddColumnFieldNames() {
        return new ArrayList<String>(addColumnFieldNames);
    }

    /**
     * The type visitor runs before the operator visitor, and both see the same bean. Any exception
     * is caught, logged and becomes null, including a `ClassCastException` from the rank/sum casts
     * below or from the cast of the result here. An empty bean also yields null, so null does not
     * by itself mean failure.
     */
    public ETLAddColumnOperator translate(AddNewColumnBean operator) {
        AddNewColumnValueBean addNewColumnValueBean = operator.getValue();
        try {
            AddColumnFieldTypeVisitor typeVisitor = new AddColumnFieldTypeVisitor(preFields);
            Type addColType = addNewColumnValueBean.accept(typeVisitor);
            return (ETLAddColumnOperator) addNewColumnValueBean.accept(new ETLAddColumnOperatorVisitor(addColType));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }

    private void addBaseFieldNames(String name) {
        addColumnFieldNames.add(name);
    }

    private void addBaseFieldNames(Collection<String> name) {
        addColumnFieldNames.addAll(name);
    }

    /**
     * Decodes the origin id and every selected id to names and asks for an ascending rank within
     * groups; the descending twin below differs only in `OrderType`.
     */
    private ETLOperator getASCRankInGroupEtlOperator(GroupRankColumnItem item, String columnName, Type addColType) {
        String origin = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getOrigin());
        List<String> selects = toName(item.getSelects());
        return ETLOperators.addRankInGroup(checker.getAlias(OperatorConstants.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, origin, OrderType.ASC, selects);
    }

    private ETLOperator getDESCRankInGroupEtlOperator(GroupDscRankColumnItem item, String columnName, Type addColType) {
        String origin = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getOrigin());
        List<String> selects = toName(item.getSelects());
        return ETLOperators.addRankInGroup(checker.getAlias(OperatorConstants.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, origin, OrderType.DESC, selects);
    }

    /**
     * The order type is chosen by the caller: rule 10 gives ascending, rule 11 gives descending.
     */
    private ETLOperator getRankInAllEtlOperator(AddFieldRankColumnItem item, OrderType orderType, String columnName, Type addColType) {
        String origin = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getOrigin());
        return ETLOperators.addRankInAll(checker.getAlias(OperatorConstances.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, origin, orderType);
    }

    /**
     * `AddColumnTypeUtils` maps the item's summary code to a `BasicAggregateFunction`; the
     * selected ids are decoded just as for the grouped rank.
     */
    private ETLOperator getSumInGroupEtlOperator(GroupCumulativeItemBean item, String columnName, Type addColType) {
        String origin = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getOrigin());
        List<String> selects = toName(item.getSelects());
        BasicAggregateFunction summaryType = AddColumnTypeUtils.getSummaryType(item.getSummary());
        return ETLOperators.addSumInGroup(checker.getAlias(OperatorConstances.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, origin, summaryType, selects);
    }

    /**
     * Keeps input order and duplicates, and an empty list gives an empty list. A null list throws,
     * which `translate` catches.
     */
    private List<String> toName(List<String> selects) {
        List<String> names = new ArrayList<String>();
        for (String id : selects) {
            names.add(ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(id));
        }
        return names;
    }

    private ETLOperator getSumInAllEtlOperator(CumulativeItemBean item, String columnName, Type addColType) {
        String origin = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getOrigin());
        BasicAggregateFunction summaryType = AddColumnTypeUtils.getSummaryType(item.getSummary());
        return ETLOperators.addSumInAll(checker.getAlias(OperatorConstances.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, origin, summaryType);
    }

    /**
     * Same inputs as the cumulative-over-all variant, plus the decoded selected fields; the sort
     * list comes from `getCumulativeSorts`.
     */
    public ETLOperator getCumulativeInGroupEtlOperator(GroupCumulativeItemBean item, String columnName, Type addColType) {
        String origin = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getOrigin());
        List<String> selects = toName(item.getSelects());
        CumulativeSortBean sortBean = item.getSort();
        List<Pair<String, Integer>> sorts = getCumulativeSorts(sortBean);
        return ETLOperators.addCumulativeInGroup(checker.getAlias(OperatorConstances.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, origin, selects, sorts);
    }

    /**
     * Maps each sort item, in list order, to a pair of decoded field name and its integer sort
     * type; for example, items (idA, 1), (idB, 0) become (nameA, 1), (nameB, 0).
     */
    private List<Pair<String, Integer>> getCumulativeSorts(CumulativeSortBean sortBean) {
        List<CumulativeSortItemBean> sortItemBeans = sortBean.getSelects();
        return sortItemBeans.stream().map(bean -> {
            return new Pair<>(ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getId()), bean.getSortType());
        }).collect(Collectors.toList());
    }

    public ETLOperator getCumulativeInAllEtlOperator(CumulativeItemBean item, String columnName, Type addColType) {
        String origin = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getOrigin());
        CumulativeSortBean sortBean = item.getSort();
        List<Pair<String, Integer>> sorts = getCumulativeSorts(sortBean);
        return ETLOperators.addCumulativeInAll(checker.getAlias(OperatorConstances.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, origin, sorts);
    }

    /**
     * A non-static inner class, so each visit can write to the outer `addColumnFieldNames` and use
     * the outer checker. One instance is made per `translate` call, carrying that call's column
     * type.
     */
    class ETLAddColumnOperatorVisitor implements AddNewColumnValueBeanVisitor<ETLOperator> {
        private Type addColType;

        public ETLAddColumnOperatorVisitor(Type addColType) {
            this.addColType = addColType;
        }

        @Override
        public ETLAddColumnOperator visit(EmptyAddNewColumnBean bean) {
            return null;
        }

        @Override
        public ETLOperator visit(GetFieldTimeValueBean bean) {
            GetFieldTimeValueItem beanValue = bean.getValue();
            String columnName = getOriginName(bean);
            String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getValue().getFieldId());
            addColumnFieldNames.add(fieldName);
            int unit = beanValue.getUnit();
            TimeGroup timeGroup = AddColumnTypeUtils.getTimeGroup(unit);
            return ETLOperators.addTime(checker.getAlias(OperatorConstances.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, fieldName, timeGroup);
        }

        @Override
        public ETLOperator visit(AddExpressionValueBean bean) {
            String formula = bean.getValue();
            String columnName = getOriginName(bean);
            Map<String, String> argumentMap = new HashMap<String, String>();
            String parsedFormula = TranslatorUtils.parseFormula(formula, argumentMap);
            Collection<String> values = argumentMap.values();
            addBaseFieldNames(values);
            String newFormula = DirectFormulaUtils.replaceEqualSign(parsedFormula);
            return ETLOperators.addExpression(checker.getAlias(OperatorConstances.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, newFormula, argumentMap);
        }

        @Override
        public ETLOperator visit(TimeDiffValueBean bean) {
            TimeDiffValueItem item = bean.getValue();
            String columnName = getOriginName(bean);
            TimeDiffType timeDiffType = getTimeDiffType(item.getMinuend(), item.getMinus());
            String minuend = isSystemTime(item.getMinuend()) ? item.getMinuend()
                    : ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getMinuend());
            String minus = isSystemTime(item.getMinus()) ? item.getMinus()
                    : ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getMinus());
            addName(minuend);
            addName(minus);
            int unit = item.getUnit();
            TimeInterval timeDiffInterval = AddColumnTypeUtils.getTimeDiffInterval(unit);
            // An empty minuend selects the current-time variant, which uses only `minus`.
            // Otherwise both operands and the diff type are passed, with `minus` given before
            // `minuend`.
            if (StringUtils.isEmpty(minuend)) {
                if (isSystemTime(minus)) {
                    minus = SYSTEM_TIME_LABEL;
                }
                return ETLOperators.addCurrentTimeDiff(checker.getAlias(OperatorConstances.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, minus, timeDiffInterval);
            }
            return ETLOperators.addTimeDiff(checker.getAlias(OperatorConstances.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, minus, minuend, timeDiffType, timeDiffInterval);
        }

        /**
         * Four cases from the two operands. For example, minuend `SYSTEM_TIME` and minus a field
         * id gives `SYSTEM_NORMAL`; neither being the label gives `NORMAL_NORMAL`.
         */
        private TimeDiffType getTimeDiffType(String minuend, String minus) {
            if (isSystemTime(minuend)) {
                if (isSystemTime(minus)) {
                    return TimeDiffType.SYSTEM_SYSTEM;
                }
                return TimeDiffType.SYSTEM_NORMAL;
            } else {
                if (isSystemTime(minus)) {
                    return TimeDiffType.NORMAL_SYSTEM;
                }
                return TimeDiffType.NORMAL_NORMAL;
            }
        }

        private boolean isSystemTime(String minus) {
            return SYSTEM_TIME_LABEL.equals(minus);
        }

        /**
         * Skips empty names and the system-time label, so the set holds only actual fields.
         */
        private void addName(String name) {
            if (!StringUtils.isEmpty(name) && !isSystemTime(name)) {
                addBaseFieldNames(name);
            }
        }

        @Override
        public ETLOperator visit(AddFieldRankColumnBean bean) {
            AddFieldRankColumnItem item = bean.getValue();
            String columnName = getOriginName(bean);
            int rule = item.getRule();
            // The origin is recorded before the switch, so even a rule that ends in null leaves
            // its field name in the set.
            addBaseFieldNames(ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getOrigin()));
            // 10/11: rank over all rows ascending/descending; 12/13: rank within groups ascending/descending
            switch (rule) {
                case 10:
                    return getRankInAllEtlOperator(item, OrderType.ASC, columnName, addColType);
                case 11:
                    return getRankInAllEtlOperator(item, OrderType.DESC, columnName, addColType);
                case 12:
                    // Needs the item to actually be a `GroupRankColumnItem` (rule 13 needs
                    // `GroupDscRankColumnItem`); otherwise the cast throws and `translate` returns
                    // null.
                    return getASCRankInGroupEtlOperator((GroupRankColumnItem) item, columnName, addColType);
                case 13:
                    return getDESCRankInGroupEtlOperator((GroupDscRankColumnItem) item, columnName, addColType);
                // Any rule other than 10 to 13 yields null without logging.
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
            CustomGroupColumn customGroupColumn = AnalysisGroupBeanTranslator.getCustomGroupCol(bean.getValue());
            return ETLOperators.addCustomGroup(checker.getAlias(OperatorConstances.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, fieldName, customGroupColumn);
        }

        @Override
        public ETLOperator visit(AddNumberCustomGroupBean bean) {
            String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getValue().getField());
            addBaseFieldNames(fieldName);
            String columnName = getOriginName(bean);
            CustomGroupColumn customGroupColumn = AnalysisGroupBeanTranslator.getCustomGroupCol(bean.getValue());
            return ETLOperators.addCustomGroup(checker.getAlias(OperatorConstances.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, fieldName, customGroupColumn);
        }

        @Override
        public ETLOperator visit(AddStringCustomGroupValueBean bean) {
            String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getValue().getField());
            addBaseFieldNames(fieldName);
            String columnName = getOriginName(bean);
            CustomGroupColumn customGroupColumn = AnalysisGroupBeanTranslator.getCustomGroupCol(bean.getValue());
            return ETLOperators.addCustomGroup(checker.getAlias(OperatorConstances.OPERATOR_NAME.ADD_COLUMN), columnName, addColType, fieldName, customGroupColumn);
        }

        /**
         * Uses the bean's plain name when its field id is empty; otherwise it uses the name
         * decoded from that field id.
         */
        private String getOriginName(final AddNewColumnValueBean bean) {
            return StringUtils.isEmpty(bean.getFieldId()) ? bean.getName() : ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getFieldId());
        }
    }
}
