/*
 * Rewrites a filter tree so that a condition on a shown field of a table with a circulate operator
 * becomes the same condition applied to each level field derived from it. handle runs a fresh
 * ExpandFilterVisitor over the root. And and Or nodes are rebuilt from their expanded children,
 * while true, false, formula and is-null nodes pass through unchanged. Every other field condition
 * goes to expandFilter with a lambda that rebuilds the same condition on a new source.
 * expandFilter reads the table's first CirculateOneFieldBean through ConfManager and emits one
 * rebuilt filter per floor, joined by Or, or by And for the negated conditions.
 */
package com.solberix.widget.direct.impl.provider.authority;

import com.solberix.base.api.widget.builder.FilterBuilder;
import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.BelongFilter;
import com.solberix.base.api.widget.filter.BottomNFilter;
import com.solberix.base.api.widget.filter.DateAfterFilter;
import com.solberix.base.api.widget.filter.DateBeforeFilter;
import com.solberix.base.api.widget.filter.DateBelongFilter;
import com.solberix.base.api.widget.filter.DateBelongRangeFilter;
import com.solberix.base.api.widget.filter.DateEqualFilter;
import com.solberix.base.api.widget.filter.DateNotBelongFilter;
import com.solberix.base.api.widget.filter.DateNotBelongRangeFilter;
import com.solberix.base.api.widget.filter.DateNotEqualFilter;
import com.solberix.base.api.widget.filter.DirectSourceFilterVisitor;
import com.solberix.base.api.widget.filter.FalseFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.FilterVisitor;
import com.solberix.base.api.widget.filter.FormulaFilter;
import com.solberix.base.api.widget.filter.IsNullFilter;
import com.solberix.base.api.widget.filter.NotBelongFilter;
import com.solberix.base.api.widget.filter.NotNullFilter;
import com.solberix.base.api.widget.filter.NumberBelongRangeFilter;
import com.solberix.base.api.widget.filter.NumberEqualFilter;
import com.solberix.base.api.widget.filter.NumberLargeFilter;
import com.solberix.base.api.widget.filter.NumberLargeThanAvgFilter;
import com.solberix.base.api.widget.filter.NumberLessFilter;
import com.solberix.base.api.widget.filter.NumberLessThanAvgFilter;
import com.solberix.base.api.widget.filter.NumberNotBelongRangeFilter;
import com.solberix.base.api.widget.filter.NumberNotEqualFilter;
import com.solberix.base.api.widget.filter.OrFilter;
import com.solberix.base.api.widget.filter.SourceFilter;
import com.solberix.base.api.widget.filter.StringBeginWithFilter;
import com.solberix.base.api.widget.filter.StringBelongFilter;
import com.solberix.base.api.widget.filter.StringContainFilter;
import com.solberix.base.api.widget.filter.StringEndWithFilter;
import com.solberix.base.api.widget.filter.StringIsNullFilter;
import com.solberix.base.api.widget.filter.StringNotBeginWithFilter;
import com.solberix.base.api.widget.filter.StringNotBelongFilter;
import com.solberix.base.api.widget.filter.StringNotContainFilter;
import com.solberix.base.api.widget.filter.StringNotEndWithFilter;
import com.solberix.base.api.widget.filter.StringNotNullFilter;
import com.solberix.base.api.widget.filter.TopNFilter;
import com.solberix.base.api.widget.filter.TrueFilter;
import com.solberix.base.api.widget.filter.source.DefaultFieldFilterSource;
import com.solberix.base.api.widget.filter.source.FieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.api.widget.filter.source.FilterSourceVisitor;
import com.solberix.base.api.widget.filter.source.TargetFilterSource;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.circulate.CirculateTwoFieldValue;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.utils.CompareUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Expands filters on shown fields of a circulate (hierarchy) table into filters
 * on every hierarchy level field derived from them.
 */
public class PermissionFilterHandler {

    /**
     * A null root gives an empty Optional without visiting anything. Optional.ofNullable also
     * covers a visitor result of null, so callers must handle an empty result in both cases.
     */
    public Optional<Filter> handle(Filter originalFilter) {
        if (originalFilter == null) {
            return Optional.empty();
        }
        // The visitor's only state is the naming function, so a new instance per call shares
        // nothing between calls.
        ExpandFilterVisitor visitor = new ExpandFilterVisitor();
        return Optional.ofNullable(originalFilter.accept(visitor));
    }


    /**
     * This class implements both visitor interfaces so that a generic SourceFilter node can be
     * dispatched again to the overload for its concrete type. Each field overload passes
     * expandFilter a function that copies the node's own parameters onto whatever source it is
     * given.
     */
    class ExpandFilterVisitor implements FilterVisitor<Filter>, DirectSourceFilterVisitor<Filter> {

        /**
         * A level field's name is the shown field name, a hyphen, then the floor name, so shown
         * field "region" and floor "city" give "region-city". expandFilter finds level fields by
         * exactly this name, so a different format makes the lookup throw.
         */
        private BiFunction<String, String, String> howToGetExpandFieldName =
                (originalFieldName, hierarchyName) -> originalFieldName + "-" + hierarchyName;


        @Override
        public Filter visit(AndFilter filter) {
            // Each child is expanded on its own and the And shape is kept, so an expanded child
            // can become a nested Or or And inside it.
            List<Filter> expandFilters = filter.getFilters().stream().map(subFilter -> subFilter.accept(this)).collect(Collectors.toList());
            return new AndFilter(expandFilters);
        }

        @Override
        public Filter visit(OrFilter filter) {
            // Same recursion as for And. The Or wrapper is rebuilt around the expanded children.
            List<Filter> expandFilters = filter.getFilters().stream().map(subFilter -> subFilter.accept(this)).collect(Collectors.toList());
            return new OrFilter(expandFilters);
        }

        @Override
        public Filter visit(SourceFilter filter) {
            // The cast selects the DirectSourceFilterVisitor dispatch, which calls back into the
            // overload for the concrete filter class.
            return filter.accept((DirectSourceFilterVisitor<Filter>) this);
        }

        @Override
        public Filter visit(FormulaFilter filter) {
            // Formula filters are returned as they are and are never expanded.
            return filter;
        }

        @Override
        public Filter visit(BelongFilter filter) {
            // A positive condition uses the two-argument overload and therefore joins with Or. For
            // shown field "region" with floors "province" and "city", a row passes if either
            // region-province or region-city belongs to the value list.
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().belong(SourceFilter,
                            filter.getFilterValueList(),
                            filter.getType()));
        }

        @Override
        public Filter visit(NotBelongFilter filter) {
            // A negated condition passes true and joins with And. Every level field must then be
            // outside the list for the row to pass.
            return expandFilter(filter,
                    SourceFilter -> new NotBelongFilter(SourceFilter,
                            filter.getFilterValueList(),
                            filter.getType()), true);
        }

        @Override
        public Filter visit(BottomNFilter filter) {
            // The N is copied unchanged, so each level field gets its own bottom-N condition, and
            // the results are joined with Or.
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().bottomN(SourceFilter, filter.getN()));
        }

        @Override
        public Filter visit(DateAfterFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().dateAfter(SourceFilter, filter.getTime()));
        }

        @Override
        public Filter visit(DateBeforeFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().dateBefore(SourceFilter, filter.getTime()));
        }

        @Override
        public Filter visit(DateBelongFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().dateBelong(SourceFilter,
                            filter.getFilterValueList(),
                            filter.getGroup(),
                            filter.getType()));
        }

        @Override
        public Filter visit(DateBelongRangeFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().dateBelongRange(SourceFilter,
                            filter.getStart(),
                            filter.getEnd()));
        }

        @Override
        public Filter visit(DateEqualFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().dateEquals(SourceFilter,
                            filter.getFilterValue(),
                            filter.getGroup()));
        }

        @Override
        public Filter visit(DateNotBelongFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().dateNotBelong(SourceFilter,
                            filter.getFilterValueList(),
                            filter.getGroup(),
                            filter.getType()), true);
        }

        @Override
        public Filter visit(DateNotBelongRangeFilter filter) {
            // The start and end are copied unchanged, and the joined result requires every level
            // field to fall outside the range.
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().dateNotBelongRange(SourceFilter,
                            filter.getStart(),
                            filter.getEnd()), true);
        }

        @Override
        public Filter visit(DateNotEqualFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().dateNotEquals(SourceFilter,
                            filter.getFilterValue(),
                            filter.getGroup()), true);
        }

        @Override
        public Filter visit(FalseFilter filter) {
            // Constant filters do not reference a field, so they are returned unchanged.
            return filter;
        }

        @Override
        public Filter visit(NotNullFilter filter) {
            // Not-null is expanded and joined with And, so all level fields must be non-null.
            // Is-null, at 223, is returned unchanged instead.
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().notNull(SourceFilter), true);
        }

        @Override
        public Filter visit(NumberBelongRangeFilter filter) {
            // Both bounds and both closed flags are copied, so each level field is tested against
            // an identical range.
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().numberBelongRange(SourceFilter,
                            filter.getMin(),
                            filter.getMax(),
                            filter.isCloseMin(),
                            filter.isCloseMax()));
        }

        @Override
        public Filter visit(NumberEqualFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().numberEquals(SourceFilter,
                            filter.getFilterValue()));
        }

        @Override
        public Filter visit(IsNullFilter filter) {
            // Is-null is not expanded, so it still tests only the original shown field.
            return filter;
        }

        @Override
        public Filter visit(NumberLargeFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().numberLarge(SourceFilter,
                            filter.getFilterValue(),
                            filter.isEqual()));
        }

        @Override
        public Filter visit(NumberLessThanAvgFilter filter) {
            // The average comparison is rebuilt once per level field and the results are joined
            // with Or.
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().numberLessAVG(SourceFilter,
                            filter.isClose()));
        }

        @Override
        public Filter visit(NumberLargeThanAvgFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().numberLargeAVG(SourceFilter,
                            filter.isClose()));
        }

        @Override
        public Filter visit(TrueFilter filter) {
            return filter;
        }

        @Override
        public Filter visit(TopNFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().topN(SourceFilter,
                            filter.getN()));
        }

        @Override
        public Filter visit(StringNotNullFilter filter) {
            // String not-null follows the same And joining as the other negated conditions.
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().isStringNotNull(SourceFilter), true);
        }

        @Override
        public Filter visit(StringNotEndWithFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().notEndWith(SourceFilter,
                            filter.getFilterValue()), true);
        }

        @Override
        public Filter visit(StringNotContainFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().notContain(SourceFilter,
                            filter.getFilterValue()), true);
        }

        @Override
        public Filter visit(StringNotBelongFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().stringNotBelong(SourceFilter,
                            filter.getFilterValueList(),
                            filter.getType()), true);
        }

        @Override
        public Filter visit(StringNotBeginWithFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().notBeginWith(SourceFilter,
                            filter.getFilterValue()), true);
        }

        @Override
        public Filter visit(StringIsNullFilter filter) {
            // String is-null is returned unchanged, in the same way as the numeric is-null at 225.
            return filter;
        }

        @Override
        public Filter visit(StringEndWithFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().endWith(SourceFilter,
                            filter.getFilterValue()));
        }

        @Override
        public Filter visit(StringContainFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().contain(SourceFilter,
                            filter.getFilterValue()));
        }

        @Override
        public Filter visit(StringBelongFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().stringBelong(SourceFilter,
                            filter.getFilterValueList(),
                            filter.getType()));
        }

        @Override
        public Filter visit(StringBeginWithFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().beginWith(SourceFilter,
                            filter.getFilterValue()));
        }

        @Override
        public Filter visit(NumberLessFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().numberLess(SourceFilter,
                            filter.getFilterValue(),
                            filter.isEqual()));
        }


        @Override
        public Filter visit(NumberNotEqualFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().numberNotEquals(SourceFilter,
                            filter.getFilterValue()), true);
        }

        @Override
        public Filter visit(NumberNotBelongRangeFilter filter) {
            return expandFilter(filter,
                    SourceFilter -> new FilterBuilder().numberNotBelongRange(SourceFilter,
                            filter.getMin(),
                            filter.getMax(),
                            filter.isCloseMin(),
                            filter.isCloseMax()), true);
        }

        /**
         * This overload is the one used by the positive conditions, and it joins the level filters
         * with Or.
         */
        private Filter expandFilter(SourceFilter sourceFilter, Function<FilterSource, SourceFilter> howToBuildFilter) {
            return expandFilter(sourceFilter, howToBuildFilter, false);
        }

        /**
         * The original filter is returned unchanged in three cases: the table has no circulate
         * operator, its source matches no field of the table, or the field is not a shown field.
         */
        private Filter expandFilter(SourceFilter sourceFilter, Function<FilterSource, SourceFilter> howToBuildFilter, boolean isAnd) {
            // The circulate configuration is looked up again for every leaf filter, so a tree with
            // many conditions repeats this lookup for each one.
            Optional<CirculateTwoFieldValue> valueOptional = getCirculateTwoFieldValue(sourceFilter.getFilterSource().getTableId());
            if (valueOptional.isPresent()) {
                CirculateTwoFieldValue circleValue = valueOptional.get();

                // Show fields are stored as field IDs and decoded to names here, because the test
                // below compares field names.
                List<String> showFields = circleValue.getShowFields().stream().map(ServiceFieldIdUtils::getDecodeFieldNameFromFineFieldId).collect(Collectors.toList());
                //如果过滤的字段是展示字段，则展开层级。
                String filterFieldId = sourceFilter.getFilterSource().accept(new FilterSourceVisitor<String>() {
                    @Override
                    public String visit(TargetFilterSource source) {
                        return source.getTargetId();
                    }

                    @Override
                    public String visit(FieldFilterSource source) {
                        return source.getFieldId();
                    }
                });
                String tableId = sourceFilter.getFilterSource().getTableId();
                // The full field list serves two purposes: it finds the filtered field by ID and
                // each level field by name.
                List<Field> allFields = Arrays.asList(ConfManager.table(tableId).getTableFieldsBO().getFields());
                // Only the first field with a matching ID is used. If no field matches, control
                // falls through to return the original filter.
                Optional<Field> optional = allFields.stream().filter(field -> CompareUtils.isEqual(field.getID(), filterFieldId)).findFirst();

                if (optional.isPresent()) {
                    Field filterField = optional.get();
                    // A filter on a field that is not a shown field keeps its original
                    // single-field condition.
                    if (showFields.contains(filterField.getName())) {
                        //如果层级字段不在原始字段中，抛出异常
                        List<String> expandFieldNames = circleValue.getFloors().stream().map(floorItem -> howToGetExpandFieldName.apply(filterField.getName(), floorItem.getName())).collect(Collectors.toList());

                        List<Filter> expandFilters = expandFieldNames.stream().map(expandFieldName -> {
                            // A missing level field throws IllegalArgumentException. This aborts
                            // the whole handle call rather than keeping the original filter for
                            // this leaf.
                            Field expandField = allFields.stream().filter(field -> CompareUtils.isEqual(field.getName(), expandFieldName)).findFirst().orElseThrow(() -> new IllegalArgumentException("not found expand field in field list"));
                            // The new source points at the level field in the same table, and the
                            // builder function attaches the original condition to it.
                            FilterSource filterSource = new DefaultFieldFilterSource(expandField.getID(), tableId);
                            return howToBuildFilter.apply(filterSource);
                        }).collect(Collectors.toList());
                        // The And join is chosen only by the boolean that the caller passes.
                        // Otherwise the level filters are joined with Or.
                        return isAnd ? new AndFilter(expandFilters) : new OrFilter(expandFilters);
                    }
                }
            }
            return sourceFilter;
        }

        /**
         * An empty result means the filter should not be expanded. This happens when the table has
         * no entry info, its entry info is not a ConfAnalysisEntryInfo, or none of its operator
         * beans is a CirculateOneFieldBean.
         */
        private Optional<CirculateTwoFieldValue> getCirculateTwoFieldValue(String tableId) {
            Optional<EntryInfo> optional = ConfManager.table(tableId).getEntryInfo();
            if (optional.isPresent()) {
                EntryInfo entryInfo = optional.get();
                if (entryInfo instanceof ConfAnalysisEntryInfo) {
                    // Only the first CirculateOneFieldBean is used, so any later circulate
                    // operators on the same table are ignored.
                    Optional<OperatorBeanWrapper> wrapperOptional = ((ConfAnalysisEntryInfo) entryInfo).getOperatorBeanWrappers().stream().filter(operatorBeanWrapper -> operatorBeanWrapper.getBean() instanceof CirculateOneFieldBean).findFirst();
                    if (wrapperOptional.isPresent()) {
                        return Optional.of(((CirculateOneFieldBean) wrapperOptional.get().getBean()).getValue());
                    }
                }
            }
            return Optional.empty();
        }
    }
}
