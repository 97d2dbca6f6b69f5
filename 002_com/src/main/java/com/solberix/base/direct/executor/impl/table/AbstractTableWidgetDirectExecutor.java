/*
 * Runs a table widget's query through its adapter and turns the returned model into a paged widget
 * result. getResult calls execute, which loads and caches the criteria from the adapter, logs the
 * session and criteria, and then delegates to the subclass's realExecute. It then looks up the
 * page-info container for the session's table key in the shared store, lets the subclass update it
 * from the model, and has the subclass build the result from both. Subclasses supply realExecute,
 * updatePageInfoContainer and getResult, and realExecute relies on the criteria field having been
 * filled by execute first.
 */
package com.solberix.base.direct.executor.impl.table;

import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.PageInfoTree;
import com.solberix.api.model.Tree;
import com.solberix.base.api.Session;
import com.solberix.base.direct.adapter.HyperAbstractAdapter;
import com.solberix.base.direct.executor.AbstractWidgetDirectExecutor;
import com.solberix.base.direct.impl.executor.datefill.DateFillTree;
import com.solberix.base.direct.impl.executor.log.SessionInfoHelper;
import com.solberix.base.direct.impl.model.FilterSummaryTree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.spider.impl.bi.output.NullPageInfoContainer;
import com.solberix.spider.impl.bi.output.PageInfoContainer;
import com.solberix.spider.impl.bi.output.PageInfoContainerStore;
import com.solberix.utils.TimerStamp;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

public abstract class AbstractTableWidgetDirectExecutor<RESULT, MODULE> extends AbstractWidgetDirectExecutor<RESULT, MODULE, HyperAbstractAdapter> {
    protected BITableKey biTableKey;
    protected HyperCriteria criteria;

    public AbstractTableWidgetDirectExecutor(HyperAbstractAdapter abstractAdapter) {
        super(abstractAdapter);
        // The table key is read once, here, so every later container lookup uses the key of the
        // session the adapter held at construction.
        this.biTableKey = this.getAdapter().getDirectSession().getBiTableKey();
    }

    @Override
    public MODULE execute() {
        // Must run before logging and realExecute, because both read the criteria field directly
        // instead of calling getHyperCriteria.
        getHyperCriteria();
        loggerDirectSessionInfo(adapter.getDirectSession());
        return realExecute();
    }

    @Override
    public RESULT getResult() {
        MODULE module = execute();
        PageInfoContainer container = getPageInfoContainerByBITableKey(biTableKey);
        updatePageInfoContainer(container, module);
        return getResult(module, container);
    }

    abstract protected RESULT getResult(MODULE module, PageInfoContainer container);

    abstract protected void updatePageInfoContainer(PageInfoContainer container, MODULE module);

    abstract protected MODULE realExecute();

    /**
     * The criteria is fetched from the adapter only on the first call. After that the cached value
     * is returned, even if the adapter's criteria changes.
     */
    protected HyperCriteria getHyperCriteria() {
        if (criteria == null) {
            criteria = adapter.getCriteria();
        }
        return criteria;
    }

    protected void loggerDirectSessionInfo(Session session) {
        TimerStamp time = new TimerStamp();
        FineLoggerFactory.getLogger().info(SessionInfoHelper.getSimpleSessionInfo(session));
        logCriteria(criteria);
        time.calDuration();
    }

    private PageInfoContainer getPageInfoContainerByBITableKey(BITableKey biTableKey) {
        PageInfoContainer container = PageInfoContainerStore.getInstance().get(biTableKey);
        // Falls back to a NullPageInfoContainer when the store has no entry for the key, so
        // subclasses are never handed null.
        return NullUtils.isNull(container) ? new NullPageInfoContainer() : container;
    }

    /**
     * Unwraps at most one FilterSummaryTree and then at most one DateFillTree, in that order. It
     * returns null when the tree is null or the unwrapped tree is not a PageInfoTree.
     */
    protected PageInfo getPageInfoFromTree(Tree tree) {
        if (!NullUtils.isNull(tree)) {
            tree = tree instanceof FilterSummaryTree ? ((FilterSummaryTree) tree).getTree() : tree;
            tree = tree instanceof DateFillTree ? ((DateFillTree) tree).getTree() : tree;
            if (tree instanceof PageInfoTree) {
                return ((PageInfoTree) tree).getPageInfo();
            }
        }
        return null;
    }
}
