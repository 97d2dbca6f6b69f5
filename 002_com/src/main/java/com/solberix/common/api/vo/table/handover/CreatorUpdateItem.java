/*
 * Carries one hand-over change: whether the table's creator must be replaced, and by whom. It
 * dispatches to the visitor overload for creator changes.
 */
package com.solberix.common.api.vo.table.handover;

/**
 * Sets the creator of a table handed over, when needed.
 */
public class CreatorUpdateItem implements HandOverUpdateItem {
    /**
     * When false, the creator value is to be left unused.
     */
    private boolean needUpdate;
    /**
     * The creator to set when needUpdate is true.
     */
    private String creator;

    public CreatorUpdateItem(boolean needUpdate, String creator) {
        this.needUpdate = needUpdate;
        this.creator = creator;
    }

    @Override
    public <T> T accept(HandOverUpdateItemVisitor<T> visitor) {
        return visitor.visit(this);
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }
}
