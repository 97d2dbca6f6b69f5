/*
 * Shared base for every direct target parser. It holds the map of all targets by id, the
 * projection parser and the mutable parserProperty. Subclasses build a target in parse and call
 * selectTargetDetailCondition to turn the target's base filters into conditions stored in
 * parserProperty under the target's name. parserProperty is set after construction through
 * setParserProperty and must be set before parse.
 */
package com.solberix.base.spider.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.generator.filter.BaseFilterToConditionVisitor;
import com.solberix.base.spider.impl.generator.targets.TargetParserProperty;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractDirectTargetParser implements DirectTargetParser {
    protected Map<String, Target> directTargetMap;
    protected ProjectionParser projectionParser;
    /**
     * Per-parse shared state. Subclasses write detail conditions, count aliases and formula
     * registrations into it, and nested parsers receive the same instance.
     */
    protected TargetParserProperty parserProperty;

    /**
     * Returns this so the call can be chained between construction and parse.
     */
    public AbstractDirectTargetParser setParserProperty(TargetParserProperty parserProperty) {
        this.parserProperty = parserProperty;
        return this;
    }

    public AbstractDirectTargetParser(Map<String, Target> directTargetMap, ProjectionParser projectionParser) {
        this.directTargetMap = directTargetMap;
        this.projectionParser = projectionParser;
    }

    protected abstract TargetProperty getTargetProperty();

    /**
     * Attaches the target's base filters as a detail condition under targetName. If there are no
     * filters, or none of them converts to a condition, nothing is added. A single condition is
     * stored as it is; two or more are combined with and. For example, filters on region and year
     * become and(region, year).
     */
    protected void selectTargetDetailCondition(String targetName, Target target) {
        List<Filter> baseFilters = target.getBaseFilters();
        if (CollectionUtils.isEmpty(baseFilters)) {
            return;
        }
        List<Condition> collect = getConditions(baseFilters);
        if (CollectionUtils.isEmpty(collect)) {
            return;
        }
        if (collect.size() == 1) {
            parserProperty.addDetailCondition(targetName, CollectionUtils.getFirstElement(collect));
        } else {
            parserProperty.addDetailCondition(targetName, BaseRestrictions.and(collect));
        }

    }

    @NotNull
    private List<Condition> getConditions(List<Filter> baseFilters) {
        // Each filter is converted by a visitor that resolves field ids through projectionParser.
        // Filters that convert to null are dropped, so one unconvertible filter does not discard
        // the rest.
        return baseFilters.stream()
                .map(filter -> filter.accept(new BaseFilterToConditionVisitor(fieldId -> projectionParser.getProjectionFromEntity(fieldId))))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }
}
