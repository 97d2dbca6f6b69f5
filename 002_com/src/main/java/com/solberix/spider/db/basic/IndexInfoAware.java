/*
 * Read-only view of an object's index definitions as a list of IndexInfo.
 */
package com.solberix.spider.db.basic;

import com.solberix.spider.db.index.IndexInfo;

import java.util.List;

/**
 * @Title: IndexInfoAware
 * @Description: 只针对索引管理
 */

public interface IndexInfoAware {
    List<IndexInfo> getIndexInfoList();
}
