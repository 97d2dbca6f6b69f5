/*
 * Runs grouped table queries in a fixed order: runResult calls realExecute, which logs session
 * info, queries the engine through the subclass's execute and fills missing dates through
 * getMissDate. The model then updates the page-info container stored for the table key, and the
 * subclass wraps model and container into the result. The table key is read once, at construction,
 * and is used both for the query and for the container lookup.
 */
package com.solberix.base.spider.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.PageInfoTree;
import com.solberix.api.model.Tree;
import com.solberix.base.api.tree.FilterSummaryTree;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.spider.fill.DateFillHelper;
import com.solberix.base.spider.fill.DateFillInfo;
import com.solberix.base.spider.fill.DateFillInfoParser;
import com.solberix.base.spider.fill.DateFillTree;
import com.solberix.base.spider.impl.adapter.AbstractGroupAdapter;
import com.solberix.spider.impl.bi.output.NullPageInfoContainer;
import com.solberix.spider.impl.bi.output.PageInfoContainer;
import com.solberix.spider.impl.bi.output.PageInfoContainerStore;
import com.solberix.utils.data.NullUtils;

import java.util.List;

public abstract class AbstractGroupWidgetExecutor<RESULT, MODEL> extends AbstractTableWidgetExecutor<RESULT, MODEL, AbstractGroupAdapter> {

    private BITableKey biTableKey;

    AbstractGroupWidgetExecutor(AbstractGroupAdapter adapter) {
        super(adapter);
        // The adapter must already have a direct session when the executor is built; the key is
        // read only here.
        this.biTableKey = getAdapter().getDirectSession().getBiTableKey();
    }

    @Override
    public AbstractGroupAdapter getAdapter() {
        return adapter;
    }

    /**
     * Criteria come from the per-executor cache, so repeated calls reuse the same BICriteria,
     * while session info is logged on every call.
     */
    @Override
    public MODEL realExecute() {
        MODEL result;
        BICriteria criteria = getBICriteria();
        loggerDirectSessionInfo(criteria, adapter.getDirectSession());

        result = buildModel(biTableKey, criteria);

        return result;
    }

    @Override
    protected RESULT runResult() {
        MODEL model = realExecute();
        // A missing container is replaced by a NullPageInfoContainer, so updatePageInfoContainer
        // and getResult need no null checks.
        PageInfoContainer pageInfoContainer = getPageInfoContainerByBITableKey(biTableKey);
        // The container is updated before getResult so the result reflects the paging of this
        // model.
        updatePageInfoContainer(pageInfoContainer, model);
        return getResult(model, pageInfoContainer);
    }

    /**
     * 根据pageInfo容器的状态封装RESULT
     *
     * @param model
     * @param pageInfoContainer
     * @return
     */
    abstract RESULT getResult(MODEL model, PageInfoContainer pageInfoContainer);

    /**
     * 访问引擎返回MODEL
     *
     * @param biTableKey
     * @param criteria
     * @return
     */
    abstract MODEL execute(BITableKey biTableKey, BICriteria criteria);

    /**
     * 补充缺失日期
     *
     * @param model
     * @return
     */
    abstract MODEL getMissDate(MODEL model);

    /**
     * 从MODEL中获取PageInfo更新PageInfoContainer
     *
     * @param pageInfoContainer
     * @param model
     */
    abstract void updatePageInfoContainer(PageInfoContainer pageInfoContainer, MODEL model);

    private PageInfoContainer getPageInfoContainerByBITableKey(BITableKey key) {
        PageInfoContainer pageInfoContainer = PageInfoContainerStore.getInstance().get(key);
        return NullUtils.isNull(pageInfoContainer) ? new NullPageInfoContainer() : pageInfoContainer;
    }

    private MODEL buildModel(BITableKey biTableKey, BICriteria criteria) {
        MODEL tree = execute(biTableKey, criteria);
        return getMissDate(tree);
    }

    /**
     * 给指定维度添加缺失日期
     *
     * @param tree       待添加Tree对象
     * @param dimensions 指定维度列表
     * @return
     */
    Tree addMissDate(Tree tree, List<Dimension> dimensions) {
        // create returns null when no dimension needs date filling, and the tree is then returned
        // unchanged.
        DateFillInfo dateFillInfo = DateFillInfoParser.create(dimensions);
        if (dateFillInfo != null) {
            // 获取补缺日期的tree
            DateFillHelper helper = dateFillInfo.createDateFillHelper(tree, 0);
            tree = new DateFillTree(tree, dateFillInfo, 0, helper);
        }
        return tree;
    }

    /**
     * 从结果Tree中获取pageInfo
     */
    PageInfo getPageInfoFromTree(Tree tree) {
        // Unwrapping order matters: a FilterSummaryTree may wrap a DateFillTree that wraps the
        // PageInfoTree, and checking in the reverse order would miss the inner layer.
        if (!NullUtils.isNull(tree)) {
            // 如果加了FilterSummaryTree则需要把PageInfoTree取出来
            tree = tree instanceof FilterSummaryTree ? ((FilterSummaryTree) tree).getTree() : tree;
            // 如果加了日期Tree则需要把PageInfoTree取出来
            tree = tree instanceof DateFillTree ? ((DateFillTree) tree).getTree() : tree;
            // Returns null for a null tree or when the innermost tree carries no page info.
            return tree instanceof PageInfoTree ? ((PageInfoTree) tree).getPageInfo() : null;
        }
        return null;
    }

}
