/*
 * Visitor with one overload per concrete parameter class, each returning a result type T chosen by
 * the caller.
 */
package com.solberix.spider.common.impl.datasource.database.parameter.visit;

import com.solberix.spider.common.impl.datasource.database.parameter.param.DatabaseMultiParam;
import com.solberix.spider.common.impl.datasource.database.parameter.param.DefaultDatabaseParam;

public interface DatabaseParamVisitor<T> {
    T visit(DefaultDatabaseParam param);

    T visit(DatabaseMultiParam param);
}
