/*
 * Converts relation configuration between its persisted conf form and its runtime form, in both
 * directions. toConf keys both the unused multi-path map and the path-info index by each
 * PathInfo's hashCode. toInfo joins the two maps on that integer key to rebuild PathInfo keys.
 * Per-relation and per-path conversion is split between the private helpers here,
 * RelationPersistHelper and RelationConfParseUtils.
 */
package com.solberix.spider.conf.internalimp.config.store.relation.conf;

import com.solberix.common.internalimp.config.conf.relation.PathInfoConf;
import com.solberix.common.internalimp.config.conf.relation.RelationConf;
import com.solberix.common.internalimp.config.conf.relation.RelationConfigurationConf;
import com.solberix.common.internalimp.config.conf.relation.RelationPathConf;
import com.solberix.common.internalimp.config.conf.relation.RelationPathListConf;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfiguration;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.conf.internalimp.config.relation.RelationPersistHelper;
import com.solberix.spider.conf.internalimp.config.store.ConfUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class RelationConfUtils {

    /**
     * A null conf gives null; relations are mapped one by one through a stream, so the result
     * keeps the conf's order and size.
     */
    static RelationConfiguration toInfo(RelationConfigurationConf conf) {
        if (NullUtils.isNull(conf)) {
            return null;
        }
        List<Relation> relations = conf.getRelations()
                .stream().map(RelationPersistHelper::toRelation).collect(Collectors.toList());
        Set<String> attachTableIds = ConfUtils.getModifySet(conf.getAttachTableIds());
        Map<Integer, PathInfo> pathInfoMap = new HashMap<>();
        // Rebuild each PathInfo from its stored start and end under the same integer key the multi
        // unused path map uses, so parseMultiPath can join them.
        for (Map.Entry<Integer, PathInfoConf> entry : conf.getPathInfoIndex().entrySet()) {
            pathInfoMap.put(entry.getKey(), new PathInfo(entry.getValue().getPathStart(), entry.getValue().getPathEnd()));
        }
        Map<PathInfo, List<RelationPath>> multiUnuesdPath = parseMultiPath(pathInfoMap, conf.getMultiUnusedPath());
        return new RelationConfiguration(relations, attachTableIds, multiUnuesdPath);
    }


    /**
     * Keys missing from pathInfoMap all land on a single null PathInfo key. A null path list is
     * kept as a null value rather than dropped.
     */
    private static Map<PathInfo, List<RelationPath>> parseMultiPath(Map<Integer, PathInfo> pathInfoMap, Map<Integer,
            RelationPathListConf> multiPathListMap) {
        Map<PathInfo, List<RelationPath>> multiPath = new HashMap<>();
        for (Map.Entry<Integer, RelationPathListConf> entry : multiPathListMap.entrySet()) {
            PathInfo pathInfo = pathInfoMap.get(entry.getKey());
            RelationPathListConf listConf = entry.getValue();
            if (NullUtils.isNull(listConf)) {
                multiPath.put(pathInfo, null);
                continue;
            }
            multiPath.put(pathInfo, RelationPersistHelper.toRelationPathList(listConf));
        }
        return multiPath;
    }

    /**
     * Null info gives null. Attach table ids pass through unchanged, and each relation goes
     * through getRelationConf, so a null relation becomes a null entry in the list.
     */
    public static RelationConfigurationConf toConf(RelationConfiguration info) {
        if (NullUtils.isNull(info)) {
            return null;
        }
        RelationConfigurationConf conf = new RelationConfigurationConf();
        conf.setAttachTableIds(info.getAttachTableIds());
        List<Relation> relations = info.getRelations();
        List<RelationConf> relationConfs = new ArrayList<>();
        for (Relation relation : relations) {
            relationConfs.add(getRelationConf(relation));
        }
        conf.setRelations(relationConfs);

        Map<PathInfo, List<RelationPath>> multiUnusedPath = info.getMultiUnusedPath();
        Map<Integer, RelationPathListConf> multiUnusedPathConfs = new HashMap<>();
        Map<Integer, PathInfoConf> pathInfoIndex = new HashMap<>();
        for (Map.Entry<PathInfo, List<RelationPath>> entry : multiUnusedPath.entrySet()) {
            // Example: a PathInfo with hashCode 42 stores its path list under 42 and its start and
            // end under 42 in the index, and toInfo matches them on 42. Two PathInfos with the
            // same hashCode share that slot, and the later one overwrites the earlier in both
            // maps.
            int hashCode = entry.getKey().hashCode();
            multiUnusedPathConfs.put(hashCode, getRelationPathListConf(entry.getValue()));
            PathInfoConf pathInfoConf = new PathInfoConf();
            pathInfoConf.setPathStart(entry.getKey().getPathStart());
            pathInfoConf.setPathEnd(entry.getKey().getPathEnd());
            pathInfoIndex.put(hashCode, pathInfoConf);
        }
        conf.setMultiUnusedPath(multiUnusedPathConfs);
        conf.setPathInfoIndex(pathInfoIndex);
        return conf;
    }

    /**
     * Copies table ids and the one-to-one flag, and converts both field ids through
     * RelationConfParseUtils; a null relation yields null.
     */
    private static RelationConf getRelationConf(Relation relation) {
        if (NullUtils.isNull(relation)) {
            return null;
        }
        RelationConf relationConf = new RelationConf();
        relationConf.setAttachedTableId(relation.getAttachedTableId());
        relationConf.setPrimaryTableId(relation.getPrimaryTableId());
        relationConf.setOneToOne(relation.isOneToOne());
        relationConf.setAttachedFieldId(RelationConfParseUtils.getRelationFieldIdConf(relation.getAttachedFieldId()));
        relationConf.setPrimaryFieldId(RelationConfParseUtils.getRelationFieldIdConf(relation.getPrimaryFieldId()));
        return relationConf;
    }

    /**
     * A null list yields an empty list conf rather than null, so every path key written by toConf
     * gets a non-null value.
     */
    static RelationPathListConf getRelationPathListConf(List<RelationPath> relationPaths) {
        if (NullUtils.isNull(relationPaths)) {
            return new RelationPathListConf();
        }
        RelationPathListConf listConf = new RelationPathListConf();
        for (RelationPath relationPath : relationPaths) {
            listConf.add(getRelationPathConf(relationPath));
        }
        return listConf;
    }

    /**
     * relationPath and its path are dereferenced without checks, so a null there throws
     * NullPointerException; relations in the path are converted in order.
     */
    private static RelationPathConf getRelationPathConf(RelationPath relationPath) {
        RelationPathConf relationPathConf = new RelationPathConf();
        relationPathConf.setTableIds(relationPath.getTableIds());
        List<RelationConf> path = new ArrayList<>();
        for (Relation relation : relationPath.getPath()) {
            path.add(getRelationConf(relation));
        }
        relationPathConf.setPath(path);
        return relationPathConf;
    }

}
