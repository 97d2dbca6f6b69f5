/*
 * Builds a slash-separated display path for a business package: the localized text for the
 * data-config key, then the display names of the package's ancestor groups, then optionally the
 * package name. A table name is first resolved to the package that holds it, and that package's
 * path is then built. The package cell returns the ancestor group ids without the root. The ids
 * are reversed, no-group ids are skipped, and each remaining id is turned into a display name for
 * the user given at construction.
 */
package com.solberix.burger.impl.service.helper.group;

import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.helper.pack.SpiderPackageGroupHelper;
import com.solberix.common.api.vo.group.FinePackageGroup;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.utils.CollectionUtils;
import com.fr.locale.InterProviderFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class DefaultGroupPathNamesProvider implements GroupPathNamesProvider {

    private static final String FORWARD_SLASH = "/";
    private String userId;
    /**
     * Obtained once in the constructor and used for every package and group lookup; lookups skip
     * authority checks.
     */
    private PackageCell packageCell;

    public DefaultGroupPathNamesProvider(String userId) {
        this.userId = userId;
        packageCell = SpiderCellCreator.getCellProvider().packageCell();
    }

    @Override
    public String getPathNamesByTableName(String tableName) throws FineEngineException {
        // Table lookup skips authority checks; a table with no owning package raises
        // FinePackageAbsentException rather than returning an empty path.
        Optional<FineBusinessPackage> businessPackageOptional = packageCell.getPackageByTableNameWithoutAuth(tableName);
        if (!businessPackageOptional.isPresent()) {
            throw new FinePackageAbsentException("package absent for table: " + tableName);
        }
        FineBusinessPackage businessPackage = businessPackageOptional.get();
        return getPathNamesByPackage(businessPackage);
    }

    @Override
    public String getPathNamesByPackageWithoutPackName(FineBusinessPackage businessPackage) throws FineEngineException {
        List<String> pathNames = getGroupPathNamesByPackage(businessPackage);
        return appendGroupNames(pathNames);
    }

    @Override
    public String getPathNamesByPackage(FineBusinessPackage businessPackage) throws FineEngineException {
        List<String> pathNames = getGroupPathNamesByPackage(businessPackage);
        // The helper returns a new ArrayList, so appending here is safe; e.g. groups [A, B] and
        // package P give "<label>/A/B/P".
        pathNames.add(businessPackage.getName());
        return appendGroupNames(pathNames);
    }

    private List<String> getGroupPathNamesByPackage(FineBusinessPackage businessPackage) throws FineEngineException {
        String packId = businessPackage.getId();
        List<String> groupIds = packageCell.getGroupIdPathWithoutRootByPackageId(packId);
        // Reverses the id list returned by the cell in place, so path segments come out in the
        // opposite order to the cell's.
        Collections.reverse(groupIds);
        List<String> groupNames = new ArrayList<>();
        groupIds.stream().filter(id -> !SpiderPackageGroupHelper.isNoGroupId(id))
                .forEach(g -> {
                    try {
                        // A group that is missing yields null and is dropped by putIfNotNull; a
                        // group whose lookup throws is silently left out, so the path just omits
                        // that segment.
                        CollectionUtils.putIfNotNull(groupNames, getGroupNameByGroupId(userId, g));
                    } catch (FineEngineException ignore) {
                    }
                });
        return groupNames;
    }

    private String getGroupNameByGroupId(String userId, String groupId) throws FineEngineException {
        Optional<FinePackageGroup> packageGroup = packageCell.getGroupWithoutAuth(groupId);
        // Returns null for an unknown group id so the caller can drop it.
        return packageGroup.map(g -> FineGroupShowNameHelper.getGroupShowName(userId, g)).orElse(null);
    }

    /**
     * An empty list yields only the label; each name is preceded by one slash, with no trailing
     * slash.
     */
    private String appendGroupNames(List<String> groupNames) {
        StringBuffer positionBuffer = new StringBuffer();
        String dataConfig = InterProviderFactory.getProvider().getLocText("BI-Menu_Data_Config");
        positionBuffer.append(dataConfig);
        for (String name : groupNames) {
            positionBuffer.append(FORWARD_SLASH);
            positionBuffer.append(name);
        }
        return positionBuffer.toString();
    }
}
