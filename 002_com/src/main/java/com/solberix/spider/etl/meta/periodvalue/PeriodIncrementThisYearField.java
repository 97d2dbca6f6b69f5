/*
 * This-year field reporting THIS_YEAR_INCREMENT; it inherits the single used time field and the
 * throwing bigger-fineness getters.
 */
package com.solberix.spider.etl.meta.periodvalue;

public class PeriodIncrementThisYearField extends PeriodRateThisYearField {
    public PeriodIncrementThisYearField(String smallerFinenessField,
                                        PeriodValueDateGroupType smallerFinenessFieldGroupType, String summaryField) {
        super(smallerFinenessField, smallerFinenessFieldGroupType, summaryField);
    }

    @Override
    public PeriodType getPeriodValueType() {
        return PeriodType.THIS_YEAR_INCREMENT;
    }
}
