/*
 * This-year rate period field with only a smallerFinenessField; asking for a bigger-fineness field
 * or its group type throws DSUnsupportedException.
 */
package com.solberix.spider.etl.meta.periodvalue;

import com.solberix.exception.DSUnsupportedException;

import java.util.ArrayList;
import java.util.List;

/**
 *@Description:本年的比率周期字段
 */
public class PeriodRateThisYearField extends AbstractPeriodField {

    public PeriodRateThisYearField(String smallerFinenessField,PeriodValueDateGroupType smallerFinenessFieldGroupType, String summaryField) {
        // The null bigger-fineness values are never read, because both bigger-fineness getters
        // throw instead.
        super(smallerFinenessField, null, null, smallerFinenessFieldGroupType, summaryField);
    }

    /**
     * Only smallerFinenessField counts as used, so getOtherGroupFields excludes just that
     * projection by name.
     */
    @Override
    public List<String> getUsedTimeGroupFields() {
        List<String> usedFields = new ArrayList<>();
        usedFields.add(getSmallerFinenessField());
        return usedFields;
    }

    @Override
    public String getBiggerFinenessField() {
        throw new DSUnsupportedException("The PeriodRateThisYearField can not have a bigFinenessField");
    }

    @Override
    public PeriodValueDateGroupType getBiggerFinenessFieldGroupType() {
        throw new DSUnsupportedException("The PeriodThisYearField can not have a bigFinenessField");
    }

    @Override
    public PeriodType getPeriodValueType() {
        return PeriodType.THIS_YEAR_RATE;
    }
}
