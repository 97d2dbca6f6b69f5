/*
 * Turns the filter beans of one ETL filter step into a single filter operator over the upstream
 * fields, then wraps and caches it for reuse. realProcess passes the bean list through
 * translateFilter, which runs the inner visitor on each bean. The visitor resolves the bean's
 * field to a projection, checks it against the type the bean was written for, and builds a
 * Condition from BaseRestrictions, recursing through translateFilters for and/or groups. A bean
 * yields null when its kind is not translated, when its value is empty in some cases, or when
 * translating it throws; the exception is logged. The same bean is also refreshed against the
 * enabled upstream fields and appended after the upstream beans when the pipe asks for refreshed
 * operator beans.
 */
package com.solberix.burger.etl.impl.processor;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.base.utils.DirectFormulaUtils;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.helper.HideFieldUtils;
import com.solberix.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.burger.etl.impl.processor.helper.FilterBeanFieldTypeVisitor;
import com.solberix.burger.etl.impl.processor.helper.FilterUtils;
import com.solberix.burger.etl.impl.processor.helper.refresh.FilterRefreshHandler;
import com.solberix.burger.etl.impl.translator.ETLOperatorTranslatorHelper;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.direct.common.impl.helper.filter.DateFilterParseUtils;
import com.solberix.direct.common.impl.helper.filter.DateFilterTranslator;
import com.solberix.config.SystemConfigManager;
import com.solberix.constant.Type;
import com.solberix.exception.IncorrectTypeException;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.foundation.api.bean.filter.AbstractFilterBean;
import com.solberix.foundation.api.bean.filter.CombineFilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.solberix.foundation.api.bean.filter.FilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.SingleFilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.basic.CombineAndFilterBean;
import com.solberix.foundation.api.bean.filter.basic.CombineFilterBean;
import com.solberix.foundation.api.bean.filter.basic.CombineOrFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFilterBean;
import com.solberix.foundation.api.bean.filter.basic.EmptyFormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.FormulaFilterBean;
import com.solberix.foundation.api.bean.filter.basic.SingleFilterBean;
import com.solberix.foundation.api.bean.filter.date.AbstractDateFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateAfterFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateAfterWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBeforeFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBeforeWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBeginWithFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBelongFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBelongStringFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBelongWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateBottomNFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateContainFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateEndWithFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateEqualFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateEqualWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateFilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.date.DateNoBeginWithFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoBelongFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoBelongStringFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoBelongWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoContainFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoEndWithFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoEqualFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNoEqualWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNotNullFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateNullFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateTopNFilterBean;
import com.solberix.foundation.api.bean.filter.date.DateWidgetBelongValueFilterBean;
import com.solberix.foundation.api.bean.filter.number.AbstractNumberFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberBelongFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberBelongStringFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberBelongWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberBottomNFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberEqualFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberFilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.number.NumberLargeFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberLargeOrEqualFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNoBelongFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNoBelongStringFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNoEqualFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNotNullFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberNullFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberSmallFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberSmallOrEqualFilterBean;
import com.solberix.foundation.api.bean.filter.number.NumberTopNFilterBean;
import com.solberix.foundation.api.bean.filter.string.AbstractStringFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringBeginWithFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringBelongFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringBelongWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringBottomNFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringContainFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringEndWithFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringFilterBeanVisitor;
import com.solberix.foundation.api.bean.filter.string.StringNoBeginWithFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoBelongFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoContainFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNoEndWithFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNotBelongWidgetFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNotNullFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringNullFilterBean;
import com.solberix.foundation.api.bean.filter.string.StringTopNFilterBean;
import com.solberix.foundation.api.bean.value.number.NumberValue;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.impl.fast.utils.FormulaConditionCreator;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Pipe step for a filter operator. It reads field names and types through the inherited getField
 * and getPreFields, and field ids through preProcessor. It keeps the built result in the inherited
 * etlOperatorWrapper, so the translation below runs once per instance.
 */
public class FilterOperatorProcessor extends AbstractDefaultPipOperatorProcessor {
    /**
     * Filter configuration this step translates. realProcess reads its value list and name map,
     * needProcess tests them, and getRefreshedOperatorBean refreshes this same instance and
     * returns it.
     */
    private FilterOperatorBean bean;

    public FilterOperatorProcessor(OperatorProcessorContext context, FilterOperatorBean bean) {
        super(context);
        this.bean = bean;
        // Sets the inherited NAME to the filter operator name each time a processor is built.
        NAME = OperatorConstants.OPERATOR_NAME.FILTER;
    }

    /**
     * A filter step passes its input fields through under their upstream ids, so the lookup goes
     * straight to preProcessor, which must already be set when this is called.
     */
    @Override
    public String getRealOriginFieldId(String fieldName) {
        return preProcessor.getOriginFieldId(fieldName);
    }

    /**
     * Double dispatch: the visitor's overload for FilterOperatorProcessor is chosen from this
     * concrete type, letting pipe visitors treat filter steps on their own.
     */
    @Override
    public <T> T accept(PipeVisitor<T> visitor) {
        return visitor.visit(this);
    }


    /**
     * Translates the bean list into conditions and builds one filter operator on getAlias() from
     * them, even when the list is empty. It then hands the operator list, the upstream fields and
     * the bean's source-to-result name map to changeOperatorsByNameMap before wrapping the result.
     */
    @Override
    protected ETLOperatorWrapper realProcess() {
        // A wrapper built on an earlier call is returned as is, so later edits to the bean do not
        // change the operator this processor reports.
        if (etlOperatorWrapper == null) {
            List<FilterBean> filterBeans = bean.getValue();
            List<Condition> conditions = translateFilters(filterBeans);
            List<ETLOperator> etlOperators = new ArrayList<>();
            etlOperators.add(ETLOperators.filter(getAlias(), conditions));
            // This runs after the conditions are built, so the conditions refer to upstream field
            // names, which are the names getField and getFieldProjection resolve.
            changeOperatorsByNameMap(etlOperators, getPreFields(), bean.getSourceToResultFieldNameMap());
            etlOperatorWrapper = new ETLOperatorWrapper(etlOperators);
        }
        return etlOperatorWrapper;
    }

    /**
     * Translates beans in list order, and each result goes through putIfNotNull.
     * visit(CombineFilterBean) calls this again for nested groups and relies on the returned
     * list's size to tell whether any child produced a condition.
     */
    private List<Condition> translateFilters(List<FilterBean> filterBeans) {
        List<Condition> conditions = new ArrayList<>();
        for (FilterBean filterBean : filterBeans) {
            CollectionUtils.putIfNotNull(conditions, translateFilter(filterBean));
        }
        return conditions;
    }

    /**
     * Each bean gets a fresh visitor. Any exception is logged and turned into null, so one broken
     * filter drops only itself and the others in the list still apply. Examples are an
     * IncorrectTypeException from a field type mismatch, or an exception from
     * FilterUtils.checkGrammar.
     */
    private Condition translateFilter(FilterBean filterBean) {
        try {
            return filterBean.accept(new FilterOperatorProcessorVisitor());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * The bean stores a field id. The name used for every lookup here is decoded from that id by
     * ServiceFieldIdUtils.
     */
    private String getFieldName(AbstractFilterBean bean) {
        return ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getFieldId());
    }

    /**
     * Builds the projection from the field's current upstream type, then compares it with the
     * bean's own type. A mismatch throws here, before any value of the bean is read. The visitors
     * call this first, so a mismatched filter fails even when its value is null.
     */
    private Projection getFieldProjection(AbstractFilterBean bean) {
        String fieldName = getFieldName(bean);
        Projection fieldProjection = getFieldProjection(fieldName);
        checkProjectionType(bean, fieldProjection.getType());
        return fieldProjection;
    }

    /**
     * Compares the filter's type code with the projection type translated by
     * FieldUtils.translateType. When either side is unknown (null), the check is skipped instead
     * of failing.
     */
    private void checkProjectionType(AbstractFilterBean bean, Type type) {
        Integer filterFieldType = getFilterFieldType(bean);
        if (filterFieldType == null || type == null) {
            return;
        }
        if (!CompareUtils.isEqual(filterFieldType, FieldUtils.translateType(type))) {
            throw new IncorrectTypeException();
        }
    }

    /**
     * The type code comes from FilterBeanFieldTypeVisitor. A null bean, or any exception from that
     * visitor, yields null, which makes checkProjectionType skip the comparison.
     */
    private Integer getFilterFieldType(AbstractFilterBean bean) {
        if (bean == null) {
            return null;
        }
        try {
            return bean.accept(new FilterBeanFieldTypeVisitor());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The field's name serves as both source name and alias of the projection, so conditions refer
     * to the column under its own name with the type the upstream step reports.
     */
    private Projection getFieldProjection(String fieldName) {
        Type type = getField(fieldName).getType();
        return BaseProjections.field(fieldName, type, fieldName);
    }

    /**
     * True when there is at least one filter bean or a non-empty source-to-result name map. A step
     * that only renames fields is therefore still processed, and so is its refresh.
     */
    @Override
    protected boolean needProcess() {
        return CollectionUtils.isNotEmpty(bean.getValue()) ||
                (bean.getSourceToResultFieldNameMap() != null && !bean.getSourceToResultFieldNameMap().isEmpty());
    }

    /**
     * Collects the upstream beans first, then refreshes this bean and appends it last, keeping the
     * list in pipe order. When needProcess is false, no refresh runs, but the bean is still
     * appended. A refresh failure is logged as a warning, and the bean is appended in whatever
     * state it was left.
     */
    @Override
    public List<OperatorBean> getRefreshedOperatorBean() {
        List<OperatorBean> beans = preProcessor.getRefreshedOperatorBean();
        if (needProcess()) {
            try {
                // Only upstream fields that pass HideFieldUtils.isAnalysisFieldEnable are offered
                // to the refresh handler.
                List<AnalysisField> fields = getPreFields().stream().filter(HideFieldUtils::isAnalysisFieldEnable).collect(Collectors.toList());
                // The handler receives a fresh empty map and set, the current table name, the
                // context variable and the id-name translator provider. refresh is given this same
                // bean instance, which is the one appended below.
                new FilterRefreshHandler(
                        fields,
                        new LinkedHashMap<>(),
                        new HashSet<>(),
                        context.getCurrentTableName(),
                        context.getVariable(),
                        IdNameTranslatorFactory.getProvider()).refresh(bean);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("get refreshed FilterOperatorBean error!",e);
            }
        }
        beans.add(bean);
        return beans;
    }

    /**
     * Maps one filter bean to a Condition, or to null when the bean adds nothing to the filter. As
     * an inner class it uses the outer processor's field lookups and recurses through
     * translateFilters for groups.
     */
    class FilterOperatorProcessorVisitor implements FilterBeanVisitor<Condition> {

        @Override
        public Condition visit(CombineFilterBean combineFilterBean) {
            // Children are translated first, each through translateFilter, so a failing child is
            // dropped and the group is built from the rest. Example: an AND of three children
            // where one has a type mismatch becomes an and of the other two.
            List<FilterBean> filterBeans = combineFilterBean.getFilterValue();
            final List<Condition> conditions = translateFilters(filterBeans);
            // With no child conditions left, the whole group yields null instead of an empty
            // and/or.
            if (conditions.size() == 0) {
                return null;
            }
            // The and/or choice is a second dispatch on the group bean. conditions is final so the
            // anonymous visitor can capture it.
            return combineFilterBean.accept(new CombineFilterBeanVisitor<Condition>() {
                @Override
                public Condition visit(CombineAndFilterBean generaAndFilterBean) {
                    return BaseRestrictions.and(conditions);
                }

                @Override
                public Condition visit(CombineOrFilterBean generaOrFilterBean) {
                    return BaseRestrictions.or(conditions);
                }
            });
        }

        @Override
        public Condition visit(EmptyFilterBean bean) {
            return null;
        }

        /**
         * An empty formula gives no condition. Otherwise the equal sign is normalized, and
         * parseFormula returns a rewritten formula while filling argumentMap. Each field named
         * there then becomes a typed projection under the same key. A formula the expression
         * checker rejects returns null without an exception. One that passes goes through
         * FilterUtils.checkGrammar, whose exceptions reach translateFilter.
         * FormulaConditionCreator then builds the condition under the name "formula".
         */
        @Override
        public Condition visit(FormulaFilterBean bean) {
            String formula = bean.getFilterValue();
            if (StringUtils.isEmpty(formula)) {
                return null;
            }
            formula = DirectFormulaUtils.replaceEqualSign(formula);
            HashMap<String, String> argumentMap = new HashMap<>();
            formula = ETLOperatorTranslatorHelper.parseFormula(formula, argumentMap);
            Map<String, DisaggregateProjection> paramsMap = new HashMap<>();
            for (Map.Entry<String, String> entry : argumentMap.entrySet()) {
                // getField is given the map value, so argumentMap holds field names as values. The
                // key stays as the parameter name the formula refers to.
                AnalysisField field = getField(entry.getValue());
                paramsMap.put(entry.getKey(), BaseProjections.field(field.getName(), field.getType()));
            }
            if (isIllegalFormula(formula, paramsMap)) {
                return null;
            }
            FilterUtils.checkGrammar(formula, paramsMap);
            return FormulaConditionCreator.create(formula, paramsMap, "formula");
        }

        /**
         * Maps each parameter to its field type and asks the expression checker to validate the
         * formula against those types. The method returns true when that check fails.
         */
        private boolean isIllegalFormula(String formula, Map<String, DisaggregateProjection> projectionMap) {
            Map<String, com.solberix.constant.Type> collect = projectionMap.entrySet().stream()
                    .collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getType(), (key, value) -> value));
            return !Expressions.checker()
                    .check(CheckFields.formula(formula, collect));
        }

        @Override
        public Condition visit(EmptyFormulaFilterBean bean) {
            return null;
        }

        /**
         * Single-field filters dispatch again, first on value kind (date, number or string), then
         * on the concrete operation. Every translated branch resolves its projection through
         * getFieldProjection, so a field whose type no longer matches fails there.
         */
        @Override
        public <VALUE> Condition visit(SingleFilterBean<VALUE> singleFilterBean) {
            return singleFilterBean.accept(new SingleFilterBeanVisitor<Condition>() {
                @Override
                public <DATE_VALUE> Condition visit(AbstractDateFilterBean<DATE_VALUE> abstractDateFilterBean) {
                    return abstractDateFilterBean.accept(new DateFilterBeanVisitor<Condition>() {
                        // Start and end are each converted with
                        // DateFilterTranslator.translateTime. They are passed unchecked, possibly
                        // null, to FilterUtils.getBetweenDateCondition.
                        @Override
                        public Condition visit(DateBelongFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            Long start = DateFilterTranslator.translateTime(bean.getFilterValue().getStart());
                            Long end = DateFilterTranslator.translateTime(bean.getFilterValue().getEnd());
                            return FilterUtils.getBetweenDateCondition(projection, start, end);
                        }

                        // Same conversion as the between filter, with the bounds passed unchecked
                        // to getNotBetweenDateCondition.
                        @Override
                        public Condition visit(DateNoBelongFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            Long start = DateFilterTranslator.translateTime(bean.getFilterValue().getStart());
                            Long end = DateFilterTranslator.translateTime(bean.getFilterValue().getEnd());
                            return FilterUtils.getNotBetweenDateCondition(projection, start, end);

                        }

                        // Widget-bound and string-valued date filters are not translated here.
                        // They yield null and are left out of the filter.
                        @Override
                        public Condition visit(DateWidgetBelongValueFilterBean dateWidgetBelongValueFilterBean) {
                            return null;
                        }

                        @Override
                        public Condition visit(DateNoBelongWidgetFilterBean bean) {
                            return null;
                        }

                        @Override
                        public Condition visit(DateBelongWidgetFilterBean belongWidgetFilterBeanWithDateValue) {
                            return null;
                        }

                        @Override
                        public Condition visit(DateBelongStringFilterBean bean) {
                            return null;
                        }

                        @Override
                        public Condition visit(DateNoBelongStringFilterBean bean) {
                            return null;
                        }

                        // Inclusive lower bound: the translated time goes through
                        // DateFilterParseUtils.getLeftDateValue and is compared with ge, and no
                        // null clause is added. A null filter value, or a time that translateTime
                        // returns as null, gives no condition.
                        @Override
                        public Condition visit(DateAfterFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            if (NullUtils.isNull(bean.getFilterValue())) {
                                return null;
                            }
                            Long time = DateFilterTranslator.translateTime(bean.getFilterValue());
                            if (time == null) {
                                return null;
                            }
                            return BaseRestrictions.ge(projection, DateFilterParseUtils.getLeftDateValue(time));
                        }

                        @Override
                        public Condition visit(DateAfterWidgetFilterBean bean) {
                            return null;
                        }

                        @Override
                        public Condition visit(DateNoEqualWidgetFilterBean bean) {
                            return null;
                        }

                        @Override
                        public Condition visit(DateBeforeWidgetFilterBean bean) {
                            return null;
                        }

                        @Override
                        public Condition visit(DateEqualWidgetFilterBean bean) {
                            return null;
                        }

                        // Upper bound uses getRightDateValue with a strict lt. Unlike the after
                        // filter, it also keeps rows whose date is null. A null value or
                        // untranslated time gives no condition.
                        @Override
                        public Condition visit(DateBeforeFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            if (NullUtils.isNull(bean.getFilterValue())) {
                                return null;
                            }
                            Long time = DateFilterTranslator.translateTime(bean.getFilterValue());
                            if (time == null) {
                                return null;
                            }
                            return BaseRestrictions.or(
                                    BaseRestrictions.isNull(projection),
                                    BaseRestrictions.lt(projection, DateFilterParseUtils.getRightDateValue(time)));
                        }

                        // The timestamp is passed unchecked, possibly null, to
                        // FilterUtils.getDateEqualsCondition.
                        @Override
                        public Condition visit(DateEqualFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            Long timeStamp = DateFilterTranslator.translateTime(bean.getFilterValue());
                            return FilterUtils.getDateEqualsCondition(projection, timeStamp);
                        }

                        // Same as the equal filter, delegating to getDateNotEqualsCondition.
                        @Override
                        public Condition visit(DateNoEqualFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            Long timeStamp = DateFilterTranslator.translateTime(bean.getFilterValue());
                            return FilterUtils.getDateNotEqualsCondition(projection, timeStamp);
                        }

                        // Contain, begin-with and end-with tests on dates are not translated here
                        // and yield null.
                        @Override
                        public Condition visit(DateContainFilterBean bean) {
                            return null;
                        }

                        @Override
                        public Condition visit(DateNoContainFilterBean bean) {
                            return null;
                        }

                        @Override
                        public Condition visit(DateBeginWithFilterBean bean) {
                            return null;
                        }

                        @Override
                        public Condition visit(DateNoBeginWithFilterBean bean) {
                            return null;
                        }

                        // For date fields, a null count gives no condition, while number and
                        // string top-N filters give isTrue in the same case. The count is capped
                        // by getTopNUnderMAX.
                        @Override
                        public Condition visit(DateTopNFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            Long filterValue = bean.getFilterValue();
                            if (NullUtils.isNull(filterValue)) {
                                return null;
                            }
                            return BaseRestrictions.topN(projection, getTopNUnderMAX(filterValue));
                        }

                        @Override
                        public Condition visit(DateNoEndWithFilterBean bean) {
                            return null;
                        }

                        @Override
                        public Condition visit(DateEndWithFilterBean bean) {
                            return null;
                        }

                        // Same as date top-N, ranking from the other end with bottomN.
                        @Override
                        public Condition visit(DateBottomNFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            Long filterValue = bean.getFilterValue();
                            if (NullUtils.isNull(filterValue)) {
                                return null;
                            }
                            return BaseRestrictions.bottomN(projection, getTopNUnderMAX(filterValue));
                        }

                        // Date null checks test only for null. The string null checks below also
                        // treat the empty string as null.
                        @Override
                        public Condition visit(DateNullFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            return BaseRestrictions.isNull(projection);
                        }

                        @Override
                        public Condition visit(DateNotNullFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            return BaseRestrictions.isNotNull(projection);
                        }
                    });
                }

                @Override
                public <NUMBER_VALUE> Condition visit(AbstractNumberFilterBean<NUMBER_VALUE> abstractNumberFilterBean) {
                    return abstractNumberFilterBean.accept(new NumberFilterBeanVisitor<Condition>() {
                        // The NumberValue is handed whole, unchecked, to
                        // FilterUtils.getNumberBelongCondition, which builds the range condition.
                        @Override
                        public Condition visit(NumberBelongFilterBean bean) {

                            Projection projection = getFieldProjection(bean);
                            NumberValue numberValue = bean.getFilterValue();
                            return FilterUtils.getNumberBelongCondition(projection, numberValue);
                        }

                        // Not-in-range passes the same NumberValue shape to
                        // getNumberNoBelongCondition.
                        @Override
                        public Condition visit(NumberNoBelongFilterBean numberNoBelongFilterBean) {
                            Projection projection = getFieldProjection(numberNoBelongFilterBean);
                            NumberValue filterValue = numberNoBelongFilterBean.getFilterValue();
                            return FilterUtils.getNumberNoBelongCondition(projection, filterValue);
                        }

                        // String-valued and widget-bound number filters are not translated and
                        // yield null.
                        @Override
                        public Condition visit(NumberBelongStringFilterBean stringBelongFilterBeanWithStringValue) {
                            return null;
                        }

                        @Override
                        public Condition visit(NumberNoBelongStringFilterBean stringNoBelongFilterBeanWithStringValue) {
                            return null;
                        }

                        @Override
                        public Condition visit(NumberBelongWidgetFilterBean numberBelongWidgetFilterBeanWithStringValue) {
                            return null;
                        }

                        // A null value means "equal to null", so it becomes isNull instead of eq.
                        @Override
                        public Condition visit(NumberEqualFilterBean numberEqualFilterBean) {
                            Projection projection = getFieldProjection(numberEqualFilterBean);
                            Double value = numberEqualFilterBean.getFilterValue();
                            if (value == null) {
                                return BaseRestrictions.isNull(projection);
                            }
                            return BaseRestrictions.eq(projection, value);
                        }

                        // A null value becomes isNotNull. Otherwise rows with a null number are
                        // kept along with those different from the value. Example: value 5 matches
                        // 3 and null but not 5.
                        @Override
                        public Condition visit(NumberNoEqualFilterBean numberNoEqualFilterBean) {
                            Projection projection = getFieldProjection(numberNoEqualFilterBean);
                            Double value = numberNoEqualFilterBean.getFilterValue();
                            if (value == null) {
                                return BaseRestrictions.isNotNull(projection);
                            }
                            return BaseRestrictions.or(
                                    BaseRestrictions.isNull(projection),
                                    BaseRestrictions.ne(projection, value)
                            );
                        }

                        // Filter value type 1 compares against the field's average with gtAvg, and
                        // any other type compares with the given value. A null value in that
                        // branch returns isTrue. Unlike the smaller-than filters, null numbers are
                        // not added back.
                        @Override
                        public Condition visit(NumberLargeFilterBean numberLargeFilterBean) {
                            Projection projection = getFieldProjection(numberLargeFilterBean);
                            switch (numberLargeFilterBean.getFilterValue().getType()) {
                                case 1:
                                    return BaseRestrictions.gtAvg(projection);
                                default:
                                    if (numberLargeFilterBean.getFilterValue().getValue() == null) {
                                        return BaseRestrictions.isTrue(projection);
                                    }
                                    return BaseRestrictions.gt(projection, numberLargeFilterBean.getFilterValue().getValue());
                            }
                        }

                        // Inclusive form of the greater-than filter: geAvg for type 1, ge
                        // otherwise, isTrue for a null value, and no null clause.
                        @Override
                        public Condition visit(NumberLargeOrEqualFilterBean numberLargeOrEqualFilterBean) {
                            Projection projection = getFieldProjection(numberLargeOrEqualFilterBean);
                            switch (numberLargeOrEqualFilterBean.getFilterValue().getType()) {
                                case 1:
                                    return BaseRestrictions.geAvg(projection);
                                default:
                                    if (numberLargeOrEqualFilterBean.getFilterValue().getValue() == null) {
                                        return BaseRestrictions.isTrue(projection);
                                    }
                                    return BaseRestrictions.ge(projection, numberLargeOrEqualFilterBean.getFilterValue().getValue());
                            }
                        }

                        // Smaller-than filters also keep rows whose number is null, because both
                        // the average branch and the value branch are wrapped by
                        // getOrIsNullCondition. A null value returns isTrue directly, without that
                        // wrapping. Example: value 10 becomes (x < 10) or x is null.
                        @Override
                        public Condition visit(NumberSmallFilterBean numberSmallFilterBean) {
                            Projection projection = getFieldProjection(numberSmallFilterBean);
                            Condition condition;
                            switch (numberSmallFilterBean.getFilterValue().getType()) {
                                case 1:
                                    condition = BaseRestrictions.ltAvg(projection);
                                    break;
                                default:
                                    if (numberSmallFilterBean.getFilterValue().getValue() == null) {
                                        return BaseRestrictions.isTrue(projection);
                                    }
                                    condition = BaseRestrictions.lt(projection, numberSmallFilterBean.getFilterValue().getValue());
                                    break;
                            }
                            return getOrIsNullCondition(projection, condition);
                        }

                        // Inclusive form: leAvg for type 1 or le for a value, wrapped the same way
                        // so null rows stay.
                        @Override
                        public Condition visit(NumberSmallOrEqualFilterBean numberSmallOrEqualFilterBean) {
                            Projection projection = getFieldProjection(numberSmallOrEqualFilterBean);
                            Condition condition;
                            switch (numberSmallOrEqualFilterBean.getFilterValue().getType()) {
                                case 1:
                                    condition = BaseRestrictions.leAvg(projection);
                                    break;
                                default:
                                    if (numberSmallOrEqualFilterBean.getFilterValue().getValue() == null) {
                                        return BaseRestrictions.isTrue(projection);
                                    }
                                    condition = BaseRestrictions.le(projection, numberSmallOrEqualFilterBean.getFilterValue().getValue());
                                    break;
                            }
                            return getOrIsNullCondition(projection, condition);
                        }

                        @Override
                        public Condition visit(NumberNullFilterBean numberNullFilterBean) {
                            Projection projection = getFieldProjection(numberNullFilterBean);
                            return BaseRestrictions.isNull(projection);
                        }

                        @Override
                        public Condition visit(NumberNotNullFilterBean numberNotNullFilterBean) {
                            Projection projection = getFieldProjection(numberNotNullFilterBean);
                            return BaseRestrictions.isNotNull(projection);
                        }

                        // A null count returns isTrue. Otherwise the count is capped at the
                        // result-set row limit before topN is built.
                        @Override
                        public Condition visit(NumberTopNFilterBean numberTopNFilterBean) {
                            Projection projection = getFieldProjection(numberTopNFilterBean);
                            Long filterValue = numberTopNFilterBean.getFilterValue();
                            if (NullUtils.isNull(filterValue)) {
                                return BaseRestrictions.isTrue(projection);
                            }
                            return BaseRestrictions.topN(projection, getTopNUnderMAX(filterValue));
                        }

                        // Same as number top-N, ranking from the other end with bottomN.
                        @Override
                        public Condition visit(NumberBottomNFilterBean numberBottomNFilterBean) {
                            Projection projection = getFieldProjection(numberBottomNFilterBean);
                            Long filterValue = numberBottomNFilterBean.getFilterValue();
                            if (NullUtils.isNull(filterValue)) {
                                return BaseRestrictions.isTrue(projection);
                            }
                            return BaseRestrictions.bottomN(projection, getTopNUnderMAX(filterValue));
                        }
                    });
                }

                @Override
                public <STRING_VALUE> Condition visit(AbstractStringFilterBean<STRING_VALUE> abstractStringFilterBean) {
                    return abstractStringFilterBean.accept(new StringFilterBeanVisitor<Condition>() {
                        // Filter value type 2 inverts the filter, so a belong bean of that type is
                        // built with the not-belong rule. An empty value list gives isTrue on
                        // either branch.
                        @Override
                        public Condition visit(StringBelongFilterBean bean) {
                            List<String> value = bean.getFilterValue().getValue();
                            final Projection projection = getFieldProjection(bean);
                            int contactValue = bean.getFilterValue().getType();
                            if (contactValue == 2) {
                                if (CollectionUtils.isEmpty(value)) {
                                    return BaseRestrictions.isTrue(projection);
                                }
                                return getNotBelongCondition(value, projection);

                            }
                            if (CollectionUtils.isEmpty(value)) {
                                return BaseRestrictions.isTrue(projection);
                            }
                            return getBelongCondition(value, projection);
                        }

                        // Mirror of the belong filter: type 2 builds the belong rule, and any
                        // other type builds the not-belong rule.
                        @Override
                        public Condition visit(StringNoBelongFilterBean bean) {
                            List<String> value = bean.getFilterValue().getValue();
                            final Projection projection = getFieldProjection(bean);
                            int contactValue = bean.getFilterValue().getType();
                            if (contactValue == 2) {
                                //如果都没有值，需要返回false
                                if (CollectionUtils.isEmpty(value)) {
                                    return BaseRestrictions.isFalse(projection);
                                }
                                return getBelongCondition(value, projection);
                            }
                            //如果都没有值，需要返回false
                            if (CollectionUtils.isEmpty(value)) {
                                return BaseRestrictions.isFalse(projection);
                            }
                            return getNotBelongCondition(value, projection);
                        }

                        // Example: a list of "a" and "" gives notIn(a, "") and not null, so null
                        // and empty rows are both excluded. A list of only "a" gives notIn(a) or
                        // null, so a null row counts as not belonging.
                        private Condition getNotBelongCondition(List<String> value, Projection projection) {
                            if (CollectionUtils.isEmpty(value)) {
                                return BaseRestrictions.isFalse(projection);
                            }
                            NotInCondition notInCondition = BaseRestrictions.notIn(projection, value.toArray());
                            if (value.contains("")) {//空字符串处理, 如果包含空字符串，那就不能加空白判断且为非null值，因为这种情况没有空白值
                                return BaseRestrictions.and(notInCondition, BaseRestrictions.isNotNull(projection));
                            }
                            //空白不属于非null的值，空白也属于可选列表中的一个
                            NullCondition nullCondition = BaseRestrictions.isNull(projection);
                            return BaseRestrictions.or(notInCondition, nullCondition);
                        }

                        // Example: a list of "a" and "" gives in(a, "") or isNull, so choosing the
                        // empty string also matches null rows. A list of only "a" gives in(a), and
                        // null rows do not match.
                        private Condition getBelongCondition(List<String> value, Projection projection) {
                            if (CollectionUtils.isEmpty(value)) {
                                return BaseRestrictions.isTrue(projection);
                            }
                            //空白属于可选中的值
                            if (value.contains("")) {
                                return BaseRestrictions.or(BaseRestrictions.in(projection, value.toArray()), BaseRestrictions.isNull(projection));
                            }
                            return BaseRestrictions.in(projection, value.toArray());
                        }

                        @Override
                        public Condition visit(StringBelongWidgetFilterBean belongWidgetFilterBeanWithStringValue) {
                            return null;
                        }

                        // An empty search text gives isTrue. Otherwise a plain contains test is
                        // built, with no null clause added.
                        @Override
                        public Condition visit(StringContainFilterBean bean) {
                            final Projection projection = getFieldProjection(bean);
                            final String value = bean.getFilterValue();
                            if (StringUtils.isEmpty(value)) {
                                return BaseRestrictions.isTrue(projection);
                            }
                            return BaseRestrictions.contains(projection, value);
                        }

                        // An empty search text gives isFalse. Otherwise rows that do not contain
                        // the text, or are null, are kept.
                        @Override
                        public Condition visit(StringNoContainFilterBean bean) {
                            final Projection projection = getFieldProjection(bean);
                            final String value = bean.getFilterValue();
                            if (StringUtils.isEmpty(value)) {
                                return BaseRestrictions.isFalse(projection);
                            }
                            CompareCondition notContains = BaseRestrictions.notContains(projection, value);
                            NullCondition aNull = BaseRestrictions.isNull(projection);
                            return BaseRestrictions.or(notContains, aNull);
                        }

                        // Like the other negated string filters, the not-begin filter keeps null
                        // rows. An empty prefix returns isFalse.
                        @Override
                        public Condition visit(StringNoBeginWithFilterBean stringNoBeginWithFilterBean) {
                            String filterValue = stringNoBeginWithFilterBean.getFilterValue();
                            final Projection projection = getFieldProjection(stringNoBeginWithFilterBean);
                            if (StringUtils.isEmpty(filterValue)) {
                                return BaseRestrictions.isFalse(projection);
                            }
                            return BaseRestrictions.or(BaseRestrictions.notBeginWith(projection, filterValue), BaseRestrictions.isNull(projection));
                        }

                        // Positive prefix and suffix filters with an empty text return isTrue and
                        // add no null clause.
                        @Override
                        public Condition visit(StringBeginWithFilterBean stringBeginWithFilterBean) {
                            String filterValue = stringBeginWithFilterBean.getFilterValue();
                            final Projection projection = getFieldProjection(stringBeginWithFilterBean);
                            if (StringUtils.isEmpty(filterValue)) {
                                return BaseRestrictions.isTrue(projection);
                            }
                            return BaseRestrictions.beginWith(projection, filterValue);
                        }

                        @Override
                        public Condition visit(StringEndWithFilterBean stringEndWithFilterBean) {
                            String filterValue = stringEndWithFilterBean.getFilterValue();
                            final Projection projection = getFieldProjection(stringEndWithFilterBean);
                            if (StringUtils.isEmpty(filterValue)) {
                                return BaseRestrictions.isTrue(projection);
                            }
                            return BaseRestrictions.endWith(projection, filterValue);
                        }

                        // Same shape as the not-begin filter, applied to suffixes.
                        @Override
                        public Condition visit(StringNoEndWithFilterBean stringNoEndWithFilterBean) {
                            final String filterValue = stringNoEndWithFilterBean.getFilterValue();
                            final Projection projection = getFieldProjection(stringNoEndWithFilterBean);
                            if (StringUtils.isEmpty(filterValue)) {
                                return BaseRestrictions.isFalse(projection);
                            }
                            return BaseRestrictions.or(BaseRestrictions.notEndWith(projection, filterValue), BaseRestrictions.isNull(projection));
                        }

                        // Here "null" means the empty string or null. The not-null filter below is
                        // its complement, requiring a value that is both non-empty and not null.
                        @Override
                        public Condition visit(StringNullFilterBean stringNullFilterBean) {
                            final Projection projection = getFieldProjection(stringNullFilterBean);
                            return BaseRestrictions.or(BaseRestrictions.eq(projection, ""), BaseRestrictions.isNull(projection));
                        }

                        @Override
                        public Condition visit(StringNotNullFilterBean stringNotNullFilterBean) {
                            final Projection projection = getFieldProjection(stringNotNullFilterBean);
                            return BaseRestrictions.and(BaseRestrictions.ne(projection, ""), BaseRestrictions.isNotNull(projection));
                        }

                        @Override
                        public Condition visit(StringNotBelongWidgetFilterBean belongWidgetFilterBeanWithStringValue) {
                            return null;
                        }

                        // A null count gives isTrue, the same as number top-N. Otherwise the count
                        // is capped.
                        @Override
                        public Condition visit(StringTopNFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            Long filterValue = bean.getFilterValue();
                            if (NullUtils.isNull(filterValue)) {
                                return BaseRestrictions.isTrue(projection);
                            }
                            return BaseRestrictions.topN(projection, getTopNUnderMAX(filterValue));
                        }

                        // Same as string top-N, ranking from the other end with bottomN.
                        @Override
                        public Condition visit(StringBottomNFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            Long filterValue = bean.getFilterValue();
                            if (NullUtils.isNull(filterValue)) {
                                return BaseRestrictions.isTrue(projection);
                            }
                            return BaseRestrictions.bottomN(projection, getTopNUnderMAX(filterValue));
                        }
                    });
                }
            });
        }

        /**
         * Caps the requested count at the configured result-set row limit, read on every call.
         * Example: with a limit of 100, a request for 500 becomes 100 and a request for 30 stays
         * 30. The parameter is a primitive long, so callers unbox their Long only after the null
         * checks above.
         */
        private Long getTopNUnderMAX(long filterValue) {
            int maxRow = SystemConfigManager.getSystemConfig().getResultSetRowLimit();
            return filterValue < maxRow ? filterValue : (long) maxRow;
        }

        /**
         * Adds null rows to a comparison. It is used only by the smaller-than number filters.
         */
        private Condition getOrIsNullCondition(Projection projection, Condition condition) {
            return BaseRestrictions.or(condition, BaseRestrictions.isNull(projection));
        }
    }


}
