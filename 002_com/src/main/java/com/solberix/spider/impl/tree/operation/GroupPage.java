/*
 * Pages the Y axis of a data model tree. The X axis is ignored here and is paged only by CrossPage
 * through pageProcess. pageProcess turns any page request into a GroupPageInfo before
 * GroupPageHelper builds the page tree.
 */
package com.solberix.spider.impl.tree.operation;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.api.bicriteria.page.DefaultFirstPageInfo;
import com.solberix.api.bicriteria.page.GroupPageInfo;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.model.DataModelTree;
import com.solberix.api.model.Tree;
import com.solberix.procedure.operation.Operation;
import com.solberix.spider.impl.tree.page.SimplePageInfoTree;
import com.solberix.spider.impl.tree.page.group.GroupPageHelper;
import com.solberix.spider.impl.tree.page.utils.PageUtils;

public class GroupPage implements Operation<BICriteria, DataModelTree, Tree> {
    @Override
    public Tree operate(BICriteria biCriteria, DataModelTree dataModelTree) {
        PageInfo yPageInfo = biCriteria.getYPageInfo();
        Expander expander = biCriteria.getYExpander();
        // With no Y paging the input tree is returned as is, not wrapped in a page tree.
        if (PageUtils.needNotPage(yPageInfo)) {
            return dataModelTree;
        }
        return pageProcess(dataModelTree, yPageInfo, expander);
    }

    SimplePageInfoTree pageProcess(DataModelTree dataModelTree, PageInfo pageInfo, Expander expander) {
        // Turns the request into a GroupPageInfo: no paging becomes one page of Integer.MAX_VALUE
        // size. A DefaultFirstPageInfo keeps only its page size, so a page size of 20 becomes a
        // new GroupPageInfo with page size 20 and nothing else copied.
        if (PageUtils.needNotPage(pageInfo)) {
            GroupPageInfo expanderTemp = new GroupPageInfo();
            expanderTemp.setPageSize(Integer.MAX_VALUE);
            pageInfo = expanderTemp;
        } else if (pageInfo instanceof DefaultFirstPageInfo) {
            GroupPageInfo expanderTemp = new GroupPageInfo();
            expanderTemp.setPageSize(pageInfo.getPageSize());
            pageInfo = expanderTemp;
        }
        // Any other PageInfo must already be a GroupPageInfo, or this cast fails.
        return new GroupPageHelper((GroupPageInfo) pageInfo, expander).getPageTree(dataModelTree);
    }
}
