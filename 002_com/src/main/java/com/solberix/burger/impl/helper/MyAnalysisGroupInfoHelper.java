/*
 * Creates and recognizes the package group identified by a fixed marker id. The three checks
 * differ: exact id equality, the id containing the marker, and containment plus equality of two
 * groups' ids.
 */
package com.solberix.burger.impl.helper;

import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;

public class MyAnalysisGroupInfoHelper {
    private static final String MY_ANALYSIS_GROUP = "__my_analysis_group__";

    /**
     * 创建我的分析包组
     *
     * @return 我的分析包组对象
     */
    public static FinePackageGroup getInstance() {
        // The id and name are both the marker, both times are zero, and the package list starts
        // empty and can be modified.
        return new FinePackageGroup.Builder().setId(MY_ANALYSIS_GROUP)
                .setName(MY_ANALYSIS_GROUP)
                .setInitTime(0L)
                .setVersion(0L)
                .setPackageIds(new ArrayList<>())
                .build();
    }

    /**
     * 判断该包组是不是我的分析
     *
     * @param finePackageGroup 包组对象
     * @return TRUE 是我的分析包组，FALSE不是我的分析包组
     */
    public static boolean isMyAnalysis(FinePackageGroup finePackageGroup) {
        return null != finePackageGroup && CompareUtils.isEqual(MY_ANALYSIS_GROUP, finePackageGroup.getId());
    }

    /**
     * 判断我的分析包组的根节点
     */
    public static boolean isRootMyAnalysisGroup(FinePackageGroup finePackageGroup) {
        // Matches any id that contains the marker, so ids built around it also count, which
        // isMyAnalysis does not allow.
        return null != finePackageGroup && StringUtils.contains(finePackageGroup.getId(), MY_ANALYSIS_GROUP);
    }


    /**
     * 判断该包组是不是我的分析根节点，同时信息是否一致
     *
     * @param packageGroup1 A包组
     * @param packageGroup2 B包组
     * @return TRUE 是我的分析包组，FALSE不是我的分析包组
     */
    public static boolean isBothRootMyAnalysisGroup(FinePackageGroup packageGroup1, FinePackageGroup packageGroup2) {
        // Only the first group's id is checked for the marker, because equal ids mean the second
        // group's id contains it too.
        return packageGroup2 != null && packageGroup1 != null && StringUtils.contains(packageGroup1.getId(), MY_ANALYSIS_GROUP)
                && CompareUtils.isEqual(packageGroup1.getId(), packageGroup2.getId());
    }


}
