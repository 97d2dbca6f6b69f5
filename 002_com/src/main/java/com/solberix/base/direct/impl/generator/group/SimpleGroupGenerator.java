/*
 * Builds one Group per supplied Projection through BaseRestrictions.groupBy, keeping the order of
 * the input list.
 */
package com.solberix.base.direct.impl.generator.group;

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
        List<Group> groups = new ArrayList<>();
        // If CollectionUtils reports the list as empty, an empty list comes back instead of null.
        // Repeated projections each yield their own group, so nothing is deduplicated.
        if (CollectionUtils.isNotEmpty(projections)) {
            for (Projection projection : projections) {
                groups.add(BaseRestrictions.groupBy(projection));
            }
        }
        return groups;
    }
}
