/*
 * Collects the projections referenced by a condition tree into one list. Combined conditions are
 * walked recursively and their results concatenated in child order, while single conditions go to
 * a nested visitor that returns the projection of a field condition.
 */
package com.solberix.impl.criterion.condition;

import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.FieldCondition;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.condition.SingleConditionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.utils.CollectionUtils;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ConditionProjectionVisitor implements ConditionVisitor<List<Projection>> {


    @Override
    public List<Projection> visit(CombinedCondition condition) {
        // Null children are skipped, nested combined conditions flatten into the same list, and
        // duplicate projections are kept.
        return condition.getConditions().stream()
                .filter(Objects::nonNull)
                .map((c) -> c.accept(this))
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
    }

    @Override
    public List<Projection> visit(SingleCondition condition) {
        return condition.accept(new SingleConditionVisitor<List<Projection>>() {
            @Override
            public List<Projection> visit(FieldCondition condition) {
                return CollectionUtils.list(condition.getProjection());
            }
        });
    }
}
