/*
 * A request for one page of a group tree. The marker holds where the page starts, end says that no
 * page remains after it, and pageSize caps its rows; of the page infos, only this one can change
 * its size after construction. Clearing the cache status restarts from a fresh marker but keeps
 * the size and the table key.
 */
package com.solberix.api.bicriteria.page;

import com.fr.stable.AssistUtils;

/**
 * A page of a group tree: where it starts (marker), whether it is past the last node and how many
 * rows it holds.
 */
public class GroupPageInfo extends AbstractBIPageInfo {

    /**
     * Row cap used by the no-argument constructor.
     */
    public static final int DEFAULT_PAGE_SIZE = 100;

    /**
     * May be null when passed to the constructor; isFirst then counts the page as the first.
     */
    private PageMarker marker;
    private boolean end;
    private int pageSize;

    /**
     * The first page with the default size.
     */
    public GroupPageInfo() {
        this(new PageMarker(), false, DEFAULT_PAGE_SIZE);
    }

    public GroupPageInfo(PageMarker marker, boolean end, int pageSize) {
        this.marker = marker;
        this.end = end;
        this.pageSize = pageSize;
    }

    public PageMarker getMarker() {
        return marker;
    }

    @Override
    public boolean isFirst() {
        return marker == null || marker.isFirst();
    }

    @Override
    public boolean isEnd() {
        return end;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public PageInfo clearCacheStatus() {
        // A new PageMarker starts at FIRST and end is reset to false, so the result reads again
        // from the top of the tree.
        GroupPageInfo info = new GroupPageInfo(new PageMarker(), false, pageSize);
        info.setBITableKey(getBITableKey());
        return info;
    }

    @Override
    public boolean equals(Object o) {
        // Equality includes the marker's index path, so two pages of the same table and size
        // differ by their start position; hashCode uses the same four fields.
        return o instanceof GroupPageInfo
                && AssistUtils.equals(marker, ((GroupPageInfo) o).marker)
                && end == ((GroupPageInfo) o).end
                && pageSize == ((GroupPageInfo) o).pageSize
                && AssistUtils.equals(getBITableKey(), ((GroupPageInfo) o).getBITableKey());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(marker, end, pageSize, getBITableKey());
    }

    @Override
    public String toString() {
        // The table key is left out of this text.
        return "GroupPageInfo{marker=" + marker + ", end=" + end + ", pageSize=" + pageSize + "}";
    }
}
