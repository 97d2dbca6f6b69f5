package com.solberix.burger.api.service;

import com.solberix.burger.api.bean.configuration.relation.RelationViewBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationPath;
import com.solberix.burger.api.request.configuration.relation.RelationConfigRecordRequestBean;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.relation.FineBusinessRelation;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.service.FineService;

import java.util.List;

/**
 * 跟绘制关联关系相关的指令
 */
public interface FineRelationService extends FineService {
    /**
     * @param simpleRelation
     * @return 无权限拷贝package内的数据添加表间关系
     * @throws FineEngineException
     */
    boolean addTableRelation(RelationConfigRecordRequestBean simpleRelation, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 删除表间关联关系
     *
     * @param simpleRelation
     * @return
     * @throws FineEngineException
     */
    boolean removeTableRelation(RelationConfigRecordRequestBean simpleRelation, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 无权限拷贝package内的数据更新表间关系
     *
     * @param srcSimpleRelation
     * @param desSimpleRelation
     * @return
     */
    boolean updateTableRelation(RelationConfigRecordRequestBean srcSimpleRelation, RelationConfigRecordRequestBean desSimpleRelation, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 获取所有存在关联关系的表关系
     *
     * @param preview
     * @return null则查看全部关系，不为null则返回参与关系的table
     */
    List<FineBusinessRelation> getAllTableRelationWithTable(String preview) throws FineEngineException;

    /**
     * 检查该关联关系是否被使用
     *
     * @param currentConfig
     * @return true:该表还在被使用
     */
    boolean relationUsedCheck(RelationConfigRecordRequestBean currentConfig) throws FineEngineException;

    /**
     * 获取关系视图
     *
     * @return
     */
    RelationViewBean getRelationalView(UserAuthority userAuthority) throws FineEngineException;

    /**
     * 主表输入到筛选的时候，probably 需要获取主表与筛选表之间的路径
     *
     * @param primaryTableId
     * @param choseTableId
     * @return
     */
    List<SimpleRelationPath> getPrimaryTableRelationPathWithoutSelectTable(String primaryTableId, String choseTableId) throws FineEngineException;

    /**
     * 提供表是否有关联的检查方法 当复制一个别的分组下的分析表的时候，如果有父表，那么需要判断选中使用的表之间是否有关联，没有的话就排除掉
     *
     * @return
     */
    boolean checkTableRelation(String tableId) throws FineEngineException;
}
