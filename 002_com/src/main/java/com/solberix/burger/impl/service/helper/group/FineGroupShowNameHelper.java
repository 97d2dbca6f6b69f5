/*
 * Computes the name a group shows to a given user. The group's stored name is the default. A group
 * with the no-group id shows localized none-group text. A my-analysis group whose id has the
 * analysis prefix shows localized my-analysis text to its owner. Any other user sees the owner's
 * user name followed by a localized suffix.
 */
package com.solberix.burger.impl.service.helper.group;

import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.helper.pack.SpiderPackageGroupHelper;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.exception.platform.FineUnknownUserException;
import com.solberix.common.exception.platform.FineUserExecuteException;
import com.solberix.utils.CompareUtils;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;

public class FineGroupShowNameHelper {
    public static String getGroupShowName(String userId, FinePackageGroup group) {
        String groupName = group.getName();
        if (SpiderPackageGroupHelper.isNoGroupId(group.getId())) {
            groupName = InterProviderFactory.getProvider().getLocText("BI-Basic_None_Group");
        }
        // Both the flag and the id prefix are required; a flagged group without the prefix keeps
        // the name chosen above.
        if (group.isMyAnalysis() && group.getId().startsWith("__my_analysis_group__")) {
            if (CompareUtils.isEqual(group.getOwnerId(), userId)) {
                groupName = InterProviderFactory.getProvider().getLocText("BI-My_Analysis");
            } else {
                String userName;
                // If the owner cannot be resolved, a warning is logged and localized unknown-user
                // text replaces the name, so the method itself does not throw these exceptions.
                try {
                    userName = SpiderCellCreator.getCellProvider().userCellProvider().userCell().construct(group.getOwnerId()).getInfo().getUserName();
                } catch (FineUnknownUserException | FineUserExecuteException e) {
                    FineLoggerFactory.getLogger().warn("get user name fail, group id: {}", group.getId());
                    userName = InterProviderFactory.getProvider().getLocText("BI-Unknown_User");
                }
                // E.g. owner user name "u1" gives "u1" followed by the localized analysis-package
                // text.
                groupName = userName + InterProviderFactory.getProvider().getLocText("BI-Analysis_Package");
            }
        }
        return groupName;
    }
}
