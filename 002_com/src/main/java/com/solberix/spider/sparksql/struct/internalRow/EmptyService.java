/*
 * Column reader that holds no data: every row and group lookup returns zero, false or null, the
 * row and group counts are zero, and close does nothing.
 */
package com.solberix.spider.sparksql.struct.internalRow;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.constant.Type;

import java.io.IOException;

public class EmptyService implements ColReadService {
    @Override
    public void close() throws IOException {

    }

    @Override
    public int getGroupIndexByRow(int row) {
        // Lookups accept any index without a range check, so callers get a value rather than an
        // exception even though groupSize is zero.
        return 0;
    }

    @Override
    public int groupSize() {
        return 0;
    }

    @Override
    public Object getDetailValue(int row) {
        return null;
    }

    @Override
    public boolean getBoolDetailValue(int row) {
        return false;
    }

    @Override
    public int getIntDetailValue(int row) {
        return 0;
    }

    @Override
    public float getFloatDetailValue(int row) {
        return 0;
    }

    @Override
    public long getLongDetailValue(int row) {
        return 0;
    }

    @Override
    public double getDoubleDetailValue(int row) {
        return 0;
    }

    @Override
    public boolean isDetailValueNull(int row) {
        // Reports every value as non-null, so a caller that checks this first will go on to read
        // the zero or null from the detail getters.
        return false;
    }

    @Override
    public Object getGroupValue(int groupIndex) {
        return null;
    }

    @Override
    public boolean getBoolGroupValue(int groupIndex) {
        return false;
    }

    @Override
    public int getIntGroupValue(int groupIndex) {
        return 0;
    }

    @Override
    public float getFloatGroupValue(int groupIndex) {
        return 0;
    }

    @Override
    public long getLongGroupValue(int groupIndex) {
        return 0;
    }

    @Override
    public double getDoubleGroupValue(int groupIndex) {
        return 0;
    }

    @Override
    public GroupValueIndex getGVIByIndex(int groupIndex) {
        return null;
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public boolean hasGroup() {
        return false;
    }

    @Override
    public Type getType() {
        // Callers that branch on the column type must allow for null here.
        return null;
    }

    @Override
    public boolean hasGVI() {
        return false;
    }

    @Override
    public int compare(int row1, int row2) {
        // Treats every pair of rows as equal, so a stable sort using this reader leaves the row
        // order unchanged.
        return 0;
    }
}
