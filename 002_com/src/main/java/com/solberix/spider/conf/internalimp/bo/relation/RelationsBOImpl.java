/*
 * Manages table relations as a whole: it reads relation lists and configs, updates relations,
 * deletes relations by table or by relation, and computes table sets from a given relation list.
 * Plain methods use the common relation session captured at construction; ForAnalysis methods
 * fetch the analysis manager's session on each call. Every write tries its lock for a bounded
 * time, makes a single session call while holding it and unlocks in finally only if the lock was
 * taken. getCommonPrimaryTables builds a relation graph and one dependency tree per table, then
 * keeps the tables all trees share.
 */
package com.solberix.spider.conf.internalimp.bo.relation;

import com.solberix.spider.conf.constant.DirectLockConstant;
import com.solberix.spider.conf.exception.OneToOneRelationAbsentException;
import com.solberix.spider.conf.internalimp.bo.bundle.ManagerBundle;
import com.solberix.spider.conf.internalimp.bo.relation.helper.RelationsBoAnalysisHelper;
import com.solberix.spider.conf.internalimp.bo.relation.helper.SimpleLinkedRelationTree;
import com.solberix.spider.conf.internalimp.bo.relation.helper.SimpleRelationPathGraph;
import com.solberix.spider.conf.internalimp.lock.BOLocksHelper;
import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
import com.solberix.spider.conf.structure.bo.relation.RelationsBO;
import com.solberix.spider.conf.structure.bo.relation.TableRelationsBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.utils.CollectionUtils;
import com.fr.collections.api.FineLock;
import com.fr.log.FineLoggerFactory;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Relation-level operations on the common session; the ForAnalysis methods use the analysis
 * manager's session instead. Relation updates take the TR lock, while deletions take the
 * relation-and-path lock.
 */
public class RelationsBOImpl implements RelationsBO {
    /**
     * Used later to resolve table BOs and the analysis session.
     */
    private SessionConfigBundle configBundle;
    /**
     * Fixed at construction; every non-analysis read and write goes through it.
     */
    private RelationConfigurationSession commonSession;

    public RelationsBOImpl(SessionConfigBundle configBundle) {
        this.configBundle = configBundle;
        ManagerBundle managerBundle = configBundle.getManagerBundle();
        this.commonSession = managerBundle.getCommon().getRelationConfigurationSession();
    }

    @Override
    public TableRelationsBO tableRelationsBO(String tableId) {
        // Returns a fresh per-table view that shares this bundle; no instance is cached.
        return new TableRelationsBOImpl(tableId, configBundle);
    }

    @Override
    public boolean updateRelations(Map<String, List<Relation>> relationsMap) {
        // Uses the TR lock, unlike the deletions below, which use the relation-and-path lock.
        FineLock lock = BOLocksHelper.getTRLock();
        boolean locked = false;
        try {
            // Waits up to 30 units of DEFAULT_TIME_UNIT. A timeout or an interrupt returns false, and
            // the finally block unlocks only when the lock was acquired.
            locked = lock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            // The whole map goes to the session in one call; how its entries are applied is left
            // to the session.
            commonSession.updateRelations(relationsMap);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e,"thread interrupted");
            return false;
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
        // Reached only after the session update returned normally.
        return true;
    }

    @Override
    public List<Relation> getAllRelations() {
        // Reads the unchecked common config, while getAllRelationsForAnalysis reads the checked
        // analysis config.
        return commonSession.getConfig().getRelations();
    }

    @Override
    public List<Relation> getAllRelationsForAnalysis() {
        return analysisSession().getCheckedConfig().getRelations();
    }

    @Override
    public boolean deleteRelationsOfTable(TableBO tableBO) {
        // A null table means there is nothing to delete and counts as success.
        if (tableBO == null) return true;
        // The id is read before locking, so the lock is held only for the session call.
        String tableId = tableBO.getTableId();

        FineLock lock = BOLocksHelper.getRelationAndPathLock();
        boolean locked = false;
        try {
            locked = lock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            // Deletes by table id, the same call TableRelationsBOImpl.deleteTableRelations makes
            // for its stored id.
            commonSession.delete(tableId);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e,"thread interrupted");
            // On interrupt the lock was never acquired, so finally skips the unlock and the
            // session is not called.
            return false;
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
        return true;
    }

    @Override
    public boolean deleteRelationsOfTables(List<TableBO> tableBOs) {
        // Null or empty input reports success without touching the lock.
        if (CollectionUtils.isEmpty(tableBOs)) return true;
        // Ids are collected first so the session deletes all of them in one call under a single
        // lock hold.
        List<String> tables = tableBOs.stream().map(tableBO -> tableBO.getTableId()).collect(Collectors.toList());
        // Same lock as the single-table delete, so both deletions go through one lock.
        FineLock lock = BOLocksHelper.getRelationAndPathLock();
        boolean locked = false;
        try {
            locked = lock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            commonSession.delete(tables);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e,"thread interrupted");
            return false;
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
        return true;
    }

    @Override
    public boolean removeRelations(List<Relation> relations) {
        // Null or empty input succeeds at once without taking the lock.
        if (CollectionUtils.isEmpty(relations)) return true;
        FineLock lock = BOLocksHelper.getRelationAndPathLock();
        boolean locked = false;
        try {
            locked = lock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            // Removes the given relation objects themselves rather than all relations of some
            // table.
            commonSession.deleteRelation(relations);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e,"thread interrupted");
            return false;
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
        // True here means the session call completed under the lock; this method does not check
        // whether any relation matched.
        return true;
    }

    @Override
    public boolean removeRelationsForAnalysis(List<Relation> relations) {
        if (CollectionUtils.isEmpty(relations)) return true;
        FineLock lock = BOLocksHelper.getRelationAndPathLock();
        boolean locked = false;
        try {
            locked = lock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            // Uses the relation-and-path lock, like the common removal, so removals in both
            // sessions go through one lock.
            analysisSession().deleteRelation(relations);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e,"thread interrupted");
            return false;
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
        return true;
    }

    @Override
    public void updateMassNToOneRelationsForAnalysis(Map<String, List<Relation>> relationsMap) throws OneToOneRelationAbsentException {
        // Takes the TR lock, as updateRelations does; an OneToOneRelationAbsentException from the
        // session propagates after finally releases the lock.
        FineLock lock = BOLocksHelper.getTRLock();
        boolean locked = false;
        try {
            locked = lock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return;
            }
            analysisSession().updateMassNToOneRelations(relationsMap);
        } catch (InterruptedException e) {
            // The interrupt is logged and not rethrown; the method returns normally, as it also
            // does on a lock timeout.
            FineLoggerFactory.getLogger().error(e,"thread interrupted");
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
    }

    /**
     * The relation session of the bundle's analysis manager, looked up on each use.
     */
    private RelationConfigurationSession analysisSession() {
        return configBundle.getManagerBundle().getAnalysis().getRelationConfigurationSession();
    }

    @Override
    public List<TableBO> getAllTableBOs(List<Relation> relations) {
        // Both ends of each relation go into a set, so a shared table appears once. For example,
        // relations A to B and B to C yield three tables. A null list throws NullPointerException
        // here.
        Set<String> tableSet = new HashSet<>();
        for (Relation relation : relations) {
            tableSet.add(relation.getAttachedTableId());
            tableSet.add(relation.getPrimaryTableId());
        }
        // Each id becomes a TableBO through the bundle; the list order follows HashSet iteration,
        // which is unspecified.
        return tableSet.stream().map(tableId -> configBundle.table(tableId)).collect(Collectors.toList());
    }

    @Override
    public Set<TableBO> getCommonPrimaryTables(Collection<TableBO> tableBOs, List<Relation> relations) {
        // Empty input returns before any graph is built.
        if (CollectionUtils.isEmpty(tableBOs)) return new HashSet<>();
        // Only ids are kept; the graph and the trees below work on table ids.
        List<String> tables = tableBOs.stream().map(TableBO::getTableId).collect(Collectors.toList());
        // The graph is built only from the given relations, not from the session config.
        SimpleRelationPathGraph simpleRelationGraph = new SimpleRelationPathGraph(relations);
        // One tree per table, each grown from that table through the graph's getPrimaryNodes.
        List<SimpleLinkedRelationTree> dependentTrees = tables.stream().map(id -> new SimpleLinkedRelationTree(id, simpleRelationGraph::getPrimaryNodes)).collect(Collectors.toList());
        // Table ids common to all trees are mapped back to TableBOs. Duplicates collapse in the
        // result set.
        return RelationsBoAnalysisHelper.getCommonTables(dependentTrees).stream().map(tableId -> configBundle.table(tableId)).collect(Collectors.toSet());
    }

    @Override
    public RelationConfigWrapper getConfig() {
        // The unchecked common config; getCheckConfig returns the checked one from the same
        // session.
        return commonSession.getConfig();
    }

    @Override
    public RelationConfigWrapper getCheckConfig() {
        return commonSession.getCheckedConfig();
    }

    @Override
    public RelationConfigWrapper getConfigForAnalysis() {
        // The analysis counterparts, each fetching the analysis session again.
        return analysisSession().getConfig();
    }

    @Override
    public RelationConfigWrapper getCheckConfigForAnalysis() {
        return analysisSession().getCheckedConfig();
    }
}
