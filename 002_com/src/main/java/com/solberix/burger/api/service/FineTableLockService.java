package com.solberix.burger.api.service;

import com.solberix.burger.api.bean.configuration.table.status.TableStatusBean;
import com.solberix.burger.api.request.configuration.table.TableSessionBean;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.service.FineService;

import java.util.Optional;

/**
 * 对于业务表锁定的服务
 */
public interface FineTableLockService extends FineService {
    /**
     * 获取指定表的状态
     *
     * @param requestSession
     * @return
     */
    TableStatusBean getTableStatus(TableSessionBean requestSession) throws FineEngineException;

    /**
     * 获取指定table的锁定状态
     *
     * @return
     */
    TableStatusBean getTableLockStatus(TableSessionBean tableSessionBean) throws FineEngineException;

    /**
     * 解除对指定表编辑的锁定
     *
     * @param sessionBean
     */
    void unlockTable(TableSessionBean sessionBean);

    /**
     * 根据获取的session，删除指定session的锁，仅用于TABLE废弃时
     * 当没有拿到服务器存储的session的时候，则不需要调用删除锁表
     *
     * @param sessionBean
     */
    void unlockSession(TableSessionBean sessionBean);

    /**
     * 更新表session缓存内容，
     * 需要检查一下当前session时候存在，不存在则添加当前session并锁表，否则更新session
     *
     * @param sessionBean
     */
    void updateSession(TableSessionBean sessionBean);

    /**
     * 获取指定表的编辑者id
     *
     * @param tableId
     * @return
     */
    Optional<String> getLockBy(String tableId);
}
