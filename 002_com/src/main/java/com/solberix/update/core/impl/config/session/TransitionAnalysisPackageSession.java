/*
 * Merges an ext package session over an original one for transition analysis. Put, add, update,
 * rename and delete calls act on ext only. Lookups prefer ext and fall back to the original, and
 * the merged maps and id sets are built from the original and then overlaid with ext. Before a
 * table id is attached to a package, that package is copied from the original into ext if ext
 * lacks it.
 */
package com.solberix.update.core.impl.config.session;

import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.exception.PackageConfigAbsentException;
import com.solberix.spider.conf.exception.PackageConfigDuplicateException;
import com.solberix.spider.conf.structure.config.session.PackageSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class TransitionAnalysisPackageSession implements PackageSession {
    private PackageSession sessionExt;
    private PackageSession sessionOriginal;

    public TransitionAnalysisPackageSession(PackageSession sessionExt, PackageSession sessionOriginal) {
        this.sessionExt = sessionExt;
        this.sessionOriginal = sessionOriginal;
    }

    @Override
    public void delPackage(String packageId) {
        sessionExt.delPackage(packageId);
    }

    @Override
    public PackageInfo getPackageById(String packageId) {
        // The fallback is eager: the original lookup runs even when ext already has the package.
        // The result is null only if both sessions miss.
        return Optional.ofNullable(sessionExt.getPackageById(packageId)).orElse(sessionOriginal.getPackageById(packageId));
    }

    @Override
    public void put(PackageInfo packageInfo) {
        sessionExt.put(packageInfo);
    }

    @Override
    public void addPackage(PackageInfo packageInfo) throws PackageConfigDuplicateException {
        sessionExt.addPackage(packageInfo);
    }

    @Override
    public boolean contains(String packageId) {
        // Short-circuits, so the original is checked only when ext does not contain the package.
        return sessionExt.contains(packageId) || sessionOriginal.contains(packageId);
    }

    @Override
    public void update(PackageInfo packageInfo) {
        sessionExt.update(packageInfo);
    }

    @Override
    public void update(List<PackageInfo> packageInfos) {
        sessionExt.update(packageInfos);
    }

    @Override
    public void refresh() {
        sessionExt.refresh();
    }

    @Override
    public PackageInfo getPackageByEntryInfoId(String entryInfoId) {
        // Follows the same ext-first rule as getPackageById, here keyed by a table entry id.
        return Optional.ofNullable(sessionExt.getPackageByEntryInfoId(entryInfoId))
                .orElse(sessionOriginal.getPackageByEntryInfoId(entryInfoId));
    }

    @Override
    public void moveTable(String tableId, String currentPackageId, String targetPackageId) throws PackageConfigAbsentException {
        //do nothing
    }

    @Override
    public void deleteTableIdInPackage(String packageId, String entryInfoId) {
        sessionExt.deleteTableIdInPackage(packageId, entryInfoId);
    }

    @Override
    public void addTableIdInPackage(String packageId, String entryInfoId) throws PackageConfigAbsentException {
        // Ext may not yet hold a package that exists only in the original. Copying it in first
        // gives the following addTableIdInPackage a package to attach the table to.
        if (sessionExt.getPackageById(packageId) == null) {
            try {
                // A duplicate here means ext already has the package, which is the wanted state,
                // so the exception is swallowed.
                addPackage(sessionOriginal.getPackageById(packageId));
            } catch (PackageConfigDuplicateException ignore) {

            }
        }
        sessionExt.addTableIdInPackage(packageId, entryInfoId);
    }

    @Override
    public void renamePackage(String packageId, String newName) throws PackageConfigAbsentException {
        sessionExt.renamePackage(packageId, newName);
    }

    @Override
    public List<PackageInfo> getAllPackages() {
        // Built from the merged map, so an ext package replaces an original one with the same id
        // and each id appears once.
        return new ArrayList<>(getAllPackageMap().values());
    }

    @Override
    public Set<String> getAllPackageIds() {
        // Union of both id sets. An id deleted in ext still appears here when the original holds
        // it.
        Set<String> set = new HashSet<>(sessionOriginal.getAllPackageIds());
        set.addAll(sessionExt.getAllPackageIds());
        return set;
    }

    @Override
    public Map<String, PackageInfo> getAllPackageMap() {
        Map<String, PackageInfo> map = new HashMap<>(sessionOriginal.getAllPackageMap());
        // Ext packages overwrite original ones sharing an id, and the returned map is a fresh
        // HashMap.
        map.putAll(sessionExt.getAllPackageMap());
        return map;
    }
}
