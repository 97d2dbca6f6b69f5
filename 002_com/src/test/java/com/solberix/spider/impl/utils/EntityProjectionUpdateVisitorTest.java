/*
 * Checks that updating an aggregate's projections against an entity t1 turns t1_day back into day
 * inside its argument. The argument keeps its wrapper, a year function or a custom group case.
 */
package com.solberix.spider.impl.utils;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.entity.SimpleEntity;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class EntityProjectionUpdateVisitorTest {

    /**
     * Wraps the projection in a count, runs the visitor for an entity t1 with no columns, and
     * casts the result to get at the argument.
     */
    private static AggregateBasicFunctionProjection countOf(DisaggregateProjection projection) {
        return (AggregateBasicFunctionProjection) BaseProjections.count(projection)
                .accept(new EntityProjectionUpdateVisitor(new SimpleEntity(Collections.emptyList(), "t1")));
    }

    @Test
    public void aggregateOverADateFunctionKeepsItsArgument() {
        assertEquals(BaseProjections.year(BaseProjections.field("day", Type.Date)),
                countOf(BaseProjections.year(BaseProjections.field("t1_day", Type.Date))).getProjection());
    }

    @Test
    public void aggregateOverACustomGroupKeepsItsArgument() {
        // One empty group named others is shared by both sides, so the comparison turns on the
        // field alone.
        CustomGroupColumn others = CustomGroupColumn.create(Collections.emptyList(), true, "others");
        assertEquals(BaseProjections.caseWhen(BaseProjections.field("day", Type.Date), others),
                countOf(BaseProjections.caseWhen(BaseProjections.field("t1_day", Type.Date), others)).getProjection());
    }
}
