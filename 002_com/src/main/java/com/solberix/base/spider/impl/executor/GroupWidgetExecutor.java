/*
 * Runs a single-tree group query: the engine returns a Tree, missing dates are filled for the
 * direct dimensions, and the tree's page info updates only the vertical side of the container.
 */
package com.solberix.base.spider.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.GroupWidgetResult;
import com.solberix.base.spider.api.BITableExecutor;
import com.solberix.base.spider.impl.adapter.AbstractGroupAdapter;
import com.solberix.spider.impl.bi.output.PageInfoContainer;

public class GroupWidgetExecutor extends AbstractGroupWidgetExecutor<GroupWidgetResult, Tree> {
    public GroupWidgetExecutor(AbstractGroupAdapter groupAdaptor) {
        super(groupAdaptor);
    }

    /**
     * 创建GroupResult
     *
     * @param result
     * @param pageInfoContainer
     * @return
     */
    @Override
    GroupWidgetResult getResult(Tree result, PageInfoContainer pageInfoContainer) {
        // Both flags are passed negated, so a container at its last vertical page gives false for
        // the first flag and one at its first page gives false for the second.
        return new GroupWidgetResult(result, !pageInfoContainer.isVerticalEnd(), !pageInfoContainer.isVerticalFirst());
    }

    @Override
    Tree execute(BITableKey biTableKey, BICriteria criteria) {
        return BITableExecutor.executeGroup(biTableKey, criteria, adapter.getCriteriaProperty());
    }

    /**
     * 添加缺失日期
     *
     * @param model
     * @return
     */
    @Override
    Tree getMissDate(Tree model) {
        return addMissDate(model, getAdapter().getDirectDimensions());
    }

    @Override
    void updatePageInfoContainer(PageInfoContainer pageInfoContainer, Tree model) {
        // Page info is read after date filling, through the unwrapping in getPageInfoFromTree.
        PageInfo pageInfo = getPageInfoFromTree(model);
        pageInfoContainer.updateVertical(pageInfo);
    }

}
