/*
 * Chooses a default name for a new group or package that does not clash with its direct siblings.
 * It starts from a localized base name and, while that name is taken, tries the base followed by
 * 1, 2, 3 and so on. The base names are resolved once, when the class loads.
 */
package com.solberix.burger.impl.service.helper.group;

import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.exception.FineEngineException;
import com.fr.locale.InterProviderFactory;

import java.util.List;

public class FinePackGroupNameUtils {
    /**
     * Static finals are read from the locale provider at class initialization, so later locale
     * changes do not alter them.
     */
    public static final String DEFAULT_GROUP_NAME = InterProviderFactory.getProvider().getLocText("BI-Basic_Group");
    public static final String DEFAULT_PACK_NAME = InterProviderFactory.getProvider().getLocText("BI-Basic_Package");

    /**
     * 获取组创建后的名字，如果默认组名已经存在，则递进为组名+序列号下的一个数字
     */
    public static String createGroupName(String groupPid, PackageCell packageManager) throws FineEngineException {
        List<String> allGroupNames = packageManager.getDirectSubGroupNames(groupPid);

        String groupName = DEFAULT_GROUP_NAME;
        // Post-increment makes the first retry base+"1"; e.g. siblings {base, base1} give base2.
        // Matching is exact List.contains equality.
        int i = 1;
        while (allGroupNames.contains(groupName)) {
            groupName = DEFAULT_GROUP_NAME + i++;
        }
        return groupName;
    }

    /**
     * 获取组下包创建后的名字，如果默认包名已经存在，则递进为包名+序列号下的一个数字
     */
    public static String createPackName(String groupId, PackageCell packageManager) throws FineEngineException {
        // Same scheme as createGroupName, but checked against the package names directly under
        // groupId.
        List<String> allPackageNames = packageManager.getDirectSubPackageNames(groupId);

        String packName = DEFAULT_PACK_NAME;
        int i = 1;
        while (allPackageNames.contains(packName)) {
            packName = DEFAULT_PACK_NAME + i++;
        }
        return packName;
    }
}
