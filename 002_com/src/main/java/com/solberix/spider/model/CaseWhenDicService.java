/*
 * Presents a grouped column whose groups are the labels that a case-when function gives to the
 * inner column's group values. At construction each inner group is mapped to its label, and groups
 * with the same label are merged. The distinct labels are then sorted, and indexOffset maps each
 * inner group index to its label's sorted position. Row reads go through the inner column's group
 * index and this mapping, so nothing is recomputed per row.
 */
package com.solberix.spider.model;

import com.solberix.api.model.AbstractColReadService;
import com.solberix.api.model.ColReadService;
import com.solberix.base.roaringbitmap.RoaringBitmap;
import com.solberix.constant.Type;
import com.solberix.utils.CloseUtils;
import com.solberix.utils.CompareUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.Function;

public class CaseWhenDicService extends AbstractColReadService<String> {
    private ColReadService inner;
    private Function<Object, String> caseWhen;
    /**
     * Indexed by inner group index; holds the position of that group's label in keys.
     */
    private int[] indexOffset;
    private String[] keys;


    public CaseWhenDicService(ColReadService inner, Function<Object, String> caseWhen) {
        this.inner = inner;
        this.caseWhen = caseWhen;
        initCaseWhen();
    }

    /**
     * Example: inner groups a, b, c labelled X, Y, X give X={0,2} and Y={1}, so keys is [X, Y] and
     * indexOffset is [0, 1, 0].
     */
    private void initCaseWhen() {
        int groupSize = inner.groupSize();
        indexOffset = new int[groupSize];
        HashMap<String, RoaringBitmap> map = new HashMap<>();
        for (int i = 0; i < groupSize; i++) {
            update(i, caseWhen.apply(inner.getGroupValue(i)), map);
        }
        keys = map.keySet().toArray(new String[0]);
        Arrays.sort(keys, CompareUtils::compare);
        for (int i = 0; i < keys.length; i++) {
            // Copies i because the lambda can only capture an effectively final variable.
            int newIndex = i;
            map.get(keys[i]).forEach((int oldIndex) -> {
                indexOffset[oldIndex] = newIndex;
            });
        }
    }

    private void update(int i, String apply, HashMap<String, RoaringBitmap> map) {
        RoaringBitmap bitmap = map.get(apply);
        if (bitmap == null) {
            bitmap = new RoaringBitmap();
            bitmap.add(i);
            map.put(apply, bitmap);
        } else {
            bitmap.add(i);
        }
    }

    @Override
    public String getDetailValue(int row) {
        int groupIndex = inner.getGroupIndexByRow(row);
        return keys[indexOffset[groupIndex]];
    }

    @Override
    public boolean isDetailValueNull(int row) {
        return getDetailValue(row) == null;
    }

    @Override
    public String getGroupValue(int groupIndex) {
        return keys[groupIndex];
    }

    @Override
    public int getGroupIndexByRow(int row) {
        int groupIndex = inner.getGroupIndexByRow(row);
        return indexOffset[groupIndex];
    }

    @Override
    public int getRowCount() {
        return inner.getRowCount();
    }

    @Override
    public int groupSize() {
        return keys.length;
    }

    @Override
    public boolean hasGroup() {
        return true;
    }

    @Override
    public Type getType() {
        return Type.String;
    }

    @Override
    public boolean hasGVI() {
        return false;
    }

    @Override
    public int compare(int row1, int row2) {
        return Integer.compare(getGroupIndexByRow(row1), getGroupIndexByRow(row2));
    }

    @Override
    public void close() throws IOException {
        // Setting inner to null makes a second close do nothing.
        if (inner != null) {
            CloseUtils.closeSafety(inner);
            inner = null;
        }
    }
}
