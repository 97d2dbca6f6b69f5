/*
 * Presents the relations of one table id. Each read takes the full relation list from the common
 * or analysis session and keeps the relations that touch the table. Three filters are applied:
 * either side, primary side only and attached side only, each in a plain and a ForAnalysis form.
 * Deletion takes the relation-and-path lock and updates take the TR lock. Each write waits a
 * bounded time, makes one session call keyed by the stored table id and unlocks in finally only
 * when the lock was taken.
 */
package com.solberix.spider.conf.internalimp.bo.relation;

import com.solberix.spider.conf.constant.DirectLockConstant;
import com.solberix.spider.conf.exception.OneToOneRelationAbsentException;
import com.solberix.spider.conf.internalimp.bo.bundle.ManagerBundle;
import com.solberix.spider.conf.internalimp.lock.BOLocksHelper;
import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
import com.solberix.spider.conf.structure.bo.relation.TableRelationsBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.utils.CompareUtils;
import com.fr.collections.api.FineLock;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Relation view for a single table id. Reads filter the full relation list from the session on
 * each call.
 */
public class TableRelationsBOImpl implements TableRelationsBO {
    /**
     * Compared against both relation sides with CompareUtils.isEqual, and passed as the key to
     * every session write.
     */
    private String tableId;
    private SessionConfigBundle configBundle;
    /**
     * Captured once in the constructor; the analysis methods do not use it.
     */
    private RelationConfigurationSession commonSession;

    public TableRelationsBOImpl(String tableId, SessionConfigBundle configBundle) {
        this.tableId = tableId;
        ManagerBundle managerBundle = configBundle.getManagerBundle();
        this.commonSession = managerBundle.getCommon().getRelationConfigurationSession();
        this.configBundle = configBundle;
    }

    @Override
    public TableBO getTableBO() {
        // Resolved through the bundle on each call, so no TableBO is held here.
        return configBundle.table(tableId);
    }

    @Override
    public List<Relation> getRelationsOfTable() {
        // A relation matches when this table is on either side; isTableInRelation never matches a
        // null entry.
        List<Relation> relations = commonSession.getConfig().getRelations();
        return relations.stream().filter(relation -> {
            return isTableInRelation(relation);
        }).collect(Collectors.toList());
    }

    @Override
    public List<Relation> getNtoOneRelationsOfTable() {
        // There is no null check here, unlike getRelationsOfTable, so a null entry in the list
        // throws NullPointerException.
        List<Relation> relations = commonSession.getConfig().getRelations();
        // Kept only when this table is the relation's primary side.
        return relations.stream().filter(relation -> CompareUtils.isEqual(tableId, relation.getPrimaryTableId())).collect(Collectors.toList());
    }

    @Override
    public List<Relation> getOneToNRelationsOfTable() {
        // Same null behavior as getNtoOneRelationsOfTable.
        List<Relation> relations = commonSession.getConfig().getRelations();
        // Kept only when this table is the relation's attached side.
        return relations.stream().filter(relation -> CompareUtils.isEqual(tableId, relation.getAttachedTableId())).collect(Collectors.toList());
    }


    private boolean isTableInRelation(Relation relation) {
        // Null relations are skipped here, so only the either-side filters accept null list
        // entries.
        if (relation == null) return false;
        return CompareUtils.isEqual(tableId, relation.getPrimaryTableId()) || CompareUtils.isEqual(tableId, relation.getAttachedTableId());
    }

    @Override
    public List<Relation> getRelationsOfTableForAnalysis() {
        // Applies the same isTableInRelation filter as the common form, over the analysis
        // session's unchecked config.
        return analysisSession().getConfig().getRelations().stream().filter(this::isTableInRelation).collect(Collectors.toList());
    }

    @Override
    public List<Relation> getNtoOneRelationsOfTableForAnalysis() {
        List<Relation> relations = analysisSession().getConfig().getRelations();
        // Primary-side filter over the analysis session's relations.
        return relations.stream().filter(relation -> CompareUtils.isEqual(tableId, relation.getPrimaryTableId())).collect(Collectors.toList());
    }

    @Override
    public List<Relation> getOneToNRelationsOfTableForAnalysis() {
        List<Relation> relations = analysisSession().getConfig().getRelations();
        // Attached-side filter over the analysis session's relations.
        return relations.stream().filter(relation -> CompareUtils.isEqual(tableId, relation.getAttachedTableId())).collect(Collectors.toList());
    }

    /**
     * The relation session of the bundle's analysis manager, looked up on each use.
     */
    private RelationConfigurationSession analysisSession() {
        return configBundle.getManagerBundle().getAnalysis().getRelationConfigurationSession();
    }

    @Override
    public boolean deleteTableRelations() {
        // Deletion takes the relation-and-path lock, the same lock RelationsBOImpl uses for
        // deletions.
        FineLock lock = BOLocksHelper.getRelationAndPathLock();
        boolean locked = false;
        try {
            locked = lock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            // Removes relations for this object's table id under the lock; the return value
            // reports only that the call completed.
            commonSession.delete(tableId);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            // The interrupt is logged and reported as failure; locked stays false, so no unlock
            // happens.
            return false;
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
        return true;
    }

    @Override
    public boolean updateRelation(List<Relation> relations) {
        // Takes the TR lock, as RelationsBOImpl.updateRelations does.
        FineLock lock = BOLocksHelper.getTRLock();
        boolean locked = false;
        try {
            locked = lock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            // Hands the table id and the new list to the session in one call; how the list is
            // applied is decided there.
            commonSession.updateRelation(tableId, relations);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
        return true;
    }

    @Override
    public boolean updateNToOneRelation(List<Relation> relations) throws OneToOneRelationAbsentException {
        // Same TR lock and timeout as updateRelation; an OneToOneRelationAbsentException from the
        // session propagates after finally unlocks.
        FineLock lock = BOLocksHelper.getTRLock();
        boolean locked = false;
        try {
            locked = lock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            commonSession.updateNToOneRelation(tableId, relations);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
        // Reached only after the session call returned without an exception.
        return true;
    }

    @Override
    public boolean updateNToOneRelationForAnalysis(List<Relation> relations) throws OneToOneRelationAbsentException {
        // Uses the TR lock shared with the common updates, so updates to both sessions go through
        // one lock.
        FineLock lock = BOLocksHelper.getTRLock();
        boolean locked = false;
        try {
            locked = lock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            // The analysis session is fetched while the lock is held.
            analysisSession().updateNToOneRelation(tableId, relations);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e, "thread interrupted");
            return false;
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
        return true;
    }
}
