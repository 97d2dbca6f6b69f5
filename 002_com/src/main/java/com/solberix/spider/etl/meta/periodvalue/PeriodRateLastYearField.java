/*
 * Period field comparing against the same period of last year; it keeps both a smaller- and a
 * bigger-fineness time field, reports LAST_YEAR_RATE and serves as the base of
 * PeriodIncrementLastYearField.
 */
package com.solberix.spider.etl.meta.periodvalue;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 与上年同期的比较
 */
public class PeriodRateLastYearField extends AbstractPeriodField {

    public PeriodRateLastYearField(String smallerFinenessField, String biggerFinenessField,
                                   PeriodValueDateGroupType biggerFinenessFieldGroupType,
                                   PeriodValueDateGroupType smallerFinenessFieldGroupType, String summaryField) {
        super(smallerFinenessField, biggerFinenessField, biggerFinenessFieldGroupType, smallerFinenessFieldGroupType, summaryField);
    }

    /**
     * Both names are returned, so AbstractPeriodField.getOtherGroupFields drops both time
     * projections from the plain grouping fields.
     */
    @Override
    public List<String> getUsedTimeGroupFields() {
        List<String> usedFields = new ArrayList<>();
        usedFields.add(getSmallerFinenessField());
        usedFields.add(getBiggerFinenessField());
        return usedFields;
    }

    @Override
    public String getBiggerFinenessField() {
        return biggerFinenessField;
    }

    @Override
    public PeriodValueDateGroupType getBiggerFinenessFieldGroupType() {
        return biggerFinenessFieldGroupType;
    }

    @Override
    public PeriodType getPeriodValueType() {
        return PeriodType.LAST_YEAR_RATE;
    }
}
