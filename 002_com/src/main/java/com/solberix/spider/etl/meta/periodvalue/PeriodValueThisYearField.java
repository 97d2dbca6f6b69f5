/*
 * This-year value period field reporting THIS_YEAR_VALUE, with only a smallerFinenessField; the
 * bigger-fineness getters throw DSUnsupportedException, which PeriodMeta avoids by checking the
 * class first.
 */
package com.solberix.spider.etl.meta.periodvalue;

import com.solberix.exception.DSUnsupportedException;

import java.util.ArrayList;
import java.util.List;

/**
 *@Description:本年当期的值
 */
public class PeriodValueThisYearField extends AbstractPeriodField {


    public PeriodValueThisYearField(String smallerFinenessField, PeriodValueDateGroupType smallerFinenessFieldGroupType, String summaryField) {
        // The null bigger-fineness values are never read, since both bigger-fineness getters throw
        // instead.
        super(smallerFinenessField, null, null, smallerFinenessFieldGroupType, summaryField);
    }

    /**
     * Only smallerFinenessField is excluded by name from the plain grouping fields.
     */
    @Override
    public List<String> getUsedTimeGroupFields() {
        List<String> usedFields = new ArrayList<>();
        usedFields.add(getSmallerFinenessField());
        return usedFields;
    }

    @Override
    public String getBiggerFinenessField() {
        throw new DSUnsupportedException("The PeriodValueThisYearField can not have a bigFinenessField");
    }

    @Override
    public PeriodValueDateGroupType getBiggerFinenessFieldGroupType() {
        throw new DSUnsupportedException("The PeriodValueThisYearField can not have a bigFinenessField");
    }

    @Override
    public PeriodType getPeriodValueType() {
        return PeriodType.THIS_YEAR_VALUE;
    }
}
