/*
 * Translates a tree of widget filters into selector Conditions by visiting each filter kind. And
 * and Or nodes recurse into their children with this same visitor and combine the results. Source
 * filters are first resolved to a Dimension through FilterSourceToDimensionVisitor, then converted
 * by SourceFilterToDetailConditionVisitor. Formula filters map each named id to a Dimension before
 * the condition is built. Every id lookup goes through the function given at construction, and
 * null stands for a filter that cannot be translated.
 */
package com.solberix.base.direct.translate.impl.condition.details;

import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.FilterVisitor;
import com.solberix.base.api.widget.filter.FormulaFilter;
import com.solberix.base.api.widget.filter.OrFilter;
import com.solberix.base.api.widget.filter.SourceFilter;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.direct.translate.impl.condition.FormulaConditionCrteator;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public class DetailsConditionTranslateVisitor implements FilterVisitor<Condition> {

    /**
     * Maps a target id, field id or formula name-map value to its Dimension; a null return means
     * the id is unknown, and each caller treats that as untranslatable.
     */
    private Function<String, Dimension> findDimension;

    public DetailsConditionTranslateVisitor(Function<String, Dimension> findDimension) {
        this.findDimension = findDimension;
    }

    @Override
    public Condition visit(AndFilter filter) {
        List<Condition> list = new ArrayList<>();
        // Each child is visited with this instance, so nested groups are translated depth-first
        // before being combined.
        for (Filter subFilter : filter.getFilters()) {
            CollectionUtils.putIfNotNull(list, subFilter.accept(this));
        }
        return BaseDimRestrictions.and(list);
    }

    @Override
    public Condition visit(OrFilter filter) {
        List<Condition> list = new ArrayList<>();
        for (Filter subFilter : filter.getFilters()) {
            CollectionUtils.putIfNotNull(list, subFilter.accept(this));
        }
        return BaseDimRestrictions.or(list);
    }

    @Override
    public Condition visit(SourceFilter filter) {
        FilterSource filterSource = filter.getFilterSource();
        // An empty Optional means the source's id matched no dimension.
        Optional<Dimension> group = filterSource.accept(new FilterSourceToDimensionVisitor(findDimension));
        if (group.isPresent()) {
            // The second visitor can also come back empty; null is then returned without the log
            // entry below.
            return filter.accept(new SourceFilterToDetailConditionVisitor(group.get())).orElse(null);
        } else {
            FineLoggerFactory.getLogger().info("This filter not support dimension condition");
            return null;
        }
    }

    @Override
    public Condition visit(FormulaFilter filter) {
        Map<String, Dimension> groupMap = new HashMap<String, Dimension>();
        // Keys are the formula's names and values are ids. An id with no dimension means the
        // filter cannot be translated, so null is returned.
        for (Map.Entry<String, String> entry : filter.getNameMap().entrySet()) {
            Dimension summary = findDimension.apply(entry.getValue());
            if (summary == null) {
                FineLoggerFactory.getLogger().info("This filter not support dimension condition");
                return null;
            }
            groupMap.put(entry.getKey(), summary);
        }
        // Reached only when every name resolved, so a formula with names a and b yields a
        // two-entry map.
        return FormulaConditionCrteator.createDetailCondition(filter.getFormula(), groupMap);
    }
}
