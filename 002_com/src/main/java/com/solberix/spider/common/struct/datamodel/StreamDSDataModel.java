/*
 * Stream data model that can also hand out its rows as a RowIterator.
 */
package com.solberix.spider.common.struct.datamodel;

import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.spider.db.table.partition.RowIterator;

/**
 * 解决大数据量的优化方案，流数据模型模式
 */
public interface StreamDSDataModel extends StreamDataModel {

    RowIterator toRowIterator();
}
