/*
 * Produces one page of a cross table from query criteria. The downstream stage runs first and
 * builds the full CrossTab. The held operation then derives the paged Cross from that table using
 * the same criteria, and its run time is logged at debug level.
 */
package com.solberix.direct.impl.direct.hyper.procedure.page;

import com.solberix.api.model.Cross;
import com.solberix.api.model.CrossTab;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.operation.Operation;
import com.solberix.procedure.tag.Tag;
import com.fr.log.FineLoggerFactory;

public class CrossPageProcedure extends AbstractPipeTagProcedure<HyperCriteria, HyperCriteria, CrossTab, Cross> {
    public CrossPageProcedure(Operation<HyperCriteria, CrossTab, Cross> tagOperation, Tag tag) {
        super(tagOperation, tag);
    }

    @Override
    public Cross process(HyperCriteria criteria) {
        CrossTab crossTab = next.process(criteria);
        // The clock starts after the downstream call returns, so the logged time covers only the
        // paging operation and not the building of the table.
        long start = System.currentTimeMillis();
        Cross pageCross = operation.operate(criteria, crossTab);
        FineLoggerFactory.getLogger().debug("crossPage procedure time: {}ms", System.currentTimeMillis() - start);
        return pageCross;
    }
}
