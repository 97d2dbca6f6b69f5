/*
 * Collects the tree filters of widget and filter-widget dimensions into a map from a list of group
 * projection dimensions to the Condition built from those filters. For widget dimensions, each
 * used dimension is keyed by the ordered list of all used dimensions up to and including itself;
 * used A, B, C give keys [A], [A, B] and [A, B, C]. Each used filter-widget dimension is keyed by
 * a list holding only its own group. The map starts empty and is filled only by translate, so the
 * getter must be read after that call.
 */
package com.solberix.base.direct.translate.impl.condition.dimension;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.translate.Translator;
import com.solberix.base.direct.translate.impl.group.GroupDirectTranslator;
import com.solberix.base.direct.translate.impl.summay.MeasureDirectTranslator;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.ListBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class DimensionConditionTranslator implements Translator {

    private List<Dimension> widgetDimension;
    private List<Dimension> filterWidgetDimension;
    /**
     * Keys are lists of projection dimensions, so two keys with equal elements in the same order
     * are one entry and a later putAll replaces the earlier condition.
     */
    private Map<List<com.solberix.selector.api.projection.Dimension>, Condition> dimensionConditions = new HashMap<List<com.solberix.selector.api.projection.Dimension>, Condition>();
    private GroupDirectTranslator groupDirectTranslator;
    private MeasureDirectTranslator measureDirectTranslator;


    public DimensionConditionTranslator(List<Dimension> widgetDimension, List<Dimension> filterWidgetDimension, GroupDirectTranslator groupDirectTranslator, MeasureDirectTranslator measureDirectTranslator) {
        this.widgetDimension = widgetDimension;
        this.filterWidgetDimension = filterWidgetDimension;
        this.groupDirectTranslator = groupDirectTranslator;
        this.measureDirectTranslator = measureDirectTranslator;
    }

    /**
     * Returns the live map, so entries added by translate are visible through a reference obtained
     * earlier.
     */
    public Map<List<com.solberix.selector.api.projection.Dimension>, Condition> getDimensionConditions() {
        return dimensionConditions;
    }

    @Override
    public void translate() {
        if (CollectionUtils.isNotEmpty(widgetDimension)) {
            // Grows with every used widget dimension; unused ones are skipped and do not appear in
            // any later key.
            List<Dimension> dimensions = new ArrayList<Dimension>();
            for (Dimension dimension : widgetDimension) {
                if (dimension.isUsed()) {
                    dimensions.add(dimension);
                    // Passing the growing list makes each key a prefix of the used dimensions,
                    // ending at the current one.
                    dimensionConditions.putAll(parseTreeFilter(dimensions, dimension));
                }
            }
        }
        if (CollectionUtils.isNotEmpty(filterWidgetDimension)) {
            for (Dimension dimension : filterWidgetDimension) {
                if (dimension.isUsed()) {
                    // A filter-widget dimension is keyed alone; if its group equals a one-element
                    // widget key, this entry overwrites that one.
                    dimensionConditions.putAll(parseTreeFilter(new ListBuilder().add(dimension).build(), dimension));
                }
            }
        }

    }

    private Map<List<com.solberix.selector.api.projection.Dimension>, Condition> parseTreeFilter(List<Dimension> dimensions, Dimension currentDimension) {
        Map<List<com.solberix.selector.api.projection.Dimension>, Condition> conditionMap = new HashMap<List<com.solberix.selector.api.projection.Dimension>, Condition>();
        // Builds a new list of groups on each call, so later additions to the caller's list do not
        // change keys already in the map.
        List<com.solberix.selector.api.projection.Dimension> groups = dimensions.stream().map(dimension ->
                groupDirectTranslator.getGroupById(dimension.getId())).collect(Collectors.toList());
        DimensionConditionTranslateVisitor visitor = new DimensionConditionTranslateVisitor(groupDirectTranslator, measureDirectTranslator);

        // A dimension without tree filters contributes no entry at all.
        if (CollectionUtils.isEmpty(currentDimension.getTreeFilters())) {
            return conditionMap;
        }
        // Filters whose translation is null are dropped; the AND is stored even when every filter
        // was dropped and the list is empty.
        List<Condition> conditions = currentDimension.getTreeFilters().stream().map(filter -> filter.accept(visitor)).filter(Objects::nonNull).collect(Collectors.toList());
        conditionMap.put(groups, BaseDimRestrictions.and(conditions));
        return conditionMap;
    }

}
