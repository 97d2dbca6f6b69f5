/*
 * Holds a single MultiJoinInfo set at construction; there is no setter, so the reference stays
 * fixed.
 */
package com.solberix.spider.impl.fast.info;

import com.solberix.impl.operator.join.MultiJoinInfo;

public class MemJoinInfo {
    private MultiJoinInfo multiJoinInfo;

    public MemJoinInfo(MultiJoinInfo multiJoinInfo) {
        this.multiJoinInfo = multiJoinInfo;
    }

    public MultiJoinInfo getMultiJoinInfo() {
        return multiJoinInfo;
    }
}
