/*
 * Holds one period field's settings (the smaller- and bigger-fineness field names, their group
 * types and the summary field) along with the query criteria it is applied to. From that criteria
 * it works out which projections remain plain grouping fields. Subclasses decide which time fields
 * count as used and which period type they report. setOriginalSumCriteria must run before
 * getOtherGroupFields, because both that method and the date-field lookup read the criteria's
 * projections, and a null criteria fails on the first dereference.
 */
package com.solberix.spider.etl.meta.periodvalue;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.exception.DSException;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.utils.CompareUtils;

import java.util.List;
import java.util.stream.Collectors;

/**
 * @Description: 周期字段的基类
 */
public abstract class AbstractPeriodField implements PeriodField {

    private BaseCriteria sumCriteria;
    private String smallerFinenessField;
    /**
     * Package-private so subclasses can return it from their own getters; the this-year subclasses
     * pass null for it and for biggerFinenessFieldGroupType.
     */
    String biggerFinenessField;
    PeriodValueDateGroupType biggerFinenessFieldGroupType;
    private PeriodValueDateGroupType smallerFinenessFieldGroupType;
    private String summaryField;
    /**
     * Filled by getOriginalDateField after its first successful lookup and never reset, so setting
     * a different criteria later leaves the old name in place.
     */
    private String originalDateFieldName;


    public AbstractPeriodField(String smallerFinenessField,
                               String biggerFinenessField, PeriodValueDateGroupType biggerFinenessFieldGroupType,
                               PeriodValueDateGroupType smallerFinenessFieldGroupType, String summaryField) {
        this.smallerFinenessField = smallerFinenessField;
        this.biggerFinenessField = biggerFinenessField;
        this.biggerFinenessFieldGroupType = biggerFinenessFieldGroupType;
        this.smallerFinenessFieldGroupType = smallerFinenessFieldGroupType;
        this.summaryField = summaryField;
    }


    @Override
    public String getSmallerFinenessField() {
        return smallerFinenessField;
    }

    @Override
    public PeriodValueDateGroupType getSmallerFinenessFieldGroupType() {
        return smallerFinenessFieldGroupType;
    }

    @Override
    public String getSummaryField() {
        return summaryField;
    }

    @Override
    public BaseCriteria getOriginalSumCriteria() {
        return sumCriteria;
    }

    @Override
    public void setOriginalSumCriteria(BaseCriteria criteria) {
        this.sumCriteria = criteria;
    }

    /**
     * 剩余的分组字段：排除聚合字段、周期用到的时间分组字段，
     * 以及基于原始日期字段的投影。
     */
    @Override
    public List<Projection> getOtherGroupFields() {
        // Resolved before filtering starts, so a smallerFinenessField that names no function
        // projection throws DSException even when nothing else would be filtered.
        String originalDateField = getOriginalDateField();
        return getOriginalSumCriteria().getProjections().stream().filter(s -> {
            if (s instanceof AggregateProjection) {
                return false;
            } else if (getUsedTimeGroupFields().contains(s.getName())) {
                return false;
            } else if (s instanceof DisaggregateBasicFunctionProjection) {
                // Example: if smallerFinenessField "m" is a function projection over field "dt",
                // any other function projection over "dt", such as a year projection, is dropped
                // here even though its name is not among the used time fields.
                if (CompareUtils.isEqual(((DisaggregateBasicFunctionProjection) s).getProjection().accept(new ProjectionFieldNameVisitor()), originalDateField)) {
                    return false;
                }
            }
            return true;
        }).collect(Collectors.toList());

    }

    /**
     * Scans the criteria for the first DisaggregateBasicFunctionProjection named like
     * smallerFinenessField and returns the field name its inner projection resolves to through
     * ProjectionFieldNameVisitor; later matches are ignored.
     */
    private String getOriginalDateField() {
        if (originalDateFieldName == null) {
            for (Projection projection : getOriginalSumCriteria().getProjections()) {
                if (projection instanceof DisaggregateBasicFunctionProjection) {
                    if (CompareUtils.isEqual(projection.getName(), smallerFinenessField)) {
                        DisaggregateBasicFunctionProjection disaggregateBasicFunctionProjection = (DisaggregateBasicFunctionProjection) projection;
                        originalDateFieldName = disaggregateBasicFunctionProjection.getProjection().accept(new ProjectionFieldNameVisitor());
                        return originalDateFieldName;
                    }
                }
            }
            throw new DSException("The smallFinenessField is not found in criteriahandler.The smallField is: " + smallerFinenessField);
        }
        return originalDateFieldName;
    }

}
