/*
 * Static helpers for placing package groups in the platform authority tree; the class is not
 * instantiable.
 */
package com.solberix.common.impl.cell.user.platform;

import com.solberix.common.api.helper.pack.PackageGroupHelper;
import com.solberix.utils.StringUtils;

/**
 * Helpers for mapping package groups onto the platform's authority tree.
 */
public final class AuthorityConfigHelper {

    private AuthorityConfigHelper() {
    }

    /**
     * Whether a group with this parent id sits at the top of the group tree: its parent is the
     * root group, or it has no parent.
     */
    public static boolean isGroupRoot(String parentId) {
        // A null or empty parent id counts as top level before PackageGroupHelper is asked, so
        // that helper never sees an empty id.
        return StringUtils.isEmpty(parentId) || PackageGroupHelper.isRootGroup(parentId);
    }
}
