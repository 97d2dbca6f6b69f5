/*
 * Builds the slash-separated migration path of a table resource. My-analysis packages give
 * package/user/table. Other packages give the group folders, then the package, then the table. The
 * table segment is the entry's escaped transfer name, with the alias used when there is none.
 */
package com.solberix.burger.migration.impl.utils;

import com.solberix.burger.migration.impl.resource.SpiderTableResource;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.utils.StringUtils;

import java.util.Collections;
import java.util.List;

public class TableResourcePathGenerator {
    private static final String PATH_SEPARATOR = "/";

    public static String generate(SpiderTableResource tableResource) {
        List<FinePackageGroup> groupInfo = tableResource.getGroupInfo();
        String packageName = tableResource.getPackageMigrationBean().getName();
        String userName = tableResource.getPackageMigrationBean().getUserName();

        String tableTransferName = getTableTransferName(tableResource.getEntryInfo());
        if (tableResource.getPackageMigrationBean().isMyAnalysis()) {
            return packageName + PATH_SEPARATOR + userName + PATH_SEPARATOR + tableTransferName;
        } else {
            return getGroupPath(groupInfo) + packageName + PATH_SEPARATOR + tableTransferName;
        }
    }

    private static String getGroupPath(List<FinePackageGroup> groupInfo) {
        StringBuilder stringBuilder = new StringBuilder();
        // Reverses the received list in place rather than a copy, so the stored order of the list
        // itself is flipped. Example: [B, A] produces "A/B/".
        Collections.reverse(groupInfo);
        // Each group name is followed by a separator, so the result is either empty or ends in "/"
        // and joins directly onto the package name.
        for (FinePackageGroup finePackageGroup : groupInfo) {
            stringBuilder.append(finePackageGroup.getName());
            stringBuilder.append(PATH_SEPARATOR);
        }
        return stringBuilder.toString();
    }

    private static String getTableTransferName(EntryInfo entryInfo) {
        String id = entryInfo.getId();
        String transferName = entryInfo.getEscapeMap().get(id);
        // The escape map is keyed by the entry's own id. An empty or missing mapping falls back to
        // the alias.
        return StringUtils.isEmpty(transferName) ? entryInfo.getAlias() : transferName;
    }
}
