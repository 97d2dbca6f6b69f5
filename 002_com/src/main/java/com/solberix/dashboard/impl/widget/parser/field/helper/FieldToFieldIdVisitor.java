/*
 * Visitor that gives the field id each widget field value points at. Formula beans yield their
 * value. Rank, running-sum and total beans, whether grouped or not and of sum, average, maximum or
 * minimum, yield the origin they are computed from. An empty field value yields an empty string
 * rather than null.
 */
package com.solberix.dashboard.impl.widget.parser.field.helper;

import com.solberix.dashboard.api.bean.widget.field.WidgetBeanFieldValueVisitor;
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

public class FieldToFieldIdVisitor implements WidgetBeanFieldValueVisitor<String> {
    /**
     * An empty string stands for no field, so callers get a string for every bean kind.
     */
    @Override
    public String accept(EmptyFieldValue visitor) {
        return "";
    }

    /**
     * A formula bean has no origin, so its value is returned as the id.
     */
    @Override
    public String accept(FormulaValueBean visitor) {
        return visitor.getValue();
    }

    /**
     * Like the other rank and sum beans below, this returns the origin the rank is computed from,
     * not a derived id.
     */
    @Override
    public String accept(RankAscValueBean visitor) {
        return visitor.getOrigin();
    }

    @Override
    public String accept(RankDesValueBean visitor) {
        return visitor.getOrigin();
    }

    @Override
    public String accept(RankInGroupAscValueBean visitor) {
        return visitor.getOrigin();
    }

    @Override
    public String accept(RankInGroupDesValueBean visitor) {
        return visitor.getOrigin();
    }

    /**
     * The running sum within a group resolves to the field being summed.
     */
    @Override
    public String accept(SumOfAboveInGroupValueBean visitor) {
        return visitor.getOrigin();
    }

    @Override
    public String accept(SumOfAboveValueBean visitor) {
        return visitor.getOrigin();
    }

    /**
     * Totals over all rows resolve to the field being totaled, the same as the grouped variants
     * below.
     */
    @Override
    public String accept(SumOfAllValueBean visitor) {
        return visitor.getOrigin();
    }

    @Override
    public String accept(SumOfAllMinValueBean visitor) {
        return visitor.getOrigin();
    }

    @Override
    public String accept(SumOfAllMaxValueBean visitor) {
        return visitor.getOrigin();
    }

    @Override
    public String accept(SumOfAllAvgValueBean visitor) {
        return visitor.getOrigin();
    }

    @Override
    public String accept(SumOfAllInGroupValueBean visitor) {
        return visitor.getOrigin();
    }

    @Override
    public String accept(SumOfAllInGroupMaxValueBean visitor) {
        return visitor.getOrigin();
    }

    @Override
    public String accept(SumOfAllInGroupAvgValueBean visitor) {
        return visitor.getOrigin();
    }

    @Override
    public String accept(SumOfAllInGroupMinValueBean visitor) {
        return visitor.getOrigin();
    }
}
