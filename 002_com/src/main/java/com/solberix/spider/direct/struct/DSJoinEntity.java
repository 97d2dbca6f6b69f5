/*
 * Join entity with left and right sides, each possibly a join, plus join info, cache name and
 * clone.
 */
package com.solberix.spider.direct.struct;

import com.solberix.spider.compute.join.struct.JoinInfo;

public interface DSJoinEntity extends DSEntity, Cloneable {

    DSEntity getLeftEntity();

    DSEntity getRightEntity();

    JoinInfo getJoinInfo();

    String getCacheName();

    Object clone() throws CloneNotSupportedException;


}
