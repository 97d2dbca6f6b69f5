/*
 * Base for direct target parsers. It holds the targets by id, the projection parser, and a parser
 * property that is set after construction through a chaining setter. Subclasses call
 * selectTargetDetailCondition to turn a target's base filters into one detail condition stored in
 * the property under the target's name. Each subclass also supplies the TargetProperty that shapes
 * the targets it builds.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.generator.filter.BaseFilterToConditionVisitor;
import com.solberix.base.direct.impl.generator.targets.TargetParserProperty;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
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
     * This is not set by the constructor; it must be set before parse or
     * selectTargetDetailCondition, since both read it.
     */
    protected TargetParserProperty parserProperty;

    /**
     * Returns this so the setter can be chained right after construction.
     */
    public AbstractDirectTargetParser setParserProperty(TargetParserProperty parserProperty) {
        this.parserProperty = parserProperty;
        return this;
    }

    public AbstractDirectTargetParser(Map<String, Target> directTargetMap, ProjectionParser projectionParser) {
        this.directTargetMap = directTargetMap;
        this.projectionParser = projectionParser;
    }

    /**
     * Example: with no base filters, nothing is added. With one convertible filter, its condition
     * is stored as is. With two or more, the conditions are combined with and.
     */
    protected void selectTargetDetailCondition(String targetName, Target target) {
        List<Filter> baseFilters = target.getBaseFilters();
        if (CollectionUtils.isEmpty(baseFilters)) {
            return;
        }
        List<Condition> collect = getConditions(baseFilters);
        // Filters whose visitor returns null are dropped, so a list of only such filters also adds
        // nothing.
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
        // Each filter gets a new visitor that resolves field ids through the projection parser.
        // Null results are removed, and the filter order is kept.
        return baseFilters.stream().map(filter ->
                filter.accept(new BaseFilterToConditionVisitor(fieldId -> projectionParser.getProjectionFromEntity(fieldId))))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    protected abstract TargetProperty getTargetProperty();

}
