/*
 * Component widget that carries a sort sequence of strings, a limit, and paging by index and size,
 * on top of the base widget state. It extends AbstractComponentWidget directly, so it has no
 * summary expanders, filter lists or page type. Setters return DetailWidget for chaining.
 */
package com.solberix.base.api.widget;

import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

import java.util.List;

public class DetailWidget extends AbstractComponentWidget {
    private List<String> sortSequence;
    /**
     * limit and pageIndex default to 0, and sortSequence to null, until set.
     */
    private int limit;
    private int pageIndex;
    /**
     * 默认100
     */
    private int pageSize = 100;

    public List<String> getSortSequence() {
        return sortSequence;
    }

    public DetailWidget setSortSequence(List<String> sortSequence) {
        this.sortSequence = sortSequence;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public DetailWidget setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public int getLimit() {
        return limit;
    }

    public DetailWidget setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public DetailWidget setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    /**
     * Selects the visitor's DetailWidget overload.
     */
    @Override
    public <T> T accept(ComponentWidgetVisitor<T> visitor) {
        return visitor.visit(this);
    }


    /**
     * Adds limit, page index, page size and sort sequence to the base comparison from
     * super.equals.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DetailWidget
                && super.equals(o)
                && AssistUtils.equals(this.limit, ((DetailWidget) o).limit)
                && AssistUtils.equals(this.pageIndex, ((DetailWidget) o).pageIndex)
                && AssistUtils.equals(this.pageSize, ((DetailWidget) o).pageSize)
                && AssistUtils.equals(this.sortSequence, ((DetailWidget) o).sortSequence);
    }

    /**
     * Combines super.hashCode with the same four fields that equals compares.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{super.hashCode(), sortSequence, limit, pageIndex, pageSize});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Builds a new DetailWidget through the base clone, then sets the detail fields. The sort list
     * goes through CloneHelper.cloneObjects, while the three ints are copied by value.
     */
    @Override
    public DetailWidget clone() {
        return super.clone(new DetailWidget())
                .setLimit(limit)
                .setSortSequence(CloneHelper.cloneObjects(sortSequence))
                .setPageIndex(pageIndex)
                .setPageSize(pageSize);
    }

}
