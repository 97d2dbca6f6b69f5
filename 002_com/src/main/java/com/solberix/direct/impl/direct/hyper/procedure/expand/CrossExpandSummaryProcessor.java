/*
 * Wraps the downstream cross tab in an OffsetCrossTab using the offset and dimension count that
 * expand recorded on this instance.
 */
package com.solberix.direct.impl.direct.hyper.procedure.expand;

import com.solberix.api.model.CrossTab;
import com.solberix.spider.impl.bi.model.cross.OffsetCrossTab;

public class CrossExpandSummaryProcessor extends AbstractExpandSummaryProcessor<CrossTab> {

    @Override
    public CrossTab operate(CrossTab o) {
        return new OffsetCrossTab(o, offset, dimensionSize);
    }

}
