/*
 * Wraps each given projection directly in a group-by Group, one per projection in list order,
 * without going through a dimension.
 */
package com.solberix.base.spider.impl.generator.group;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleGroupGenerator extends AbstractGroupGenerator {
    private List<Projection> projections;

    public SimpleGroupGenerator(List<Projection> projections) {
        this.projections = projections;
    }

    @Override
    protected List<Group> create() {
        List<Group> groups = new ArrayList<Group>();
        // When the isNotEmpty check fails, the new empty list is returned instead of null.
        if (CollectionUtils.isNotEmpty(projections)) {
            for (Projection projection : projections) {
                groups.add(BaseRestrictions.groupBy(projection));
            }
        }
        return groups;
    }
}
