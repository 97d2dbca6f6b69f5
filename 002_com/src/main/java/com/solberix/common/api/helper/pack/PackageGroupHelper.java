/*
 * Static checks and display-name lookups for analysis packages and groups, covering both the
 * PackageInfo/PackageGroupInfo structures and the FinePackageGroup/FineBusinessPackage value
 * objects. A package counts as shared to me when it is flagged as my-analysis and its pack type is
 * SHARE. A group counts as first level when its parent id is the root marker. The display-name
 * methods build on these checks: they use a localized label from the international provider for
 * shared packages and top-level my-analysis groups, otherwise return the stored name, and return
 * an empty string for null input.
 */
package com.solberix.common.api.helper.pack;

import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.utils.CompareUtils;

/**
 * 分析包、分析组帮助类
 */
public class PackageGroupHelper {

    /**
     * 是否为共享给我的分析包
     */
    public static boolean isShareToMePackage(PackageInfo packageInfo) {
        // Null-safe: a null package yields false before any getter is called.
        return null != packageInfo && packageInfo.isMyAnalysis() && PackType.SHARE == packageInfo.getPackType();
    }

    /**
     * 是否为共享给我的分析包
     */
    public static boolean isShareToMePackage(FineBusinessPackage packageInfo) {
        return null != packageInfo && packageInfo.isMyAnalysis() && PackType.SHARE == packageInfo.getPackType();
    }

    /**
     * 是否为指定用户所属的分析包
     */
    public static boolean isMyOwnAnalysisPackage(PackageInfo packageInfo, String userId) {
        // Unlike isShareToMePackage, the pack type is not checked; ownership rests on the
        // my-analysis flag plus a CompareUtils equality between the given userId and the package's
        // user id.
        return null != packageInfo && packageInfo.isMyAnalysis()
                && CompareUtils.isEqual(userId, packageInfo.getUserId());
    }

    /**
     * 获取分析包显示名称
     */
    public static String getPackageShowName(PackageInfo packageInfo) {
        if (null != packageInfo) {
            if (isShareToMePackage(packageInfo)) {
                return ProviderFactory.INSTANCE.getInternationalProvider().getLocalText("BI-Basic_Shared_Analysis");
            }
            return packageInfo.getName();
        }
        return "";
    }

    /**
     * 获取分析包显示名称
     */
    public static String getPackageShowName(FineBusinessPackage packageInfo) {
        if (null != packageInfo) {
            if (isShareToMePackage(packageInfo)) {
                return ProviderFactory.INSTANCE.getInternationalProvider().getLocalText("BI-Basic_Shared_Analysis");
            }
            return packageInfo.getName();
        }
        return "";
    }

    /**
     * 获取分析组显示名称
     */
    public static String getGroupShowName(PackageGroupInfo groupInfo) {
        if (null != groupInfo) {
            // Only a my-analysis group whose parent is the root gets the localized label; a
            // my-analysis group nested deeper, or a common group at the root, keeps its own name.
            if (groupInfo.isMyAnalysis() && isFirstLevelGroup(groupInfo)) {
                return ProviderFactory.INSTANCE.getInternationalProvider().getLocalText("BI-My_Analysis");
            }
            return groupInfo.getName();
        }
        return "";
    }

    /**
     * 获取分析组显示名称
     */
    public static String getGroupShowName(FinePackageGroup groupInfo) {
        if (null != groupInfo) {
            // FinePackageGroup has no isFirstLevelGroup overload, so its parent id is tested
            // against the root marker directly.
            if (groupInfo.isMyAnalysis() && isRootGroup(groupInfo.getPid())) {
                return ProviderFactory.INSTANCE.getInternationalProvider().getLocalText("BI-My_Analysis");
            }
            return groupInfo.getName();
        }
        return "";
    }

    /**
     * 是否为指定用户所属的分析组（我的分析）
     */
    public static boolean isMyOwnAnalysisGroup(PackageGroupInfo groupInfo, String userId) {
        return null != groupInfo && groupInfo.isMyAnalysis() && CompareUtils.isEqual(userId, groupInfo.getOwnerId());
    }

    /**
     * 是否为公共组
     */
    public static boolean isCommonGroup(PackageGroupInfo groupInfo) {
        // Any non-null group not flagged as my-analysis counts as common, whoever owns it.
        return null != groupInfo && !groupInfo.isMyAnalysis();
    }

    /**
     * 是否为指定用户所属的分析组（我的分析）或者公共组
     */
    public static boolean isMyOwnAnalysisOrCommonGroup(PackageGroupInfo groupInfo, String userId) {
        return (isMyOwnAnalysisGroup(groupInfo, userId) || isCommonGroup(groupInfo));
    }

    /**
     * 是否为第一层分析组
     */
    public static boolean isFirstLevelGroup(PackageGroupInfo groupInfo) {
        return null != groupInfo && isRootGroup(groupInfo.getPid());
    }

    /**
     * 是否为最顶层分析组
     *
     * @param groupId 分析组ID{@link PackageGroupInfo#getPid()}
     */
    public static boolean isRootGroup(String groupId) {
        return CompareUtils.isEqual(groupId, "__root_group__");
    }
}
