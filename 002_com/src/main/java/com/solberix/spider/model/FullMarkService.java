/*
 * A mark column in which every row is marked. Each row reads as the Int value 1 and is never null,
 * all rows compare as equal, and the group value index covers all rowCount rows. The class holds
 * nothing but the row count, so close has nothing to release.
 */
package com.solberix.spider.model;

import com.solberix.api.model.AbstractColReadService;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.constant.Type;
import com.solberix.spider.zcube.column.seq.MarkReadService;

import java.io.IOException;

public class FullMarkService extends AbstractColReadService<Integer> implements MarkReadService {

    private int rowCount;

    public FullMarkService(int rowCount) {
        this.rowCount = rowCount;
    }

    @Override
    public Integer getDetailValue(int row) {
        return 1;
    }

    @Override
    public int getIntDetailValue(int row) {
        return 1;
    }

    @Override
    public boolean isDetailValueNull(int row) {
        return false;
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public boolean hasGroup() {
        return false;
    }

    @Override
    public Type getType() {
        return Type.Int;
    }

    @Override
    public boolean hasGVI() {
        return true;
    }

    @Override
    public void close() throws IOException {
        // do nothing
    }

    @Override
    public int compare(int row1, int row2) {
        return 0;
    }

    @Override
    public GroupValueIndex getGVI() {
        // A new full index over rowCount rows is created on every call; nothing is cached.
        return GVIFactory.createFull(rowCount);
    }
}
