package com.solberix.spider.db.basic;

import com.solberix.io.Storable;

/**
 * @Title: DBModelInfo
 * @Description: 该类作为数据库层级的所有数据模型的父类
 */

public interface DBModelInfo extends Storable {
}
