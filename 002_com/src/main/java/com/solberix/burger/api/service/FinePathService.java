package com.solberix.burger.api.service;

import com.solberix.burger.api.bean.configuration.relation.SimpleMultiPathBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationPathBean;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.service.FineService;

/**
 * 用于处理路径变动
 */
public interface FinePathService extends FineService {
    /**
     * 修改路径状态
     *
     * @param simpleRelationPathBean
     */
    void modifyPathStatus(UserAuthority userAuthority, SimpleRelationPathBean simpleRelationPathBean) throws FineEngineException;

    /**
     * 获取两个点合成一条路径的逻辑
     *
     * @return
     */
    SimpleMultiPathBean getSimpleMultiPath(UserAuthority userAuthority) throws FineEngineException;
}
