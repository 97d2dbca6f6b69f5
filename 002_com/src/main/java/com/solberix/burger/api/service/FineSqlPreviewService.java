package com.solberix.burger.api.service;

import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBean;
import com.solberix.burger.api.response.configuration.table.SimpleTableInfoBean;
import com.solberix.common.api.cell.user.identification.User;
import com.solberix.foundation.api.service.FineService;

import java.util.List;

/**
 * Preview and check share one signature: connection name, SQL text, parameter filters and the
 * requesting User, not a UserAuthority.
 */
public interface FineSqlPreviewService extends FineService {
    /**
     * 数据预览
     * 通过connection id, [select * from $tableName$ where $$$filter$$$]
     * [filters]
     */
    SimpleTableInfoBean getSqlPreviewData(String connectionName, String sql, List<ParameterBean> filters, User user) throws Exception;

    /**
     * 数据检测
     * @param connectionName
     * @param sql
     * @param filters
     * @param user
     * @return
     * @throws Exception
     */
    SimpleTableInfoBean getSqlCheckData(String connectionName, String sql, List<ParameterBean> filters, User user) throws Exception;
}
