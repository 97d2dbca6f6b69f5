/*
 * Keeps one node per operator, in the table's order, each linked to the node before it. The
 * constructor registers itself in the context, then appends the given operators in order. Every
 * insert or removal drops all nodes after the edited position, so later steps must be appended
 * again before they can be read. isValid first compares edit limit info, then trims from the first
 * mismatching operator.
 */
package com.solberix.burger.etl.impl.cache;

import com.solberix.api.model.DataModel;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.common.api.vo.table.page.AnalysisEditLimitInfo;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.List;

public class AnalysisSessionCacheImpl implements AnalysisSessionCache {
    private static int INIT_NODE_CAPACITY = 10;
    private AnalysisCacheContext context;
    private AnalysisEditLimitInfo analysisEditLimitInfo;
    /**
     * Index i holds the node for operator i, whose depth is i.
     */
    private List<AnalysisNodeCache> nodeCacheList = new ArrayList<>(INIT_NODE_CAPACITY);

    public AnalysisSessionCacheImpl(AnalysisCacheContext context, List<OperatorBean> operatorList, AnalysisEditLimitInfo analysisEditLimitInfo) {
        this.context = context;
        this.analysisEditLimitInfo = analysisEditLimitInfo;
        context.setSessionCache(this);
        for (OperatorBean operator : operatorList) {
            appendOperator(operator);
        }
    }

    @Override
    public void appendOperator(OperatorBean operator) {
        // The first node has no predecessor; later nodes come from addOperator so the strategy can
        // switch the old tail's store.
        AnalysisNodeCache tail = tail();
        if (tail == null) {
            tail = new AnalysisNodeCacheImpl(operator, context, null);
        } else {
            tail = tail.addOperator(operator);
        }
        nodeCacheList.add(tail);
    }

    @Override
    public void replaceOperator(int index, OperatorBean operator) {
        // Replacing at an index past the end acts as an insert there, and ArrayList.add throws if
        // the index exceeds the size.
        if (index < nodeCacheList.size()) {
            AnalysisNodeCache node = nodeCacheList.get(index);
            if (!node.isSameOperator(operator)) {
                //node不同，删除后续的节点缓存
                removeAt(index);
                //这里重建一个后续的节点缓存
                insertOperator(index, operator);
            }
        } else {
            insertOperator(index, operator);
        }
    }

    @Override
    public void insertOperator(int index, OperatorBean operator) {
        // The node now at index, if any, is relinked to the new node before it shifts right.
        AnalysisNodeCache toNext = index < nodeCacheList.size() ? nodeCacheList.get(index) : null;
        AnalysisNodeCache previousNode = null;
        int prevIndex = index - 1;
        // Index 0 gets no predecessor.
        if (prevIndex < nodeCacheList.size() && prevIndex >= 0) {
            previousNode = nodeCacheList.get(prevIndex);
        }
        AnalysisNodeCache nodeCache = new AnalysisNodeCacheImpl(operator, context, previousNode);
        if (toNext != null) {
            toNext.setPrevious(nodeCache);
        }
        nodeCacheList.add(index, nodeCache);
        // Everything after the new node goes, including the relinked former occupant, so the new
        // node becomes the tail.
        clearCacheFrom(index + 1);
    }

    private void clearCacheFrom(int index) {
        // Removes at the same position until the size equals index; an index at or past the size
        // removes nothing.
        while (index < nodeCacheList.size()) {
            nodeCacheList.remove(index);
        }
    }

    @Override
    public void removeAt(int index) {
        // An index at or past the size is ignored, while a negative index makes ArrayList.remove
        // throw.
        if (index < nodeCacheList.size()) {
            AnalysisNodeCache deleted = nodeCacheList.remove(index);
            if (deleted != null && index < nodeCacheList.size()) {
                AnalysisNodeCache current = nodeCacheList.get(index);
                current.setPrevious(deleted.previous());
            }
            // The list is cut at index, so the removed node's successors go too.
            clearCacheFrom(index);
        }
    }

    @Override
    public int operatorLength() {
        return nodeCacheList.size();
    }

    @Override
    public DataModel get(int index) {
        return nodeCacheList.get(index).get();
    }

    @Override
    public AnalysisCacheContext getContext() {
        return context;
    }

    @Override
    public boolean isValid(List<OperatorBean> operatorList, AnalysisEditLimitInfo analysisEditLimitInfo) {
        // A changed edit limit reports the cache invalid without touching its nodes.
        if (!CompareUtils.isEqual(this.analysisEditLimitInfo, analysisEditLimitInfo)) {
            return false;
        }
        int to = Math.min(operatorList.size(), nodeCacheList.size());
        for (int i = 0; i < to; i++) {
            // A mismatch at i removes that node and all after it, so the loop exits at once;
            // example: three nodes with a mismatch at 1 leave one node and return true, a mismatch
            // at 0 returns false.
            while (!nodeCacheList.get(i).isSameOperator(operatorList.get(i))) {
                removeAt(i);
                if (nodeCacheList.size() <= i) {
                    return CollectionUtils.isNotEmpty(nodeCacheList);
                }
            }
        }
        // Reached when every shared position matches, even if the two lengths differ.
        return true;
    }

    private AnalysisNodeCache tail() {
        if (nodeCacheList.isEmpty()) {
            return null;
        }
        return nodeCacheList.get(nodeCacheList.size() - 1);
    }
}
