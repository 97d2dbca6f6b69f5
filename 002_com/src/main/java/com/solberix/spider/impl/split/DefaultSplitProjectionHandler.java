/*
 * Expands each projection into its origin, followed by those split parts the query does not
 * already request, and records in offSet where each origin lands.
 */
package com.solberix.spider.impl.split;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.spider.impl.split.projection.SplitProjectionStrategy;
import com.solberix.spider.impl.split.projection.SplitProjectionStrategyVisitor;

import java.util.ArrayList;
import java.util.List;

public class DefaultSplitProjectionHandler extends AbstractSplitProjectionHandler {

    @Override
    protected List<Projection> getProjections(List<Projection> projections) {
        List<Projection> result = new ArrayList<>();
        offSet = new int[projections.size()];
        for (int i = 0; i < projections.size(); i++) {
            // Taken before the origin is added, so it is the origin's index. For example, [A, B]
            // with A splitting into new A1 and A2 gives [A, A1, A2, B] and offSet {0, 3}.
            offSet[i] = result.size();
            Projection projection = projections.get(i);
            final SplitProjectionStrategy accept = projection.accept(new SplitProjectionStrategyVisitor());
            result.add(accept.getOrigin());
            List<Projection> split = accept.split();
            selectProjection(split, result, projections);
        }
        return result;
    }
}
