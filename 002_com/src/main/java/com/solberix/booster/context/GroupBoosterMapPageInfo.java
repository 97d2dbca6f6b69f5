/*
 * Carries only whether the last page has been reached and never reports being the first page.
 * getOffsets, getPageSize and clearCacheStatus all throw UnsupportedOperationException, so holders
 * of this type can query only isFirst and isEnd.
 */
package com.solberix.booster.context;

import com.solberix.api.bicriteria.page.PageInfo;

public class GroupBoosterMapPageInfo implements BoosterPageInfo {

    private final boolean isEnd;

    public GroupBoosterMapPageInfo(boolean isEnd) {
        this.isEnd = isEnd;
    }

    @Override
    public Object[] getOffsets() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isFirst() {
        return false;
    }

    @Override
    public boolean isEnd() {
        return isEnd;
    }

    @Override
    public int getPageSize() {
        throw new UnsupportedOperationException();
    }

    @Override
    public PageInfo clearCacheStatus() {
        throw new UnsupportedOperationException();
    }

}
