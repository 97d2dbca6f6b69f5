/*
 * Adds write access to the index list: add an index, or mark one invalid or valid by name.
 */
package com.solberix.spider.db.basic;

import com.solberix.spider.db.index.IndexInfo;

/**
 * @Title: IndexInfoSetter
 * @Description: 修改索引
 */

public interface IndexInfoSetter extends IndexInfoAware {
    void invalidate(String indexName);

    void validate(String name);

    void addIndex(IndexInfo indexInfo);
}
