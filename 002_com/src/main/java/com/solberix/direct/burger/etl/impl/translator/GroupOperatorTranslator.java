/*
 * Translates a configured group operator bean into an ETL group operator, turning its dimensions
 * into group-by projections, custom group columns and aggregate summaries. Each dimension's field
 * id is decoded to a column name, and the column's type is looked up among the projections of the
 * preceding criteria. translate must build the custom group columns before the group-by list,
 * because that step records which shown names become string-typed. While translating, the class
 * fills a map from shown name to source column and a map of date grouping codes, which callers
 * read back through the getters afterwards.
 */
package com.solberix.direct.burger.etl.impl.translator;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateFunctionProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupDoubleValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupSingleValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionSrcValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.GroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.ViewBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.CustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.NumberAutoGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.NumberCustomGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom.StringCustomGroupValueBean;
import com.solberix.common.exception.conf.dashboard.FineInvalidParameterException;
import com.solberix.constant.Type;
import com.solberix.direct.burger.etl.impl.exception.AnalysisUnmatchedFieldException;
import com.solberix.direct.burger.etl.impl.translator.utils.DimensionToProjectionUtils;
import com.solberix.direct.burger.etl.impl.translator.utils.GroupGrammarCheckHelper;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.burger.utils.OperatorConstances;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.direct.impl.entry.EmptyEntity;
import com.solberix.exception.EngineException;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.operator.group.GroupColumnBean;
import com.solberix.impl.operator.group.PeriodTimeLevel;
import com.solberix.impl.operator.group.SummaryBean;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An instance holds state across one translate call; the getters expose results gathered during
 * that call, so they are only meaningful after it.
 */
public class GroupOperatorTranslator {


    /**
     * Source of the previous step's projections; getTypeByName searches them by name to find each
     * source column's type.
     */
    private BaseCriteria criteria;
    /**
     * Shown names of dimensions that got a custom group column; getGroup reads this to force those
     * group-by projections to string type.
     */
    private List<String> customGroupCols = new ArrayList<String>();
    private AliasChecker checker;
    /**
     * Date grouping code chosen for each date dimension, keyed by the projection's name, filled by
     * createDateProjection.
     */
    private Map<String, Integer> groupTypeMap = new HashMap<String, Integer>();
    /**
     * Maps each dimension's shown name to its decoded source column name, for both group-by and
     * summary dimensions.
     */
    private Map<String, String> nameToPreName = new HashMap<String, String>();
    private IdNameTranslator idNameTranslator;

    public void setIdNameTranslator(IdNameTranslator idNameTranslator) {
        this.idNameTranslator = idNameTranslator;
    }

    /**
     * Uses a ready-made criteria as the set of upstream columns that type lookups are resolved
     * against.
     */
    public GroupOperatorTranslator(BaseCriteria criteria, AliasChecker checker) {
        this.criteria = criteria;
        this.checker = checker;
    }

    /**
     * Builds a criteria holding one plain field projection per analysis field, so getTypeByName
     * can resolve names and types against these fields.
     */
    public GroupOperatorTranslator(List<AnalysisField> analysisFields, AliasChecker checker, IdNameTranslator idNameTranslator) {
        this.checker = checker;
        this.idNameTranslator = idNameTranslator;
        List<Projection> leftProjections = new ArrayList<Projection>();
        for (AnalysisField analysisLeftField : analysisFields) {
            leftProjections.add(BaseProjections.field(analysisLeftField.getName(), analysisLeftField.getType()));
        }
        // The empty entity only gives the criteria a body; only its projection list is consulted
        // later.
        criteria = new BaseCriteriaBuilder().setProjections(leftProjections).setEntity(new EmptyEntity(null)).build();
    }

    /**
     * Order matters: getCustomGroupInfo runs first and fills customGroupCols, which getGroups then
     * reads when typing custom grouped dimensions. Summaries come from the view's views list, and
     * group-by columns come from its dimension list.
     */
    public ETLOperator translate(GroupBean groupBean) {
        List<GroupColumnBean> groupColBeans = getCustomGroupInfo(groupBean);
        List<SummaryBean> summaryBeans = getSummary(groupBean);
        List<Group> groups = getGroups(groupBean);
        // With no limit the plain group operator is built; otherwise the same inputs are passed
        // along with the row limit.
        if (groupBean.getLimit() == null) {
            return ETLOperators.group(checker.getAlias(OperatorConstances.OPERATOR_NAME.GROUP), summaryBeans, groups, groupColBeans);
        } else {
            return ETLOperators.groupWithResultLimit(checker.getAlias(OperatorConstances.OPERATOR_NAME.GROUP), summaryBeans, groups, groupColBeans, groupBean.getLimit());
        }
    }

    public Map<String, Integer> getGroupTypeMap() {
        return groupTypeMap;
    }

    /**
     * Walks the view's dimension names in order and builds one group-by per name, so the output
     * order follows the view, not the map. An empty dimension map or an empty list returns no
     * groups; a name absent from the map fails the whole translation.
     */
    private List<Group> getGroups(GroupBean groupBean) {
        List<Group> groups = new ArrayList<Group>();
        GroupValueBean value = groupBean.getValue();
        Map<String, DimensionValueBean> dimensionValueBeanMap = value.getDimensions();
        ViewBean viewBean = value.getView();
        List<String> dimension = viewBean.getDimension();
        if (dimensionValueBeanMap.isEmpty()) {
            return groups;
        }
        if (CollectionUtils.isEmpty(dimension)) {
            return groups;
        }
        for (String d : dimension) {
            if (!dimensionValueBeanMap.containsKey(d)) {
                throw new EngineException(new FineInvalidParameterException("no contain dimension {}", d));
            }
            DimensionValueBean dimensionBean = dimensionValueBeanMap.get(d);
            Group group = getGroup(dimensionBean);
            groups.add(group);
        }
        return groups;
    }

    /**
     * Filled by getGroup and getSummaryBean; a shown name used in both places keeps the last
     * source name written.
     */
    public Map<String, String> getNameToPreName() {
        return nameToPreName;
    }

    /**
     * Records the shown-to-source mapping, checks the configured field type against the source
     * column's type, then builds a field projection aliased by the shown name. Custom grouped
     * dimensions are typed as strings; date fields are further wrapped in a date-part projection
     * chosen by the first value bean.
     */
    private Group getGroup(DimensionValueBean dimensionBean) {
        DimensionSrcValue src = dimensionBean.getSrc();
        List<DimensionGroupValueBean> valueBeans = dimensionBean.getValue();
        String shownName = dimensionBean.getName();
        String originName = getFieldName(src.getFieldId());
        nameToPreName.put(shownName, originName);
        Type type = getTypeByName(originName);
        // A dimension with any custom group value must match the source type exactly; otherwise
        // only mismatches involving type 48 are rejected.
        if (isCustom(valueBeans)) {
            checkFieldType(FieldUtils.translateType(type), dimensionBean.getFieldType());
        } else {
            checkGroupFieldType(FieldUtils.translateType(type), dimensionBean.getFieldType());
        }
        // customGroupCols is already filled here because translate calls getCustomGroupInfo before
        // getGroups.
        Projection projection = BaseProjections.field(originName, customGroupCols.contains(shownName) ? Type.String : type, shownName);
        if (TranslatorUtils.isDate(projection)) {
            projection = createDateProjection((DisaggregateProjection) projection, valueBeans.get(0));
        }
        return BaseRestrictions.groupBy(projection);
    }

    /**
     * True as soon as one value bean is a custom group value, so a single custom entry anywhere in
     * the list marks the dimension custom.
     */
    private boolean isCustom(List<DimensionGroupValueBean> valueBeans) {
        for (DimensionGroupValueBean valueBean : valueBeans) {
            if (valueBean instanceof DimensionGroupCustomGroupValueBean) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strict check: any difference between the translated column type and the configured field
     * type throws.
     */
    private void checkFieldType(int projectionType, int fieldType) {
        if (fieldTypeChange(projectionType, fieldType)) {
            throw new AnalysisUnmatchedFieldException("unmatched field type");
        }
    }

    private boolean fieldTypeChange(int projectionType, int fieldType) {
        return !CompareUtils.isEqual(projectionType, fieldType);
    }

    /**
     * Loose check used for non-custom group-by dimensions; for example types 1 and 2 pass, while
     * 48 against 1 throws.
     */
    private void checkGroupFieldType(int projectionType, int fieldType) {
        if (groupFieldTypeChange(projectionType, fieldType)) {
            throw new AnalysisUnmatchedFieldException("unmatched field type");
        }
    }

    // a type mismatch only counts when one of the two types is 48
    private boolean groupFieldTypeChange(int projectionType, int fieldType) {
        return !CompareUtils.isEqual(projectionType, fieldType) &&
                (CompareUtils.isEqual(projectionType, 48) || CompareUtils.isEqual(fieldType, 48));
    }

    /**
     * Visits every dimension in the map, not only those in the view, and returns one column bean
     * per dimension, whether simple or custom. Iteration follows the map's own key order.
     */
    private List<GroupColumnBean> getCustomGroupInfo(GroupBean groupBean) {
        List<GroupColumnBean> groupColBeans = new ArrayList<GroupColumnBean>();
        GroupValueBean value = groupBean.getValue();
        Map<String, DimensionValueBean> dimensionValueBeanMap = value.getDimensions();
        if (dimensionValueBeanMap.isEmpty()) {
            return groupColBeans;
        }
        for (String d : dimensionValueBeanMap.keySet()) {
            DimensionValueBean dimensionBean = dimensionValueBeanMap.get(d);
            GroupColumnBean groupColBean = getCustomGroupBean(dimensionBean);
            groupColBeans.add(groupColBean);
        }
        return groupColBeans;
    }


    /**
     * Scans all value beans; each custom group value overwrites the previous one, so the last
     * custom entry in the list decides the column. Dimensions without one become a simple column
     * that renames the source column to its shown name.
     */
    private GroupColumnBean getCustomGroupBean(DimensionValueBean dimensionBean) {
        DimensionSrcValue src = dimensionBean.getSrc();
        List<DimensionGroupValueBean> valueBeans = dimensionBean.getValue();
        String shownName = dimensionBean.getName();
        String originName = getFieldName(src.getFieldId());
        CustomGroupColumn customGroupColumn = null;
        for (DimensionGroupValueBean valueBean : valueBeans) {
            if (valueBean instanceof DimensionGroupCustomGroupValueBean) {
                CustomGroupValueBean bean = ((DimensionGroupCustomGroupValueBean) valueBean).getGroup();
                if (bean instanceof NumberAutoGroupValueBean) {
                    customGroupColumn = AnalysisGroupBeanTranslator.getCustomGroupCol((NumberAutoGroupValueBean) bean);
                } else if (bean instanceof NumberCustomGroupValueBean) {
                    customGroupColumn = AnalysisGroupBeanTranslator.getCustomGroupCol((NumberCustomGroupValueBean) bean);
                } else if (bean instanceof StringCustomGroupValueBean) {
                    customGroupColumn = AnalysisGroupBeanTranslator.getCustomGroupCol((StringCustomGroupValueBean) bean);
                } else {
                    // A custom group of any other kind stops translation rather than falling back
                    // to a simple column.
                    throw new RuntimeEngineException("unsupported customgroup type");
                }
            }
        }
        if (NullUtils.isNull(customGroupColumn)) {
            return GroupColumnBean.createSimple(originName, shownName);
        } else {
            // Registering the shown name here is what later makes getGroup type this dimension as
            // a string.
            customGroupCols.add(shownName);
            return GroupColumnBean.createCustomGroup(originName, shownName, customGroupColumn);
        }

    }

    /**
     * Same walk as getGroups but over the view's views list: one summary per listed name, in list
     * order, empty input gives an empty list, and a missing name throws.
     */
    private List<SummaryBean> getSummary(GroupBean groupBean) {
        List<SummaryBean> summaryBeans = new ArrayList<SummaryBean>();
        GroupValueBean value = groupBean.getValue();
        Map<String, DimensionValueBean> dimensionValueBeanMap = value.getDimensions();
        ViewBean viewBean = value.getView();
        List<String> dimension = viewBean.getViews();
        if (dimensionValueBeanMap.isEmpty()) {
            return summaryBeans;
        }
        if (CollectionUtils.isEmpty(dimension)) {
            return summaryBeans;
        }
        for (String d : dimension) {
            if (!dimensionValueBeanMap.containsKey(d)) {
                throw new EngineException(new FineInvalidParameterException("no contain dimension {}", d));
            }
            DimensionValueBean dimensionBean = dimensionValueBeanMap.get(d);
            SummaryBean summaryBean = getSummaryBean(dimensionBean);
            summaryBeans.add(summaryBean);
        }
        return summaryBeans;
    }

    /**
     * Builds a field projection from the source column, lets DimensionToProjectionUtils turn it
     * into an aggregate based on the value beans and field type, then attaches any year-over-year
     * or period comparison chosen by the second value bean.
     */
    private SummaryBean getSummaryBean(DimensionValueBean dimensionBean) {
        DimensionSrcValue src = dimensionBean.getSrc();
        List<DimensionGroupValueBean> valueBeans = dimensionBean.getValue();
        String shownName = dimensionBean.getName();
        String originName = getFieldName(src.getFieldId());
        nameToPreName.put(shownName, originName);
        Type type = getTypeByName(originName);
        // Counting targets skip the type check, so a count can be taken over a column whose type
        // differs from the configured field type.
        if (!GroupGrammarCheckHelper.isCountTarget(valueBeans, dimensionBean.getFieldType())) {
            checkFieldType(FieldUtils.translateType(type), dimensionBean.getFieldType());
        }
        Projection projection = BaseProjections.field(originName, type, shownName);
        // The result is cast to an aggregate projection; the summary builders below require that
        // type.
        Projection targetProjection = DimensionToProjectionUtils.translate((DisaggregateProjection) projection, valueBeans, dimensionBean.getFieldType());
        return createSummaryBean(valueBeans, (AggregateFunctionProjection) targetProjection);
    }

    /**
     * Field ids carry an encoded column name; the decoded name is what must match a projection
     * name in the criteria.
     */
    private String getFieldName(String fieldId) {
        return ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId);
    }

    /**
     * Linear search by exact name over the criteria's projections; the first match supplies the
     * type.
     */
    private Type getTypeByName(String originName) {
        List<Projection> preProjections = getPreProjections();
        for (Projection preProjection : preProjections) {
            if (CompareUtils.isEqual(preProjection.getName(), originName)) {
                return preProjection.getType();
            }
        }
        // A dimension referring to a column the previous step does not output fails here.
        throw new RuntimeEngineException("unable to find column type in previous fields with column name: " + originName);
    }

    /**
     * The value bean's type selects how the grouping code is read: a single value is used
     * directly, a double value goes through getDateGroupType, and a custom group bean supplies its
     * own value. The code is stored in groupTypeMap before building the projection.
     */
    private Projection createDateProjection(DisaggregateProjection projection, DimensionGroupValueBean selectValue) {
        int type = selectValue.getType();
        switch (type) {
            case 1: {
                int value = ((DimensionGroupSingleValueBean) selectValue).getValue();
                groupTypeMap.put(projection.getName(), value);
                return getGroupProjection(projection, value);
            }
            case 2: {
                int value = getDateGroupType((DimensionGroupDoubleValueBean) selectValue);
                groupTypeMap.put(projection.getName(), value);
                return getGroupProjection(projection, value);
            }
            case 3: {
                int value = ((DimensionGroupCustomGroupValueBean) selectValue).getValue();
                groupTypeMap.put(projection.getName(), value);
                return getGroupProjection(projection, value);
            }
            // Any other bean type leaves the plain field projection and records nothing in
            // groupTypeMap.
            default: {
                return projection;
            }

        }
    }

    /**
     * Maps a grouping code to the matching date-part projection, keeping the field's name as the
     * result's name; for example 6 gives yearOfDate and 17 gives yearMonth. Protected, so a
     * subclass can change the mapping.
     */
    protected Projection getGroupProjection(DisaggregateProjection projection, int value) {
        switch (value) {
            case 5: {
                return BaseProjections.date(projection, projection.getName());

            }
            case 6: {
                return BaseProjections.yearOfDate(projection, projection.getName());

            }
            case 7: {
                return BaseProjections.season(projection, projection.getName());

            }
            case 8: {
                return BaseProjections.month(projection, projection.getName());

            }
            case 9: {
                return BaseProjections.week(projection, projection.getName());

            }
            case 10: {
                return BaseProjections.day(projection, projection.getName());

            }
            case 12: {
                return BaseProjections.weekCount(projection, projection.getName());

            }
            case 13: {
                return BaseProjections.hour(projection, projection.getName());

            }
            case 14: {
                return BaseProjections.minute(projection, projection.getName());

            }
            case 15: {
                return BaseProjections.second(projection, projection.getName());

            }
            case 16: {
                return BaseProjections.yearSeason(projection, projection.getName());

            }
            case 17: {
                return BaseProjections.yearMonth(projection, projection.getName());

            }
            case 18: {
                return BaseProjections.yearWeekCount(projection, projection.getName());

            }
            case 19: {
                return BaseProjections.dateHour(projection, projection.getName());

            }
            case 20: {
                return BaseProjections.dateHourMinute(projection, projection.getName());

            }
            case 21: {
                return BaseProjections.dateHourMinuteSecond(projection, projection.getName());

            }
            // Unlike the other codes, 48 names the result with the projection's alias instead of
            // its name.
            case 48: {
                return BaseProjections.monthDay(projection, projection.getAlias());
            }
            // Codes without a case, including 11 and anything above 21 other than 48, keep the
            // field ungrouped by date.
            default:
                return projection;

        }


    }

    /**
     * The first value bean drives the aggregate; the second, if present, selects a comparison
     * type.
     */
    private SummaryBean createSummaryBean(List<DimensionGroupValueBean> selectValues, AggregateFunctionProjection projection) {
        // A single value bean means a plain aggregate with no period comparison.
        if (selectValues.size() == 1) {
            return SummaryBean.createSimple(projection);
        }
        DimensionGroupValueBean dimensionSelectValue = selectValues.get(1);
        switch (dimensionSelectValue.getType()) {
            case 1:
                int value = ((DimensionGroupSingleValueBean) dimensionSelectValue).getValue();
                // A single value has no child, so -1 is passed and getTimeLevelByType yields no
                // time level.
                return getSummaryByRateType(value, -1, projection);
            case 2:
                int parentValue = ((DimensionGroupDoubleValueBean) dimensionSelectValue).getValue();
                int childValue = ((DimensionGroupDoubleValueBean) dimensionSelectValue).getChildValue();
                return getSummaryByRateType(parentValue, childValue, projection);
            // Custom group beans, and any unmatched bean type, give a null summary, which
            // translate passes on inside the summary list.
            case 3:
                return null;

        }
        return null;
    }

    /**
     * Codes 18, 20 and 36 build year-over-year value, rate and increment summaries that take a
     * time level; 19, 21 and 37 build the period-over-period counterparts that ignore childType.
     * For example parent 20 with child 24 gives a year-over-year rate at MONTH level.
     */
    private SummaryBean getSummaryByRateType(int type, int childType, AggregateFunctionProjection aggregateFunctionProjection) {
        switch (type) {
            case 18: {
                return SummaryBean.createWithYoyValue(aggregateFunctionProjection, getTimeLevelByType(childType));
            }
            case 19: {
                return SummaryBean.createWithMomValue(aggregateFunctionProjection);
            }
            case 20:
                return SummaryBean.createWithYoyRate(aggregateFunctionProjection, getTimeLevelByType(childType));

            case 21:
                return SummaryBean.createWithMomRate(aggregateFunctionProjection);

            case 36:
                return SummaryBean.createWithYoyIncrement(aggregateFunctionProjection, getTimeLevelByType(childType));

            case 37:
                return SummaryBean.createWithMomIncrement(aggregateFunctionProjection);
            // An unrecognised comparison code still yields a usable plain aggregate.
            default:
                return SummaryBean.createSimple(aggregateFunctionProjection);

        }

    }

    /**
     * Codes 22 to 26 pick a period level; any other code, such as the -1 from a single value,
     * returns null.
     */
    private PeriodTimeLevel getTimeLevelByType(int childType) {
        switch (childType) {
            case 22:
                return PeriodTimeLevel.YEAR;
            case 23:
                return PeriodTimeLevel.SEASON;
            case 24:
                return PeriodTimeLevel.MONTH;
            case 25:
                return PeriodTimeLevel.WEEK_COUNT;
            case 26:
                return PeriodTimeLevel.WEEKDAY;
            default:
                return null;
        }

    }

    /**
     * For example value 11 with child 17 returns 17, which getGroupProjection turns into a
     * yearMonth projection; any other value is returned as is.
     */
    private int getDateGroupType(DimensionGroupDoubleValueBean groupDoubleValueBean) {
        int value = groupDoubleValueBean.getValue();
        switch (value) {
            // for 11 the actual grouping is carried by the child value
            case 11: {
                return groupDoubleValueBean.getChildValue();
            }
            default: {
                return value;
            }
        }

    }

    /**
     * Reads the criteria's current projection list on every lookup.
     */
    private List<Projection> getPreProjections() {
        return criteria.getProjections();
    }

}
