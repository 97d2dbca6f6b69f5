package com.solberix.burger.api.service;

import com.solberix.burger.api.bean.configuration.table.connection.DataBaseConnectionInfoBean;
import com.solberix.burger.api.bean.configuration.table.connection.DataBaseConnectionTableBean;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.service.FineService;

import java.util.List;

/**
 * 连接相关的远程方法
 */
public interface FineConnectionService extends FineService {
    /**
     * @param connectionId connection id
     * @return 获取该连接的信息
     */
    DataBaseConnectionInfoBean getConnectionInfo(String connectionId);

    /**
     * @param connectionId
     * @param dataBaseName 创建远程对象，返回记录
     * @return
     * @throws FineEngineException
     */
    List<DataBaseConnectionTableBean> getTablesByConnectionName(String connectionId, String dataBaseName) throws FineEngineException;

    /**
     * 获取连接下的表信息，不区分database name
     *
     * @param connectionId
     * @return
     * @throws FineEngineException
     */
    List<DataBaseConnectionTableBean> getServerSQLTablesByConnectionName(String connectionId) throws FineEngineException;


}
