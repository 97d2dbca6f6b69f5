/*
 * Manages package records keyed by package id, each holding a list of member table ids. Writes run
 * under a lock fetched by namespace, while the lookup methods read the store directly. Records are
 * never changed in place: membership and name changes build a new PackageInfo through its Builder
 * from a copied id list and put it back. put, both update methods, delPackage and
 * deleteTableIdInPackage log and swallow exceptions. addPackage, addTableIdInPackage,
 * renamePackage and moveTable let their declared exceptions reach the caller after the lock is
 * released.
 */
package com.solberix.direct.conf.internalimp.config.session;

import com.solberix.direct.conf.exception.PackageConfigAbsentException;
import com.solberix.direct.conf.exception.PackageConfigDuplicateException;
import com.solberix.direct.conf.structure.config.session.PackageSession;
import com.solberix.exception.NoSuchEntryInfoException;
import com.solberix.lock.FineLockFactory;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

/**
 * packageMap
 * key: packageId  value: packageInfo
 */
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
            getLock().lock();
            // An unknown package id is a no-op.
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
            // Inserts or replaces by id. Unlike addPackage, put has no duplicate check, and any
            // exception is only logged.
            store.put(packageInfo.getId(), packageInfo);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        } finally {
            getLock().unlock();
        }
    }

    @Override
    public void addPackage(PackageInfo packageInfo) throws PackageConfigDuplicateException {
        try {
            getLock().lock();
            // The check and the put both happen under the lock. The duplicate exception is thrown
            // while the lock is held, and finally releases it.
            if (contains(packageInfo.getId())) {
                throw new PackageConfigDuplicateException("package" + packageInfo.getId() + "is exist");
            }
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

    @Override
    public void update(List<PackageInfo> packageInfos) {
        try {
            getLock().lock();
            Map<String, PackageInfo> map = new HashMap<>();
            for (PackageInfo packageInfo : packageInfos) {
                // If the same id appears twice in the list, the last one wins. All records are
                // written with one putAll.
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
        // Scans every package without the lock and returns the first one whose table list contains
        // the id. If a table is listed in two packages, which one comes back depends on map
        // iteration order. If no package contains the id, NoSuchEntryInfoException is thrown.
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
                // A missing package throws NoSuchEntryInfoException carrying the table id, but the
                // catch below only logs it, so the caller sees a silent no-op.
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
        List<String> tableIds = packageInfo.getTableIds();
        // A null list is treated as empty. The copy leaves the stored record untouched, and
        // remove(Object) drops only the first match, so [t1, t2, t1] becomes [t2, t1].
        List<String> newTableIds = null == tableIds
                ? new ArrayList<>()
                : new ArrayList<>(tableIds);
        newTableIds.remove(entryInfoId);
        return new PackageInfo.Builder().setPackageInfo(packageInfo)
                .setTableIds(newTableIds).build();
    }

    @Override
    public void addTableIdInPackage(String packageId, String entryInfoId) throws PackageConfigAbsentException {
        try {
            getLock().lock();
            PackageInfo packageInfo = getPackageById(packageId);
            if (NullUtils.isNull(packageInfo)) {
                // Unlike deleteTableIdInPackage, a missing package reaches the caller as
                // PackageConfigAbsentException.
                throw new PackageConfigAbsentException(packageId);
            }
            store.put(packageId, addTableToPackage(entryInfoId, packageInfo));
        } finally {
            getLock().unlock();

        }
    }

    private PackageInfo addTableToPackage(String entryInfoId, PackageInfo packageInfo) {
        List<String> tableIds = packageInfo.getTableIds();
        // A HashSet removes duplicates, so adding a table that is already present does not repeat
        // it. The resulting list follows set iteration order rather than the original order.
        Set<String> newTableIds = null == tableIds
                ? new HashSet<>()
                : new HashSet<>(tableIds);
        newTableIds.add(entryInfoId);
        return new PackageInfo.Builder()
                .setPackageInfo(packageInfo)
                .setTableIds(new ArrayList<>(newTableIds)).build();
    }

    @Override
    public void renamePackage(String packageId, String newName) throws PackageConfigAbsentException {
        try {
            getLock().lock();
            PackageInfo packageInfo = getPackageById(packageId);
            if (NullUtils.isNull(packageInfo)) {
                throw new PackageConfigAbsentException(packageId);
            }
            // setPackageInfo copies every other field, so only the name changes.
            store.put(packageId,
                    new PackageInfo.Builder().setPackageInfo(packageInfo).setName(newName).build());
        } finally {
            getLock().unlock();

        }
    }

    @Override
    public List<PackageInfo> getAllPackages() {
        Map<String, PackageInfo> all = store.getAll();
        // The values are copied into a new list.
        List<PackageInfo> allList = new ArrayList<>();
        allList.addAll(all.values());
        return allList;
    }

    @Override
    public Map<String, PackageInfo> getAllPackageMap() {
        return store.getAll();
    }

    @Override
    public Set<String> getAllPackageIds() {
        return store.keySet();
    }

    @Override
    public void moveTable(String tableId, String currentPackageId, String targetPackageId) throws PackageConfigAbsentException {
        try {
            getLock().lock();
            PackageInfo currentPackageInfo = assertPackageNotNull(currentPackageId);
            // If the table is not in the current package, the method returns without checking that
            // the target exists. When both package ids are the same, the second map put wins and
            // is built from the unchanged record, so [a, b] moving a stays {a, b}, possibly
            // reordered.
            if (!currentPackageInfo.getTableIds().contains(tableId)) {
                return;
            }
            PackageInfo targetPackageInfo = assertPackageNotNull(targetPackageId);

            Map<String, PackageInfo> packageInfoMap = new HashMap<>();
            packageInfoMap.put(currentPackageId, removeTableInPackage(tableId, currentPackageInfo));
            packageInfoMap.put(targetPackageId, addTableToPackage(tableId, targetPackageInfo));
            // Both packages are rewritten in a single putAll.
            store.putAll(packageInfoMap);
        } finally {
            getLock().unlock();

        }
    }

    private Lock getLock() {
        return FineLockFactory.INSTANCE.getLock(nameSpace);
    }

    /**
     * Reads the store directly; moveTable calls it while holding the lock.
     */
    private PackageInfo assertPackageNotNull(String packageId) throws PackageConfigAbsentException {
        PackageInfo packageInfo = store.get(packageId);
        if (packageInfo == null) {
            throw new PackageConfigAbsentException(packageId);
        }
        return packageInfo;
    }
}
