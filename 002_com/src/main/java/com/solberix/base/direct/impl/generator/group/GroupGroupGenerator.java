/*
 * Turns each BIDimension into a grouping by passing the dimension's projection to
 * BaseRestrictions.groupBy, so there is one Group per dimension, in input order.
 */
package com.solberix.base.direct.impl.generator.group;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.group.Group;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupGroupGenerator extends AbstractGroupGenerator {
    private List<BIDimension> dimensions;

    public GroupGroupGenerator(List<BIDimension> dimensions) {
        this.dimensions = dimensions;
    }

    @Override
    protected List<Group> create() {
        List<Group> groups = new ArrayList<>();
        // When CollectionUtils reports no dimensions, the loop is skipped and an empty list is
        // returned. Duplicate dimensions are not merged, so three dimensions always give three
        // groups.
        if (CollectionUtils.isNotEmpty(dimensions)) {
            for (BIDimension biDimension : dimensions) {
                Group group = BaseRestrictions.groupBy(biDimension.getProjection());
                groups.add(group);
            }
        }
        return groups;
    }
}
