/*
 * Pages a cross table along both axes. If neither axis asks for paging, the input comes back
 * unchanged; otherwise each axis tree goes through DirectGroupPage.pageProcess with its own page
 * info and expander, and both paged trees are wrapped with the original data in a PartCross.
 */
package com.solberix.direct.impl.direct.hyper.procedure.operation;

import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.model.Cross;
import com.solberix.api.model.CrossTab;
import com.solberix.api.perform.PerformAnalysis;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.procedure.operation.Operation;
import com.solberix.spider.impl.tree.page.PartCross;
import com.solberix.spider.impl.tree.page.SimplePageInfoTree;
import com.solberix.spider.impl.tree.page.utils.PageUtils;
import com.fr.record.analyzer.EnableMetrics;

@EnableMetrics
public class DirectCrossPage implements Operation<HyperCriteria, CrossTab, Cross> {

    @Override
    @PerformAnalysis(event = "crossPage")
    public Cross operate(final HyperCriteria criteria, final CrossTab data) {

        PageInfo xPageInfo = criteria.getXPageInfo();
        PageInfo yPageInfo = criteria.getYPageInfo();

        if (PageUtils.needNotPage(xPageInfo) && PageUtils.needNotPage(yPageInfo)) {
            // The cast, here and below, requires the CrossTab to be a Cross, or a
            // ClassCastException is thrown.
            return (Cross) data;
        }

        DirectGroupPage groupPage = new DirectGroupPage();
        // An axis that needs no paging still passes through pageProcess and gets one page of
        // Integer.MAX_VALUE size, so only the other axis is cut.
        SimplePageInfoTree xTree = groupPage.pageProcess(data.getXTree(), xPageInfo, criteria.getXExpander());
        SimplePageInfoTree yTree = groupPage.pageProcess(data.getYTree(), yPageInfo, criteria.getYExpander());

        return new PartCross((Cross) data, xTree, yTree);

    }


}
