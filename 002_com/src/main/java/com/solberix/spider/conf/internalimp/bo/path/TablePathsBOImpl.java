/*
 * Gives the path view for one table id: multipath keys that start or end at the table, and the
 * config's usable paths looked up by that table as start. Common reads go through the relation
 * session captured at construction. Analysis reads resolve the analysis manager's relation session
 * each time by casting the stored bundle back to SessionConfigBundle. Both sources go through
 * filterPath, so the start-or-end rule is the same for each.
 */
package com.solberix.spider.conf.internalimp.bo.path;

import com.solberix.spider.conf.internalimp.bo.bundle.ManagerBundle;
import com.solberix.spider.conf.structure.bo.ConfigBundle;
import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
import com.solberix.spider.conf.structure.bo.path.TablePathsBO;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 表path的BO类
 */
public class TablePathsBOImpl implements TablePathsBO {
    /**
     * Typed as ConfigBundle, so analysisSession casts it back; the constructor only ever stores a
     * SessionConfigBundle here.
     */
    private ConfigBundle configBundle;
    /**
     * The table id that every filter and lookup in this object compares against; it is fixed for
     * the object's life.
     */
    private String tableId;
    private RelationConfigurationSession commonSession;
    /**
     * The session config is fetched again on each call, so results reflect the session state at
     * call time.
     */
    public TablePathsBOImpl(String tableId, SessionConfigBundle configBundle) {
        this.tableId = tableId;
        this.configBundle = configBundle;
        ManagerBundle managerBundle = configBundle.getManagerBundle();
        commonSession = managerBundle.getCommon().getRelationConfigurationSession();
    }

    /**
     * The relation session of the bundle's analysis manager, looked up on each use.
     */
    private RelationConfigurationSession analysisSession() {
        return ((SessionConfigBundle) configBundle).getManagerBundle().getAnalysis().getRelationConfigurationSession();
    }

    @Override
    public Set<PathInfo> getTablePaths() {
        // Draws from the same multipath map as PathsBO.getRelationsOfMultiPath, then narrows it to
        // this table.
        Set<PathInfo> paths = commonSession.getConfig().getMultiAllPath().keySet();
        return filterPath(paths);
    }

    private Set<PathInfo> filterPath(Set<PathInfo> paths) {
        // Null or empty input gives a new empty set.
        if(CollectionUtils.isEmpty(paths)){
            return new HashSet<>();
        }
        // A path is kept when this table is its start or its end. For example, path A to B is kept
        // for table A or B, but not for a table lying only between them.
        return paths.stream().filter(pathInfo->CompareUtils.isEqual(pathInfo.getPathStart(),tableId)||
                CompareUtils.isEqual(pathInfo.getPathEnd(),tableId)).collect(Collectors.toSet());
    }

    @Override
    public Set<PathInfo> getTablePathsForAnalysis() {
        // Unlike the common form, this reads the analysis session's unchecked config, then applies
        // the same start-or-end filter.
        return filterPath(analysisSession().getConfig().getMultiAllPath().keySet());
    }

    @Override
    public Map<PathInfo, List<RelationPath>> getTableAvailablePath() {
        // Asks the config for usable paths by start table, passing this table's id.
        return commonSession.getConfig().getUsableStartRelatePath(tableId);
    }

    @Override
    public Map<PathInfo, List<RelationPath>> getTableAvailablePathForAnalysis() {
        return analysisSession().getConfig().getUsableStartRelatePath(tableId);
    }
}
