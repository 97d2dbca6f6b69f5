/*
 * Wraps a cross tab so it is read through the offsets and dimension count recorded by the
 * preceding split call.
 */
package com.solberix.spider.impl.split;

import com.solberix.api.model.CrossTab;
import com.solberix.spider.impl.bi.model.cross.OffsetCrossTab;

public class CrossSplitTargetHandler extends AbstractSplitTargetHandler<CrossTab> {
    @Override
    public CrossTab operate(CrossTab crossTab) {
        return new OffsetCrossTab(crossTab, offset, dimensionSize);
    }
}
