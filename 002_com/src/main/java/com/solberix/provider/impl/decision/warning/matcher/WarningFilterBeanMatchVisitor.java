/*
 * Evaluates a warning filter tree against one row's values, keyed by dimension id, and yields
 * TRUE, FALSE or EMPTY. Single numeric conditions parse the row value as a double and compare it
 * with CompareUtils; membership conditions compare its string form. Combine nodes run every child
 * through this same visitor, drop the EMPTY results and fold the rest into TRUE or FALSE, so a
 * combine node never returns EMPTY. The only state is the values map, so one instance serves every
 * node of a tree.
 */
package com.solberix.provider.impl.decision.warning.matcher;

import com.solberix.dashboard.api.bean.widget.filter.value.number.NumberValue;
import com.solberix.provider.impl.decision.warning.bean.WarningCombineFilterBean;
import com.solberix.provider.impl.decision.warning.bean.WarningCombineFilterBeanVisitor;
import com.solberix.provider.impl.decision.warning.bean.WarningCompareFilterBeanVisitor;
import com.solberix.provider.impl.decision.warning.bean.WarningEmptyFilterBean;
import com.solberix.provider.impl.decision.warning.bean.WarningFilterBean;
import com.solberix.provider.impl.decision.warning.bean.WarningFilterBeanVisitor;
import com.solberix.provider.impl.decision.warning.bean.WarningNumberCompareFilterBean;
import com.solberix.provider.impl.decision.warning.bean.WarningNumberRangeFilterBean;
import com.solberix.provider.impl.decision.warning.bean.WarningSingleFilterBean;
import com.solberix.provider.impl.decision.warning.bean.WarningSingleFilterBeanVisitor;
import com.solberix.provider.impl.decision.warning.bean.WarningStringBelongFilterBean;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class WarningFilterBeanMatchVisitor implements WarningFilterBeanVisitor<MatcherResult> {
    private Map<String, Object> values;

    public WarningFilterBeanMatchVisitor(Map<String, Object> values) {
        this.values = values;
    }

    @Override
    public MatcherResult visit(WarningSingleFilterBean bean) {
        String dimensionId = bean.getDimensionId();
        // Captured by every branch of the inner visitor; null when the row has no value for this
        // dimension.
        Object value = values.get(dimensionId);


        return bean.accept(new WarningSingleFilterBeanVisitor<MatcherResult>() {

            @Override
            public MatcherResult visit(WarningNumberCompareFilterBean bean) {
                // An unset threshold is checked before the row value, so an unconfigured condition
                // is left out even when the row lacks the dimension.
                if (bean.getFilterValue() == null) {
                    return MatcherResult.EMPTY;
                }
                if (value == null) {
                    return MatcherResult.FALSE;
                }
                double doubleValue;
                // A value whose string form does not parse, such as "" or text, makes the
                // condition FALSE rather than throwing.
                try {
                    doubleValue = Double.parseDouble(value.toString());
                } catch (Exception e) {
                    return MatcherResult.FALSE;
                }
                return bean.accept(new WarningCompareFilterBeanVisitor<MatcherResult>() {
                    @Override
                    public MatcherResult visitNumberEquals() {
                        // Each operator maps the sign of CompareUtils.compare(row value,
                        // threshold) to TRUE or FALSE; equals needs 0 and not-equals anything
                        // else.
                        return getMatcherResult(() -> CompareUtils.compare(Double.valueOf(doubleValue), bean.getFilterValue()) == 0);
                    }

                    @Override
                    public MatcherResult visitNumberNotEquals() {
                        return getMatcherResult(() -> CompareUtils.compare(Double.valueOf(doubleValue), bean.getFilterValue()) != 0);
                    }

                    @Override
                    public MatcherResult visitNumberSmall() {
                        return getMatcherResult(() -> CompareUtils.compare(doubleValue, bean.getFilterValue()) < 0);
                    }

                    @Override
                    public MatcherResult visitNumberSmallEquals() {
                        return getMatcherResult(() -> CompareUtils.compare(doubleValue, bean.getFilterValue()) <= 0);
                    }

                    @Override
                    public MatcherResult visitNumberLarge() {
                        return getMatcherResult(() -> CompareUtils.compare(doubleValue, bean.getFilterValue()) > 0);
                    }

                    @Override
                    public MatcherResult visitNumberLargeEquals() {
                        return getMatcherResult(() -> CompareUtils.compare(doubleValue, bean.getFilterValue()) >= 0);
                    }
                });
            }

            @Override
            public MatcherResult visit(WarningStringBelongFilterBean bean) {
                List<String> filterValue = bean.getFilterValue();
                // A membership filter with no listed values counts as unconfigured and is left out
                // of combinations.
                if (CollectionUtils.isEmpty(filterValue)) {
                    return MatcherResult.EMPTY;
                }
                // A null row value matches only if the list itself holds null; otherwise the
                // value's string form must equal a listed entry exactly.
                return getMatcherResult(() -> value == null ? filterValue.contains(null) : filterValue.contains(value.toString()));
            }

            @Override
            public MatcherResult visit(WarningNumberRangeFilterBean bean) {
                // A range has no EMPTY case; a missing or non-numeric row value fails it.
                if (value == null) {
                    return MatcherResult.FALSE;
                }
                double doubleValue;
                try {
                    doubleValue = Double.parseDouble(value.toString());
                } catch (Exception e) {
                    return MatcherResult.FALSE;
                }
                NumberValue filterValue = bean.getFilterValue();

                // Each pair of open/closed flags picks strict or inclusive tests at either end;
                // with closed min 0, open max 10 and value 10, the max test needs compare < 0 but
                // gets 0, so the result is FALSE.
                if (filterValue.isClosemin() && filterValue.isClosemax()) {
                    return getMatcherResult(() -> CompareUtils.compare(doubleValue, filterValue.getMin()) >= 0
                            && CompareUtils.compare(doubleValue, filterValue.getMax()) <= 0);

                }
                if (filterValue.isClosemin() && !filterValue.isClosemax()) {
                    return getMatcherResult(() -> CompareUtils.compare(doubleValue, filterValue.getMin()) >= 0
                            && CompareUtils.compare(doubleValue, filterValue.getMax()) < 0);
                }
                if (!filterValue.isClosemin() && filterValue.isClosemax()) {
                    return getMatcherResult(() -> CompareUtils.compare(doubleValue, filterValue.getMin()) > 0
                            && CompareUtils.compare(doubleValue, filterValue.getMax()) <= 0);
                }
                if (!filterValue.isClosemin() && !filterValue.isClosemax()) {
                    return getMatcherResult(() -> CompareUtils.compare(doubleValue, filterValue.getMin()) > 0
                            && CompareUtils.compare(doubleValue, filterValue.getMax()) < 0);
                }
                return MatcherResult.FALSE;
            }
        });
    }

    @NotNull
    private MatcherResult getMatcherResult(BooleanSupplier supplier) {
        return supplier.getAsBoolean() ? MatcherResult.TRUE : MatcherResult.FALSE;
    }

    @Override
    public MatcherResult visit(WarningCombineFilterBean bean) {
        List<WarningFilterBean> filterValue = bean.getFilterValue();
        return bean.accept(new WarningCombineFilterBeanVisitor<MatcherResult>() {
            @Override
            public MatcherResult visitOr() {
                // EMPTY children are dropped first, and anyMatch stops at the first TRUE. If no
                // child is left, the OR is FALSE.
                return getMatcherResult(() -> filterValue.stream().map(getWarningFilterFunction())
                        .filter(MatcherResult::isNotEmpty)
                        .anyMatch(MatcherResult::isTrue));

            }

            @Override
            public MatcherResult visitAnd() {
                // allMatch over an empty stream is true, so an AND whose children are all EMPTY,
                // or that has none, gives TRUE; [EMPTY, TRUE] also gives TRUE.
                return getMatcherResult(() -> filterValue.stream().map(getWarningFilterFunction())
                        .filter(MatcherResult::isNotEmpty)
                        .allMatch(MatcherResult::isTrue));

            }
        });
    }

    @Override
    public MatcherResult visit(WarningEmptyFilterBean bean) {
        // An empty filter is left out by its parent combination, and at the top level it makes the
        // row matcher report no match.
        return MatcherResult.EMPTY;
    }

    @NotNull
    private Function<WarningFilterBean, MatcherResult> getWarningFilterFunction() {
        // Re-dispatches each child through this visitor, so nested combine nodes evaluate
        // recursively with the same values.
        return filter -> filter.accept(this);
    }
}
