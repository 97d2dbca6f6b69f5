/*
 * Returns the items of a tree control in a type T chosen by the implementation, plus a flag
 * telling whether more items follow.
 */
package com.solberix.foundation.api.structure.result.control.tree;

import com.solberix.foundation.api.structure.result.BIResult;

/**
 * The items of a tree control, and whether more follow.
 */
public interface BITreeResult<T> extends BIResult {

    boolean hasNext();

    T getItems();
}
