/*
 * Writes package, group and table changes to the configuration through ConfManager, with one
 * operation per method. Each method builds the relevant BO from an info object or an id, calls a
 * mutating method on it, and returns that call's boolean. Every Throwable, including JVM errors,
 * is caught and rethrown as a FineExecuteException, so callers see only the declared
 * FineEngineException type.
 */
package com.solberix.burger.impl.cell.pack;

import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.execute.FineExecuteException;
import com.solberix.common.impl.cell.pack.PackageCellSaveProvider;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;

public class SpiderPackageCellSaveProvider implements PackageCellSaveProvider {
    @Override
    public boolean addPackage(PackageInfo packageInfo, String groupId) throws FineEngineException {
        try {
            // Wraps the package info in a BO and attaches it to the group BO resolved from
            // groupId.
            return ConfManager.pack(packageInfo).addTo(ConfManager.group(groupId));
        } catch (Throwable e) {
            // Catching Throwable rather than Exception also turns errors into
            // FineExecuteException; the original is kept as the cause and its message is filled
            // into the text.
            throw new FineExecuteException(e, "add package failed: {}", e.getMessage());
        }
    }
    
    @Override
    public boolean updatePackage(PackageInfo packageInfo) throws FineEngineException {
        try {
            return ConfManager.pack(packageInfo).update();
        } catch (Throwable e) {
            throw new FineExecuteException(e, "update package failed: {}", e.getMessage());
        }
    }
    
    @Override
    public boolean addGroup(PackageGroupInfo groupInfo) throws FineEngineException {
        try {
            // A new group is added without naming a target, unlike addPackage, which names its
            // group.
            return ConfManager.group(groupInfo).addTo();
        } catch (Throwable e) {
            throw new FineExecuteException(e, "add group failed: {}", e.getMessage());
        }
    }
    
    @Override
    public boolean updateGroup(PackageGroupInfo groupInfo) throws FineEngineException {
        try {
            
            return ConfManager.group(groupInfo).update();
        } catch (Throwable e) {
            throw new FineExecuteException(e, "add group failed: {}", e.getMessage());
        }
    }
    
    @Override
    public boolean removePackage(String packageId) throws FineEngineException {
        try {
            return ConfManager.pack(packageId).delete();
        } catch (Throwable e) {
            // This message format takes the package id as well as the failure message.
            throw new FineExecuteException("remove package {} failed :{}", packageId, e.getMessage());
        }
    }
    
    @Override
    public boolean renamePackage(String packageId, String newName) throws FineEngineException {
        try {
            return ConfManager.pack(packageId).rename(newName);
        } catch (Throwable e) {
            throw new FineExecuteException(e, "rename package failed: {}", e.getMessage());
        }
    }
    
    @Override
    public boolean removeGroup(String groupId) throws FineEngineException {
        try {
            return ConfManager.group(groupId).delete();
        } catch (Throwable e) {
            throw new FineExecuteException(e, "rename package failed: {}", e.getMessage());
        }
    }
    
    @Override
    public boolean renameGroup(String groupId, String newName) throws FineEngineException {
        try {
            return ConfManager.group(groupId).rename(newName);
        } catch (Throwable e) {
            throw new FineExecuteException(e, "rename package failed: {}", e.getMessage());
        }
        
    }
    
    @Override
    public boolean moveTable(String entryId, String nowPackageId, String newPackageId) throws FineEngineException {
        try {
            // The table BO moves itself into the package BO resolved from newPackageId.
            return ConfManager.table(entryId).moveToAnotherPackage(ConfManager.pack(newPackageId));
        } catch (Throwable e) {
            throw new FineExecuteException(e, "move table to new package failed: {}", e.getMessage());
        }
    }
    
    @Override
    public boolean movePackage(String packageId, String toGroupId) throws FineEngineException {
        try {
            // The package BO moves under the group BO resolved from toGroupId.
            return ConfManager.pack(packageId).moveToAnotherGroup(ConfManager.group(toGroupId));
        } catch (Throwable e) {
            throw new FineExecuteException(e, "move package to new group failed: {}", e.getMessage());
        }
    }
    
    @Override
    public boolean moveGroup(String currentGroupId, String toGroupId) throws FineEngineException {
        try {
            // Moves the group BO for currentGroupId into the group BO resolved from toGroupId.
            return ConfManager.group(currentGroupId).moveGroup(ConfManager.group(toGroupId));
        } catch (Throwable e) {
            throw new FineExecuteException(e, "move package to new group failed: {}", e.getMessage());
        }
    }
}
