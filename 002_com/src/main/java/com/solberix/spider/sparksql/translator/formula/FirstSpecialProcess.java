/*
 * Wraps formula SQL in FIRST(...) when the projection is one of the group projections; it is a
 * SpecialProcess checked by SparkFormulaCreator.
 */
package com.solberix.spider.sparksql.translator.formula;

import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.List;

public class FirstSpecialProcess implements SpecialProcess {
    private List<Group> groups;

    public FirstSpecialProcess(List<Group> groups) {
        this.groups = groups;
    }

    @Override
    public boolean accept(Projection projection) {
        // An empty group list matches nothing, so no wrapping happens.
        if (CollectionUtils.isEmpty(groups)) return false;
        for (Group group : groups) {
            if (CompareUtils.isEqual(group.getProjection(), projection)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String process(String sql) {
        // Example: x becomes FIRST(x).
        return "FIRST(" + sql + ")";
    }
}
