/*
 * Turns a group operator into builder steps. When the operator asks for custom groups, a custom
 * group step is added first. Summaries flagged for summary compute decide the rest. With none, the
 * dimensions and aggregates go into one criteria step. Otherwise the first date dimension feeds a
 * TimeMeasureCollector, and each flagged summary becomes a YOY or MOM period field in a single
 * period step. Both paths share the same grouped criteria: field names pass through the custom
 * group map, and a limit is added when the operator asks for one.
 */
package com.solberix.spider.impl.etl.handler;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateFunctionProjection;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.group.GroupImpl;
import com.solberix.impl.criterion.projection.ProjectionNameVisitor;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.operator.ETLGroupOperator;
import com.solberix.impl.operator.group.CustomGroupColumnInfo;
import com.solberix.impl.operator.group.GroupColumnBean;
import com.solberix.impl.operator.group.PeriodTimeLevel;
import com.solberix.impl.operator.group.SummaryBean;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.meta.periodvalue.PeriodField;
import com.solberix.spider.etl.meta.periodvalue.PeriodIncrementLastYearField;
import com.solberix.spider.etl.meta.periodvalue.PeriodIncrementThisYearField;
import com.solberix.spider.etl.meta.periodvalue.PeriodMeta;
import com.solberix.spider.etl.meta.periodvalue.PeriodRateLastYearField;
import com.solberix.spider.etl.meta.periodvalue.PeriodRateThisYearField;
import com.solberix.spider.etl.meta.periodvalue.PeriodValueDateGroupType;
import com.solberix.spider.etl.meta.periodvalue.PeriodValueLastYearField;
import com.solberix.spider.etl.meta.periodvalue.PeriodValueThisYearField;
import com.solberix.spider.impl.etl.handler.utils.ReplaceFieldNameProjectionVisitor;
import com.solberix.spider.impl.etl.handler.utils.TimeMeasureCollector;
import com.solberix.spider.impl.etl.visitor.AllPeriodTimeLevelVisitor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.third.jodd.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;

public class ETLGroupHandler implements ETLHandler {

    private ETLGroupOperator operator;
    /**
     * Collects the time levels of the first date dimension. calculatePeriodTimeMeasure fills it
     * and createPeroidJob reads it, so the fill must come first.
     */
    private TimeMeasureCollector collector = new TimeMeasureCollector();
    /**
     * Holds the summaries that need summary compute and is appended to by needCompute. Nothing
     * clears it, so it keeps the beans of every needCompute call on this instance.
     */
    private List<SummaryBean> summaryComputeBeans = new ArrayList<SummaryBean>();

    public ETLGroupHandler(ETLGroupOperator operator) {
        this.operator = operator;
    }

    @Override
    public EtlProcessBuilder handle(EtlProcessBuilder jobBuilder) {
        // The custom group step is added to jobBuilder before the grouping step. Its returned
        // builder is not kept, and the grouping below goes on from jobBuilder.
        if (needCustomGroup()) {
            createGroupJobWithCustomGroup(jobBuilder);
        }
        // needCompute also fills summaryComputeBeans, which createPeroidJob iterates, so it must
        // run before the period path.
        if (!needCompute())
            return createSimpleGroupJob(jobBuilder);
        return createGroupJobWithPeriod(jobBuilder);
    }


    /*
      Group带period引擎的操作
     */
    public EtlProcessBuilder createGroupJobWithPeriod(EtlProcessBuilder groupJob) {
        // The collector must be filled before createPeroidJob reads its lowest and highest
        // projections.
        calculatePeriodTimeMeasure();
        return createPeroidJob(groupJob);
    }

    /**
     * Builds one period field per summary in summaryComputeBeans and wraps all of them, with the
     * shared grouped criteria, in a single period step. smallField and bigField are the names of
     * the collector's lowest and highest projections. YOY modes compare against a grouping field:
     * the dimension whose time levels include the summary's level, or else bigField. MOM modes
     * need only smallField and the collector's low group type.
     */
    private EtlProcessBuilder createPeroidJob(EtlProcessBuilder groupJob) {
        String smallField = collector.getLowestProjection().getName();
        String bigField = collector.getHighestProjection().getName();
        List<PeriodField> fields = new ArrayList<PeriodField>();
        for (SummaryBean computeBean : summaryComputeBeans) {
            String summaryField = computeBean.getAggregateFunctionProjection().getName();
            switch (computeBean.getSummaryComputeMode()) {
                case YOY_VALUE:
                    Projection userSetTimeLevelProjection = getUserSetTimeLevelProjection(computeBean);
                    // Example: if the summary level is MONTH and one dimension's time levels
                    // contain MONTH, that dimension's name is used. If no dimension contains
                    // MONTH, the highest projection's name is used instead.
                    String groupValueField = NullUtils.isNull(userSetTimeLevelProjection) ? bigField : userSetTimeLevelProjection.getName();

                    // This throws for DAY and WEEKDAY levels, so the YOY modes fail on those
                    // settings.
                    PeriodValueDateGroupType userSetGroupType = getUserSetGroupType(computeBean.getPeriodTimeLevel());
                    // The YOY cases pass the summary's level to the collector; the MOM cases call
                    // the overload without it.
                    PeriodValueDateGroupType lowestFinenessFieldGroupType = collector.getLowPeriodValueDateGroupType4Yoy(computeBean.getPeriodTimeLevel());
                    PeriodValueLastYearField periodValueLastYearField = new PeriodValueLastYearField(smallField, groupValueField, userSetGroupType, lowestFinenessFieldGroupType, summaryField);
                    fields.add(periodValueLastYearField);
                    break;
                case YOY_RATE:
                    userSetTimeLevelProjection = getUserSetTimeLevelProjection(computeBean);
                    groupValueField = NullUtils.isNull(userSetTimeLevelProjection) ? bigField : userSetTimeLevelProjection.getName();

                    userSetGroupType = getUserSetGroupType(computeBean.getPeriodTimeLevel());
                    lowestFinenessFieldGroupType = collector.getLowPeriodValueDateGroupType4Yoy(computeBean.getPeriodTimeLevel());
                    PeriodRateLastYearField periodRateLastYearField = new PeriodRateLastYearField(smallField,
                            groupValueField,
                            userSetGroupType,
                            lowestFinenessFieldGroupType,
                            summaryField);
                    fields.add(periodRateLastYearField);
                    break;
                case YOY_INCREMENT:
                    userSetTimeLevelProjection = getUserSetTimeLevelProjection(computeBean);
                    groupValueField = NullUtils.isNull(userSetTimeLevelProjection) ? bigField : userSetTimeLevelProjection.getName();

                    userSetGroupType = getUserSetGroupType(computeBean.getPeriodTimeLevel());
                    lowestFinenessFieldGroupType = collector.getLowPeriodValueDateGroupType4Yoy(computeBean.getPeriodTimeLevel());
                    PeriodIncrementLastYearField periodIncrementLastYearField = new PeriodIncrementLastYearField(smallField,
                            groupValueField,
                            userSetGroupType,
                            lowestFinenessFieldGroupType,
                            summaryField);
                    fields.add(periodIncrementLastYearField);
                    break;
                case MOM_VALUE:
                    PeriodValueDateGroupType lowestFinenessFieldGroupType4Mom = collector.getLowPeriodValueDateGroupType();
                    PeriodValueThisYearField periodValueThisYearField = new PeriodValueThisYearField(smallField,
                            lowestFinenessFieldGroupType4Mom,
                            summaryField);
                    fields.add(periodValueThisYearField);
                    break;
                case MOM_RATE:
                    PeriodValueDateGroupType lowestFinenessFieldGroupType4Rate = collector.getLowPeriodValueDateGroupType();
                    PeriodRateThisYearField periodRateThisYearField = new PeriodRateThisYearField(smallField,
                            lowestFinenessFieldGroupType4Rate,
                            summaryField);
                    fields.add(periodRateThisYearField);
                    break;
                case MOM_INCREMENT:
                    PeriodValueDateGroupType lowestFinenessFieldGroupType4Increment = collector.getLowPeriodValueDateGroupType();
                    PeriodIncrementThisYearField periodIncrementThisYearField = new PeriodIncrementThisYearField(smallField,
                            lowestFinenessFieldGroupType4Increment,
                            summaryField);
                    fields.add(periodIncrementThisYearField);
                    break;
                // Any other compute mode adds no field to the period step.
                default:
            }
        }
        // The period meta carries the same grouped criteria that createSimpleGroupJob uses, so
        // both paths group the same dimensions and aggregates.
        return groupJob.period(operator.getName(), new PeriodMeta(fields, createOriginalGroupCriteria()));
    }

    /**
     * Maps the summary's level to a period group type. YEAR, SEASON and MONTH map to the same
     * names, and WEEK_COUNT maps to WEEK. DAY and WEEKDAY throw UnsupportedEngineException, and
     * any other level gives null. A null level throws NullPointerException at the switch.
     */
    private PeriodValueDateGroupType getUserSetGroupType(PeriodTimeLevel periodTimeLevel) {
        switch (periodTimeLevel) {
            case YEAR:
                return PeriodValueDateGroupType.YEAR;
            case SEASON:
                return PeriodValueDateGroupType.SEASON;
            case MONTH:
                return PeriodValueDateGroupType.MONTH;
            case DAY:
                throw new UnsupportedEngineException("unsupported time level found in user setting: day");
            case WEEK_COUNT:
                return PeriodValueDateGroupType.WEEK;
            case WEEKDAY:
                throw new UnsupportedEngineException("unsupported time level found in user setting: weekday");
            default:
                return null;
        }
    }

    /**
     * Feeds the collector from the first date dimension. isDate is true for every
     * DisaggregateFunctionProjection, so this picks the first group with such a projection and
     * throws NoSuchElementException when there is none. Every disaggregate group whose
     * ProjectionNameVisitor name equals that group's name then adds each of its time levels to the
     * collector, paired with its projection. A missing name becomes the empty string on both
     * sides, so unnamed projections match each other.
     */
    private void calculatePeriodTimeMeasure() {
        String firstDateProjectionName = operator.getGroups().stream()
                .filter(group -> isDate(group.getProjection()) && group.getProjection() instanceof DisaggregateFunctionProjection)
                .findFirst()
                .orElseThrow(NoSuchElementException::new)
                .getProjection()
                .accept(new ProjectionNameVisitor()).orElse("");
        operator.getGroups().stream()
                .filter(group -> group.getProjection() instanceof DisaggregateFunctionProjection && StringUtil.equals(group.getProjection().accept(new ProjectionNameVisitor()).orElse(""), firstDateProjectionName))
                .forEach(
                        group -> {
                            Projection projection = group.getProjection();
                            getProjectionAllTimeLevel((DisaggregateFunctionProjection) projection)
                                    .forEach(periodTimeLevel -> collector.addTimeMeasure(periodTimeLevel, projection));
                        }
                );
    }

    /**
     * True for any DisaggregateFunctionProjection and for a FieldProjection of Timestamp type;
     * false for every other projection.
     */
    private boolean isDate(Projection projection) {
        if (projection instanceof DisaggregateFunctionProjection)
            return true;
        if (projection instanceof FieldProjection) {
            switch (projection.getType()) {
                case Timestamp:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * The projection dispatches to AllPeriodTimeLevelVisitor, which returns the list.
     */
    private List<PeriodTimeLevel> getProjectionAllTimeLevel(DisaggregateFunctionProjection projection) {
        return projection.acceptDisaggregate(new AllPeriodTimeLevelVisitor());
    }

    /**
     * Scans every summary bean, keeps the ones flagged for summary compute, and reports whether
     * any were kept. An empty bean list gives false.
     */
    private boolean needCompute() {
        List<SummaryBean> summaryBeans = operator.getSummaryBeans();
        for (SummaryBean summaryBean : summaryBeans) {
            if (summaryBean.isNeedSummaryCompute()) {
                summaryComputeBeans.add(summaryBean);
            }
        }
        return !summaryComputeBeans.isEmpty();
    }

    /**
     * Returns the first dimension, in group order, that is a disaggregate projection whose time
     * levels include the summary's level. Returns null when no dimension qualifies, and the caller
     * then falls back to the highest projection.
     */
    private Projection getUserSetTimeLevelProjection(SummaryBean summaryBean) {
        PeriodTimeLevel userSetTimeLevel = summaryBean.getPeriodTimeLevel();
        List<Projection> dimensionProjections = getDimensionProjections();
        for (Projection dimensionProjection : dimensionProjections) {
            if (isDate(dimensionProjection) && dimensionProjection instanceof DisaggregateFunctionProjection) {
                List<PeriodTimeLevel> projectionAllTimeLevel = getProjectionAllTimeLevel((DisaggregateFunctionProjection) dimensionProjection);
                if (projectionAllTimeLevel.contains(userSetTimeLevel))
                    return dimensionProjection;
            }
        }
        return null;
    }

    /**
     * Without period compute, the group is one criteria step. false follows ETLCriteriaHandler's
     * rule, which passes true only when a criteria has no projections.
     */
    private EtlProcessBuilder createSimpleGroupJob(EtlProcessBuilder jobBuilder) {
        BaseCriteria build = createOriginalGroupCriteria();
        return jobBuilder.criteriaBy(operator.getName(), build, false);
    }

    /**
     * Projections are the dimensions followed by the aggregates, in group and summary order. Both
     * the projections and the group list are rewritten through the custom group map, and a limit
     * is added only when the operator asks for one.
     */
    private BaseCriteria createOriginalGroupCriteria() {
        List<Group> groups = operator.getGroups();
        List<Projection> projections = new ArrayList();
        projections.addAll(getDimensionProjections());
        projections.addAll(getTargets());
        Map<String, Boolean> customGroup = getCustomGroup(operator.getGroupBeans());
        BaseCriteriaBuilder builder = new BaseCriteriaBuilder()
                .setProjections(newProjections(customGroup, projections))
                .setGroups(newGroup(customGroup, groups));
        if (operator.isNeedLimit()) {
            builder.setLimit(BaseRestrictions.limit(operator.getLimit()));
        }
        return builder.build();
    }

    private List<Projection> newProjections(Map<String, Boolean> customGroup, List<Projection> projections) {
        return projections.stream().map(value -> {
            return newProjection(customGroup, value);
        }).collect(Collectors.toList());
    }

    /**
     * Each projection is rewritten by ReplaceFieldNameProjectionVisitor with the custom group map,
     * and the result keeps the original position.
     */
    private Projection newProjection(Map<String, Boolean> customGroup, Projection value) {
        return value.accept(new ReplaceFieldNameProjectionVisitor(customGroup));
    }

    /**
     * Groups are rebuilt as new GroupImpl objects around the rewritten projections, in the same
     * order.
     */
    private List<Group> newGroup(Map<String, Boolean> customGroup, List<Group> groups) {
        return groups.stream().map(group -> {
            return new GroupImpl(newProjection(customGroup, group.getProjection()));
        }).collect(Collectors.toList());
    }

    /**
     * Takes the aggregate projections of all summary beans, not only those that need compute.
     */
    private List<Projection> getTargets() {
        List<Projection> projections = new ArrayList<Projection>();
        for (SummaryBean summary : operator.getSummaryBeans()) {
            projections.add(summary.getAggregateFunctionProjection());
        }
        return projections;
    }

    private List<Projection> getDimensionProjections() {
        List<Projection> dimensionProjections = new ArrayList<Projection>();
        for (Group group : operator.getGroups()) {
            dimensionProjections.add(group.getProjection());
        }
        return dimensionProjections;
    }

    /**
     * Maps each original field name to whether it needs custom grouping. Once a name maps to true,
     * later beans for that name are skipped, so true wins. For field a, beans with false then
     * true, or with true then false, both leave a mapped to true. An empty bean list gives an
     * empty map.
     */
    private Map<String, Boolean> getCustomGroup(List<GroupColumnBean> groupBeans) {
        Map<String, Boolean> customMap = new HashMap<String, Boolean>();
        if (CollectionUtils.isNotEmpty(groupBeans)) {
            groupBeans.forEach(value -> {
                String fieldOriginName = value.getCustomGroupColumnInfo().getFieldOriginName();
                if (customMap.containsKey(fieldOriginName) && customMap.get(fieldOriginName)) {
                    return;
                } else {
                    customMap.put(value.getCustomGroupColumnInfo().getFieldOriginName(), value.isNeedCustomGroup());
                }
            });
        }
        return customMap;
    }

    private boolean needCustomGroup() {
        return operator.needCustomGroup();
    }

    /**
     * Collects the custom group info of every group bean, in order, into a step named after the
     * operator with "Custom" appended. For example, an operator named g1 gives g1Custom.
     */
    private void createGroupJobWithCustomGroup(EtlProcessBuilder jobBuilder) {
        List<CustomGroupColumnInfo> customList = operator.getGroupBeans().stream().map(GroupColumnBean::getCustomGroupColumnInfo).collect(Collectors.toList());
        jobBuilder.customGroups(operator.getName() + "Custom", customList);
    }
}
