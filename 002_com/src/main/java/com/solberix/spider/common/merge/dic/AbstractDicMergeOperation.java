/*
 * Merges dictionary-encoded columnars by k-way merging their key dictionaries with a loser tree
 * into one deduplicated key list. It then rewrites each row's key index to point into that list.
 * Subclasses own the typed key list: initKeyList runs before addKey, and getResult wraps the
 * collected keys with the remapped indices.
 */
package com.solberix.spider.common.merge.dic;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.base.losertree.DefaultObjectLoserTree;
import com.solberix.spider.common.merge.MergeOperation;
import com.solberix.spider.common.struct.columnar.DicColumnar;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDicMergeOperation implements MergeOperation {
    @Override
    public Columnar merge(List<? extends Columnar> columnars) {
        List<DicColumnar> datas = new ArrayList<>();
        for (Columnar columnar : columnars) {
            if (columnar.getSize() > 0) {
                datas.add((DicColumnar) columnar);
            }
        }
        if (datas.size() == 1) {
            return datas.get(0);
        } else if (datas.size() == 0 && columnars.size() > 0) {
            return columnars.get(0);
        }
        return dicMerge(datas);
    }

    protected abstract DicColumnar createEmpty();

    protected abstract void initKeyList();

    protected abstract void addKey(Object key);

    protected abstract DicColumnar getResult(int[] index);

    private DicColumnar dicMerge(List<DicColumnar> datas) {
        if (datas.size() == 0) {
            return createEmpty();
        }
        int k = datas.size();
        int keyIndex = 0;
        //当前输入的行号
        final int[] inputCursor = new int[k];
        // indexOffset[way][localKey] holds that key's position in the merged key list.
        final int[][] indexOffset = initIndexOffset(datas, k);
        final DefaultObjectLoserTree loserTree = initLoserTree(datas, k);
        int winnerWay = loserTree.getWinnerWay();
        Object winnerKey = loserTree.getWinnerKey();
        //初始化结果集的关键词列表并加入首个赢家
        initKeyList();
        // The first winner takes merged position 0. Its offset slot is never written in the loop
        // and relies on the array default of 0.
        addKey(winnerKey);
        Object lastWinnerKey = winnerKey;
        int bottomWaySize = 0;
        // Example: way 0 keys [a, c] and way 1 keys [b, c] give merged keys [a, b, c] with offsets
        // [0, 2] and [1, 2]. The second c equals the last winner, so it is not added again.
        while (bottomWaySize < k) {
            int cursor = inputCursor[winnerWay] + 1;
            if (cursor < datas.get(winnerWay).getKeySize()) {
                loserTree.input(winnerWay, datas.get(winnerWay).getObjectKey(cursor));
            } else {
                loserTree.inputEndSignal(winnerWay);
                bottomWaySize++;
            }
            //行号增1
            inputCursor[winnerWay] = cursor;
            //调整树
            loserTree.adjust(winnerWay);
            winnerWay = loserTree.getWinnerWay();
            //如果赢家没有达到最后,那么追加winnerKey到结果集
            if (inputCursor[winnerWay] < datas.get(winnerWay).getKeySize()) {
                winnerKey = loserTree.getWinnerKey();
                if (!CompareUtils.isEqual(winnerKey, lastWinnerKey)) {
                    addKey(winnerKey);
                    lastWinnerKey = winnerKey;
                    keyIndex++;
                }
                indexOffset[winnerWay][inputCursor[winnerWay]] = keyIndex;
            }
        }
        int[] mergedIndex = mergeIndex(datas, k, indexOffset);
        return getResult(mergedIndex);
    }

    private DefaultObjectLoserTree initLoserTree(List<DicColumnar> datas, int k) {
        DefaultObjectLoserTree loserTree = DefaultObjectLoserTree.create(k);
        for (int i = 0; i < k; i++) {
            if (datas.get(i).getKeySize() > 0) {
                loserTree.input(i, datas.get(i).getObjectKey(0));
            } else {
                // Ways with no keys start with an end signal, so they never win with a key.
                loserTree.inputEndSignal(i);
            }
        }
        loserTree.build();
        return loserTree;
    }

    private int[][] initIndexOffset(List<DicColumnar> datas, int k) {
        //存储每个路的关键词位置偏移,先初始化为0
        int[][] valueIndexArray = new int[k][];
        for (int i = 0; i < k; i++) {
            valueIndexArray[i] = new int[datas.get(i).getKeySize()];
        }
        return valueIndexArray;
    }

    private int[] mergeIndex(List<DicColumnar> datas, int k, int[][] indexOffset) {
        int totalSize = 0;
        for (Columnar data : datas) {
            totalSize += data.getSize();
        }
        int[] mergedIndex = new int[totalSize];
        int mergeRow = 0;
        for (int way = 0; way < k; way++) {
            for (int row = 0; row < datas.get(way).getSize(); row++) {
                // Rows are concatenated way by way in list order. For example, way 0 row indices
                // [1, 0] with offsets [0, 2] become [2, 0].
                mergedIndex[mergeRow] = indexOffset[way][datas.get(way).getIndex(row)];
                mergeRow++;
            }
        }
        return mergedIndex;
    }
}
