/*
 * Gets a cross table for the criteria from the next procedure in the pipe, then applies the
 * configured operation to cut a page from it. The time taken by that paging step is logged.
 */
package com.solberix.spider.impl.tree.page.procedure;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.Cross;
import com.solberix.api.model.CrossTab;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.operation.Operation;
import com.solberix.procedure.tag.Tag;
import com.fr.log.FineLoggerFactory;

/**
 * 分页功能，用于把子节点树分页的功能
 */
public class CrossPageProcedure extends AbstractPipeTagProcedure<BICriteria, BICriteria, CrossTab, Cross> {
    public CrossPageProcedure(Operation<BICriteria, CrossTab, Cross> tagOperation, Tag tag) {
        super(tagOperation, tag);
    }

    @Override
    public Cross process(BICriteria biCriteria) {
        CrossTab crossTab = next.process(biCriteria);
        // Timing starts after the upstream call, so the logged time covers only the paging
        // operation.
        long timeStamp = System.currentTimeMillis();
        Cross pageCross = operation.operate(biCriteria, crossTab);
        FineLoggerFactory.getLogger().debug("crossPage procedure time: {}ms", (System.currentTimeMillis() - timeStamp));
        return pageCross;

    }
}
