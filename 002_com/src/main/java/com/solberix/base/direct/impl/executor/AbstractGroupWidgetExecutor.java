/*
 * Runs grouped table queries in a fixed order. It reads the criteria, logs the session, runs the
 * subclass query and lets the subclass fill missing dates. It then records the model's page info
 * in the container stored for the session's table key and builds the result from the model and
 * that container. The table key is read once in the constructor and used for both the query and
 * the container lookup.
 */
package com.solberix.base.direct.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.PageInfoTree;
import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.direct.impl.adapter.AbstractGroupAdapter;
import com.solberix.base.direct.impl.executor.datefill.DateFillHelper;
import com.solberix.base.direct.impl.executor.datefill.DateFillInfo;
import com.solberix.base.direct.impl.executor.datefill.DateFillTree;
import com.solberix.base.direct.impl.model.FilterSummaryTree;
import com.solberix.spider.impl.bi.output.NullPageInfoContainer;
import com.solberix.spider.impl.bi.output.PageInfoContainer;
import com.solberix.spider.impl.bi.output.PageInfoContainerStore;
import com.solberix.utils.data.NullUtils;

import java.util.List;

public abstract class AbstractGroupWidgetExecutor<RESULT, MODEL>
        extends AbstractTableWidgetExecutor<RESULT, MODEL, AbstractGroupAdapter> {
    private BITableKey biTableKey;

    AbstractGroupWidgetExecutor(AbstractGroupAdapter adapter) {
        super(adapter);
        // getAdapter is called while the object is still being constructed. This works because
        // AbstractWidgetExecutor's constructor has already stored the adapter, and that includes
        // subclasses whose getAdapter override casts the field.
        this.biTableKey = getAdapter().getDirectSession().getBiTableKey();
    }

    public AbstractGroupAdapter getAdapter() {
        return this.adapter;
    }

    public MODEL realExecute() {
        BICriteria criteria = getBICriteria();
        loggerDirectSessionInfo(criteria, adapter.getDirectSession());
        return buildModel(biTableKey, criteria);
    }

    /**
     * The container is updated before getResult so the result sees the page state of this query.
     * Calling execute() instead returns only the model and leaves the container untouched.
     */
    protected RESULT runResult() {
        MODEL model = realExecute();
        PageInfoContainer pageInfoContainer = getPageInfoContainerByBITableKey(biTableKey);
        updatePageInfoContainer(pageInfoContainer, model);
        return getResult(model, pageInfoContainer);
    }

    abstract RESULT getResult(MODEL model, PageInfoContainer container);

    abstract MODEL execute(BITableKey biTableKey, BICriteria criteria);

    abstract MODEL getMissDate(MODEL model);

    abstract void updatePageInfoContainer(PageInfoContainer pageInfoContainer, MODEL model);

    private PageInfoContainer getPageInfoContainerByBITableKey(BITableKey biTableKey) {
        // A table key with no stored container gets a fresh NullPageInfoContainer, so later steps
        // need no null checks. That container is not put into the store.
        PageInfoContainer pageInfoContainer = PageInfoContainerStore.getInstance().get(biTableKey);
        return NullUtils.isNull(pageInfoContainer) ? new NullPageInfoContainer() : pageInfoContainer;
    }

    private MODEL buildModel(BITableKey biTableKey, BICriteria biCriteria) {
        MODEL model = execute(biTableKey, biCriteria);
        model = getMissDate(model);
        return model;
    }

    Tree addMissDate(Tree tree, List<Dimension> dimensions) {
        DateFillInfo dateFillInfo = DateFillInfo.create(dimensions);
        // When DateFillInfo.create gives null, the input tree is returned as is. Otherwise the
        // tree is wrapped in a DateFillTree at level 0, with a helper built for that tree.
        if (null != dateFillInfo) {
            DateFillHelper dateFillHelper = dateFillInfo.createDateFillHelper(tree, 0);
            tree = new DateFillTree(tree, dateFillInfo, 0, dateFillHelper);
        }
        return tree;
    }

    PageInfo getPageInfoFromTree(Tree tree) {
        if (!NullUtils.isNull(tree)) {
            // Wrappers are stripped in a fixed order, FilterSummaryTree first and then
            // DateFillTree, each at most once. A null tree, or anything underneath that is not a
            // PageInfoTree, yields null page info.
            tree = tree instanceof FilterSummaryTree ? ((FilterSummaryTree) tree).getTree() : tree;
            tree = tree instanceof DateFillTree ? ((DateFillTree) tree).getTree() : tree;
            if (tree instanceof PageInfoTree) {
                return ((PageInfoTree) tree).getPageInfo();
            }
        }
        return null;
    }
}
