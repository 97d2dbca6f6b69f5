/*
 * Load kinds with integer codes; ETL and FAST share code 2, so a code does not identify one kind.
 */
package com.solberix.update.core.impl.common;

public enum LoadType {
    BASE(1),
    ETL(2),
    FAST(2),
    RELATION(3);
    private int type;

    LoadType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
