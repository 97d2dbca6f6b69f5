/*
 * Process-wide cache of table dependencies built from all entry infos. Each table id gets an
 * integer index, and per table the cache keeps the indices of all transitive son tables and of
 * related primary tables, plus a global expected update count. start runs one refresh at once and
 * then every five minutes on a single-thread executor; stop only makes later refreshes return
 * early. refresh builds new structures without the lock and swaps them under the write lock, while
 * getTables and getRelation read under the read lock.
 */
package com.solberix.update.schedule.job;

import com.solberix.base.concurrent.DefaultThreadFactory;
import com.solberix.burger.impl.helper.consanguinity.TableDependencyHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.manager.bean.ExceptUpdateTaskCount;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Collectors;

public enum UpdateDependencyCache {
    INSTANCE;

    /**
     * Used as both the initial delay and the period, in minutes.
     */
    private static final long delay = 5;
    private boolean stop = false;
    /**
     * Ensures the executor is created only by the first start call; later calls only reset the
     * stop flag.
     */
    private boolean firstRefresh = true;
    /**
     * Maps a table id to its index and the indices of all its transitive sons; ids is the reverse
     * lookup from index to table id.
     */
    private Map<String, DependsSonId> tableMap = new HashMap<>();
    private String[] ids;
    /**
     * Maps a table id to the indices of the primary tables it is linked with through relations;
     * tables in no relation get an empty list.
     */
    private Map<String, List<Integer>> relationMap = new HashMap<>();
    private ExceptUpdateTaskCount globalExpectCount;
    private ReadWriteLock lock = new ReentrantReadWriteLock();

    Map<String, DependsSonId> getTableMap() {
        return tableMap;
    }

    String[] getIds() {
        return ids;
    }

    Map<String, List<Integer>> getRelationMap() {
        return relationMap;
    }

    public void start() {
        if (firstRefresh) {
            // The first refresh runs on the caller's thread, so the cache is filled before start
            // returns; the scheduled runs begin five minutes later.
            refresh();
            ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, new DefaultThreadFactory("update-dependence-schedule"));
            executor.scheduleWithFixedDelay(this::refresh,
                    delay, delay, TimeUnit.MINUTES);
            firstRefresh = false;
        }
        stop = false;
        FineLoggerFactory.getLogger().info("[UpdateDependCountCache] refresh start");
    }

    public void stop() {
        stop = true;
        FineLoggerFactory.getLogger().info("[UpdateDependCountCache] refresh stop");
    }

    public void refresh() {
        if (stop) {
            return;
        }
        try {
            Map<String, EntryInfo> entryInfoMap = UpdateCoreService.bundle().common().getAllEntryInfo();
            long start = System.currentTimeMillis();
            Map<String, DependsSonId> newTableMap = new HashMap<>();
            Map<String, List<Integer>> newRelationMap = new HashMap<>();
            int i = 0;
            // Indices follow the key iteration order: keys A, B, C give ids ["A", "B", "C"], and A
            // maps to index 0.
            String[] newIds = new String[entryInfoMap.size()];
            for (String tableId : entryInfoMap.keySet()) {
                newIds[i] = tableId;
                newTableMap.put(tableId, new DependsSonId(i++));
            }

            Map<String, Set<String>> relationDependency = buildRelationDependency();


            Map<String, Set<String>> tableSonIdsMap = new TableDependencyHelper().getAllEntryInfoDirectSonIds(entryInfoMap.values());


            newTableMap.forEach((key, value) -> {
                DependsSonId dependsSonId = newTableMap.get(key);
                // A son id missing from entryInfoMap makes get return null and throws here. The
                // outer catch logs it, and the previous maps stay in place.
                List<Integer> sonIds = getTableSonIds(key, tableSonIdsMap).stream().map(tableId -> newTableMap.get(tableId).getId()).collect(Collectors.toList());
                dependsSonId.setSonIds(sonIds);
                // Replacing the value of an existing key is not a structural change, so this put
                // inside forEach does not throw ConcurrentModificationException.
                newTableMap.put(key, dependsSonId);

                //处理关联依赖(转换成以整型id作为value的结构)
                List<Integer> relations = new ArrayList<>(relationDependency.getOrDefault(key, new HashSet<>()).stream().map(tableId -> newTableMap.get(tableId).getId()).collect(Collectors.toList()));
                newRelationMap.put(key, relations);
            });
            //更新指针
            try {
                // Readers holding the read lock see either all three old structures or all three
                // new ones, never a mix.
                lock.writeLock().lock();
                ids = newIds;
                tableMap = newTableMap;
                relationMap = newRelationMap;
            } catch (Exception e) {

            } finally {
                lock.writeLock().unlock();
            }

            // Assigned after the write lock is released, so it can briefly lag behind the swapped
            // maps.
            globalExpectCount = createGlobalCount(entryInfoMap.keySet());

            FineLoggerFactory.getLogger().info("[UpdateDependCountCache] cost:{}", System.currentTimeMillis() - start);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "[UpdateDependCountCache] refresh error");
        }
    }

    private ExceptUpdateTaskCount createGlobalCount(Set<String> tableIds) {
        return UpdateTaskCounter.countGlobal(new ArrayList<>(tableIds));
    }

    /**
     * Depth-first expansion: if A has son B and B has son C, A yields {B, C}. No visited set is
     * kept, so the son map must have no cycles, and a shared descendant is expanded once per path.
     */
    private Set<String> getTableSonIds(String tableId, Map<String, Set<String>> tableSonIdsMap) {
        Set<String> result = new HashSet<>();
        Optional.ofNullable(tableSonIdsMap.get(tableId))
                .ifPresent(strings -> strings.forEach(id -> {
                    result.add(id);
                    result.addAll(getTableSonIds(id, tableSonIdsMap));
                }));
        return result;
    }

    /**
     * 通过relation构建依赖关系
     * <p>
     * 返回值中key表示表，value表示该表达的依赖关系
     */
    private Map<String, Set<String>> buildRelationDependency() {
        // For a relation with primary P and attached T, P maps to {P} and T maps to {P}. Every
        // entry therefore lists primary tables only, and a primary counts itself.
        Map<String, Set<String>> result = new HashMap<>();
        UpdateCoreService.bundle().common().getAllRelations().forEach(relation -> {
            String primaryTableId = relation.getPrimaryTableId();
            String attachedTableId = relation.getAttachedTableId();

            Set<String> primaryRelations = result.getOrDefault(primaryTableId, new HashSet<>());
            primaryRelations.add(primaryTableId);
            result.put(primaryTableId, primaryRelations);

            Set<String> attachedRelations = result.getOrDefault(attachedTableId, new HashSet<>());
            attachedRelations.add(primaryTableId);
            result.put(attachedTableId, attachedRelations);
        });
        return result;
    }


    /**
     * Unions the son indices of the given tables and maps them back to ids. Unknown ids are
     * ignored and duplicates collapse, and the order is that of a HashSet. A given table appears
     * only if it is a son of another given table.
     */
    public List<String> getTables(List<String> tableIds) {
        List<String> sonIds = new ArrayList<>();
        try {
            lock.readLock().lock();
            Set<Integer> childSet = new HashSet<>();
            tableIds.forEach(id -> Optional.ofNullable(tableMap.get(id)).ifPresent(dependsSonId -> childSet.addAll(dependsSonId.getSonIds())));
            sonIds = childSet.stream().map(i -> ids[i]).collect(Collectors.toList());
        } finally {
            lock.readLock().unlock();
        }
        return sonIds;
    }

    /**
     * Counts distinct related primary tables. With relations P–T1 and P–T2, both [T1, T2] and [P]
     * give 1.
     */
    public int getRelation(List<String> tableIds) {
        int result = 0;
        try {
            lock.readLock().lock();
            Set<Integer> relations = new HashSet<>();
            tableIds.forEach(id -> relations.addAll(relationMap.getOrDefault(id, new ArrayList<>())));
            result = relations.size();
        } finally {
            lock.readLock().unlock();
        }
        return result;
    }

    /**
     * Null until a refresh reaches the count step; read without the lock.
     */
    public ExceptUpdateTaskCount getGlobalExpectCount() {
        return globalExpectCount;
    }


    static class DependsSonId {
        private int id;
        private List<Integer> sonIds = new ArrayList<>();

        public DependsSonId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<Integer> getSonIds() {
            return sonIds;
        }

        public void setSonIds(List<Integer> sonIds) {
            this.sonIds = sonIds;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof DependsSonId
                    && AssistUtils.equals(this.id, ((DependsSonId) o).id)
                    && AssistUtils.equals(this.sonIds, ((DependsSonId) o).sonIds);
        }

        @Override
        public int hashCode() {
            return AssistUtils.hashCode(id, sonIds);
        }
    }
}
