/*
 * Expands a list of projections, replacing those marked for splitting with the projections their
 * split strategy yields. Along the way it fills the inherited offSet array with the result
 * position where each input projection's output begins. A projection is split only when it equals
 * a SplitProjectionModel whose flag is set. Split parts are produced by
 * SplitProjectionStrategyVisitor and passed to the inherited selectProjection, which adds to the
 * result.
 */
package com.solberix.spider.impl.split;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.spider.impl.split.projection.EmptySplitProjectionStrategy;
import com.solberix.spider.impl.split.projection.SplitProjectionStrategy;
import com.solberix.spider.impl.split.projection.SplitProjectionStrategyVisitor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class TreeSplitProjectionHandler extends AbstractSplitProjectionHandler {
    private final List<SplitProjectionModel> splitProjectionModels;

    public TreeSplitProjectionHandler(List<SplitProjectionModel> splitProjectionModels) {
        this.splitProjectionModels = splitProjectionModels;
    }

    @Override
    protected List<Projection> getProjections(List<Projection> projections) {
        List<Projection> result = new ArrayList<>();
        // offSet[i] is the result size before projection i is handled. Example: if the first two
        // projections are not split, offSet[0] is 0 and offSet[1] is 1.
        offSet = new int[projections.size()];
        // Matched models are removed from this copy only, so the handler's own list stays intact
        // for later calls.
        List<SplitProjectionModel> tempModels = CollectionUtils.copy(splitProjectionModels);
        for (int i = 0; i < projections.size(); i++) {
            offSet[i] = result.size();
            Projection projection = projections.get(i);
            if (!idSplitProjection(projection, tempModels)) {
                result.add(projection);
                continue;
            }
            SplitProjectionStrategy accept = projection.accept(new SplitProjectionStrategyVisitor());
            // An empty strategy adds its origin, yet split and selectProjection still run for it,
            // since there is no continue.
            if (accept instanceof EmptySplitProjectionStrategy) {
                result.add(accept.getOrigin());
            }
            List<Projection> split = accept.split();
            selectProjection(split, result, projections);

        }

        return result;
    }


    /**
     * Returns false when no model equals the projection. Otherwise it removes the first equal
     * model and returns that model's flag, so each model matches at most one projection and
     * duplicates match later models in turn.
     */
    private boolean idSplitProjection(Projection projection, List<SplitProjectionModel> tempModels) {
        boolean needSplit = false;
        SplitProjectionModel splitProjectionModel = null;

        for (SplitProjectionModel model : tempModels) {
            if (CompareUtils.isEqual(projection, model.getProjection())) {
                needSplit = model.isNeedSplit();
                splitProjectionModel = model;
                break;
            }
        }
        if (NullUtils.isNull(splitProjectionModel)) {
            return false;
        } else {
            tempModels.remove(splitProjectionModel);
            return needSplit;
        }
    }

}
