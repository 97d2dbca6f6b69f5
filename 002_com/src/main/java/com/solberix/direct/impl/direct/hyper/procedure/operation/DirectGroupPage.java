/*
 * Pages a data model tree by group. operate reads only the Y page info and expander and returns
 * the tree itself when no paging is needed; pageProcess, which DirectCrossPage also calls once per
 * axis, turns any page info into a GroupPageInfo and lets GroupPageHelper build the paged tree.
 */
package com.solberix.direct.impl.direct.hyper.procedure.operation;

import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.api.bicriteria.page.DefaultFirstPageInfo;
import com.solberix.api.bicriteria.page.GroupPageInfo;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.model.DataModelTree;
import com.solberix.api.model.Tree;
import com.solberix.api.perform.PerformAnalysis;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.procedure.operation.Operation;
import com.solberix.spider.impl.tree.page.SimplePageInfoTree;
import com.solberix.spider.impl.tree.page.group.GroupPageHelper;
import com.solberix.spider.impl.tree.page.utils.PageUtils;
import com.fr.record.analyzer.EnableMetrics;

@EnableMetrics
public class DirectGroupPage implements Operation<HyperCriteria, DataModelTree, com.solberix.api.model.Tree> {

    @Override
    @PerformAnalysis(event = "groupPage")
    public Tree operate(final HyperCriteria criteria, final DataModelTree data) {
        PageInfo pageInfo = criteria.getYPageInfo();
        Expander expander = criteria.getYExpander();

        if (PageUtils.needNotPage(pageInfo)) {
            return data;
        }
        return pageProcess(data, pageInfo, expander);
    }

    /**
     * Package-private so the cross pager can reuse it; it reassigns only its local pageInfo, so
     * the caller's object is left as it was.
     */
    SimplePageInfoTree pageProcess(final DataModelTree data, PageInfo pageInfo, final Expander expander){
        if (PageUtils.needNotPage(pageInfo)) {
            // No paging becomes a single group page of Integer.MAX_VALUE size, so the helper still
            // runs and still returns a SimplePageInfoTree.
            GroupPageInfo groupPageInfo = new GroupPageInfo();
            groupPageInfo.setPageSize(Integer.MAX_VALUE);
            pageInfo = groupPageInfo;
        } else if (pageInfo instanceof DefaultFirstPageInfo) {
            // A default first page keeps its page size but is rewritten as a GroupPageInfo.
            GroupPageInfo groupPageInfo = new GroupPageInfo();
            groupPageInfo.setPageSize(pageInfo.getPageSize());
            pageInfo = groupPageInfo;
        }
        // Any other page info must already be a GroupPageInfo, or this cast throws
        // ClassCastException.
        GroupPageHelper helper = new GroupPageHelper((GroupPageInfo) pageInfo, expander);
        return helper.getPageTree(data);
    }
}
