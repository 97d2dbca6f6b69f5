/*
 * Last-year value period field reporting LAST_YEAR_VALUE; like PeriodRateLastYearField it carries
 * both time fields, and PeriodMeta's isBigField accepts it by class.
 */
package com.solberix.spider.etl.meta.periodvalue;

import java.util.ArrayList;
import java.util.List;

public class PeriodValueLastYearField extends AbstractPeriodField {

    public PeriodValueLastYearField(String smallerFinenessField, String biggerFinenessField, PeriodValueDateGroupType biggerFinenessFieldGroupType, PeriodValueDateGroupType smallerFinenessFieldGroupType, String summaryField) {
        super(smallerFinenessField, biggerFinenessField, biggerFinenessFieldGroupType, smallerFinenessFieldGroupType, summaryField);
    }

    /**
     * Listing both names makes getOtherGroupFields leave both time projections out of the plain
     * grouping fields.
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
        return PeriodType.LAST_YEAR_VALUE;
    }
}
