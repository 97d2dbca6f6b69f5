/*
 * Turns widget dimensions into selector projection dimensions that serve as query groups, caching
 * each result by dimension id. getGroupByWidgetDimension first registers every passed dimension in
 * widgetDimensionMap. It then builds or reuses a projection for each used dimension, wraps it in a
 * case-when when a custom grouping is present, and records a custom sort of the group names.
 * Projections depend on the dimension type: date dimensions are bucketed by their date group,
 * formula dimensions rewrite their formula over sub-projections of the dimensions they reference,
 * and the rest resolve a field by id. Formula translation reads its referenced dimensions from
 * widgetDimensionMap, so those must be registered by the same call or an earlier one.
 */
package com.solberix.base.direct.translate.impl.group;

import com.solberix.api.criterion.group.CustomGroup;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.base.api.widget.dimension.DateDimension;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.dimension.DimensionType;
import com.solberix.base.api.widget.dimension.FormulaDimension;
import com.solberix.base.api.widget.group.CustomWidgetGroup;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.base.api.widget.group.EmptyWidgetGroup;
import com.solberix.base.api.widget.group.WidgetGroup;
import com.solberix.base.api.widget.group.WidgetGroupVisitor;
import com.solberix.base.api.widget.sort.CustomSort;
import com.solberix.base.direct.formula.check.DisAggFormulaDetailFilterChecker;
import com.solberix.base.direct.formula.hyper.DisAggFormulaDimensionParser;
import com.solberix.base.direct.impl.parser.projection.AbstractProjectionParser;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.base.direct.translate.Translator;
import com.solberix.base.impl.utils.DimensionCustomGroupVisitor;
import com.solberix.constant.Type;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.direct.update.DirectFormulaUpdater;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * 根据组件字段生成对应的group
 */
public abstract class AbstractGroupDirectTranslator extends AbstractProjectionParser implements Translator {

    /**
     * Dimensions given to the constructor; subclasses translate these in translate().
     */
    protected List<Dimension> widgetDimensions;  //原始组件维度字段
    /**
     * Filled only by subclasses' translate(); getGroupByWidgetDimension returns its own list and
     * does not add to this one.
     */
    protected List<com.solberix.selector.api.projection.Dimension> groups;     //用于切,所有的group
    /**
     * The first dimension registered for an id is kept, and later ones with the same id are
     * ignored. Formula dimensions resolve their base ids here.
     */
    protected Map<String, Dimension> widgetDimensionMap;     //key:维度工程id(所有维度字段)
    /**
     * Cache of the final group per dimension id, already wrapped in a case-when where a custom
     * grouping applied.
     */
    protected Map<String, com.solberix.selector.api.projection.Dimension> groupMap;    //维度工程id->group
    /**
     * Separate cache used only by getExtraProjectionFromWidgetDimension; it shares no entries with
     * groupMap.
     */
    protected Map<String, com.solberix.selector.api.projection.Dimension> extraDimensionMap;    //key:维度工程id(所有维度字段)
    /**
     * Dimension id to custom sort; both the group path and the extra path overwrite the entry for
     * an id.
     */
    protected Map<String, CustomSort> customSortMap;

    public AbstractGroupDirectTranslator(List<Dimension> widgetDimensions, ProjectionParser projectionParser) {
        super(projectionParser);
        groups = new ArrayList<>();
        this.widgetDimensionMap = new HashMap<>();
        this.groupMap = new HashMap<>();
        extraDimensionMap = new HashMap<>();
        customSortMap = new HashMap<>();
        this.widgetDimensions = widgetDimensions;
    }

    public List<com.solberix.selector.api.projection.Dimension> getGroups() {
        return groups;
    }

    public com.solberix.selector.api.projection.Dimension getGroupById(String id) {
        return groupMap.get(id);
    }


    /**
     * Returns one group per used dimension, in input order, and caches each in groupMap. Unused
     * dimensions are still registered in widgetDimensionMap, so formulas can reference them, but
     * they yield no group. An empty input gives an empty list.
     */
    protected List<com.solberix.selector.api.projection.Dimension> getGroupByWidgetDimension(List<Dimension> dimensions) {
        List<com.solberix.selector.api.projection.Dimension> groups = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(dimensions)) {
            // Registration runs before the loop so that a formula dimension can reference a
            // dimension that appears later in the same list.
            setWidgetDimensionMap(dimensions);
            for (Dimension dimension : dimensions) {
                if (!dimension.isUsed()) {
                    continue;
                }
                String id = dimension.getId();
                // Read before the lookup below, because a cached group already carries its
                // case-when and must not be wrapped a second time.
                boolean cached = CollectionUtils.contains(groupMap, id);
                com.solberix.selector.api.projection.Dimension group = getGroupFromWidgetDimension(dimension);
                Optional<CustomGroupColumn> customGroupColumn = dimension.accept(new DimensionCustomGroupVisitor());
                if (customGroupColumn.isPresent()) {
                    // Custom grouping wraps the group as a String case-when aliased by dimension
                    // id, e.g. id "d1" gives "casewhen_d1". A cached group is already wrapped.
                    if (!cached) {
                        group = BaseDimensions.caseWhen(group, customGroupColumn.get(), Type.String, "casewhen_" + id);
                    }
                    // Runs even for cached groups, which rebuilds the same sort values for the id.
                    addCustomSort(dimension.getId(), customGroupColumn.get());
                }
                // A duplicate id in the input adds the same cached group to the list again.
                groupMap.put(id, group);
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * Keeps the group names in the order of the custom groups. For example, groups named "A" then
     * "B" give the sort values [A, B]. Any earlier sort for the id is replaced.
     */
    private void addCustomSort(String id, CustomGroupColumn parsedCustomGroupCol) {
        List<CustomGroup> customGroups = parsedCustomGroupCol.getCustomGroups();
        List<String> groupNames = new ArrayList<>();
        for (CustomGroup customGroup : customGroups) {
            groupNames.add(customGroup.getGroupName());
        }
        CustomSort directCustomSort = new CustomSort();
        directCustomSort.setCustomSortValues(groupNames);
        customSortMap.put(id, directCustomSort);
    }

    /**
     * Acts as put-if-absent, so the first dimension seen for an id stays for the life of this
     * translator.
     */
    private void setWidgetDimensionMap(List<Dimension> widgetDimensions) {
        for (Dimension widgetDimension : widgetDimensions) {
            String key = widgetDimension.getId();
            if (!widgetDimensionMap.containsKey(key)) {
                widgetDimensionMap.put(key, widgetDimension);
            }
        }
    }

    /**
     * Returns the cached group when present. Otherwise it builds a bare projection, without any
     * case-when wrapping.
     */
    private com.solberix.selector.api.projection.Dimension getGroupFromWidgetDimension(Dimension dimension) {
        String id = dimension.getId();
        if (CollectionUtils.contains(groupMap, id)) {
            return groupMap.get(id);
        }
        return getProjectionFromWidgetDimension(dimension);
    }


    /**
     * Follows the same steps as the group path but caches in extraDimensionMap. A dimension that
     * is already a group is therefore rebuilt here rather than reused. The case-when is applied
     * only on the first build, and the cached result is returned afterwards.
     */
    public com.solberix.selector.api.projection.Dimension getExtraProjectionFromWidgetDimension(final Dimension dimension) {
        String did = dimension.getId();
        if (extraDimensionMap.containsKey(did)) {
            return extraDimensionMap.get(did);
        }
        com.solberix.selector.api.projection.Dimension group = getProjectionFromWidgetDimension(dimension);
        Optional<CustomGroupColumn> customGroupColumn = dimension.accept(new DimensionCustomGroupVisitor());
        if (customGroupColumn.isPresent()) {
            group = BaseDimensions.caseWhen(group, customGroupColumn.get(), Type.String, "casewhen_" + did);
            addCustomSort(dimension.getId(), customGroupColumn.get());
        }
        extraDimensionMap.put(did, group);
        return group;
    }


    /**
     * Chooses the projection by dimension type. The casts rely on DATE-typed objects being
     * DateDimension and FORMULA-typed ones being FormulaDimension. fieldId is used only in the
     * default branch.
     */
    private com.solberix.selector.api.projection.Dimension getProjectionFromWidgetDimension(Dimension dimension) {
        com.solberix.selector.api.projection.Dimension projection;
        String fieldId = dimension.getFieldId();//将dimension对象转换成projection对象
        switch (dimension.getDimensionType()) {
            case DimensionType.DATE:
                projection = getDateFieldDimension((DateDimension) dimension);
                break;
            case DimensionType.FORMULA:
                projection = getCalculateFieldDimension((FormulaDimension) dimension);
                break;
            default:
                projection = getFieldByFieldId(fieldId);
                break;
        }
        return projection;
    }

    /**
     * Protected and non-final, so a subclass can replace how a formula projection is turned into
     * its final dimension.
     */
    protected com.solberix.selector.api.projection.Dimension dealCalculateProjection(com.solberix.selector.impl.projection.FormulaDimension disaggregateFormulaProjection) {
        DisAggFormulaDimensionParser parser = new DisAggFormulaDimensionParser(disaggregateFormulaProjection);
        return parser.parse();
    }

    /**
     * Replaces each referenced dimension with a positional parameter. For example, formula
     * "${d1}+${d2}" with base ids [d1, d2] becomes "$0+$1", with $0 mapped to the projection of d1
     * and $1 to that of d2. Each base id must already be registered in widgetDimensionMap.
     */
    private com.solberix.selector.api.projection.Dimension getCalculateFieldDimension(FormulaDimension calculateDimension) {
        List<String> baseTargetIds = calculateDimension.getBaseTargetIds();    //维度工程id
        String formula = calculateDimension.getFormula();
        Map<String, com.solberix.selector.api.projection.Dimension> params = new HashMap<>();
        DisAggFormulaDetailFilterChecker detailFilterChecker = new DisAggFormulaDetailFilterChecker();
        int count = 0;
        for (String baseId : baseTargetIds) {                //从维度id到相应的字段id
            Dimension widgetDimension = widgetDimensionMap.get(baseId);
            // Records whether each referenced dimension carries base filters; check() runs only
            // after every variable has been added.
            detailFilterChecker.addVariable(widgetDimension.getId(), isDetail(widgetDimension));
            // Built fresh rather than taken from groupMap, so sub-projections never carry a
            // case-when. A base may itself be a date or formula dimension, which is handled
            // recursively.
            com.solberix.selector.api.projection.Dimension subProjection = getProjectionFromWidgetDimension(widgetDimension);
            params.put("$" + count, subProjection);
            // A plain text replace, so every occurrence of the placeholder for this id is
            // rewritten.
            formula = formula.replace("${" + baseId + "}", "$" + count);
            count++;
        }
        detailFilterChecker.check();
        // Keys are $0 to $n-1 and never collide, so the merge function is never used.
        Map<String, Type> paramTypes = params.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey,
                entry -> entry.getValue().getType(),
                (key, value) -> value));
        // The formula is updated from the parameter types before its result type is derived, so
        // the type reflects the updated text.
        formula = DirectFormulaUpdater.update(formula, paramTypes);
        Type formulaResultType = Expressions.resultType(CheckFields.formula(formula, paramTypes));
        com.solberix.selector.impl.projection.FormulaDimension disAggregateFormulaProjection = BaseDimensions.formula(formula, params, false, formulaResultType);
        com.solberix.selector.api.projection.Dimension disAggregateProjection = dealCalculateProjection(disAggregateFormulaProjection);
        // Sets an alias only for a formula with no base ids: the field id followed by the
        // dimension id, so field "f1" and dimension "d9" give "f1d9".
        if (CollectionUtils.isEmpty(baseTargetIds)) {
            disAggregateProjection.setAlias(createFormulaAliasWithDid(calculateDimension));
        }
        // A null, custom or empty group leaves the projection unchanged; only a date group buckets
        // it.
        WidgetGroup group = calculateDimension.getGroup();
        if (group == null) {
            return disAggregateProjection;
        }
        return calculateDimension.getGroup().accept(new WidgetGroupVisitor<com.solberix.selector.api.projection.Dimension>() {
            @Override
            public com.solberix.selector.api.projection.Dimension visit(CustomWidgetGroup customWidgetGroup) {
                return disAggregateProjection;
            }

            @Override
            public com.solberix.selector.api.projection.Dimension visit(DateWidgetGroup dateWidgetGroup) {
                return getDateProjection(disAggregateProjection, dateWidgetGroup);
            }

            @Override
            public com.solberix.selector.api.projection.Dimension visit(EmptyWidgetGroup widgetGroup) {
                return disAggregateProjection;
            }
        });
    }

    /**
     * A dimension counts as detail when it has at least one base filter.
     */
    private boolean isDetail(Dimension widgetDimension) {
        return CollectionUtils.isNotEmpty(widgetDimension.getBaseFilters());
    }

    /**
     * Resolves the date field and then buckets it by the dimension's date group.
     */
    private com.solberix.selector.api.projection.Dimension getDateFieldDimension(DateDimension dateDimension) {
        FieldDimension field = getFieldByFieldId(dateDimension.getFieldId());
        DateWidgetGroup groupType = dateDimension.getGroup();
        return getDateProjection(field, groupType);
    }

    @NotNull
    private String createFormulaAliasWithDid(FormulaDimension calculateDimension) {
        return calculateDimension.getFieldId() + calculateDimension.getId();
    }

    /**
     * Wraps the projection in the matching date function with a null alias. A group type not
     * listed here makes the method return null.
     */
    private com.solberix.selector.api.projection.Dimension getDateProjection(com.solberix.selector.api.projection.Dimension fieldProjection, DateWidgetGroup group) {
        com.solberix.selector.api.projection.Dimension projection = null;
        switch (group.getType()) {
            case YEAR:
                projection = BaseDimensions.year(fieldProjection, null);
                break;
            case SEASON:
                projection = BaseDimensions.season(fieldProjection, null);
                break;
            case MONTH:
                projection = BaseDimensions.month(fieldProjection, null);
                break;
            case WEEKDAY:
                projection = BaseDimensions.week(fieldProjection, null);
                break;
            case DATE:
                projection = BaseDimensions.date(fieldProjection, null);
                break;
            case YEAR_MONTH_DAY_HOUR_MINUTE_SECOND:
                projection = BaseDimensions.dateHourMinuteSecond(fieldProjection, null);
                break;
            case HOUR:
                projection = BaseDimensions.hour(fieldProjection, null);
                break;
            case MINUTE:
                projection = BaseDimensions.minute(fieldProjection, null);
                break;
            case SECOND:
                projection = BaseDimensions.second(fieldProjection, null);
                break;
            case WEEK_COUNT:
                projection = BaseDimensions.weekCount(fieldProjection, null);
                break;
            case DAY:
                projection = BaseDimensions.day(fieldProjection, null);
                break;
            case YEAR_MONTH:
                projection = BaseDimensions.yearMonth(fieldProjection, null);
                break;
            case YEAR_WEEK_COUNT:
                projection = BaseDimensions.yearWeekCount(fieldProjection, null);
                break;
            case YEAR_MONTH_DAY_HOUR:
                projection = BaseDimensions.dateHour(fieldProjection, null);
                break;
            case YEAR_MONTH_DAY_HOUR_MINUTE:
                projection = BaseDimensions.dateHourMinute(fieldProjection, null);
                break;
            case YEAR_SEASON:
                projection = BaseDimensions.yearSeason(fieldProjection, null);
                break;
            case MONTH_DAY:
                projection = BaseDimensions.monthDay(fieldProjection, null);
                break;
            default:
                break;
        }
        return projection;
    }

    /**
     * Resolved through AbstractProjectionParser's getDimensionFromEntity.
     */
    private FieldDimension getFieldByFieldId(String fieldId) {
        return getDimensionFromEntity(fieldId);
    }

}
