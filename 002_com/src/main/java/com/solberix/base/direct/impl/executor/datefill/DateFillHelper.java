/*
 * Maps the date values of one tree level to slot indexes and creates values for empty slots.
 */
package com.solberix.base.direct.impl.executor.datefill;

public interface DateFillHelper {

    int getIndex(Object value);

    int getSize();

    boolean containIndex(int index);

    int getRealIndex(int index);

    boolean isFillNode(Object value);

    Object createFillNodeValue(int index);
}
