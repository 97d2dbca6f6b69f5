/*
 * Last-year field reporting LAST_YEAR_INCREMENT. Because it extends PeriodRateLastYearField, it
 * keeps both time fields, and PeriodMeta's instanceof check on that class also accepts its
 * bigger-fineness field.
 */
package com.solberix.spider.etl.meta.periodvalue;

public class PeriodIncrementLastYearField extends PeriodRateLastYearField {
    public PeriodIncrementLastYearField(String smallerFinenessField, String biggerFinenessField,
                                        PeriodValueDateGroupType biggerFinenessFieldGroupType,
                                        PeriodValueDateGroupType smallerFinenessFieldGroupType, String summaryField) {
        super(smallerFinenessField, biggerFinenessField, biggerFinenessFieldGroupType,
                smallerFinenessFieldGroupType, summaryField);
    }

    @Override
    public PeriodType getPeriodValueType() {
        return PeriodType.LAST_YEAR_INCREMENT;
    }
}
