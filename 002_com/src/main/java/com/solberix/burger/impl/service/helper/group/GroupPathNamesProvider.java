/*
 * Declares three lookups that return a package's group path as a string: by table name, and by
 * package with or without the package's own name, each of which may throw FineEngineException.
 */
package com.solberix.burger.impl.service.helper.group;

import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.exception.FineEngineException;

/**
 * fetch path names of tree group by table or package
 */
public interface GroupPathNamesProvider {
    String getPathNamesByTableName(String tableName) throws FineEngineException;

    String getPathNamesByPackageWithoutPackName(FineBusinessPackage businessPackage) throws FineEngineException;

    String getPathNamesByPackage(FineBusinessPackage businessPackage) throws FineEngineException;
}
