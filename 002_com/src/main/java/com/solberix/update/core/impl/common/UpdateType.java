/*
 * Update kinds, full or incremental, with integer codes 1 and 2 returned by getType.
 */
package com.solberix.update.core.impl.common;

public enum UpdateType {
    FULL(1),
    INCREASE(2);
    private int type;

    UpdateType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
