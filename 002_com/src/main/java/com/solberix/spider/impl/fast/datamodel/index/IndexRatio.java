/*
 * Associates each constant with a fixed integer ratio, set in the constructor and read through
 * getIndexRatio; values repeat, so FLOAT, DOUBLE and LONG all hold 8.
 */
package com.solberix.spider.impl.fast.datamodel.index;

public enum IndexRatio {
    UNIT(20),
    INT(4),
    FLOAT(8),
    DOUBLE(8),
    BOOL(1),
    LONG(8),
    DATE(4),
    TIME(4),
    TIMESTAMP(4),
    STRING(20),
    PROJECTION(60),
    TYPE(20),
    AddColFunction(40),
    INTEGER_OBJ(16),
    DOUBLE_OBJ(24),
    FLOAT_OBJ(16),
    LONG_OBJ(24);


    private int indexRatio;

    IndexRatio(int ratio) {
        this.indexRatio = ratio;
    }

    public int getIndexRatio() {
        return indexRatio;
    }
}
