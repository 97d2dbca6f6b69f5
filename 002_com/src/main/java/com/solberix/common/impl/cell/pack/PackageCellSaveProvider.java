/*
 * The write side of an engine's group and package configuration. Each method applies one change,
 * returns a boolean and may throw FineEngineException. Groups can be moved to other groups and
 * packages to groups, and a table moves between packages by its entry id.
 */
package com.solberix.common.impl.cell.pack;

import com.solberix.common.exception.FineEngineException;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;

/**
 * Stores changes of packages and groups in the configuration of one engine.
 */
public interface PackageCellSaveProvider {

    boolean addGroup(PackageGroupInfo groupInfo) throws FineEngineException;

    boolean updateGroup(PackageGroupInfo groupInfo) throws FineEngineException;

    boolean renameGroup(String groupId, String newName) throws FineEngineException;

    boolean removeGroup(String groupId) throws FineEngineException;

    boolean moveGroup(String currentGroupId, String toGroupId) throws FineEngineException;

    /**
     * The new package is placed in the group given by groupId.
     */
    boolean addPackage(PackageInfo packageInfo, String groupId) throws FineEngineException;

    boolean updatePackage(PackageInfo packageInfo) throws FineEngineException;

    boolean renamePackage(String packageId, String newName) throws FineEngineException;

    boolean removePackage(String packageId) throws FineEngineException;

    boolean movePackage(String packageId, String toGroupId) throws FineEngineException;

    /**
     * nowPackageId is the package the entry sits in now, and newPackageId is the one it moves to.
     */
    boolean moveTable(String entryId, String nowPackageId, String newPackageId) throws FineEngineException;
}
