/*
 * Combines a page size limit with an indexed sequence of offset values.
 */
package com.solberix.booster.context;

public interface PageLimit {

    int limit();

    int offsetSize();

    Object getOffset(int index);
}
