/*
 * Lists the kinds of resource that can be imported, each with an integer code that parseType maps
 * back to its constant.
 */
package com.solberix.migration.api;

import com.solberix.exception.RuntimeEngineException;

public enum ResourceType {

    //数据表
    TABLE(1),

    //报表
    REPORT(2);

    private int typeCode;


    ResourceType(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeCode() {
        return typeCode;
    }

    /**
     * Reverses getTypeCode: 1 gives TABLE and 2 gives REPORT, while any other code, such as 0 or
     * 3, throws RuntimeEngineException.
     */
    public static ResourceType parseType(int typeCode) {
        switch (typeCode) {
            case 1:
                return TABLE;
            case 2:
                return REPORT;
            default:
                throw new RuntimeEngineException("unsupported type found:" + typeCode);
        }
    }
}
