/*
 * Adds string-id conventions on top of PackageGroupHelper: the no-group id, and per-user ids for
 * my-analysis packages, shared-to-me packages and top-level my-analysis groups. Each create method
 * joins a fixed prefix, OFF_SET and the user id. The matching is-check tests a string for that
 * same prefix plus OFF_SET, so any id built by a create method passes its own check.
 */
package com.solberix.common.api.helper.pack;

import com.solberix.utils.CompareUtils;

/**
 * 分析包、分析组帮助类
 */
public class SpiderPackageGroupHelper extends PackageGroupHelper {

    private static final String OFF_SET = "";
    /**
     * 未分组的ID
     */
    private static final String NO_GROUP = "__no_group__";

    /**
     * 获取未分组的ID
     */
    public static String getNoGroupId() {
        return NO_GROUP;
    }

    /**
     * 是否为未分组的ID
     *
     * @param groupId 分析包id或分析组id
     */
    public static boolean isNoGroupId(String groupId) {
        return CompareUtils.isEqual(getNoGroupId(), groupId);
    }

    /**
     * 是否为用户所属的分析包
     */
    public static boolean isMyAnalysisPackageId(String packageId) {
        // A null id returns false; for example the result of createMyAnalysisPackageId("u1")
        // passes this check because it begins with the same prefix plus OFF_SET.
        return null != packageId && packageId.startsWith("__my_analysis__" + OFF_SET);
    }

    /**
     * 生成用户所属的分析包Id
     */
    public static String createMyAnalysisPackageId(String userId) {
        return "__my_analysis__" + OFF_SET + userId;
    }

    /**
     * 是否为共享给我的分析包
     */
    public static boolean isShareToMePackageId(String packageId) {
        return null != packageId && packageId.startsWith("__share_me__" + OFF_SET);
    }

    /**
     * 生成共享给我的分析包Id
     */
    public static String createShareAnalysisPackageId(String userId) {
        return "__share_me__" + OFF_SET + userId;
    }

    /**
     * 是否为用户所属的最顶层分析组（我的分析）
     */
    public static boolean isMyAnalysisGroupId(String groupId) {
        return null != groupId && groupId.startsWith("__my_analysis_group__" + OFF_SET);
    }

    /**
     * 生成用户所属的最顶层分析组Id
     */
    public static String createMyAnalysisGroupId(String userId) {
        return "__my_analysis_group__" + OFF_SET + userId;
    }
}
