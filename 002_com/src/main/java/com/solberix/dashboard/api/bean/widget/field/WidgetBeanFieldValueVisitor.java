/*
 * Defines one typed callback per field value class so callers can branch on a value's concrete
 * kind without instanceof chains. Each value bean's accept(visitor) calls visitor.accept(this),
 * and because `this` has that bean's own static type, Java picks the matching overload below at
 * compile time. The generic T is whatever the visitor computes, returned unchanged through the
 * bean's accept.
 */
package com.solberix.dashboard.api.bean.widget.field;

import com.solberix.dashboard.api.bean.widget.field.value.EmptyFieldValue;
import com.solberix.dashboard.api.bean.widget.field.value.FormulaValueBean;
import com.solberix.dashboard.api.bean.widget.field.value.RankAscValueBean;
import com.solberix.dashboard.api.bean.widget.field.value.RankDesValueBean;
import com.solberix.dashboard.api.bean.widget.field.value.RankInGroupAscValueBean;
import com.solberix.dashboard.api.bean.widget.field.value.RankInGroupDesValueBean;
import com.solberix.dashboard.api.bean.widget.field.value.SumOfAboveInGroupValueBean;
import com.solberix.dashboard.api.bean.widget.field.value.SumOfAboveValueBean;
import com.solberix.dashboard.api.bean.widget.field.value.SumOfAllAvgValueBean;
import com.solberix.dashboard.api.bean.widget.field.value.SumOfAllInGroupAvgValueBean;
import com.solberix.dashboard.api.bean.widget.field.value.SumOfAllInGroupMaxValueBean;
import com.solberix.dashboard.api.bean.widget.field.value.SumOfAllInGroupMinValueBean;
import com.solberix.dashboard.api.bean.widget.field.value.SumOfAllInGroupValueBean;
import com.solberix.dashboard.api.bean.widget.field.value.SumOfAllMaxValueBean;
import com.solberix.dashboard.api.bean.widget.field.value.SumOfAllMinValueBean;
import com.solberix.dashboard.api.bean.widget.field.value.SumOfAllValueBean;

/**
 * A new value class needs its own overload here before its accept can call visitor.accept(this),
 * and every implementation of this interface then has to handle it.
 */
public interface WidgetBeanFieldValueVisitor<T> {

    /**
     * Reached for the type code -1 placeholder, which is also what the type-id resolver falls back
     * to for any unknown code, so implementations should expect it.
     */
    T accept(EmptyFieldValue bean);

    /**
     * FormulaValueBean is the only value class in this package that does not extend
     * AbstractOriginValueBean; it carries its own value, text and aggregate fields.
     */
    T accept(FormulaValueBean bean);

    T accept(RankAscValueBean bean);

    T accept(RankDesValueBean bean);

    T accept(RankInGroupAscValueBean bean);

    T accept(RankInGroupDesValueBean bean);

    T accept(SumOfAboveInGroupValueBean bean);

    T accept(SumOfAboveValueBean bean);

    T accept(SumOfAllValueBean bean);

    T accept(SumOfAllMinValueBean bean);

    T accept(SumOfAllMaxValueBean bean);

    T accept(SumOfAllAvgValueBean bean);

    T accept(SumOfAllInGroupValueBean bean);

    T accept(SumOfAllInGroupMaxValueBean bean);

    T accept(SumOfAllInGroupAvgValueBean bean);

    T accept(SumOfAllInGroupMinValueBean bean);
}
