/*
 * Converts stored relation confs into spider relation structures in layers. toRelationFieldId
 * handles one side's field ids, and toRelationInfo and toRelation build on it for both sides.
 * toRelationPath turns an ordered list of relation confs into a path, and toRelationPathList
 * repeats that for a list of paths. Every layer is static and builds new objects, so a change to
 * field-id handling reaches all of them. Null entries inside lists are kept as placeholders, but
 * the conf objects passed in are dereferenced without checks.
 */
package com.solberix.spider.conf.internalimp.config.relation;

import com.solberix.spider.conf.internalimp.config.entryinfo.RelationInfo;
import com.solberix.spider.conf.internalimp.config.store.ConfUtils;
import com.solberix.common.internalimp.config.conf.relation.RelationConf;
import com.solberix.common.internalimp.config.conf.relation.RelationFieldIdConf;
import com.solberix.common.internalimp.config.conf.relation.RelationPathConf;
import com.solberix.common.internalimp.config.conf.relation.RelationPathListConf;
import com.solberix.common.internalimp.config.conf.relation.config.RelationInfoConf;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationFieldId;
import com.solberix.spider.common.api.structure.relation.RelationImpl;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.common.api.structure.relation.fieldid.MultiRelationFieldIdImpl;
import com.solberix.spider.common.api.structure.relation.fieldid.SingleRelationFieldIdImpl;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts persisted relation conf objects into the spider relation structures.
 */
public class RelationPersistHelper {

    /**
     * A single-field conf keeps only the first field id and ignores any further ids.
     */
    public static RelationFieldId toRelationFieldId(RelationFieldIdConf relationFieldIdConf) {
        // The conf must be non-null, because its field ids are read before any check.
        List<String> fields = relationFieldIdConf.getFieldIds();
        if (relationFieldIdConf.isSingleField()) {
            // An empty field list gives a single field id holding null instead of failing on
            // get(0).
            if (CollectionUtils.isEmpty(fields)) {
                return new SingleRelationFieldIdImpl(null);
            }
            // Example: a single-field conf with ids ["a", "b"] gives a single field id holding
            // "a".
            return new SingleRelationFieldIdImpl(fields.get(0));
        } else {
            // Multi-field ids go through ConfUtils.getModifyList instead of being passed on as
            // stored.
            return new MultiRelationFieldIdImpl(ConfUtils.getModifyList(fields));
        }
    }

    /**
     * Relation info carries only the two field ids and the one-to-one flag, with no table ids.
     */
    public static RelationInfo toRelationInfo(RelationInfoConf relationInfoConf) {
        // The primary and attached field confs must both be non-null, since toRelationFieldId
        // reads them without a check.
        return new RelationInfo(
                RelationPersistHelper.toRelationFieldId(relationInfoConf.getPrimaryField()),
                RelationPersistHelper.toRelationFieldId(relationInfoConf.getAttachField()),
                relationInfoConf.isOneToOne()
        );
    }

    public static Relation toRelation(RelationConf relationConf) {
        // Table ids are passed through as stored, and only the two field ids are converted. The
        // argument order is primary table, primary field, attached table, attached field,
        // one-to-one flag.
        return new RelationImpl(
                relationConf.getPrimaryTableId(),
                RelationPersistHelper.toRelationFieldId(relationConf.getPrimaryFieldId()),
                relationConf.getAttachedTableId(),
                RelationPersistHelper.toRelationFieldId(relationConf.getAttachedFieldId()),
                relationConf.isOneToOne());
    }

    public static RelationPath toRelationPath(RelationPathConf relationPathConf) {
        RelationPath path = new RelationPath();
        List<RelationConf> valueList = relationPathConf.getPath();
        List<Relation> relations = new ArrayList<Relation>();
        // The conf's path list must not be null, or the loop throws.
        for (RelationConf relationConf : valueList) {
            // A null entry stays in place as null, so each position in the result matches the same
            // position in the conf's path.
            if (NullUtils.isNull(relationConf)) {
                relations.add(null);
                continue;
            }
            relations.add(RelationPersistHelper.toRelation(relationConf));
        }
        // Example: a conf path [r1, null, r2] yields three relations: the first and last are
        // converted and the middle one is null.
        path.setPath(relations);
        // Table ids are taken from the conf as given, separately from the converted relations.
        path.setTableIds(relationPathConf.getTableIds());
        return path;
    }

    public static List<RelationPath> toRelationPathList(RelationPathListConf listConf) {
        // listConf and its value list must be non-null; only entries inside the list may be null.
        List<RelationPathConf> pathConfs = listConf.getValueList();
        List<RelationPath> pathList = new ArrayList<RelationPath>();
        for (RelationPathConf conf : pathConfs) {
            // Null path confs are kept as null entries, so the result has the same length and
            // order as getValueList.
            if (NullUtils.isNull(conf)) {
                pathList.add(null);
                continue;
            }
            pathList.add(RelationPersistHelper.toRelationPath(conf));
        }
        return pathList;
    }


}
