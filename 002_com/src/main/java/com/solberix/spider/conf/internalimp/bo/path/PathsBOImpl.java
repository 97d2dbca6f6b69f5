/*
 * Answers path and multipath queries over relation configurations and applies multipath changes.
 * Each query has a plain form, which reads the common relation session captured at construction.
 * Each also has a ForAnalysis form, which fetches the analysis manager's relation session again on
 * every call. Some reads use getConfig and others getCheckedConfig, and the choice differs between
 * plain and analysis forms, so check which one a method uses before changing it. All writes take
 * the shared relation-and-path lock with a bounded wait and release it in finally.
 */
package com.solberix.spider.conf.internalimp.bo.path;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.spider.conf.constant.DirectLockConstant;
import com.solberix.spider.conf.internalimp.bo.bundle.ManagerBundle;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.internalimp.lock.BOLocksHelper;
import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
import com.solberix.spider.conf.structure.bo.path.PathsBO;
import com.solberix.spider.conf.structure.bo.path.TablePathsBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.PathVisitor;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.common.api.structure.relation.helper.RelationPathSelectUtils;
import com.fr.collections.api.FineLock;
import com.fr.log.FineLoggerFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Path queries and multipath updates over the common relation configuration session; the
 * ForAnalysis methods use the analysis manager's session instead.
 */
public class PathsBOImpl implements PathsBO {
    /**
     * Kept so analysisSession and tablePaths can reach the bundle after construction.
     */
    private SessionConfigBundle configBundle;
    /**
     * The common relation session, fixed at construction; every non-analysis method uses it.
     */
    private RelationConfigurationSession commonSession;
    /**
     * The session is resolved once here, so every later call works against this bundle's common
     * session.
     */
    public PathsBOImpl(SessionConfigBundle configBundle) {
        this.configBundle = configBundle;
        ManagerBundle managerBundle = configBundle.getManagerBundle();
        this.commonSession = managerBundle.getCommon().getRelationConfigurationSession();
    }

    /**
     * The relation session of the bundle's analysis manager, looked up on each use.
     */
    private RelationConfigurationSession analysisSession() {
        return configBundle.getManagerBundle().getAnalysis().getRelationConfigurationSession();
    }

    @Override
    public TablePathsBO tablePaths(String tableId) {
        // A new TablePathsBO is built on each call with this bundle; nothing is cached.
        return new TablePathsBOImpl(tableId, configBundle);
    }

    @Override
    public List<RelationPath> getRelationsBetweenTwoTablesForAnalysis(String primaryTableId, String attachTableId, PathVisitor visitor) {
        // Reads the checked config of the analysis session, while getAllAvailablePathForAnalysis
        // reads its unchecked config.
        return analysisSession().getCheckedConfig().getRelationsBetweenTwoTables(primaryTableId, attachTableId, visitor);
    }

    @Override
    public List<RelationPath> getRelationsBetweenTwoTables(String primaryTableId, String attachTableId, PathVisitor visitor) {
        // The visitor is passed unchanged to the checked config's path search.
        return commonSession.getCheckedConfig().getRelationsBetweenTwoTables(primaryTableId, attachTableId,visitor);
    }

    @Override
    public List<RelationPath> getRelationPathsFromRootToTables(String rootTableId, List<String> tableIds) {
        // Paths are selected from the checked config. The entry-type predicate below is passed in
        // as the table filter.
        return RelationPathSelectUtils.selectFromRoot(rootTableId,tableIds,commonSession.getCheckedConfig(),getEntryBaseTypePredicate());
    }

    @Override
    public List<RelationPath> getRelationPathsFromRootToTablesForAnalysis(String rootTableId, List<String> tableIds) {
        // Same selection and entry-type filter as getRelationPathsFromRootToTables, but over the
        // analysis session's checked config.
        return RelationPathSelectUtils.selectFromRoot(rootTableId,tableIds,analysisSession().getCheckedConfig(),getEntryBaseTypePredicate());
    }

    /**
     * Accepts tables whose entry type is known and is not the analysis type.
     */
    private static Predicate<String> getEntryBaseTypePredicate() {
        // A table with no entry info leaves the Optional empty and is rejected by orElse(false).
        // Optional.of never empties it, so only a missing entry or the analysis type yields false.
        return i -> ConfManager.table(i).getEntryInfo().flatMap(entryInfo -> Optional.of(!(DefaultDriverTypes.ANALYSIS.equals(entryInfo.getType())))).orElse(false);
    }

    @Override
    public Set<PathInfo> getPaths() {
        // Unlike getPathsForAnalysis, this reads the unchecked config of the common session.
        RelationConfigWrapper config = commonSession.getConfig();
        // Only the keys are returned, so callers learn which paths exist but not their relation
        // lists.
        return config.getAllRelatePath().keySet();
    }

    @Override
    public Set<PathInfo> getPathsForAnalysis() {
        RelationConfigWrapper config = analysisSession().getCheckedConfig();
        return config.getAllRelatePath().keySet();
    }

    @Override
    public Map<PathInfo, List<RelationPath>> getRelationsOfMultiPath() {
        // This map holds every multipath; the chosen and unchosen getters below read getMultipath
        // and getUnusedMultipath.
        return commonSession.getConfig().getMultiAllPath();
    }

    @Override
    public Map<PathInfo, List<RelationPath>> getRelationsOfMultiPathForAnalysis() {
        // Every multipath, chosen or not, from the analysis session's checked config.
        return analysisSession().getCheckedConfig().getMultiAllPath();
    }

    @Override
    public Map<PathInfo, List<RelationPath>> getRelationsOfChosenMultiPath() {
        // The chosen subset of multipaths, read from the unchecked common config.
        return commonSession.getConfig().getMultipath();
    }

    @Override
    public Map<PathInfo, List<RelationPath>> getRelationsOfChosenMultiPathForAnalysis() {
        // Chosen subset from the analysis session's checked config, where the common form reads
        // the unchecked config.
        return analysisSession().getCheckedConfig().getMultipath();
    }

    @Override
    public Map<PathInfo, List<RelationPath>> getRelationsOfUnChosenMultiPath() {
        // Multipaths that were not chosen, from the unchecked common config.
        return commonSession.getConfig().getUnusedMultipath();
    }

    @Override
    public Map<PathInfo, List<RelationPath>> getRelationsOfUnChosenMultiPathForAnalysis() {
        return analysisSession().getCheckedConfig().getUnusedMultipath();
    }

    @Override
    public boolean updateRelationsOfMultiPath(Map<PathInfo, List<RelationPath>> changedMap) {
        FineLock lock = BOLocksHelper.getRelationAndPathLock();
        boolean locked = false;
        try {
            // Waits up to 30 units of DEFAULT_TIME_UNIT before the session update. The finally
            // block releases the lock on every exit once it has been acquired.
            locked = lock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            // A timeout returns false without calling the session.
            if (!locked) {
                return false;
            }
            // Passes the changed map to the session's updateMultiPath in one call while the lock
            // is held.
            commonSession.updateMultiPath(changedMap);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e,"thread interrupted");
            return true;
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
        return true;
    }

    @Override
    public boolean replaceMultiPath(Map<PathInfo, List<RelationPath>> pathMap) {
        // Takes the same relation-and-path lock as updateRelationsOfMultiPath, so both writes go
        // through one lock.
        FineLock lock = BOLocksHelper.getRelationAndPathLock();
        boolean locked = false;
        try {
            locked = lock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            // Same lock and timeout as updateRelationsOfMultiPath, but the map goes through
            // clearUpdateMultiPath.
            commonSession.clearUpdateMultiPath(pathMap);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e,"thread interrupted");
            return true;
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
        return true;
    }

    @Override
    public boolean replaceMultiPathForAnalysis(Map<PathInfo, List<RelationPath>> pathMap) {
        // Uses the relation-and-path lock shared with the common-session writes, so analysis and
        // common multipath replacements go through one lock.
        FineLock lock = BOLocksHelper.getRelationAndPathLock();
        boolean locked = false;
        try {
            locked = lock.tryLock(30L, DirectLockConstant.LockSettings.DEFAULT_TIME_UNIT);
            if (!locked) {
                return false;
            }
            // The analysis session is looked up while the lock is held, so the call reaches
            // whichever analysis session the bundle holds at that moment.
            analysisSession().clearUpdateMultiPath(pathMap);
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error(e,"thread interrupted");
            return true;
        } finally {
            if (locked) {
                lock.unlock();
            }
        }
        return true;
    }

    @Override
    public Map<PathInfo, List<RelationPath>> getAllAvailablePath() {
        // Reads all usable paths from the unchecked config of the common session, not the checked
        // one.
        RelationConfigWrapper config = commonSession.getConfig();
        return config.getAllUsableRelatePath();
    }

    @Override
    public Map<PathInfo, List<RelationPath>> getAllAvailablePathForAnalysis() {
        // This analysis form also reads the unchecked config, unlike most other ForAnalysis reads
        // in this class.
        RelationConfigWrapper config = analysisSession().getConfig();
        return config.getAllUsableRelatePath();

    }

    @Override
    public Map<PathInfo, List<RelationPath>> getTableAvailablePath(TableBO tableBO) {
        // A null table yields a new empty mutable map rather than null.
        if (tableBO == null){
            return new HashMap<>();
        }
        // Returns the config's usable paths by start table for this table's id, the same lookup
        // TablePathsBOImpl.getTableAvailablePath makes for its stored id.
        RelationConfigWrapper config = commonSession.getConfig();
        return config.getUsableStartRelatePath(tableBO.getTableId());
    }

    @Override
    public Map<PathInfo, List<RelationPath>> getTableAvailablePathForAnalysis(TableBO tableBO) {
        // Same null rule as getTableAvailablePath: a null table gives a new empty map.
        if (tableBO == null){
            return new HashMap<>();
        }
        RelationConfigWrapper config = analysisSession().getConfig();
        return config.getUsableStartRelatePath(tableBO.getTableId());
    }
}
