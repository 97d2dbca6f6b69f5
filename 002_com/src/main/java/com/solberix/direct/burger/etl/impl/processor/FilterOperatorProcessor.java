/*
 * Turns the filter list of a filter ETL operator bean into query Conditions and wraps them in a
 * single filter ETLOperator for the pipe. Each top-level FilterBean goes through translateFilters
 * and translateFilter into FilterOperatorProcessorVisitor. Combine beans recurse back into
 * translateFilters, and single beans are split by value family into date, number and string
 * visitors. Those visitors resolve the field through getFieldProjection, which also checks the
 * filter's declared type against the field's type. Any exception while translating one bean is
 * logged, and that bean yields null instead of aborting the rest. realProcess caches its wrapper,
 * and getRefreshedOperatorBean appends this bean after the predecessor's beans.
 */
package com.solberix.direct.burger.etl.impl.processor;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.base.direct.formula.FormulaProperty;
import com.solberix.base.direct.formula.check.verifier.FixedVerifier;
import com.solberix.base.utils.DirectFormulaUtils;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.config.SystemConfigManager;
import com.solberix.constant.Type;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.api.helper.HideFieldUtils;
import com.solberix.direct.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.direct.burger.etl.impl.processor.helper.FilterBeanFieldTypeVisitor;
import com.solberix.direct.burger.etl.impl.processor.helper.refresh.FilterRefreshHandler;
import com.solberix.direct.burger.etl.impl.processor.utils.FilterUtils;
import com.solberix.direct.burger.etl.impl.translator.TranslatorUtils;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.burger.utils.OperatorConstances;
import com.solberix.direct.common.impl.helper.filter.DateFilterParseUtils;
import com.solberix.direct.common.impl.helper.filter.DateFilterTranslator;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.direct.update.DirectFormulaUpdater;
import com.solberix.direct.utils.FormulaConditionCreator;
import com.solberix.exception.IncorrectTypeException;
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
import com.solberix.foundation.api.bean.value.date.DateValueWrapperBean;
import com.solberix.foundation.api.bean.value.number.NumberValue;
import com.solberix.foundation.api.bean.value.string.StringBelongFilterValueBean;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NullCondition;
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
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Pipe processor for the filter step; it reads fields and origin ids through preProcessor and the
 * inherited getField and getPreFields helpers.
 */
public class FilterOperatorProcessor extends AbstractDefaultPipOperatorProcessor {
    /**
     * Configuration holding the filter beans and the source-to-result field name map;
     * getRefreshedOperatorBean may refresh it in place through FilterRefreshHandler.
     */
    private FilterOperatorBean bean;

    public FilterOperatorProcessor(OperatorProcessorContext context, FilterOperatorBean bean) {
        super(context);
        this.bean = bean;
        // Sets the inherited NAME so this processor is identified as the filter operator.
        this.NAME = OperatorConstances.OPERATOR_NAME.FILTER;
    }

    /**
     * Filtering does not create fields, so the origin id of a name is looked up in the preceding
     * processor unchanged.
     */
    @Override
    public String getRealOriginFieldId(String fieldName) {
        return preProcessor.getOriginFieldId(fieldName);
    }

    /**
     * Double dispatch, so a PipeVisitor gets this concrete processor type rather than the abstract
     * base.
     */
    @Override
    public <T> T accept(PipeVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Builds the wrapper once and caches it in the inherited etlOperatorWrapper, so later calls
     * return the same object even if the bean changes afterwards.
     */
    @Override
    protected ETLOperatorWrapper realProcess() {
        if (null == etlOperatorWrapper) {
            // filter 算子可能没有自定义，但是rename之后会纳入进来
            List<FilterBean> filterBeans = bean.getValue();
            // Every top-level filter bean becomes at most one Condition, and the list keeps the
            // beans' order.
            List<Condition> conditions = translateFilters(filterBeans);
            List<ETLOperator> etlOperators = new ArrayList<ETLOperator>();
            // All top-level conditions go into one filter operator under this processor's alias;
            // how they are combined is left to ETLOperators.filter.
            etlOperators.add(ETLOperators.filter(getAlias(), conditions));
            // The predecessor's fields and the bean's source-to-result name map are passed along,
            // so a rename configured on this step changes the operator list even when there are no
            // filters.
            changeOperatorsByNameMap(etlOperators, getPreFields(), bean.getSourceToResultFieldNameMap());
            etlOperatorWrapper = new ETLOperatorWrapper(etlOperators);
        }
        return etlOperatorWrapper;
    }

    /**
     * Shared by realProcess and by the combine visitor, so nested combine beans are handled by the
     * same recursion. An empty input gives an empty list.
     */
    private List<Condition> translateFilters(List<FilterBean> filterBeans) {
        List<Condition> conditions = new ArrayList<Condition>();

        for (FilterBean filterBean : filterBeans) {
            // A null from translateFilter, meaning nothing to apply or a failure, is handed to
            // putIfNotNull rather than added directly.
            CollectionUtils.putIfNotNull(conditions, translateFilter(filterBean));
        }
        return conditions;
    }

    /**
     * Each bean gets its own visitor instance. Every exception is caught here, including the
     * IncorrectTypeException from checkProjectionType and errors from formula checks. The error is
     * logged and null is returned, so one broken filter does not stop the others from being
     * translated.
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
     * The bean stores an encoded field id, and the plain field name used for lookups is decoded
     * from it with ServiceFieldIdUtils.
     */
    private String getFieldName(AbstractFilterBean bean){
        return ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getFieldId());
    }


    /**
     * 经过visitor这一发现抽象节点并没有获取fieldBean，需要另一个visitor辅助，但是这个visitor如果遇到formulaFilterBean
     * 会抛异常，所以我就不抛了。fieldBean拿不到随便检查一下其实没啥大事？
     */
    private Projection getFieldProjection(AbstractFilterBean bean) {
        // The decoded name must match a field known to this processor, since the String overload
        // looks up its type with getField.
        String fieldName = getFieldName(bean);
        Projection fieldProjection = getFieldProjection(fieldName);
        // The check runs before the projection is returned, so a mismatch throws out of the
        // visitor and the whole filter is dropped by translateFilter.
        checkProjectionType(bean, fieldProjection.getType());
        return fieldProjection;
    }

    /**
     * Compares the type code the filter bean reports with the field's Type, translated by
     * FieldUtils.translateType. If either side is unknown the check is skipped, so only a definite
     * mismatch is rejected.
     */
    private void checkProjectionType(AbstractFilterBean bean, Type type) {
        Integer filterFieldType = getFilterFieldType(bean);

        if (filterFieldType == null || type == null) {
            return;
        }
        // For example, if the bean reports a number type code and the field's Type translates to a
        // different code, IncorrectTypeException is thrown.
        if (!CompareUtils.isEqual(filterFieldType, FieldUtils.translateType(type))) {
            throw new IncorrectTypeException();
        }
    }

    /**
     * Returns null for a null bean, or when FilterBeanFieldTypeVisitor throws for a bean kind it
     * does not handle. That null makes checkProjectionType skip the comparison instead of failing.
     */
    private Integer getFilterFieldType(AbstractFilterBean bean) {
        if (bean == null) {
            return null ;
        }
        try {
            return bean.accept(new FilterBeanFieldTypeVisitor());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a field projection with the field's current type, passing the field name both as the
     * name and as the third argument.
     */
    private Projection getFieldProjection(String fieldName) {
        Type type = getField(fieldName).getType();
        return BaseProjections.field(fieldName, type, fieldName);
    }

    /**
     * Because && binds tighter than ||, this reads as "has filters, or has a non-null and
     * non-empty rename map". For example, an empty filter list with the map {a=b} still returns
     * true, so a pure rename is processed.
     */
    @Override
    protected boolean needProcess() {
        return CollectionUtils.isNotEmpty(bean.getValue()) ||
                bean.getSourceToResultFieldNameMap() != null && !bean.getSourceToResultFieldNameMap().isEmpty();
    }

    @Override
    public List<OperatorBean> getRefreshedOperatorBean() {
        // The predecessor's list is extended in place with add below, so that list must accept
        // additions.
        List<OperatorBean> beans = preProcessor.getRefreshedOperatorBean();
        if (needProcess()) {
            try {
                // Only fields that HideFieldUtils reports as enabled are offered to the refresh,
                // so hidden fields are not used to resolve the bean's references.
                List<AnalysisField> fields = getPreFields().stream()
                        .filter(HideFieldUtils::isAnalysisFieldEnable)
                        .collect(Collectors.toList());
                // The name map and the added-field set are created fresh on each call and are
                // discarded after refresh, so only changes made to the bean itself outlast this
                // call.
                LinkedHashMap<String, String> decodeSourceNameMap = new LinkedHashMap<>();
                Set<String> addedField = new HashSet<>();
                // refresh works on the bean directly and its effect is read back through the same
                // bean object appended below.
                new FilterRefreshHandler(fields, decodeSourceNameMap, addedField, context.getCurrentTableName(), context.getVariable(), IdNameTranslatorFactory.getProvider()).refresh(bean);
            } catch (Exception e) {
                // A refresh failure is only logged as a warning; the bean is still appended
                // unchanged.
                FineLoggerFactory.getLogger().warn("get refreshed FilterOperatorBean error!", e);
            }
        }
        // Appended whether or not processing was needed, so the returned list always ends with
        // this step's bean.
        beans.add(bean);
        return beans;
    }

    /**
     * Non-static inner class, so the visit methods can call the outer translateFilters and
     * getFieldProjection. Returning null means the bean contributes no condition at this step;
     * widget-based and several string-style date and number kinds always do so.
     */
    class FilterOperatorProcessorVisitor implements FilterBeanVisitor<Condition> {
        @Override
        public Condition visit(CombineFilterBean combineFilterBean) {
            List<FilterBean> filterBeans = combineFilterBean.getFilterValue();
            final List<Condition> conditions = translateFilters(filterBeans);
            // If no child produced a condition, the whole combine bean produces none, instead of
            // an and or an or over an empty list.
            if (conditions.size() == 0) {
                return null;
            }
            // A second visitor chooses the connective. Conditions is final so the anonymous class
            // can capture it, and the same list is used for either branch.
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
         * The formula goes through a fixed sequence: normalise it, replace field references with
         * parameter keys, update it for the parameter types, verify it, check its grammar, then
         * build the condition. A blank formula yields no condition.
         */
        @Override
        public Condition visit(FormulaFilterBean bean) {
            String formula = bean.getFilterValue();
            if (StringUtils.isEmpty(formula)) {
                return null;
            }
            // The equal sign is normalised by DirectFormulaUtils before parsing, so parseFormula
            // and the verifier work on the rewritten text.
            formula = DirectFormulaUtils.replaceEqualSign(formula);

            HashMap<String, String> argumentMap = new HashMap<String, String>();
            // parseFormula returns the rewritten formula and fills argumentMap with parameter key
            // to field name. The keys are the names the later steps use for the parameters.
            formula = TranslatorUtils.parseFormula(formula, argumentMap);
            Map<String, DisaggregateProjection> paramsMap = new HashMap<String, DisaggregateProjection>();
            Map<String, Type> paramTypes = new HashMap<String, Type>();
            // Each referenced field name is resolved through getField to a projection and a type
            // under the same key. A name that does not resolve raises an exception, which
            // translateFilter catches.
            for (Map.Entry<String, String> entry : argumentMap.entrySet()) {
                AnalysisField field = getField(entry.getValue());
                paramsMap.put(entry.getKey(), BaseProjections.field(field.getName(), field.getType()));
                paramTypes.put(entry.getKey(), field.getType());
            }
            // The update needs the parameter types, which is why the type map is built in the same
            // loop as the projections.
            formula = DirectFormulaUpdater.update(formula, paramTypes);
            // A formula that fails verification is dropped quietly with null, instead of throwing
            // and being logged.
            if (isIllegalFormula(formula, paramsMap)) {
                return null;
            }

            // Runs after the validity check and before creation; anything it throws is caught and
            // logged by translateFilter.
            FilterUtils.checkGrammar(formula, paramsMap);
            return FormulaConditionCreator.create(formula, paramsMap, "formula");
        }

        /**
         * Verifies against the parameter projections with a fresh default FormulaProperty, and
         * inverts the validity flag so true means the formula must be skipped.
         */
        private boolean isIllegalFormula(String formula, Map<String, DisaggregateProjection> projectionMap) {
            return !new FixedVerifier(formula, projectionMap, new FormulaProperty()).doVerify().isValidity();
        }

        @Override
        public Condition visit(EmptyFormulaFilterBean bean) {
            return null;
        }

        @Override
        public <VALUE> Condition visit(SingleFilterBean<VALUE> singleFilterBean) {
            return singleFilterBean.accept(new SingleFilterBeanVisitor<Condition>() {
                @Override
                public <DATE_VALUE> Condition visit(AbstractDateFilterBean<DATE_VALUE> abstractDateFilterBean) {
                    return abstractDateFilterBean.accept(new DateFilterBeanVisitor<Condition>() {
                        @Override
                        public Condition visit(DateBelongFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            Long start = DateFilterTranslator.translateTime(bean.getFilterValue().getStart());
                            Long end = DateFilterTranslator.translateTime(bean.getFilterValue().getEnd());
                            return FilterUtils.getBetweenDateCondition(projection, start, end);
                        }

                        @Override
                        public Condition visit(DateNoBelongFilterBean bean) {
                            // Same conversion as the belong case, with the negated range condition
                            // from FilterUtils.
                            Projection projection = getFieldProjection(bean);
                            Long start = DateFilterTranslator.translateTime(bean.getFilterValue().getStart());
                            Long end = DateFilterTranslator.translateTime(bean.getFilterValue().getEnd());
                            return FilterUtils.getNotBetweenDateCondition(projection, start, end);
                        }

                        @Override
                        public Condition visit(DateAfterFilterBean bean) {
                            // The projection and its type check come before the null checks, so a
                            // type mismatch still throws even when no date is set.
                            Projection projection = getFieldProjection(bean);
                            if (NullUtils.isNull(bean.getFilterValue())) {
                                return null;
                            }
                            // A value that DateFilterTranslator cannot convert to a time also
                            // yields no condition.
                            Long time = DateFilterTranslator.translateTime(bean.getFilterValue());
                            if (time == null) {
                                return null;
                            }
                            // Uses the left-boundary value from DateFilterParseUtils with ge, so
                            // the given date itself is included. Null dates do not satisfy this
                            // condition.
                            return BaseRestrictions.ge(projection, DateFilterParseUtils.getLeftDateValue(time));
                        }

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

                            // Unlike "after", rows with a null date are kept. For example, a null
                            // row passes "before X" through the isNull branch, while non-null rows
                            // must be below the right-boundary value of X.
                            return BaseRestrictions.or(BaseRestrictions.isNull(projection),
                                    BaseRestrictions.lt(projection, DateFilterParseUtils.getRightDateValue(time)));
                        }

                        @Override
                        public Condition visit(DateEqualFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            // The time may be null here, since there is no null check; FilterUtils
                            // decides how a null timestamp is handled.
                            Long timeStamp = DateFilterTranslator.translateTime(bean.getFilterValue());
                            return FilterUtils.getDateEqualsCondition(projection, timeStamp);
                        }

                        @Override
                        public Condition visit(DateNoEqualFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            Long timeStamp = DateFilterTranslator.translateTime(bean.getFilterValue());
                            return FilterUtils.getDateNotEqualsCondition(projection, timeStamp);
                        }

                        @Override
                        public Condition visit(DateTopNFilterBean bean) {
                            // A date top N with no count produces no condition, while the number
                            // and string top N return isTrue in the same case.
                            Projection projection = getFieldProjection(bean);
                            Long filterValue = bean.getFilterValue();
                            if (NullUtils.isNull(filterValue)) {
                                return null;
                            }
                            // The count is capped by getTopNUnderMAX at the system result-set row
                            // limit.
                            return BaseRestrictions.topN(projection, getTopNUnderMAX(filterValue));
                        }

                        @Override
                        public Condition visit(DateBottomNFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            Long filterValue = bean.getFilterValue();
                            if (NullUtils.isNull(filterValue)) {
                                return null;
                            }
                            // Same null handling and cap as the date top N, but selecting the
                            // lowest values.
                            return BaseRestrictions.bottomN(projection, getTopNUnderMAX(filterValue));
                        }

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

                        // The following widget and string-style date kinds all produce no
                        // condition at this step.
                        @Override
                        public Condition visit(DateNoEqualWidgetFilterBean bean) {
                            return null;
                        }

                        @Override
                        public Condition visit(DateAfterWidgetFilterBean bean) {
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

                        @Override
                        public Condition visit(DateNoBelongWidgetFilterBean bean) {
                            return null;
                        }

                        @Override
                        public Condition visit(DateBelongWidgetFilterBean bean) {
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

                        @Override
                        public Condition visit(DateNoEndWithFilterBean bean) {
                            return null;
                        }

                        @Override
                        public Condition visit(DateEndWithFilterBean bean) {
                            return null;
                        }

                        @Override
                        public Condition visit(DateWidgetBelongValueFilterBean dateWidgetBelongValueFilterBean) {
                            return null;
                        }
                    });
                }

                @Override
                public <NUMBER_VALUE> Condition visit(AbstractNumberFilterBean<NUMBER_VALUE> abstractNumberFilterBean) {
                    return abstractNumberFilterBean.accept(new NumberFilterBeanVisitor<Condition>() {
                        @Override
                        public Condition visit(NumberBelongFilterBean bean) {
                            // The NumberValue is passed to FilterUtils unchanged, so its range or
                            // set handling is decided there.
                            Projection projection = getFieldProjection(bean);
                            NumberValue numberValue = bean.getFilterValue();
                            return FilterUtils.getNumberBelongCondition(projection, numberValue);
                        }

                        @Override
                        public Condition visit(NumberNoBelongFilterBean numberNoBelongFilterBean) {
                            Projection projection = getFieldProjection(numberNoBelongFilterBean);
                            NumberValue filterValue = numberNoBelongFilterBean.getFilterValue();
                            return FilterUtils.getNumberNoBelongCondition(projection, filterValue);
                        }

                        // The string-style and widget number kinds produce no condition here.
                        @Override
                        public Condition visit(NumberBelongStringFilterBean bean) {
                            return null;
                        }

                        @Override
                        public Condition visit(NumberNoBelongStringFilterBean bean) {
                            return null;
                        }

                        @Override
                        public Condition visit(NumberBelongWidgetFilterBean bean) {
                            return null;
                        }

                        @Override
                        public Condition visit(NumberEqualFilterBean numberEqualFilterBean) {
                            Projection projection = getFieldProjection(numberEqualFilterBean);
                            Double value = numberEqualFilterBean.getFilterValue();
                            // A missing number is read as "equals null", so the filter becomes an
                            // isNull test rather than eq with null.
                            if (value == null) {
                                return BaseRestrictions.isNull(projection);
                            } else {
                                return BaseRestrictions.eq(projection, value);
                            }
                        }

                        @Override
                        public Condition visit(NumberNoEqualFilterBean numberNoEqualFilterBean) {
                            Projection projection = getFieldProjection(numberNoEqualFilterBean);
                            Double value = numberNoEqualFilterBean.getFilterValue();
                            // With no value the negation of "equals null" is isNotNull. Otherwise
                            // null rows are kept by the or, since ne alone would not match them.
                            if (value == null) {
                                return BaseRestrictions.isNotNull(projection);
                            }
                            return BaseRestrictions.or(BaseRestrictions.isNull(projection), BaseRestrictions.ne(projection, value));
                        }

                        @Override
                        public Condition visit(NumberLargeFilterBean numberLargeFilterBean) {
                            Projection projection = getFieldProjection(numberLargeFilterBean);
                            // Type 1 compares the field with its average and ignores the value.
                            // Any other type is handled by default, even though default is written
                            // first: a switch still matches case 1 explicitly.
                            switch (numberLargeFilterBean.getFilterValue().getType()) {
                                default:
                                    // A missing threshold gives isTrue on the projection, the same
                                    // result as when there is no filter.
                                    if (numberLargeFilterBean.getFilterValue().getValue() == null) {
                                        return BaseRestrictions.isTrue(projection);
                                    }
                                    // Strict gt with no null branch, so null rows are excluded
                                    // from "greater than".
                                    return BaseRestrictions.gt(projection, numberLargeFilterBean.getFilterValue().getValue());
                                case 1:
                                    return BaseRestrictions.gtAvg(projection);
                            }
                        }

                        @Override
                        public Condition visit(NumberLargeOrEqualFilterBean numberLargeOrEqualFilterBean) {
                            Projection projection = getFieldProjection(numberLargeOrEqualFilterBean);
                            // Same dispatch as the greater-than case, with ge and geAvg, so the
                            // boundary value is included.
                            switch (numberLargeOrEqualFilterBean.getFilterValue().getType()) {
                                default:
                                    if (numberLargeOrEqualFilterBean.getFilterValue().getValue() == null) {
                                        return BaseRestrictions.isTrue(projection);
                                    }
                                    return BaseRestrictions.ge(projection, numberLargeOrEqualFilterBean.getFilterValue().getValue());
                                case 1:
                                    return BaseRestrictions.geAvg(projection);
                            }
                        }

                        @Override
                        public Condition visit(NumberSmallFilterBean numberSmallFilterBean) {
                            Projection projection = getFieldProjection(numberSmallFilterBean);
                            // The condition is assigned in the switch and then wrapped, unlike the
                            // greater-than cases, which return directly.
                            Condition condition;
                            switch (numberSmallFilterBean.getFilterValue().getType()) {
                                default:
                                    if (numberSmallFilterBean.getFilterValue().getValue() == null) {
                                        // This early isTrue skips the null wrap below, which would
                                        // add nothing to an always-true test.
                                        return BaseRestrictions.isTrue(projection);
                                    }
                                    condition = BaseRestrictions.lt(projection, numberSmallFilterBean.getFilterValue().getValue());
                                    break;
                                case 1:
                                    condition = BaseRestrictions.ltAvg(projection);
                                    break;
                            }
                            // "Less than" keeps null rows. For example, with threshold 5 a row
                            // with value 3 passes, a row with null passes, and a row with 7 fails.
                            return getOrIsNullCondition(projection, condition);
                        }

                        @Override
                        public Condition visit(NumberSmallOrEqualFilterBean numberSmallOrEqualFilterBean) {
                            Projection projection = getFieldProjection(numberSmallOrEqualFilterBean);
                            Condition condition;
                            // Mirrors the less-than case with le and leAvg, and null rows are kept
                            // by the same wrap.
                            switch (numberSmallOrEqualFilterBean.getFilterValue().getType()) {
                                default:
                                    if (numberSmallOrEqualFilterBean.getFilterValue().getValue() == null) {
                                        return BaseRestrictions.isTrue(projection);
                                    }
                                    condition = BaseRestrictions.le(projection, numberSmallOrEqualFilterBean.getFilterValue().getValue());
                                    break;
                                case 1:
                                    condition = BaseRestrictions.leAvg(projection);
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

                        @Override
                        public Condition visit(NumberTopNFilterBean numberTopNFilterBean) {
                            Projection projection = getFieldProjection(numberTopNFilterBean);
                            Long filterValue = numberTopNFilterBean.getFilterValue();
                            // For numbers, a missing count gives isTrue rather than no condition.
                            if (NullUtils.isNull(filterValue)) {
                                return BaseRestrictions.isTrue(projection);
                            }
                            // For example, with a row limit of 10000, a count of 50 stays 50 and a
                            // count of 200000 becomes 10000.
                            return BaseRestrictions.topN(projection, getTopNUnderMAX(filterValue));
                        }

                        @Override
                        public Condition visit(NumberBottomNFilterBean numberBottomNFilterBean) {
                            Projection projection = getFieldProjection(numberBottomNFilterBean);
                            Long filterValue = numberBottomNFilterBean.getFilterValue();
                            if (NullUtils.isNull(filterValue)) {
                                return BaseRestrictions.isTrue(projection);
                            }
                            // Same null handling and row-limit cap as the number top N, selecting
                            // the lowest values.
                            return BaseRestrictions.bottomN(projection, getTopNUnderMAX(filterValue));
                        }
                    });
                }

                @Override
                public <STRING_VALUE> Condition visit(AbstractStringFilterBean<STRING_VALUE> abstractStringFilterBean) {
                    return abstractStringFilterBean.accept(new StringFilterBeanVisitor<Condition>() {
                        @Override
                        public Condition visit(StringBelongFilterBean bean) {
                            // Type 2 flips the meaning, so a belong bean of type 2 builds a not-in
                            // condition. Any other type builds an in condition.
                            List<String> value = bean.getFilterValue().getValue();
                            Projection projection = getFieldProjection(bean);
                            if (bean.getFilterValue().getType() == 2) {
                                // An empty list returns isTrue here, before getNotBelongCondition,
                                // whose own empty branch would give isFalse.
                                if (CollectionUtils.isEmpty(value)) {
                                    return BaseRestrictions.isTrue(projection);
                                }
                                return getNotBelongCondition(value, projection);
                            }
                            if (CollectionUtils.isEmpty(value)) {
                                return BaseRestrictions.isTrue(projection);
                            } else {
                                return getBelongCondition(value, projection);
                            }
                        }

                        @Override
                        public Condition visit(StringNoBelongFilterBean bean) {
                            // Mirror of the belong case. Type 2 builds an in condition, otherwise
                            // a not-in condition, and an empty list gives isFalse in both
                            // branches.
                            List<String> value = bean.getFilterValue().getValue();
                            Projection projection = getFieldProjection(bean);
                            if (bean.getFilterValue().getType() == 2) {
                                if (CollectionUtils.isEmpty(value)) {
                                    return BaseRestrictions.isFalse(projection);
                                }
                                return getBelongCondition(value, projection);
                            }
                            if (CollectionUtils.isEmpty(value)) {
                                return BaseRestrictions.isFalse(projection);
                            } else {
                                return getNotBelongCondition(value, projection);
                            }
                        }

                        // When the list holds an empty string, rows with null are excluded along
                        // with the listed values. Otherwise null rows are kept. For example, ["a"]
                        // gives not-in a or null, while ["a", ""] gives not-in (a, "") and not
                        // null.
                        private Condition getNotBelongCondition(List<String> value, Projection projection) {
                            if (CollectionUtils.isEmpty(value)) {
                                return BaseRestrictions.isFalse(projection);
                            }
                            NotInCondition notInCondition = BaseRestrictions.notIn(projection, value.toArray());
                            if (value.contains("")) {
                                return BaseRestrictions.and(notInCondition, BaseRestrictions.isNotNull(projection));
                            } else {
                                NullCondition nullCondition = BaseRestrictions.isNull(projection);
                                return BaseRestrictions.or(notInCondition, nullCondition);
                            }
                        }

                        // When the list holds an empty string, null rows also match. For example,
                        // ["a", ""] gives in (a, "") or null, while ["a"] gives just in (a).
                        private Condition getBelongCondition(List<String> value, Projection projection) {
                            if (CollectionUtils.isEmpty(value)) {
                                return BaseRestrictions.isTrue(projection);
                            }
                            if (value.contains("")) {
                                return BaseRestrictions.or(BaseRestrictions.in(projection, value.toArray()), BaseRestrictions.isNull(projection));
                            } else {
                                return BaseRestrictions.in(projection, value.toArray());
                            }
                        }

                        @Override
                        public Condition visit(StringContainFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            String value = bean.getFilterValue();
                            // An empty search text applies no restriction, so the result is isTrue
                            // rather than contains with an empty value.
                            if (StringUtils.isEmpty(value)) {
                                return BaseRestrictions.isTrue(projection);
                            }
                            return BaseRestrictions.contains(projection, value);
                        }

                        @Override
                        public Condition visit(StringNoContainFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            String value = bean.getFilterValue();
                            // For the negated form, an empty text gives isFalse. Otherwise null
                            // rows are kept through the or with isNull.
                            if (StringUtils.isEmpty(value)) {
                                return BaseRestrictions.isFalse(projection);
                            }
                            CompareCondition notContains = BaseRestrictions.notContains(projection, value);
                            NullCondition aNull = BaseRestrictions.isNull(projection);
                            return BaseRestrictions.or(notContains, aNull);
                        }

                        @Override
                        public Condition visit(StringBeginWithFilterBean stringBeginWithFilterBean) {
                            String filterValue = stringBeginWithFilterBean.getFilterValue();
                            Projection projection = getFieldProjection(stringBeginWithFilterBean);
                            // An empty prefix gives isTrue, matching the contains handling.
                            if (StringUtils.isEmpty(filterValue)) {
                                return BaseRestrictions.isTrue(projection);
                            }
                            return BaseRestrictions.beginWith(projection, filterValue);
                        }

                        @Override
                        public Condition visit(StringNoBeginWithFilterBean stringNoBeginWithFilterBean) {
                            String filterValue = stringNoBeginWithFilterBean.getFilterValue();
                            Projection projection = getFieldProjection(stringNoBeginWithFilterBean);
                            // An empty prefix gives isFalse. Otherwise rows with a null value also
                            // pass "does not begin with".
                            if (StringUtils.isEmpty(filterValue)) {
                                return BaseRestrictions.isFalse(projection);
                            }
                            return BaseRestrictions.or(BaseRestrictions.notBeginWith(projection, filterValue),
                                    BaseRestrictions.isNull(projection));
                        }

                        @Override
                        public Condition visit(StringEndWithFilterBean stringEndWithFilterBean) {
                            String filterValue = stringEndWithFilterBean.getFilterValue();
                            Projection projection = getFieldProjection(stringEndWithFilterBean);
                            // An empty suffix gives isTrue, matching the begin-with handling.
                            if (StringUtils.isEmpty(filterValue)) {
                                return BaseRestrictions.isTrue(projection);
                            }
                            return BaseRestrictions.endWith(projection, filterValue);
                        }

                        @Override
                        public Condition visit(StringNoEndWithFilterBean stringNoEndWithFilterBean) {
                            String filterValue = stringNoEndWithFilterBean.getFilterValue();
                            Projection projection = getFieldProjection(stringNoEndWithFilterBean);
                            // An empty suffix gives isFalse. Otherwise null rows are kept, as for
                            // the other negated string filters.
                            if (StringUtils.isEmpty(filterValue)) {
                                return BaseRestrictions.isFalse(projection);
                            }
                            return BaseRestrictions.or(BaseRestrictions.notEndWith(projection, filterValue),
                                    BaseRestrictions.isNull(projection));
                        }

                        @Override
                        public Condition visit(StringNullFilterBean stringNullFilterBean) {
                            // "Is null" matches a row if either BaseRestrictions null test holds,
                            // string-level or plain.
                            Projection projection = getFieldProjection(stringNullFilterBean);
                            return BaseRestrictions.or(BaseRestrictions.isStringNull(projection),
                                    BaseRestrictions.isNull(projection));
                        }

                        @Override
                        public Condition visit(StringNotNullFilterBean stringNotNullFilterBean) {
                            // "Not null" requires both tests to fail as null, the exact complement
                            // of the "is null" case above.
                            Projection projection = getFieldProjection(stringNotNullFilterBean);
                            return BaseRestrictions.and(BaseRestrictions.isStringNotNull(projection),
                                    BaseRestrictions.isNotNull(projection));
                        }

                        @Override
                        public Condition visit(StringTopNFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            Long filterValue = bean.getFilterValue();
                            // For strings, a missing count gives isTrue, as it does for numbers.
                            if (NullUtils.isNull(filterValue)) {
                                return BaseRestrictions.isTrue(projection);
                            }
                            return BaseRestrictions.topN(projection, getTopNUnderMAX(filterValue));
                        }

                        @Override
                        public Condition visit(StringBottomNFilterBean bean) {
                            Projection projection = getFieldProjection(bean);
                            Long filterValue = bean.getFilterValue();
                            // Same null handling and cap as the string top N, selecting the lowest
                            // values.
                            if (NullUtils.isNull(filterValue)) {
                                return BaseRestrictions.isTrue(projection);
                            }
                            return BaseRestrictions.bottomN(projection, getTopNUnderMAX(filterValue));
                        }

                        // Both string widget kinds produce no condition at this step.
                        @Override
                        public Condition visit(StringBelongWidgetFilterBean bean) {
                            return null;
                        }

                        @Override
                        public Condition visit(StringNotBelongWidgetFilterBean bean) {
                            return null;
                        }
                    });
                }
            });
        }

        /**
         * Returns the smaller of the requested count and the result-set row limit from
         * SystemConfigManager. Callers check for null before calling, since the primitive
         * parameter would fail to unbox a null.
         */
        private Long getTopNUnderMAX(long filterValue) {
            int maxRow = SystemConfigManager.getSystemConfig().getResultSetRowLimit();
            return filterValue < maxRow ? filterValue : maxRow;
        }

        /**
         * Used only by the less-than cases, so rows with a null value are kept alongside those
         * that meet the condition.
         */
        private Condition getOrIsNullCondition(Projection projection, Condition condition) {
            return BaseRestrictions.or(condition, BaseRestrictions.isNull(projection));
        }
    }
}
