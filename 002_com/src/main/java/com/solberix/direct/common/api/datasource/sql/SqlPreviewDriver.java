package com.solberix.direct.common.api.datasource.sql;

import com.solberix.common.api.datasource.sql.SqlPreviewTableData;

/**
 * 处理SQL展示功能
 */
public interface SqlPreviewDriver {

    /**
     * 传入SQL用于预览
     *
     * @param sql           前端传入的SQL文本
     * @param dataSourceId 数据连接ID
     */
    SqlPreviewTableData getSqlPreviewData(String sql, String dataSourceId);


    /**
     * 传入SQL用于校验
     *
     * @param sql           前端传入的SQL文本
     * @param dataSourceId 数据连接ID
     */
    SqlPreviewTableData getSqlCheckData(String sql, String dataSourceId);
}
