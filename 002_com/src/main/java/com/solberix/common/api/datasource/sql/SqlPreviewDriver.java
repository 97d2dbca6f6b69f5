package com.solberix.common.api.datasource.sql;

/**
 * Runs SQL against a source either for preview or for validation.
 */
public interface SqlPreviewDriver {
    /**
     * 获取sql预览数据
     * @param sql       sql字符串
     * @param sqlSource sql source
     * @return sql 预览数据
     */
    SqlPreviewTableData getSqlPreviewData(String sql, String sqlSource);

    /**
     * 获取sql校验数据
     */
    SqlPreviewTableData getSqlCheckData(String sql, String sqlSourceId);
}
