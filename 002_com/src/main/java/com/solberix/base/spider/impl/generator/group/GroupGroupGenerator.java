/*
 * Turns each dimension's projection into a group-by Group, giving one Group per dimension in the
 * same order as the dimension list.
 */
package com.solberix.base.spider.impl.generator.group;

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
        List<Group> groups = new ArrayList<Group>();
        // When the isNotEmpty check fails, the freshly created empty list is returned, never null,
        // so callers can iterate the result without a null check.
        if (CollectionUtils.isNotEmpty(dimensions)) {
            for (BIDimension biDimension : dimensions) {
                Group group = BaseRestrictions.groupBy(biDimension.getProjection());
                groups.add(group);
            }
        }
        return groups;
    }
}
