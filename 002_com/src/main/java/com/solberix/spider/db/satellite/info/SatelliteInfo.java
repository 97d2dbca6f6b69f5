/*
 * Describes a satellite table by its name, partition policy, columns, persistence flag and the
 * base criteria that creates it. isSuper is true only for the exact name "super", and a null name
 * gives false.
 */
package com.solberix.spider.db.satellite.info;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.spider.db.basic.ColumnAwareInfo;
import com.solberix.spider.db.basic.DBModelInfo;
import com.solberix.spider.db.table.policy.PartitionPolicy;

/**
 * 卫星表信息，封装源数据的一些静态消息
 *
 */
public interface SatelliteInfo extends ColumnAwareInfo, DBModelInfo {

    PartitionPolicy getPartitionPolicy();

    String getName();

    /**
     * 返回一种基本的criteria，用来创建一张卫星表
     */
    BaseCriteria getBaseCriteria();

    boolean isNeedPersist();

    default boolean isSuper() {
        return "super".equals(getName());
    }
}
