/*
 * Dimension parser for grouped widgets that also handles custom grouping. For a dimension with a
 * custom group, parsing records a custom sort under its id that lists the group names in order.
 * The dimension's projection is wrapped in a case-when built from that group column. Dimensions
 * without a custom group get the base parser's projection and no sort.
 */
package com.solberix.base.spider.impl.parser.dimension;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.group.CustomGroup;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.sort.CustomSort;
import com.solberix.base.impl.utils.DimensionCustomGroupVisitor;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class GroupDimensionParser extends DimensionParser {
    //只有分组维度需要进行自定义分组的解析
    private Map<String, CustomSort> customSortMap = new HashMap<>();

    public GroupDimensionParser(ProjectionParser projectionParser, List<Dimension> directDimensions) {
        super(projectionParser, directDimensions);
    }


    @Override
    protected BIDimension parseFineDimension(Dimension dimension) {
        // The sort is recorded before the cached lookup, so it is added even when the dimension
        // was already converted as a formula reference.
        getCustomGroupFromFineDimension(dimension);
        return getBIDimensionFromFineDimension(dimension);
    }

    @Override
    public CustomSort getCustomSort(String dimensionId) {
        return customSortMap.get(dimensionId);
    }

    private void getCustomGroupFromFineDimension(Dimension dimension) {
        Optional<CustomGroupColumn> customGroupColumn = dimension.accept(new DimensionCustomGroupVisitor());
        customGroupColumn.ifPresent(groupColumn -> addCustomSort(dimension.getId(), groupColumn));
    }

    private void addCustomSort(String id, CustomGroupColumn parsedCustomGroupCol) {
        List<CustomGroup> customGroups = parsedCustomGroupCol.getCustomGroups();
        List<String> groupNames = new ArrayList<>();
        // Group names keep the order of the column's groups, and that order becomes the custom
        // sort order.
        for (CustomGroup customGroup : customGroups) {
            groupNames.add(customGroup.getGroupName());
        }
        CustomSort directCustomSort = new CustomSort();
        directCustomSort.setCustomSortValues(groupNames);
        customSortMap.put(id, directCustomSort);
    }

    @Override
    protected DisaggregateProjection getDimensionProjection(Dimension fineDimension) {
        DisaggregateProjection projection = super.getDimensionProjection(fineDimension);
        Optional<CustomGroupColumn> customGroupColumn = fineDimension.accept(new DimensionCustomGroupVisitor());
        if (customGroupColumn.isPresent()) {
            // The case-when keeps the inner projection's alias, so the wrapped projection is still
            // found under the same name.
            return BaseProjections.caseWhen(projection, customGroupColumn.get(), projection.getAlias());
        } else {
            return projection;
        }


    }


}
