/*
 * Walks a warning filter tree against one row's values (dimension id to current value) and builds
 * text for a warning log. Each single condition is looked up in the values map once and then
 * formatted by a nested visitor chosen by the condition kind. Combine nodes re-enter this same
 * instance for each child, so the mutable deep counter drives indentation across the recursion.
 * Because of that shared counter, an instance should render one tree at a time. Labels such as
 * "and", "or" and "current data" come from the platform's international provider.
 */
package com.solberix.provider.impl.decision.warning.log;

import com.solberix.common.api.provider.ProviderFactory;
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
import com.fr.stable.StableUtils;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Renders a filter tree as HTML-style log text for one row: each single condition is followed by
 * its current value, lines end in "<br>", and nesting is indented with "&nbsp;".
 */
public class WarningFilterBeanLogVisitor implements WarningFilterBeanVisitor<String> {
    /**
     * Non-breaking spaces per nesting level; at depth 2 a line gets 12 "&nbsp;".
     */
    private final static int DEEP_LEN = 6;
    /**
     * Row values keyed by dimension id; a missing id gives null, which string concatenation prints
     * as "null".
     */
    private Map<String, Object> values;
    /**
     * Current nesting level, raised and lowered around a combine node's children; it starts at 0,
     * so conditions at the top level get no indent.
     */
    private int deep;


    public WarningFilterBeanLogVisitor(Map<String, Object> values) {
        this.values = values;
    }

    @Override
    public String visit(WarningSingleFilterBean bean) {
        String dimensionId = bean.getDimensionId();
        // Looked up once and captured by every branch of the inner visitor below.
        Object value = values.get(dimensionId);
        // The "<br>" is appended after whichever branch ran, so each single condition ends its own
        // line.
        return bean.accept(new WarningSingleFilterBeanVisitor<String>() {
            @Override
            public String visit(WarningNumberCompareFilterBean bean) {
                // The operator symbol comes from a second visitor over the compare kind; for
                // example, a greater-than bean on dimension Sales with threshold 100 and current
                // value 120 renders as "Sales > 100, <current data label> : 120<br>".
                String operator = bean.accept(new WarningCompareFilterBeanVisitor<String>() {
                    @Override
                    public String visitNumberEquals() {
                        return "=";
                    }

                    @Override
                    public String visitNumberNotEquals() {
                        return "!=";
                    }

                    @Override
                    public String visitNumberSmall() {
                        return "<";
                    }

                    @Override
                    public String visitNumberSmallEquals() {
                        return "<=";
                    }

                    @Override
                    public String visitNumberLarge() {
                        return ">";
                    }

                    @Override
                    public String visitNumberLargeEquals() {
                        return ">=";
                    }
                });
                return getSingleFilterString(bean, operator, value);
            }

            @Override
            public String visit(WarningStringBelongFilterBean bean) {
                // The list of allowed values is printed through its own toString, after the
                // localized "in" label.
                return bean.getDimensionName() + " " +
                        getLocalText("BI-Spider_Condition_In") +
                        " " + bean.getFilterValue() + ", " +
                        getLocalText("BI-Platform_Warning_Current_Data") +
                        " : " + value;
            }

            @Override
            public String visit(WarningNumberRangeFilterBean bean) {
                NumberValue filterValue = bean.getFilterValue();
                // Written as "min op name op max"; an open end uses "<" and a closed end "<=". A
                // null bound prints as an empty string and an infinite bound as the localized
                // endless label.
                return valueToString(filterValue.getMin()) + (filterValue.isClosemin() ? " <= " : " < ") + bean.getDimensionName() + (filterValue.isClosemax() ? " <=  " : " < ") + valueToString(filterValue.getMax()) + ", " + getLocalText("BI-Platform_Warning_Current_Data") +
                        " : " + value;
            }
        }) + getReturnChar();
    }

    private String getLocalText(String key) {
        // Looked up on every call, so the result follows the provider's current locale.
        return ProviderFactory.INSTANCE.getInternationalProvider().getLocalText(key);
    }

    /**
     * Null becomes an empty string so a missing bound leaves a blank rather than "null".
     */
    private String valueToString(Double filterValue) {
        if (filterValue == null) {
            return "";
        }
        // Comparing a Double with a double constant unboxes it, so this is a numeric test, not a
        // reference test.
        if (filterValue == Double.NEGATIVE_INFINITY) {
            return getLocalText("BI-Basic_Negative_Endless");
        }
        if (filterValue == Double.POSITIVE_INFINITY) {
            return getLocalText("BI-Basic_Positive_Endless");
        }
        // Finite values are formatted by StableUtils.
        return StableUtils.convertNumberStringToString(filterValue);
    }

    private String getReturnChar() {
        return "<br>";
    }

    private String getBlankChar() {
        return "&nbsp;";
    }

    /**
     * Builds "name operator threshold, current-data label : value" for a numeric comparison; the
     * caller adds the line break.
     */
    @NotNull
    private String getSingleFilterString(WarningNumberCompareFilterBean bean, String operator, Object value) {
        return bean.getDimensionName() + " " + operator + " " +
                valueToString(bean.getFilterValue()) + ", " +
                getLocalText("BI-Platform_Warning_Current_Data") + " : " + value;
    }

    @Override
    public String visit(WarningCombineFilterBean bean) {
        // Captured once and shared by both the OR and the AND branch.
        List<WarningFilterBean> filterValue = bean.getFilterValue();
        return bean.accept(new WarningCombineFilterBeanVisitor<String>() {
            @Override
            public String visitOr() {
                StringBuilder builder = getCombineFilter(filterValue, "BI-Basic_Or");
                return builder.toString();
            }

            @Override
            public String visitAnd() {
                StringBuilder builder = getCombineFilter(filterValue, "BI-Basic_And");
                return builder.toString();
            }
        });
    }

    /**
     * An empty filter adds no text and no line break.
     */
    @Override
    public String visit(WarningEmptyFilterBean bean) {
        return "";
    }

    @NotNull
    private StringBuilder getCombineFilter(List<WarningFilterBean> filterValue, String key) {
        // The header line holds only the localized OR or AND word and " : ", then a break; each
        // child then follows on its own line.
        StringBuilder builder = new StringBuilder().append(getLocalText(key))
                .append(" : ").append(getReturnChar());
        // Raised before the children so that a nested combine visited through visitFilterBean
        // indents one level deeper. For example, an AND holding an OR holding one condition puts
        // the OR line behind 6 "&nbsp;" and the condition behind 12; lowering it afterwards
        // returns sibling lines to their level.
        deep++;
        filterValue.forEach(value -> {
            builder.append(getDeepString(deep));
            builder.append(visitFilterBean(value));
        });
        deep--;
        return builder;
    }

    private String getDeepString(int deep) {
        StringBuilder builder = new StringBuilder();
        // Emits deep * DEEP_LEN copies, so depth 0 gives an empty prefix.
        for (int i = 0; i < deep * DEEP_LEN; i++) {
            builder.append(getBlankChar());
        }
        return builder.toString();
    }

    private String visitFilterBean(WarningFilterBean filterBean) {
        // Dispatches back into this instance, so the child shares the current deep value.
        return filterBean.accept(this);
    }
}
