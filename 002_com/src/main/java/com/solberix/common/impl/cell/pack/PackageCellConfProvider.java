/*
 * Declares the configuration lookups the package cell relies on. These cover package groups,
 * packages, data-management entries and tables, the generation and recognition of special package
 * and group ids, and table validity and comments. All lookups of a single item return an Optional,
 * so a missing id yields an empty result rather than null. Because it extends TableNameTranslator,
 * an implementation must also supply table-name translation.
 */
package com.solberix.common.impl.cell.pack;

import com.solberix.common.api.cell.user.identification.UserInfo;
import com.solberix.common.impl.helper.TableNameTranslator;
import com.solberix.common.impl.helper.table.TableAvailableForChooseHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;

import java.util.Collection;
import java.util.Optional;

/**
 * Implementations serve as the single source of package and group configuration for the cell.
 */
public interface PackageCellConfProvider extends TableNameTranslator {

    /**
     * 获取所有组信息
     *
     * @return
     */
    Collection<PackageGroupInfo> allGroups();

    /**
     * Returns every package, the counterpart of allGroups for packages.
     */
    Collection<PackageInfo> allPackages();

    /**
     * 获取组信息
     *
     * @param groupId
     * @return
     */
    Optional<PackageGroupInfo> getGroupInfo(String groupId);

    /**
     * Looks up the group that owns a package. The result is empty when the package has no known
     * group.
     */
    Optional<PackageGroupInfo> getGroupInfoByPackageId(String packageId);

    /**
     * 获取包信息
     *
     * @param packageId
     * @return
     */
    Optional<PackageInfo> getPackageInfo(String packageId);

    /**
     * 根据根据表名获取包信息
     *
     * @param tableName
     * @return
     */
    Optional<PackageInfo> getPackageInfoByTableName(String tableName);

    /**
     * 获取数据管理中的实体信息
     *
     * @param entryId
     * @return
     */
    Optional<EntryInfo> getEntryInfo(String entryId);


    /**
     * 是否是已选择的分析表
     *
     * @param entryId
     * @return
     */
    boolean isEntryInfoForAnalysisAvailable(String entryId);

    /**
     * 创建分析业务包id
     *
     * @param userInfo
     * @return
     */
    String createMyAnalysisPackageId(UserInfo userInfo);


    /**
     * 创建授权业务包 id
     *
     * @param userInfo
     * @return
     */
    String createShareToMePackageId(UserInfo userInfo);

    /**
     * 分析业务主题的id
     *
     * @param userInfo
     * @return
     */
    String createMyAnalysisGroupId(UserInfo userInfo);

    /**
     * 排除分组的id
     *
     * @return
     */
    String createNoGroupId();

    /**
     * 获取未分包用户的id ,未分组id也用这个
     *
     * @return
     */
    String getNoGroupUserId();

    /**
     * Recognizes the special ids. Each implementation decides how a package or group id is matched
     * as share-to-me, my-analysis or no-group.
     */
    boolean isShareToMePackage(String packageId);

    boolean isMyAnalysisPackage(String packageId);

    boolean isNoGroupId(String groupId);

    boolean isMyAnalysisGroup(String groupId);

    /**
     * Returns the ids of tables attached to the given table as a plain collection rather than an
     * Optional.
     */
    Collection<String> getAttachTableIds(String tableId);

    /**
     * Exposes the helper that decides which tables may be chosen.
     */
    TableAvailableForChooseHelper getTableAvailableForChooseHelper();

    /**
     * 数据库直连表，未过期就返回true，否则返回false
     */
    boolean isTableValid(String tableId);

    /**
     * 取数据库中实体的描述
     */
    String getTableComment(String tableId);
}
