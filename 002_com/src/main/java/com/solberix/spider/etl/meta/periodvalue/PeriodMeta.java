/*
 * Takes a query criteria and the period fields computed from it, then sorts the criteria's
 * projections into plain grouping fields, aggregates, year projections, the bigger- and
 * smaller-fineness fields named by the period fields, and the leftover time-related projections.
 * The constructor runs these steps in an order each one depends on, and also gives the criteria to
 * every period field and rejects shared summary fields. getConvertedCriteriaForSparkSql then
 * rebuilds a criteria in which every non-aggregate projection is grouped and ordered in a fixed
 * sequence.
 */
package com.solberix.spider.etl.meta.periodvalue;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.exception.DSException;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PeriodMeta {
    private List<PeriodField> periodFieldList;
    private BaseCriteria queryCriteria;
    private List<Projection> otherGroupFields = new ArrayList<>();
    /**
     * Linked sets follow the criteria's projection order and hold a projection once even when
     * several period fields name it.
     */
    private LinkedHashSet<Projection> allUsedBigTimeGroupProjections = new LinkedHashSet<>();
    private LinkedHashSet<Projection> allUsedSmallTimeGroupProjections = new LinkedHashSet<>();
    /**
     * Filled only when at least one last-year period field exists; in the converted criteria a
     * projection found here is emitted at the year position and nowhere else.
     */
    private List<Projection> yearProjections = new ArrayList<>();
    /**
     * Function projections over a period field's original date field that no other bucket claimed;
     * reordered so the functions listed in reSortTimeFieldRelatedProjections come last.
     */
    private List<Projection> timeFieldRelatedProjections = new ArrayList<>();
    private List<Projection> aggregateFields = new ArrayList<>();
    /**
     * One entry per period field, in list order, holding the field name behind its
     * smallerFinenessField projection; repeats are kept.
     */
    private List<String> originalUsedDateFieldNames = new ArrayList<>();

    public PeriodMeta(List<PeriodField> periodFieldList, BaseCriteria queryCriteria) {
        this.periodFieldList = periodFieldList;
        this.queryCriteria = queryCriteria;
        // Must run first, because initOtherGroupAndAggregateProjections filters through these
        // names; a period field whose smallerFinenessField is missing aborts construction here
        // with DSException.
        initOriginalUsedDateFieldNames();
        initOtherGroupAndAggregateProjections();
        initUsedTimeGroupField();
        // Must follow the two previous steps, since it keeps only the projections that none of
        // them claimed.
        initUsedTimeFieldRelatedProjections();
        initPeriodCriteria();
        checkPeriodFieldsNotUseSameField();
    }

    public List<PeriodField> getPeriodFieldList() {
        return periodFieldList;
    }

    public BaseCriteria getQueryCriteria() {
        return queryCriteria;
    }

    /**
     * 剔除时间分组字段，将其他剩余的分组字段和聚合字段初始化
     */
    public void initOtherGroupAndAggregateProjections() {
        // Also run by the constructor; each call appends to the same lists, so calling it again
        // adds every projection a second time.
        getQueryCriteria().getProjections().forEach(s -> {
            if (s instanceof AggregateProjection) {
                aggregateFields.add(s);
            } else {
                if (isUsedTimeGroupField(s)) {
                    return;
                }
                otherGroupFields.add(s);
            }
        });
    }

    /**
     * 不属于其他分组字段、年份字段、粗细粒度时间分组字段和聚合字段的投影，作为时间相关字段加入
     */
    private void initUsedTimeFieldRelatedProjections() {
        // Every projection reaching this list is a DisaggregateBasicFunctionProjection, because
        // any other non-aggregate went to otherGroupFields; the cast in
        // reSortTimeFieldRelatedProjections relies on this.
        for (Projection projection : getQueryCriteria().getProjections()) {
            if (otherGroupFields.contains(projection) || yearProjections.contains(projection) ||
                    allUsedBigTimeGroupProjections.contains(projection) ||
                    allUsedSmallTimeGroupProjections.contains(projection) || aggregateFields.contains(projection)) {
                continue;
            }
            timeFieldRelatedProjections.add(projection);
        }
        reSortTimeFieldRelatedProjections();
    }

    /**
     * 调整时间分组字段的顺序，含日的分组字段放在最后面。
     */
    private void reSortTimeFieldRelatedProjections() {
        // A stable split that keeps the relative order within each group. Example: a DAY
        // projection a, a projection b with an unlisted function and a WEEK projection c, in that
        // order, become b, a, c.
        List<Projection> projectionsWithoutDay = new ArrayList<>();
        List<Projection> projectionsHasDay = new ArrayList<>();
        for (Projection timeFieldRelatedProjection : timeFieldRelatedProjections) {
            switch (((DisaggregateBasicFunctionProjection) timeFieldRelatedProjection).getFunction()) {
                case DATE:
                case DATE_HOUR_MINUTE:
                case DATE_HOUR_MINUTE_SECOND:
                case DATE_HOUR:
                case TIMESTAMP:

                case DAY_IN_YEAR:
                case DAY:
                case WEEK:
                    projectionsHasDay.add(timeFieldRelatedProjection);
                    break;
                default:
                    projectionsWithoutDay.add(timeFieldRelatedProjection);
            }
        }
        projectionsWithoutDay.addAll(projectionsHasDay);
        timeFieldRelatedProjections = projectionsWithoutDay;
    }

    /**
     * 初始化使用过的时间分组字段
     */
    private void initUsedTimeGroupField() {
        // If any period field is one of the three last-year types, a single scan collects every
        // function projection whose function is listed below, whatever field that projection is
        // built on.
        for (PeriodField periodField : periodFieldList) {
            if (periodField.getPeriodValueType() == PeriodType.LAST_YEAR_VALUE ||
                    periodField.getPeriodValueType() == PeriodType.LAST_YEAR_RATE || periodField.getPeriodValueType() == PeriodType.LAST_YEAR_INCREMENT) {
                for (Projection projection : getQueryCriteria().getProjections()) {
                    if (projection instanceof DisaggregateBasicFunctionProjection) {
                        switch (((DisaggregateBasicFunctionProjection) projection).getFunction()) {
                            case DATE:
                            case DATE_HOUR_MINUTE:
                            case DATE_HOUR_MINUTE_SECOND:
                            case DATE_HOUR:
                            case TIMESTAMP:

                            case YEAR_OF_DATE:
                            case YEAR_WEEKCOUNT:
                            case YEAR_SEASON:
                            case YEAR_MONTH:
                            case YEAR:
                                yearProjections.add(projection);
                                break;
                        }
                    }
                }
                break;
            }
        }

        // A projection joins a set as soon as it matches any period field; further matches from
        // other fields are absorbed by the set.
        for (Projection s : getQueryCriteria().getProjections()) {
            for (PeriodField periodField : periodFieldList) {
                if (isBigField(s, periodField)) {
                    allUsedBigTimeGroupProjections.add(s);
                }
            }

            for (PeriodField periodField : periodFieldList) {
                if (isSmallField(s, periodField)) {
                    allUsedSmallTimeGroupProjections.add(s);
                }
            }
        }


    }

    private boolean isUsedTimeGroupField(Projection projection) {
        if (projection instanceof DisaggregateBasicFunctionProjection) {
            return originalUsedDateFieldNames.stream().anyMatch(s -> s.equals(((DisaggregateBasicFunctionProjection) projection).getProjection().accept(new ProjectionFieldNameVisitor())));
        }
        return false;
    }

    private boolean isSmallField(Projection s, PeriodField periodField) {
        return CompareUtils.isEqual(periodField.getSmallerFinenessField(), s.getName());
    }

    /**
     * The instanceof check comes first, so this-year fields, whose getBiggerFinenessField throws
     * DSUnsupportedException, are never asked for that field; PeriodIncrementLastYearField passes
     * as a subclass of PeriodRateLastYearField.
     */
    private boolean isBigField(Projection s, PeriodField periodField) {
        if ((periodField instanceof PeriodValueLastYearField || periodField instanceof PeriodRateLastYearField)
                && CompareUtils.isEqual(periodField.getBiggerFinenessField(), s.getName())) {
            return true;
        }
        return false;
    }


    /**
     * 初始化原始的查询对象
     */
    private void initPeriodCriteria() {
        // Every period field receives the same criteria object, which its getOtherGroupFields
        // reads later.
        periodFieldList.forEach(s -> s.setOriginalSumCriteria(getQueryCriteria()));
    }

    /**
     * Adds group and order clauses in this sequence: other grouping fields, year projections,
     * bigger-fineness fields, time-related projections, smaller-fineness fields. Aggregates are
     * only projected. Year projections are filtered out of the other, bigger and smaller lists so
     * each one appears once, and the time-related list needs no such filter. Conditions, custom
     * group info, entity, having conditions and limit are taken from the query criteria.
     */
    public BaseCriteria getConvertedCriteriaForSparkSql() {
        BaseCriteriaBuilder criteriaBuilder = new BaseCriteriaBuilder();

        otherGroupFields.stream().filter(s -> {
            if (yearProjections.contains(s)) {
                return false;
            }
            return true;
        }).forEach(s -> {

            criteriaBuilder.addProjection(s).addGroup(BaseRestrictions.groupBy(s)).addOrder(BaseRestrictions.orderBy(s));

        });

        yearProjections.forEach(s -> {
            criteriaBuilder.addProjection(s).addGroup(BaseRestrictions.groupBy(s)).addOrder(BaseRestrictions.orderBy(s));
        });

        allUsedBigTimeGroupProjections.stream().filter(s -> {
            if (yearProjections.contains(s)) {
                return false;
            }
            return true;
        }).forEach(s -> {
            criteriaBuilder.addProjection(s).addGroup(BaseRestrictions.groupBy(s)).addOrder(BaseRestrictions.orderBy(s));
        });

        timeFieldRelatedProjections.forEach(s -> {
            criteriaBuilder.addProjection(s).addGroup(BaseRestrictions.groupBy(s)).addOrder(BaseRestrictions.orderBy(s));
        });

        allUsedSmallTimeGroupProjections.stream().filter(s -> {
            if (yearProjections.contains(s)) {
                return false;
            }
            return true;
        }).forEach(s -> {
            criteriaBuilder.addProjection(s).addGroup(BaseRestrictions.groupBy(s)).addOrder(BaseRestrictions.orderBy(s));
        });

        aggregateFields.forEach(criteriaBuilder::addProjection);

        criteriaBuilder.setConditions(getQueryCriteria().getConditions()).setCustomGroupInfo(getQueryCriteria().getCustomGroupInfo())
                .setEntity(getQueryCriteria().getEntity()).setHavingConditions(getQueryCriteria().getHavingConditions()).setLimit(getQueryCriteria().getLimit());
        return criteriaBuilder.build();
    }

    /**
     * 不同的周期字段不能使用同一个汇总字段
     */
    private void checkPeriodFieldsNotUseSameField() {
        // Counts period fields per summary field; for example, two fields both using "amt" give
        // amt=2, which throws. Because this runs last in the constructor, a missing
        // smallerFinenessField is reported before any duplicate.
        Map<String, Long> fieldCountMap = periodFieldList.stream().collect(Collectors.groupingBy(PeriodField::getSummaryField, Collectors.counting()));
        for (Map.Entry<String, Long> entry : fieldCountMap.entrySet()) {
            if (entry.getValue() > 1) {
                throw new DSException("The period field can not use the same summary field." +
                        "The field is " + entry.getKey());
            }
        }
    }

    /**
     * 初始化原始的时间分组字段
     */
    private void initOriginalUsedDateFieldNames() {
        for (PeriodField periodField : getPeriodFieldList()) {
            originalUsedDateFieldNames.add(getOriginalUsedDateFieldName(periodField));
        }
    }

    /**
     * Same lookup as AbstractPeriodField.getOriginalDateField but without caching: the first
     * function projection named like smallerFinenessField supplies the name.
     */
    private String getOriginalUsedDateFieldName(PeriodField periodField) {
        for (Projection projection : getQueryCriteria().getProjections()) {
            if (projection instanceof DisaggregateBasicFunctionProjection) {
                if (CompareUtils.isEqual(projection.getName(), periodField.getSmallerFinenessField())) {
                    DisaggregateBasicFunctionProjection disaggregateBasicFunctionProjection =
                            (DisaggregateBasicFunctionProjection) projection;
                    return disaggregateBasicFunctionProjection.getProjection().accept(new ProjectionFieldNameVisitor());
                }
            }
        }
        throw new DSException("The smallFinenessField is not found in criteriahandler.The smallField is: "
                + periodField.getSmallerFinenessField());
    }


}
