/*
 * Immutable pairing of a projection with a flag for whether it should be split;
 * TreeSplitProjectionHandler finds entries by projection equality and reads the flag.
 */
package com.solberix.spider.impl.split;

import com.solberix.api.criterion.projection.Projection;

public class SplitProjectionModel {
    private final Projection projection;
    private final boolean needSplit;

    public SplitProjectionModel(Projection projection, boolean needSplit) {
        this.projection = projection;
        this.needSplit = needSplit;
    }

    public boolean isNeedSplit() {
        return needSplit;
    }

    public Projection getProjection() {
        return projection;
    }
}
