/*
 * Parses dimensions for grouped results. For each dimension that has a custom group, it records a
 * CustomSort listing the group names in their declared order. It also wraps that dimension's
 * projection in a case-when built from the custom group column. Callers get the sorts by dimension
 * id through getCustomSort.
 */
package com.solberix.base.direct.impl.parser.dimension;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.group.CustomGroup;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.sort.CustomSort;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.base.impl.utils.DimensionCustomGroupVisitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class GroupDimensionParser extends DimensionParser {

    /**
     * Keyed by dimension id; a second addCustomSort for the same id replaces the first.
     */
    private Map<String, CustomSort> customSortMap = new HashMap<String, CustomSort>();

    public GroupDimensionParser(ProjectionParser projectionParser, List<Dimension> directDimensions) {
        super(projectionParser, directDimensions);
    }


    /**
     * 先记录自定义分组排序，再生成维度
     */
    protected BIDimension parseFineDimension(Dimension dimension) {
        // The sort is recorded before the cache lookup, so it is stored even when the BIDimension
        // was already built as a formula operand.
        getCustomGroupFromFineDimension(dimension);
        return getBIDimensionFromFineDimension(dimension);
    }

    public CustomSort getCustomSort(String dimensionId) {
        return customSortMap.get(dimensionId);
    }


    private void getCustomGroupFromFineDimension(Dimension dimension) {
        dimension.accept(new DimensionCustomGroupVisitor()).ifPresent(groupColumn ->
                //添加自定义排序
                addCustomSort(dimension.getId(), groupColumn)
        );
    }

    private void addCustomSort(String id, CustomGroupColumn parsedCustomGroupCol) {
        List<CustomGroup> customGroups = parsedCustomGroupCol.getCustomGroups();
        List<String> groupNames = new ArrayList<>();
        for (CustomGroup customGroup : customGroups) {
            groupNames.add(customGroup.getGroupName());
        }
        CustomSort directCustomSort = new CustomSort();
        // Example: groups named Low then High give sort values [Low, High].
        directCustomSort.setCustomSortValues(groupNames);
        customSortMap.put(id, directCustomSort);
    }

    @Override
    protected DisaggregateProjection getDimensionProjection(Dimension dimension) {
        DisaggregateProjection projection = super.getDimensionProjection(dimension);
        /**如果有自定义分组的情况**/
        Optional<CustomGroupColumn> customGroupColumn = dimension.accept(new DimensionCustomGroupVisitor());

        if (!customGroupColumn.isPresent()) {
            return projection;
        }
        // The case-when keeps the original projection's alias, so the output column name does not
        // change.
        return BaseProjections.caseWhen(projection, customGroupColumn.get(), projection.getAlias());
    }
}
