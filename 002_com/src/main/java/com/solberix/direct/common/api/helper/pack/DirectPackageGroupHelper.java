/*
 * Builds and recognises special package and group ids by fixed prefixes. Each creator joins a
 * prefix, the user id and then the digit 1 as text, while the matching check tests only the
 * prefix, so an id from a creator passes its paired check.
 */
package com.solberix.direct.common.api.helper.pack;

import com.solberix.common.api.helper.pack.PackageGroupHelper;
import com.solberix.direct.common.api.helper.DirectModified;
import com.solberix.utils.CompareUtils;

@DirectModified(message = "直连的默认分组业务包id增加后缀")
public class DirectPackageGroupHelper extends PackageGroupHelper {
    private static final String OFF_SET = "d";
    /**
     * The no-group id is the base "__no_group__" with the suffix "d" appended, giving
     * "__no_group__d".
     */
    private static final String NO_GROUP = "__no_group__" + OFF_SET;

    public static String getNoGroupId() {
        return NO_GROUP;
    }

    public static boolean isNoGroupId(String groupId) {
        return CompareUtils.isEqual(getNoGroupId(), groupId);
    }

    public static boolean isMyAnalysisPackageId(String packageId) {
        return packageId != null && packageId.startsWith("__my_analysis__");
    }

    public static String createMyAnalysisPackageId(String userId) {
        // String concatenation runs left to right, so 1 is appended as a character: user id "u7"
        // gives "__my_analysis__u71".
        return "__my_analysis__" + userId + 1;
    }

    public static boolean isShareToMePackageId(String packageId) {
        return packageId != null && packageId.startsWith("__share_me__");
    }

    public static String createShareAnalysisPackageId(String userId) {
        return "__share_me__" + userId + 1;
    }

    public static boolean isMyAnalysisGroupId(String groupId) {
        return groupId != null && groupId.startsWith("__my_analysis_group__");
    }

    public static String createMyAnalysisGroupId(String userId) {
        return "__my_analysis_group__" + userId + 1;
    }
}
