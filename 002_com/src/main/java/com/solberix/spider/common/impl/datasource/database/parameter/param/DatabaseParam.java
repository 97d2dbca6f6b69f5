/*
 * Common contract for database parameters: a name, a display name, and visitor dispatch so callers
 * can handle each concrete kind with a typed result.
 */
package com.solberix.spider.common.impl.datasource.database.parameter.param;

import com.solberix.spider.common.impl.datasource.database.parameter.visit.DatabaseParamVisitor;

public interface DatabaseParam {
    /**
     * 参数名
     */
    String getParamName();

    /**
     * 参数显示名
     */
    String getShowName();

    <T> T accept(DatabaseParamVisitor<T> visitor);
}
