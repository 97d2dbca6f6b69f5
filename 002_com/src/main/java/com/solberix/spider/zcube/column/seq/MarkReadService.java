/*
 * Reads a per-row mark column, where a row is valid when its int value is 1. By default the
 * deleted count is -1 and getMarkBytes throws DSUnsupportedException.
 */
package com.solberix.spider.zcube.column.seq;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.exception.DSUnsupportedException;

public interface MarkReadService extends ColReadService<Integer> {
    GroupValueIndex getGVI();

    default boolean isValid(int row) {
        return getIntDetailValue(row) == 1;
    }

    default int getDeletedCount() {
        return -1;
    }

    default byte[] getMarkBytes() {
        throw new DSUnsupportedException(getClass().getName());
    }
}
