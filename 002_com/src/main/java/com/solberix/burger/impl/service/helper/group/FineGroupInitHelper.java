/*
 * Makes sure a group with the no-group id exists. It reads all groups without authority checks,
 * and if none has that id it adds a group whose id and name are both the no-group id, using the
 * super authority. Any failure, including Errors, is logged and not rethrown.
 */
package com.solberix.burger.impl.service.helper.group;

import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.helper.pack.SpiderPackageGroupHelper;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Objects;

public class FineGroupInitHelper {

    public static void initNoGroup(PackageCell packageCell) {
        try {
            List<FinePackageGroup> groups = packageCell.getAllGroupsWithoutAuth();
            // hasNoGroup is true when the no-group group is absent, meaning it has to be created.
            if (hasNoGroup(groups)) {
                FinePackageGroup emptyGroup = createNoGroupGroup();
                packageCell.addGroup(emptyGroup, getSuperAuthority());
            }
        } catch (Throwable e) {
            // Catches Throwable, so the method returns normally even when the read or the add
            // fails.
            FineLoggerFactory.getLogger().error(e, "group init no_group failed");
        }
    }

    private static FinePackageGroup createNoGroupGroup() {
        return new FinePackageGroup.Builder().setId(SpiderPackageGroupHelper.getNoGroupId())
                .setName(SpiderPackageGroupHelper.getNoGroupId()).build();
    }

    private static boolean hasNoGroup(List<FinePackageGroup> groups) {
        // An empty or null list counts as missing; null entries are ignored before the id check.
        return CollectionUtils.isEmpty(groups) || groups.stream().filter(Objects::nonNull).
                noneMatch(i -> SpiderPackageGroupHelper.isNoGroupId(i.getId()));
    }

    private static UserAuthority getSuperAuthority() {
        return SpiderCellCreator.getCellProvider().userCellProvider().authorityCell().getSuperAuthority();
    }
}
