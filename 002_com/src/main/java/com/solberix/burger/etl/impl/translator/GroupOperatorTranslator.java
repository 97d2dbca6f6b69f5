/*
 * Turns a group-operator configuration into an ETL group operator. Names in the view's dimension
 * list become group-by projections, and names in the view's views list become summary projections.
 * Every dimension in the map also yields a group-column bean, which may carry a custom grouping.
 * Each entry's field id is decoded to a source field name, whose type is looked up among the held
 * criteria's projections and checked against the configured field type. translate runs the
 * custom-group pass before the group pass, because getGroup reads the names that pass marks. It
 * also fills two maps, read afterwards through the getters, and nothing here clears them.
 */
package com.solberix.burger.etl.impl.translator;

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
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.exception.AnalysisUnmatchedFieldException;
import com.solberix.burger.etl.impl.translator.helper.DimensionToProjectionUtils;
import com.solberix.burger.etl.impl.translator.helper.GroupGrammarCheckHelper;
import com.solberix.common.exception.conf.dashboard.FineInvalidParameterException;
import com.solberix.constant.Type;
import com.solberix.exception.EngineException;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.operator.group.GroupColumnBean;
import com.solberix.impl.operator.group.PeriodTimeLevel;
import com.solberix.impl.operator.group.SummaryBean;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupOperatorTranslator {
    /**
     * Supplies the upstream projections; getTypeByName resolves each source field's type from
     * them, so a field absent here fails translation.
     */
    private final BaseCriteria criteria;
    /**
     * Supplies the alias under which the built operator is named.
     */
    private final AliasChecker checker;
    /**
     * Shown names of dimensions that carry a custom grouping, added by getCustomGroupBean;
     * getGroup types those columns as String instead of their source type.
     */
    private final List<String> customGroupCols = new ArrayList<>();
    /**
     * Date grouping value chosen for each date dimension, keyed by projection name; only
     * dimensions whose first value entry has type 1, 2 or 3 get an entry.
     */
    private final Map<String, Integer> groupTypeMap = new HashMap<>();
    /**
     * Maps each dimension's shown name to its decoded source field name, for both group and
     * summary dimensions; a repeated shown name keeps the last source name written.
     */
    private final Map<String, String> nameToPreName = new HashMap<>();

    /**
     * Uses the given criteria as the source of upstream field names and types.
     */
    public GroupOperatorTranslator(BaseCriteria criteria, AliasChecker checker) {
        this.criteria = criteria;
        this.checker = checker;
    }


    /**
     * Builds the upstream criteria from the analysis fields, one plain field projection per field
     * with its name and type, so later type lookups resolve against exactly that list.
     */
    public GroupOperatorTranslator(List<AnalysisField> analysisFields, AliasChecker checker, IdNameTranslator idNameTranslator) {
        this.checker = checker;
        List<Projection> leftProjections = new ArrayList<Projection>();
        for (AnalysisField analysisLeftField : analysisFields) {
            leftProjections.add(BaseProjections.field(analysisLeftField.getName(), analysisLeftField.getType()));
        }
        criteria = new BaseCriteriaBuilder().setProjections(leftProjections).build();
    }

    /**
     * getCustomGroupInfo must run before getGroups, since it marks the custom-group columns that
     * getGroup reads when choosing a column's type.
     */
    public ETLOperator translate(GroupBean groupBean) {
        List<GroupColumnBean> groupColBeans = getCustomGroupInfo(groupBean);
        List<SummaryBean> summaryBeans = getSummary(groupBean);
        List<Group> groups = getGroups(groupBean);
        // Without a configured limit a plain group operator is built; otherwise the limit is
        // passed through unchanged to the result-limited variant.
        if (groupBean.getLimit() == null) {
            return ETLOperators
                    .group(checker.getAlias(OperatorConstants.OPERATOR_NAME.GROUP), summaryBeans, groups, groupColBeans);
        } else {

            return ETLOperators
                    .groupWithResultLimit(checker.getAlias(OperatorConstants.OPERATOR_NAME.GROUP), summaryBeans, groups, groupColBeans, groupBean.getLimit());
        }

    }

    /**
     * Returns the live map, not a copy; it stays empty until translate has handled a date
     * dimension.
     */
    public Map<String, Integer> getGroupTypeMap() {
        return groupTypeMap;
    }

    /**
     * Builds one group-by per name in the view's dimension list, in list order, looking each up in
     * the dimension map. An empty map or an empty list yields no groups, while a listed name the
     * map lacks stops translation with an EngineException.
     */
    private List<Group> getGroups(GroupBean groupBean) {
        List<Group> groups = new ArrayList<Group>();
        GroupValueBean value = groupBean.getValue();
        Map<String, DimensionValueBean> dimensionValueBeanMap = value.getDimensions();
        ViewBean viewBean = value.getView();
        List<String> dimension = viewBean.getDimension();
        if (!dimensionValueBeanMap.isEmpty() && !CollectionUtils.isEmpty(dimension)) {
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
        return groups;
    }

    /**
     * Returns the live map filled by getGroup and getSummaryBean during translate.
     */
    public Map<String, String> getNameToPreName() {
        return nameToPreName;
    }

    /**
     * Decodes the source name, records the shown-to-source mapping and resolves the source type
     * before checking the configured field type. A dimension with any custom-group entry needs an
     * exact type match; otherwise a mismatch fails only when one side is 48. The projection keeps
     * the source name and takes the shown name.
     */
    private Group getGroup(DimensionValueBean dimensionBean) {
        DimensionSrcValue src = dimensionBean.getSrc();
        List<DimensionGroupValueBean> valueBeans = dimensionBean.getValue();
        String shownName = dimensionBean.getName();
        String originName = getFieldName(src.getFieldId());
        nameToPreName.put(shownName, originName);
        Type type = getTypeByName(originName);
        //checkType
        if (isCustom(valueBeans)) {
            checkFieldType(FieldUtils.translateType(type), dimensionBean.getFieldType());
        } else {
            checkGroupFieldType(FieldUtils.translateType(type), dimensionBean.getFieldType());
        }
        // Columns marked by getCustomGroupBean take String as their type; all others keep the
        // resolved source type.
        Projection projection = BaseProjections
                .field(originName, customGroupCols.contains(shownName) ? Type.String : type, shownName);
        // For a date projection the first value entry picks the date part, so a date dimension
        // needs at least one value entry.
        if (ETLOperatorTranslatorHelper.isDate(projection)) {
            projection = createDateProjection((DisaggregateProjection) projection, valueBeans.get(0));
        }
        return BaseRestrictions.groupBy(projection);
    }

    /**
     * True as soon as any entry is a custom-group value bean; an empty list gives false.
     */
    private boolean isCustom(List<DimensionGroupValueBean> valueBeans) {
        for (DimensionGroupValueBean valueBean : valueBeans) {
            if (valueBean instanceof DimensionGroupCustomGroupValueBean) {
                return true;
            }
        }
        return false;
    }

    private void checkFieldType(int projectionType, int fieldType) {
        if (fieldTypeChange(projectionType, fieldType)) {
            throw new AnalysisUnmatchedFieldException("unmatched field type");
        }
    }

    /**
     * True whenever the two type codes differ.
     */
    private boolean fieldTypeChange(int projectionType, int fieldType) {
        return !CompareUtils.isEqual(projectionType, fieldType);
    }

    private void checkGroupFieldType(int projectionType, int fieldType) {
        if (groupFieldTypeChange(projectionType, fieldType)) {
            throw new AnalysisUnmatchedFieldException("unmatched field type");
        }
    }

    /**
     * True only when the codes differ and at least one of them equals 48. For example, 48 against
     * any other code fails, while two differing codes that are both not 48 pass.
     */
    private boolean groupFieldTypeChange(int projectionType, int fieldType) {
        return !CompareUtils.isEqual(projectionType, fieldType) && (CompareUtils.isEqual(projectionType, 48) || CompareUtils.isEqual(fieldType, 48));
    }


    /**
     * Produces one column bean for every entry of the dimension map, in the map's iteration order,
     * whether or not the view lists it; an empty map gives an empty list.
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
     * Scans all value entries, and when several are custom-group entries the last one decides the
     * column. Number-auto, number-custom and string-custom groupings each go to
     * AnalysisGroupBeanTranslator, and any other grouping kind throws.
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
                    throw new RuntimeEngineException("unsupported customgroup type");
                }
            }
        }
        // With no custom-group entry the column is a plain source-to-shown rename, and the shown
        // name is not marked.
        if (NullUtils.isNull(customGroupColumn)) {
            return GroupColumnBean.createSimple(originName, shownName);
        }
        // Marks the shown name so getGroup later types this column as String.
        customGroupCols.add(shownName);
        return GroupColumnBean.createCustomGroup(originName, shownName, customGroupColumn);
    }

    /**
     * Mirrors getGroups but walks the view's views list, building one summary per listed name,
     * with the same empty and missing-name rules.
     */
    private List<SummaryBean> getSummary(GroupBean groupBean) {
        List<SummaryBean> summaryBeans = new ArrayList<SummaryBean>();
        GroupValueBean value = groupBean.getValue();
        Map<String, DimensionValueBean> dimensionValueBeanMap = value.getDimensions();
        ViewBean viewBean = value.getView();
        List<String> dimension = viewBean.getViews();
        if (!dimensionValueBeanMap.isEmpty() && !CollectionUtils.isEmpty(dimension)) {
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
        return summaryBeans;
    }

    /**
     * Skips the type check when GroupGrammarCheckHelper classes the entries as a count target;
     * otherwise the configured type must equal the source type exactly. DimensionToProjectionUtils
     * then turns the field projection into the aggregate that the value entries describe, and the
     * cast requires an aggregate-function projection as its result.
     */
    private SummaryBean getSummaryBean(DimensionValueBean dimensionBean) {
        DimensionSrcValue src = dimensionBean.getSrc();
        List<DimensionGroupValueBean> valueBeans = dimensionBean.getValue();
        String shownName = dimensionBean.getName();
        String originName = getFieldName(src.getFieldId());
        nameToPreName.put(shownName, originName);
        Type type = getTypeByName(originName);
        if (!GroupGrammarCheckHelper.isCountTarget(valueBeans, dimensionBean.getFieldType())) {
            checkFieldType(FieldUtils.translateType(type), dimensionBean.getFieldType());
        }
        Projection projection = BaseProjections.field(originName, type, shownName);
        Projection targetProjection = DimensionToProjectionUtils.translate((DisaggregateProjection) projection, valueBeans, dimensionBean.getFieldType());
        return createSummaryBean(valueBeans, (AggregateFunctionProjection) targetProjection);
    }

    /**
     * Group, summary and column passes all decode names through this method, so one field id
     * yields the same source name in each of them.
     */
    private String getFieldName(String fieldId) {
        return ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fieldId);
    }

    /**
     * Scans the upstream projections in order; the first whose name equals originName supplies the
     * type, and no match throws RuntimeEngineException.
     */
    private Type getTypeByName(String originName) {
        List<Projection> preProjections = getPreProjections();
        for (Projection preProjection : preProjections) {
            if (CompareUtils.isEqual(preProjection.getName(), originName)) {
                return preProjection.getType();
            }
        }
        throw new RuntimeEngineException("unable to find column type in previous fields with column name: " + originName);
    }

    /**
     * Reads the grouping value according to the entry's type: 1 gives its single value, 2 derives
     * it through getDateGroupType, and 3 takes the custom-group entry's value. The value is stored
     * in groupTypeMap under the projection's name before conversion. Any other type returns the
     * projection unchanged and stores nothing.
     */
    private Projection createDateProjection(DisaggregateProjection projection, DimensionGroupValueBean selectValue) {
        int type = selectValue.getType();
        switch (type) {
            case 1:
                /**
                 * I 直接转化成 Group
                 */
                int value = ((DimensionGroupSingleValueBean) selectValue).getValue();
                groupTypeMap.put(projection.getName(), value);
                return getGroupProjection(projection, value);
            case 2:
                /**
                 * YI 转化成 Group
                 */
                int value1 = getDateGroupType((DimensionGroupDoubleValueBean) selectValue);
                groupTypeMap.put(projection.getName(), value1);
                return getGroupProjection(projection, value1);
            case 3:
                /**
                 * 自定义分组
                 */
                int value2 = ((DimensionGroupCustomGroupValueBean) selectValue).getValue();
                groupTypeMap.put(projection.getName(), value2);
                return getGroupProjection(projection, value2);
        }
        return projection;
    }

    /**
     * Maps a grouping constant to the matching date-part projection, which wraps the source and
     * keeps the projection's name; the month-day case takes the alias instead. An unmatched value
     * returns the projection unchanged. Being protected, the method lets subclasses change this
     * mapping.
     */
    protected Projection getGroupProjection(DisaggregateProjection projection, int value) {
        switch (value) {
            case BICommonConstants.GROUP.YMD:
                return BaseProjections.date(projection,  projection.getName());
            case BICommonConstants.GROUP.Y:
                return BaseProjections.yearOfDate(projection,  projection.getName());
            case BICommonConstants.GROUP.S:
                return BaseProjections.season(projection,  projection.getName());
            case BICommonConstants.GROUP.M:
                return BaseProjections.month(projection,  projection.getName());
            case BICommonConstants.GROUP.W:
                return BaseProjections.week(projection,  projection.getName());
            case BICommonConstants.GROUP.D:
                return BaseProjections.day(projection,  projection.getName());
            case BICommonConstants.GROUP.WEEK_COUNT:
                return BaseProjections.weekCount(projection,  projection.getName());
            case BICommonConstants.GROUP.HOUR:
                return BaseProjections.hour(projection,  projection.getName());
            case BICommonConstants.GROUP.MINUTE:
                return BaseProjections.minute(projection,  projection.getName());
            case BICommonConstants.GROUP.SECOND:
                return BaseProjections.second(projection,  projection.getName());
            case BICommonConstants.GROUP.YS:
                return BaseProjections.yearSeason(projection,  projection.getName());
            case BICommonConstants.GROUP.YM:
                return BaseProjections.yearMonth(projection,  projection.getName());
            case BICommonConstants.GROUP.YW:
                return BaseProjections.yearWeekCount(projection,  projection.getName());
            case BICommonConstants.GROUP.YMDH:
                return BaseProjections.dateHour(projection,  projection.getName());
            case BICommonConstants.GROUP.YMDHM:
                return BaseProjections.dateHourMinute(projection,  projection.getName());
            case BICommonConstants.GROUP.YMDHMS:
                return BaseProjections.dateHourMinuteSecond(projection,  projection.getName());
            case BICommonConstants.GROUP.MONTH_DAY:
                return BaseProjections.monthDay(projection,  projection.getAlias());
        }
        return projection;
    }

    /**
     * A single entry gives a plain summary. Otherwise only the second entry is read: type 1 passes
     * its value with -1 as child, type 2 passes its parent and child values, and any other type
     * gives null. Entries after the second are ignored.
     */
    private SummaryBean createSummaryBean(List<DimensionGroupValueBean> selectValues, AggregateFunctionProjection projection) {
        if (selectValues.size() == 1) {
            return SummaryBean.createSimple(projection);
        }
        DimensionGroupValueBean dimensionSelectValue = selectValues.get(1);
        switch (dimensionSelectValue.getType()) {
            case 1:
                int value = ((DimensionGroupSingleValueBean) dimensionSelectValue).getValue();
                return getSummaryByRateType(value, -1, projection);
            case 2:
                int parentValue = ((DimensionGroupDoubleValueBean) dimensionSelectValue).getValue();
                int childValue = ((DimensionGroupDoubleValueBean) dimensionSelectValue).getChildValue();
                return getSummaryByRateType(parentValue, childValue, projection);
        }
        return null;
    }

    /**
     * Codes 18, 20 and 36 build the Yoy variants and take a time level from childType; 19, 21 and
     * 37 build the Mom variants, which take none; any other code gives a plain summary. For
     * example, type 20 with child 24 gives createWithYoyRate with PeriodTimeLevel.MONTH.
     */
    private SummaryBean getSummaryByRateType(int type, int childType, AggregateFunctionProjection aggregateFunctionProjection) {
        switch (type) {
            case 18:
                // A single-value entry passes -1 as its child, so from that path the Yoy variants
                // receive a null time level.
                return SummaryBean.createWithYoyValue(aggregateFunctionProjection, getTimeLevelByType(childType));
            case 19:
                return SummaryBean.createWithMomValue(aggregateFunctionProjection);
            case 20:
                return SummaryBean.createWithYoyRate(aggregateFunctionProjection, getTimeLevelByType(childType));
            case 21:
                return SummaryBean.createWithMomRate(aggregateFunctionProjection);
            case 36:
                return SummaryBean.createWithYoyIncrement(aggregateFunctionProjection, getTimeLevelByType(childType));
            case 37:
                return SummaryBean.createWithMomIncrement(aggregateFunctionProjection);
            default:
                return SummaryBean.createSimple(aggregateFunctionProjection);
        }
    }

    /**
     * Codes 22 to 26 map in turn to year, season, month, week count and weekday. Any other code,
     * including the -1 from single-value entries, gives null.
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
        }
        return null;
    }


    /**
     * Parent value 11 defers to the child value, and any other parent is used directly. For
     * example, (11, 4) gives 4, while (5, 4) gives 5.
     */
    private int getDateGroupType(DimensionGroupDoubleValueBean groupDoubleValueBean) {
        int value = groupDoubleValueBean.getValue();
        switch (value) {
            case 11:
                return groupDoubleValueBean.getChildValue();
            default:
                return value;
        }
    }

    /**
     * Reads the held criteria's current projections on each lookup instead of caching a list here.
     */
    private List<Projection> getPreProjections() {
        return criteria.getProjections();
    }
}
