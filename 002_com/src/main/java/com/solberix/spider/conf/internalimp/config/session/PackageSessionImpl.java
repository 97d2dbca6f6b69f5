/*
 * Manages package definitions, each a PackageInfo keyed by its id that lists the table ids it
 * contains, on top of a ConfStore. Every write holds the Lock that FineLockFactory returns for the
 * namespace string given at construction, while plain reads go to the store without locking. Edits
 * to an existing package copy it through PackageInfo.Builder, replace the name or table list, and
 * store the rebuilt object under the same id. delPackage, put, both update methods and
 * deleteTableIdInPackage catch and log every exception, while addPackage, addTableIdInPackage,
 * renamePackage and moveTable let exceptions reach the caller.
 */
package com.solberix.spider.conf.internalimp.config.session;

import com.solberix.exception.NoSuchEntryInfoException;
import com.solberix.lock.FineLockFactory;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.spider.conf.exception.PackageConfigAbsentException;
import com.solberix.spider.conf.structure.config.session.PackageSession;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

public class PackageSessionImpl implements PackageSession {
    private ConfStore<String, PackageInfo> store;
    private String nameSpace;

    public PackageSessionImpl(ConfStore<String, PackageInfo> store, String nameSpace) {
        this.store = store;
        this.nameSpace = nameSpace;
    }


    @Override
    public void delPackage(String packageId) {
        try {
            // Any exception inside this block is logged and swallowed, so callers get no signal
            // that the package was not removed.
            getLock().lock();
            if (store.containsKey(packageId)) {
                store.remove(packageId);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public PackageInfo getPackageById(String packageId) {
        return store.get(packageId);
    }

    @Override
    public void put(PackageInfo packageInfo) {
        try {
            getLock().lock();
            store.put(packageInfo.getId(), packageInfo);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } finally {
            getLock().unlock();
        }
    }

    /**
     * Performs the same store write as put and update, but with no catch: an exception from the
     * store reaches the caller after the lock is released.
     */
    @Override
    public void addPackage(PackageInfo packageInfo) {
        try {
            getLock().lock();
            store.put(packageInfo.getId(), packageInfo);
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public boolean contains(String packageId) {
        return store.containsKey(packageId);
    }

    @Override
    public void update(PackageInfo packageInfo) {
        try {
            getLock().lock();
            store.put(packageInfo.getId(), packageInfo);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } finally {
            getLock().unlock();
        }
    }

    /**
     * The whole list goes to the store in one putAll; packages sharing an id collapse to the last
     * one in the list.
     */
    @Override
    public void update(List<PackageInfo> packageInfos) {
        try {
            getLock().lock();
            Map<String, PackageInfo> map = new HashMap<>();
            for (PackageInfo packageInfo : packageInfos) {
                map.put(packageInfo.getId(), packageInfo);
            }
            store.putAll(map);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public PackageInfo getPackageByEntryInfoId(String entryInfoId) {
        // A linear scan over every package with no lock. The first package in the store map's
        // iteration order whose table list contains the id wins, and NoSuchEntryInfoException is
        // thrown when none does.
        Map<String, PackageInfo> all = store.getAll();
        for (Map.Entry<String, PackageInfo> entry : all.entrySet()) {
            if (entry.getValue().getTableIds().contains(entryInfoId)) {
                return entry.getValue();
            }
        }
        throw new NoSuchEntryInfoException(entryInfoId);
    }

    @Override
    public void deleteTableIdInPackage(String packageId, String entryInfoId) {
        try {
            getLock().lock();
            PackageInfo packageInfo = getPackageById(packageId);
            if (NullUtils.isNull(packageInfo)) {
                // This exception is caught by the catch below and only logged, so a missing
                // package makes the call return normally with nothing written.
                throw new NoSuchEntryInfoException(entryInfoId);
            }
            store.put(packageId, removeTableInPackage(entryInfoId, packageInfo));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } finally {
            getLock().unlock();
        }
    }

    private PackageInfo removeTableInPackage(String entryInfoId, PackageInfo packageInfo) {
        final List<String> tableIds = packageInfo.getTableIds();
        // Copies the list so the stored PackageInfo is untouched, and treats a null list as empty.
        // ArrayList.remove(Object) drops only the first occurrence and keeps the order of the
        // rest, e.g. [t1, t2, t1] minus t1 gives [t2, t1].
        final List<String> newTableIds = null == tableIds ? new ArrayList<>() : new ArrayList<>(tableIds);
        newTableIds.remove(entryInfoId);
        return new PackageInfo.Builder().setPackageInfo(packageInfo).setTableIds(newTableIds).build();
    }

    @Override
    public void addTableIdInPackage(String packageId, String entryInfoId) throws PackageConfigAbsentException {
        try {
            getLock().lock();
            PackageInfo packageInfo = getPackageById(packageId);
            if (NullUtils.isNull(packageInfo)) {
                throw new PackageConfigAbsentException(entryInfoId);
            }
            store.put(packageId, addTableToPackage(entryInfoId, packageInfo));
        } finally {
            getLock().unlock();
        }
    }

    private PackageInfo addTableToPackage(String entryInfoId, PackageInfo packageInfo) {
        final List<String> tableIds = packageInfo.getTableIds();
        // Going through a HashSet removes duplicates and makes adding an id that is already
        // present harmless. The resulting list follows hash order, so the original table order is
        // not kept.
        final Set<String> newTableIds = null == tableIds ? new HashSet<>() : new HashSet<>(tableIds);
        newTableIds.add(entryInfoId);
        return new PackageInfo.Builder().setPackageInfo(packageInfo).setTableIds(new ArrayList<>(newTableIds)).build();
    }

    @Override
    public void renamePackage(String packageId, String newName) throws PackageConfigAbsentException {
        try {
            getLock().lock();
            PackageInfo packageInfo = getPackageById(packageId);
            if (NullUtils.isNull(packageInfo)) {
                throw new PackageConfigAbsentException(packageId);
            }
            store.put(packageId, new PackageInfo.Builder().setPackageInfo(packageInfo).setName(newName).build());
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public List<PackageInfo> getAllPackages() {
        Map<String, PackageInfo> all = store.getAll();
        List<PackageInfo> allList = new ArrayList<>();
        allList.addAll(all.values());
        return allList;
    }

    @Override
    public Set<String> getAllPackageIds() {
        return store.keySet();
    }

    @Override
    public Map<String, PackageInfo> getAllPackageMap() {
        return store.getAll();
    }

    @Override
    public void moveTable(String tableId, String currentPackageId, String targetPackageId) throws PackageConfigAbsentException {
        try {
            getLock().lock();
            // A missing current package throws PackageConfigAbsentException before anything is
            // written.
            PackageInfo currentPackageInfo = assertPackageNotNull(currentPackageId);
            if (currentPackageInfo.getTableIds().contains(tableId)) {
                // The target is looked up only once the table is known to be in the current
                // package, so a table not listed there makes the whole call do nothing, even for a
                // missing target id.
                PackageInfo targetPackageInfo = assertPackageNotNull(targetPackageId);
                Map<String, PackageInfo> packageInfoMap = new HashMap<>();
                packageInfoMap.put(currentPackageId, removeTableInPackage(tableId, currentPackageInfo));
                packageInfoMap.put(targetPackageId, addTableToPackage(tableId, targetPackageInfo));
                // Both rebuilt packages go to the store in a single putAll call, after both
                // lookups have succeeded.
                store.putAll(packageInfoMap);
            }
        } finally {
            getLock().unlock();
        }
    }

    private Lock getLock() {
        // Fetched from FineLockFactory on every call rather than kept in a field; every locking
        // method here asks for the lock of this session's nameSpace.
        return FineLockFactory.INSTANCE.getLock(nameSpace);
    }

    private PackageInfo assertPackageNotNull(String packageId) throws PackageConfigAbsentException {
        PackageInfo packageInfo = store.get(packageId);
        if (packageInfo == null) {
            throw new PackageConfigAbsentException(packageId);
        }
        return packageInfo;
    }
}
