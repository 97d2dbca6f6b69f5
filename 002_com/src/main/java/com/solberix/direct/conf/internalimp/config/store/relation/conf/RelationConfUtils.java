/*
 * Converts relation configuration between the persisted conf form and the runtime
 * RelationConfiguration, in both directions. toConf flattens the map keyed by PathInfo into two
 * maps that share an integer key, the PathInfo hash code: one holds the path lists and the other
 * holds each PathInfo's start and end. toInfo first rebuilds PathInfo objects from that index map,
 * and parseMultiPath then joins the path lists back to them through the same integer key.
 * Relations and path lists are read through RelationPersistHelper and written through the private
 * get* helpers here.
 */
package com.solberix.direct.conf.internalimp.config.store.relation.conf;

import com.solberix.direct.conf.internalimp.config.relation.RelationPersistHelper;
import com.solberix.direct.conf.internalimp.config.store.ConfUtils;
import com.solberix.direct.persist.conf.relation.PathInfoConf;
import com.solberix.direct.persist.conf.relation.RelationConf;
import com.solberix.direct.persist.conf.relation.RelationConfigurationConf;
import com.solberix.direct.persist.conf.relation.RelationPathConf;
import com.solberix.direct.persist.conf.relation.RelationPathListConf;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfiguration;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class RelationConfUtils {
    /**
     * Returns null for a null conf. The path index must be turned into PathInfo objects before
     * parseMultiPath runs, because the unused-path lists are stored only under integer keys and
     * need those objects to become PathInfo-keyed again.
     */
    static RelationConfiguration toInfo(RelationConfigurationConf conf) {
        if (NullUtils.isNull(conf)) {
            return null;
        }
        List<Relation> relations = conf.getRelations().stream().map(RelationPersistHelper::toRelation).collect(Collectors.toList());
        Set<String> attachTableIds = ConfUtils.getModifySet(conf.getAttachTableIds());
        //缓存的id和info的映射
        Map<Integer, PathInfo> pathInfoMap = new HashMap<>();
        // Each key here is the one toConf wrote, a PathInfo hash code, so the same key picks out
        // the matching list in getMultiUnusedPath.
        for (Map.Entry<Integer, PathInfoConf> entry : conf.getPathInfoIndex().entrySet()) {
            pathInfoMap.put(entry.getKey(), new PathInfo(entry.getValue().getPathStart(), entry.getValue().getPathEnd()));
        }
        Map<PathInfo, List<RelationPath>> multiUnuesdPath = parseMultiPath(pathInfoMap, conf.getMultiUnusedPath());
        return new RelationConfiguration(relations, attachTableIds, multiUnuesdPath);
    }

    /**
     * Looks up each list's key in pathInfoMap; a key with no index entry gives a null PathInfo,
     * which the HashMap accepts as a key.
     */
    private static Map<PathInfo, List<RelationPath>> parseMultiPath(Map<Integer, PathInfo> pathInfoMap, Map<Integer, RelationPathListConf> multiPathListMap) {
        Map<PathInfo, List<RelationPath>> multiPath = new HashMap<>();
        for (Map.Entry<Integer, RelationPathListConf> entry : multiPathListMap.entrySet()) {
            PathInfo pathInfo = pathInfoMap.get(entry.getKey());
            RelationPathListConf listConf = entry.getValue();
            // A null list conf is kept as a null value. toConf itself never writes one, since
            // getRelationPathListConf turns a null list into an empty conf.
            if (NullUtils.isNull(listConf)) {
                multiPath.put(pathInfo, null);
                continue;
            }
            multiPath.put(pathInfo, RelationPersistHelper.toRelationPathList(listConf));
        }
        return multiPath;
    }

    /**
     * Returns null for a null info. Relations are converted one by one, and a null relation
     * becomes a null element in the conf list.
     */
    public static RelationConfigurationConf toConf(RelationConfiguration info) {
        if (NullUtils.isNull(info)) {
            return null;
        }
        RelationConfigurationConf conf = new RelationConfigurationConf();
        conf.setAttachTableIds(info.getAttachTableIds());
        List<Relation> relations = info.getRelations();
        List<RelationConf> relationConfs = new ArrayList<RelationConf>();
        for (Relation relation : relations) {
            relationConfs.add(getRelationConf(relation));
        }
        conf.setRelations(relationConfs);
        Map<PathInfo, List<RelationPath>> multiUnusedPath = info.getMultiUnusedPath();
        Map<Integer, RelationPathListConf> multiUnusedPathConfs = new HashMap<Integer, RelationPathListConf>();
        Map<Integer, PathInfoConf> pathInfoIndex = new HashMap<Integer, PathInfoConf>();
        // Example: a PathInfo whose hashCode is 42 produces multiUnusedPathConfs[42] holding its
        // converted paths and pathInfoIndex[42] holding its start and end, which is the pairing
        // toInfo reads back.
        for (Map.Entry<PathInfo, List<RelationPath>> entry : multiUnusedPath.entrySet()) {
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
     * Returns null for a null relation. Table ids and the one-to-one flag are copied as they are,
     * while both field ids go through RelationConfParseUtils.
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
     * A null list gives an empty conf rather than null, so every entry that toConf writes has a
     * non-null list conf.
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
     * Has no null check: relationPath and its path must be non-null. Each relation on the path is
     * converted through getRelationConf, so a null relation becomes a null element.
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
