/*
 * Collects widget filters through add, remove and clear. On create it parses them against the
 * widget table and parsers into conditions joined by AND. The result holds one condition, or none
 * when no filters are stored.
 */
package com.solberix.base.spider.impl.generator.filter;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.spider.impl.generator.Container;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
import com.solberix.base.spider.impl.parser.filter.BaseConditionParseVisitor;
import com.solberix.base.spider.impl.parser.targets.TargetParser;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**<p>只解析通用FilterCondition</p>
 *
 **/
public class BaseFilterGenerator extends AbstractFilterGenerator implements Container<List<Filter>> {
    /**
     * Filled by add and read by create; it keeps its content across create calls until filters are
     * removed or cleared.
     */
    protected List<Filter> filters = new ArrayList<>();
    private DimensionParser dimensionParser;
    private TargetParser targetParser;
    private WidgetTable widgetTable;

    public BaseFilterGenerator(WidgetTable widgetTable, DimensionParser dimensionParser, TargetParser targetParser) {
        this.dimensionParser = dimensionParser;
        this.targetParser = targetParser;
        this.widgetTable = widgetTable;
    }

    /**
     * Leaves targetParser null, and that null is handed to BaseConditionParseVisitor on every
     * create.
     */
    public BaseFilterGenerator(WidgetTable widgetTable, DimensionParser dimensionParser) {
        this.dimensionParser = dimensionParser;
        this.widgetTable = widgetTable;
    }

    @Override
    protected List<Condition> create() {
        List<Condition> conditions = new ArrayList<>();
        Optional<Condition> controllerCondition = getConditionFromFilters(filters);
        controllerCondition.ifPresent(conditions::add);
        return conditions;
    }

    private Optional<Condition> getConditionFromFilters(List<Filter> filters) {
        // A new visitor is built per call, and the filters are parsed before the emptiness check
        // below, so an empty list still reaches the visitor.
        BaseConditionParseVisitor conditionParseVisitor = new BaseConditionParseVisitor(widgetTable, dimensionParser, targetParser);
        List<Condition> conditions = conditionParseVisitor.getConditionList(filters);
        if (CollectionUtils.isEmpty(filters)) {
            return Optional.empty();
        }
        // For example, two filters parsed into conditions c1 and c2 give the single condition
        // and(c1, c2).
        return Optional.of(BaseRestrictions.and(conditions));
    }

    @Override
    public BaseFilterGenerator add(List<Filter> filters) {
        CollectionUtils.putAllIfNotNull(this.filters, filters);
        return this;
    }

    @Override
    public BaseFilterGenerator remove(List<Filter> filters) {
        // Removal matches stored filters through their equals method.
        this.filters.removeAll(filters);
        return this;
    }

    @Override
    public void clear() {
        filters.clear();
    }
}
