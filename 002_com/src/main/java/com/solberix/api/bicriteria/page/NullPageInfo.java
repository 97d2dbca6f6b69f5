/*
 * A request that covers the whole result in one page: it is first and end at once, and its size is
 * Integer.MAX_VALUE. Its only state is the inherited table key.
 */
package com.solberix.api.bicriteria.page;

import com.solberix.api.model.BITableKey;
import com.fr.stable.AssistUtils;

/**
 * No paging: the whole result is one page.
 */
public class NullPageInfo extends AbstractBIPageInfo {

    public NullPageInfo() {
    }

    public NullPageInfo(BITableKey key) {
        setBITableKey(key);
    }

    @Override
    public boolean isFirst() {
        return true;
    }

    @Override
    public boolean isEnd() {
        return true;
    }

    @Override
    public int getPageSize() {
        // The largest int, so no row count is cut off by the page size.
        return Integer.MAX_VALUE;
    }

    @Override
    public PageInfo clearCacheStatus() {
        // There is no position to forget, so this returns a new instance with the same key.
        return new NullPageInfo(getBITableKey());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NullPageInfo && AssistUtils.equals(getBITableKey(), ((NullPageInfo) o).getBITableKey());
    }

    @Override
    public int hashCode() {
        // The class name is mixed in because the key is the only other state and may be null.
        return AssistUtils.hashCode(NullPageInfo.class.getName(), getBITableKey());
    }
}
