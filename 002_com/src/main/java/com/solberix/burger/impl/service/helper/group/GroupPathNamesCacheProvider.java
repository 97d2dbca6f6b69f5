/*
 * Caches group path lookups in front of another GroupPathNamesProvider. A table name is resolved
 * to its business package once through the package cell, ignoring user authority. A package id is
 * resolved to its group path once through the delegate. Both maps live as long as the instance and
 * are never cleared. The full path is the delegate's path plus a slash and the package name, built
 * by getPathNamesByPackage, which the table-name lookup also goes through.
 */
package com.solberix.burger.impl.service.helper.group;

import com.solberix.common.api.cell.PackageCell;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.pack.FinePackageAbsentException;
import com.solberix.constant.Constants;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.HashMap;
import java.util.Optional;

public class GroupPathNamesCacheProvider implements GroupPathNamesProvider {

    /**
     * Maps a table name to the package found for it, filled only on a successful lookup, so a
     * table with no package is looked up again on every call.
     */
    private HashMap<String, FineBusinessPackage> tableNamePackMapCache;
    /**
     * Maps a package id to the delegate's path without the package name, including
     * Constants.Null.STRING entries for ids whose lookup failed.
     */
    private HashMap<String, String> packIdGroupPathMapCache;
    private GroupPathNamesProvider delegate;
    private PackageCell packageCell;
    private static final String FORWARD_SLASH = "/";

    public GroupPathNamesCacheProvider(GroupPathNamesProvider delegate) {
        this.delegate = delegate;
        this.tableNamePackMapCache = new HashMap<>();
        this.packIdGroupPathMapCache = new HashMap<>();
        this.packageCell = SpiderCellCreator.getCellProvider().packageCell();
    }

    @Override
    public String getPathNamesByTableName(String tableName) throws FineEngineException {
        // A cache hit skips the package cell, and the path itself still goes through the
        // package-id cache.
        if (tableNamePackMapCache.containsKey(tableName)) {
            return getPathNamesByPackage(tableNamePackMapCache.get(tableName));
        }
        Optional<FineBusinessPackage> businessPackageOptional = packageCell.getPackageByTableNameWithoutAuth(tableName);
        if (businessPackageOptional.isPresent() == false) {
            throw new FinePackageAbsentException("package absent for table: " + tableName);
        }
        FineBusinessPackage businessPackage = businessPackageOptional.get();
        tableNamePackMapCache.put(tableName, businessPackage);
        return getPathNamesByPackage(businessPackage);
    }

    @Override
    public String getPathNamesByPackageWithoutPackName(FineBusinessPackage businessPackage) {
        String packId = businessPackage.getId();
        if (packIdGroupPathMapCache.containsKey(packId)) {
            return packIdGroupPathMapCache.get(packId);
        }
        String pathName = Constants.Null.STRING;
        try {
            pathName = delegate.getPathNamesByPackageWithoutPackName(businessPackage);
            packIdGroupPathMapCache.put(packId, pathName);
        } catch (FineEngineException e) {
            // A failed delegate lookup is cached too, so later calls for this id return
            // Constants.Null.STRING without retrying and without throwing.
            packIdGroupPathMapCache.put(packId, Constants.Null.STRING);
            FineLoggerFactory.getLogger().warn("get path name fail, package id is {}", packId);
        }
        return pathName;
    }

    @Override
    public String getPathNamesByPackage(FineBusinessPackage businessPackage) {
        String pathNameWithoutPackName = getPathNamesByPackageWithoutPackName(businessPackage);
        // For example, path "Root/Sales" for package "Orders" gives "Root/Sales/Orders", while a
        // path that NullUtils treats as null yields Constants.Null.STRING instead of a trailing
        // slash and name.
        if (!NullUtils.isNull(pathNameWithoutPackName)) {
            StringBuffer positionBuffer = new StringBuffer(pathNameWithoutPackName);
            positionBuffer.append(FORWARD_SLASH).append(businessPackage.getName());
            return positionBuffer.toString();
        } else {
            return Constants.Null.STRING;
        }
    }
}
