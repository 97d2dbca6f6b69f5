package com.solberix.burger.api.service;

import com.solberix.burger.api.bean.configuration.pack.SimplePackageBean;
import com.solberix.burger.api.bean.configuration.pack.SimplePackageTableBean;
import com.solberix.burger.api.bean.configuration.search.PackageTableSearchResultBean;
import com.solberix.burger.api.request.configuration.pack.PackageSearchRequestBean;
import com.solberix.burger.api.response.configuration.pack.CheckedTablePackage;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.api.vo.table.SelectPackInfo;
import com.solberix.common.exception.FineEngineException;
import com.solberix.foundation.api.service.FineService;

import java.util.List;

/**
 * 业务包相关的服务
 */
public interface FinePackageService extends FineService {
    /**
     * @param groupId
     * @param userAuthority
     * @return 在指定分组新建包
     * @throws FineEngineException
     */
    FineBusinessPackage addNewPackage(String groupId, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 就直接删掉，不做懵逼处理了
     *
     * @param packageId
     * @param userAuthority
     * @return
     */
    boolean removePackage(String packageId, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 修改业务包名称
     *
     * @param packageId
     * @param packageName
     * @param userAuthority
     * @return
     * @throws FineEngineException
     */
    boolean updatePackageName(String packageId, String packageName, UserAuthority userAuthority) throws FineEngineException;

    /**
     * @param packageId
     * @param fromGroup 把associations从fromGroup转移到toGroup
     * @param groupId
     * @return
     */
    boolean moveTableToPackage(String packageId, String fromGroup, String groupId, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 获取成对的group-package关系
     *
     * @return
     */
    List<FinePackageGroup> getAllGroups();

    /**
     * 根据groupId查询业务包组的内容
     *
     * @param groupId
     * @return
     * @throws FineEngineException
     */
    FinePackageGroup getGroupById(String groupId) throws FineEngineException;

    /**
     * 根据包id获取对应的分组信息
     *
     * @param packageId
     * @return
     */
    FinePackageGroup getGroupByPackageId(String packageId) throws FineEngineException;

    /**
     * 根据id获取package. null表示不存在该分析表
     *
     * @param packageId
     * @return
     * @throws FineEngineException
     */
    FineBusinessPackage getPackageById(String packageId) throws FineEngineException;

    /**
     * 根据groupId获取包名列表
     *
     * @param groupId
     * @return
     * @throws FineEngineException
     */
    List<String> getPackageNamesByGroupId(String groupId) throws FineEngineException;

    /**
     * 移动分析表从 packageId -> groupId
     *
     * @param analysisId
     * @param packageId
     * @return
     * @throws FineEngineException
     */
    boolean modifyTablePackage(String analysisId, String packageId, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 获取选中分析表的同级分析表，以及当前分析表的包id
     *
     * @param tableId
     * @return pack的相关表和包名
     * @throws FineEngineException
     */
    SimplePackageBean getPackageByTableName(String tableId, UserAuthority userAuthority) throws FineEngineException;

    /**
     * 获取该包的分析表列表，如果传参true，则当前业务包table需要有父子表
     *
     * @param packId
     * @param userAuthority
     * @param hasParentTable
     * @return
     * @throws FineEngineException
     */
    CheckedTablePackage getPackageTables(String packId, UserAuthority userAuthority, boolean hasParentTable) throws FineEngineException;

    /**
     * 获取tableId对应的同级表和包名
     *
     * @param tableId
     * @return
     * @throws FineEngineException
     */
    SimplePackageTableBean getPackageAndTableByTableName(String tableId, UserAuthority userAuthority) throws FineEngineException;

    /**
     * @param keyword
     * @return 获取关键字搜索结果
     * @throws FineEngineException
     */
    PackageTableSearchResultBean getAllSearchResult(UserAuthority userAuthority, String keyword, int after) throws FineEngineException;

    /**
     * @param keyword
     * @return 获取关键字搜索结果中非me的结果
     * @throws FineEngineException
     */
    PackageTableSearchResultBean getOthersAnalysisSearchResult(UserAuthority userAuthority, String keyword, int after) throws FineEngineException;

    /**
     * 拆分原有分析表查询结果，重新封装搜索结果
     *
     * @param packageSearchRequestBean
     * @return
     * @throws FineEngineException
     */
    PackageTableSearchResultBean getAnalysisSearchResult(UserAuthority userAuthority, PackageSearchRequestBean
        packageSearchRequestBean) throws FineEngineException;

    /**
     * 获取一个分析表的二级目录
     *
     * @param tableName
     * @return
     */
    String getPackageIdByTableName(String tableName) throws FineEngineException;

    /**
     * 判断该表是否可以被编辑
     *
     * @param userAuthority
     * @param selectInfo
     * @return
     */
    boolean isPackageTableAnalysisAvailable(SelectPackInfo selectInfo, UserAuthority userAuthority);
}
