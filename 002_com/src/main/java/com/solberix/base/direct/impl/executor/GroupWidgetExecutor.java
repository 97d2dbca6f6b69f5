/*
 * Runs a single-tree grouped query. Date gaps are filled using the adapter's direct dimensions,
 * and the tree's page info updates only the vertical side of the container. The result carries the
 * tree plus two flags read from that container.
 */
package com.solberix.base.direct.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.GroupWidgetResult;
import com.solberix.base.direct.api.BITableExecutor;
import com.solberix.base.direct.impl.adapter.AbstractGroupAdapter;
import com.solberix.spider.impl.bi.output.PageInfoContainer;

public class GroupWidgetExecutor extends AbstractGroupWidgetExecutor<GroupWidgetResult, Tree> {

    public GroupWidgetExecutor(AbstractGroupAdapter groupAdaptor) {
        super(groupAdaptor);
    }

    @Override
    GroupWidgetResult getResult(Tree model, PageInfoContainer pageInfoContainer) {
        // Both flags are negations read after updatePageInfoContainer has run. A container whose
        // isVerticalEnd is false yields true for the first flag, and isVerticalFirst works the
        // same way for the second.
        return new GroupWidgetResult(model,
                !pageInfoContainer.isVerticalEnd(),
                !pageInfoContainer.isVerticalFirst()
        );
    }

    @Override
    Tree execute(BITableKey biTableKey, BICriteria biCriteria) {
        return BITableExecutor.executeGroup(biTableKey, biCriteria, adapter.getCriteriaProperty());
    }

    @Override
    Tree getMissDate(Tree model) {
        return addMissDate(model, getAdapter().getDirectDimensions());
    }

    @Override
    void updatePageInfoContainer(PageInfoContainer pageInfoContainer, Tree model) {
        PageInfo pageInfo = getPageInfoFromTree(model);
        pageInfoContainer.updateVertical(pageInfo);
    }
}
