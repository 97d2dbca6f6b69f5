/*
 * Pages a cross table on both axes, or leaves it whole when neither axis asks for paging.
 * Otherwise each axis tree is paged through GroupPage, and the table is wrapped with the two page
 * trees in a PartCross.
 */
package com.solberix.spider.impl.tree.operation;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.model.Cross;
import com.solberix.api.model.CrossTab;
import com.solberix.procedure.operation.Operation;
import com.solberix.spider.impl.tree.page.PartCross;
import com.solberix.spider.impl.tree.page.SimplePageInfoTree;
import com.solberix.spider.impl.tree.page.utils.PageUtils;

public class CrossPage implements Operation<BICriteria, CrossTab, Cross> {
    @Override
    public Cross operate(BICriteria biCriteria, CrossTab crossTab) {
        PageInfo xPageInfo = biCriteria.getXPageInfo();
        PageInfo yPageInfo = biCriteria.getYPageInfo();
        if (PageUtils.needNotPage(xPageInfo) && PageUtils.needNotPage(yPageInfo)) {
            // The incoming CrossTab must be a Cross; any other implementation fails this cast.
            return (Cross) crossTab;
        }

        GroupPage groupPage = new GroupPage();
        // An axis that needs no paging still goes through pageProcess, which gives it one page of
        // Integer.MAX_VALUE size, so only the other axis is cut.
        SimplePageInfoTree xPageInfoTree = groupPage.pageProcess(crossTab.getXTree(), xPageInfo, biCriteria.getXExpander());
        SimplePageInfoTree yPageInfoTree = groupPage.pageProcess(crossTab.getYTree(), yPageInfo, biCriteria.getYExpander());
        return new PartCross((Cross) crossTab, xPageInfoTree, yPageInfoTree);

    }
}
