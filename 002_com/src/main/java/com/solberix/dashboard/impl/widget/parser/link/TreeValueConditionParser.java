/*
 * Builds filters that limit a widget's query to the values clicked in a tree, one dimension level
 * at a time. The constructor keeps the full dimension list as well as a second list limited to
 * used dimensions. createInConditionByTreeValue walks the used dimensions from the clicked depth
 * onward and pairs each with a set from treeValue. createDirectFilter turns each pair into a
 * filter on the given table.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.field.Field;
import com.solberix.base.api.widget.filter.BelongFilter;
import com.solberix.base.api.widget.filter.FalseFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.source.ExistDimension;
import com.solberix.base.api.widget.filter.source.ExistDimensionFilterSource;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.impl.utils.ExistDimensionCreatorVisitor;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class TreeValueConditionParser {
    private String tableId;
    private List<Set<Object>> treeValue;
    private List<Dimension> allDimensions;
    private List<Dimension> directDimensions;
    private List<Target> directTargets;

    public TreeValueConditionParser(String tableId, List<Dimension> directDimensions, List<Target> directTargets, List<Set<Object>> treeValue) {
        this.tableId = tableId;
        // allDimensions also keeps unused dimensions, because the ExistDimensionCreatorVisitor is
        // given the full list, while depth indexing relies only on used dimensions.
        this.allDimensions = directDimensions;
        this.directDimensions = getUsedDimension(directDimensions);
        this.directTargets = directTargets;
        this.treeValue = treeValue;
    }

    private List<Dimension> getUsedDimension(List<Dimension> directDimensions) {
        return directDimensions.stream().filter(Field::isUsed).collect(Collectors.toList());
    }

    /**
     * clickDeep indexes the used dimensions, and treeValue is read from index 0, so it must hold
     * at least size minus clickDeep sets; for example, with 3 used dimensions and clickDeep 1,
     * dimensions 1 and 2 read treeValue 0 and 1.
     */
    public List<Filter> createInConditionByTreeValue(int clickDeep) {
        List<Filter> filters = new ArrayList<>();
        // Computed once: if any target has tree filters, every remaining dimension gets a filter;
        // otherwise only dimensions that have tree filters of their own get one.
        boolean hasTargetFilter = directTargets.stream().anyMatch(x -> CollectionUtils.isNotEmpty(x.getTreeFilters()));
        for (int i = clickDeep; i < directDimensions.size(); i++) {
            final Set<Object> objects = treeValue.get(i - clickDeep);
            final Dimension directDimension = directDimensions.get(i);
            if (hasTargetFilter || CollectionUtils.isNotEmpty(directDimension.getTreeFilters())) {
                CollectionUtils.putIfNotNull(filters, createDirectFilter(objects, directDimension));
            }
        }
        return filters;
    }

    private Filter createDirectFilter(Set<Object> objects, Dimension dimension) {
        ExistDimension existDimension = dimension.accept(new ExistDimensionCreatorVisitor(allDimensions));
        ExistDimensionFilterSource filterSource = new ExistDimensionFilterSource(existDimension, tableId);
        // An empty set yields a FalseFilter rather than a BelongFilter with no values.
        if (CollectionUtils.isEmpty(objects)) {
            return new FalseFilter(filterSource);
        }
        return new BelongFilter(filterSource, new ArrayList<>(objects), 1);
    }
}
