/*
 * Wraps another CrossTab and caches summary values for large areas, one cache per summary index,
 * keyed by the row ranges of the Y and X trees. Every other call goes straight to the delegate.
 * Instances are made only through create.
 */
package com.solberix.spider.impl.bi.model.cross;

import com.solberix.api.model.CrossTab;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.DataModelTree;
import com.solberix.spider.impl.bi.model.cross.summarycache.SummaryCache;
import com.solberix.spider.impl.bi.model.cross.summarycache.SummaryCacheImp;
import com.solberix.spider.impl.bi.model.cross.summarycache.SummaryCacheKey;

public class CrossTabCacheImp implements CrossTab {
    private CrossTab delegate;
    private int summarySize;
    /**
     * One cache for each summary index, filled only for areas of at least 100,000 cells.
     */
    private SummaryCache caches[];

    @Override
    public double getSummary(int summaryIndex, DataModelTree xTree, DataModelTree yTree) {
        // Area is the product of the row spans; for example, spans of 200 and 400 give 80,000,
        // which is below the threshold and so is computed directly.
        int area = (yTree.getRowEnd() - yTree.getRowStart()) * (xTree.getRowEnd() - xTree.getRowStart());
        //小块区域不缓存，直接计算
        if (area < 100_000) {
            return delegate.getSummary(summaryIndex, xTree, yTree);
        }
        SummaryCacheKey key = SummaryCacheKey.create(yTree.getRowStart(), yTree.getRowEnd(), xTree.getRowStart(), xTree.getRowEnd());

        //缓存满了就不再添加
        Double d = caches[summaryIndex].get(key);
        // A hit returns without calling the delegate. A miss is computed and stored only while the
        // cache is not full, so once it fills, new keys are recomputed on every call.
        if (d != null) {
            return d;
        }
        d = delegate.getSummary(summaryIndex, xTree, yTree);
        if (!caches[summaryIndex].isFull()) {
            caches[summaryIndex].put(key, d);
        }
        return d;
    }

    @Override
    public DataModelTree getYTree() {
        return delegate.getYTree();
    }

    @Override
    public DataModelTree getXTree() {
        return delegate.getXTree();
    }

    @Override
    public void flush() {
        delegate.flush();
    }

    @Override
    public DataModel getOriginDataModel() {
        return delegate.getOriginDataModel();
    }

    private CrossTabCacheImp(CrossTab delegate, int summarySize) {
        this.delegate = delegate;
        this.summarySize = summarySize;
        initCache();
    }

    private void initCache() {
        // With summarySize zero or less, caches stays null and the loop below does not run.
        if (summarySize > 0) {
            caches = new SummaryCache[summarySize];
        }
        for (int i = 0; i < summarySize; i++) {
            caches[i] = SummaryCacheImp.create();
        }
    }
    public static CrossTabCacheImp create(CrossTab delegate, int summarySize) {
        return new CrossTabCacheImp(delegate, summarySize);
    }
}
