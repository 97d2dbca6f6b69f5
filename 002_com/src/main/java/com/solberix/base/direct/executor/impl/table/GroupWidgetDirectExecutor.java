/*
 * Executes a group-table query whose model is a single tree, which is paged only vertically.
 */
package com.solberix.base.direct.executor.impl.table;

import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.GroupWidgetResult;
import com.solberix.base.direct.adapter.HyperAbstractAdapter;
import com.solberix.base.direct.api.DirectEngineExecutor;
import com.solberix.spider.impl.bi.output.PageInfoContainer;

public class GroupWidgetDirectExecutor extends AbstractTableWidgetDirectExecutor<GroupWidgetResult, Tree> {

    public GroupWidgetDirectExecutor(HyperAbstractAdapter adapter) {
        super(adapter);
    }

    @Override
    protected Tree realExecute() {
        return DirectEngineExecutor.executeGroup(criteria, adapter.getCriteriaProperty());
    }

    @Override
    protected GroupWidgetResult getResult(Tree tree, PageInfoContainer container) {
        // Passes whether the container is not at its vertical end and whether it is not on its
        // first vertical page, negating the container's flags.
        return new GroupWidgetResult(tree, !container.isVerticalEnd(), !container.isVerticalFirst());
    }

    @Override
    protected void updatePageInfoContainer(PageInfoContainer container, Tree tree) {
        // PageInfo may be null here if the tree carries none.
        PageInfo pageInfo = getPageInfoFromTree(tree);
        container.updateVertical(pageInfo);
    }
}
