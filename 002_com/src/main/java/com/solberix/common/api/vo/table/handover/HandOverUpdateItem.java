package com.solberix.common.api.vo.table.handover;

/**
 * A change made to a table handed over to another user.
 */
public interface HandOverUpdateItem {

    <T> T accept(HandOverUpdateItemVisitor<T> visitor);
}
