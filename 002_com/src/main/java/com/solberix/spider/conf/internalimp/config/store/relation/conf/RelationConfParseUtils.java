/*
 * Static, stateless converters between relation API objects and the persisted conf classes. On the
 * write side, getUpdateRelations groups relations by primary table id and then by attached table
 * id into AttachRelationConf, and getRelationPathListConfMap turns PathInfo keys into strings with
 * getPathInfoKey. On the read side, getRelations and getMultiPathMapFromPathListConf reverse this.
 * The string key only ever goes one way: reads rebuild each PathInfo from the path contents and
 * never parse the key.
 */
package com.solberix.spider.conf.internalimp.config.store.relation.conf;

import com.solberix.spider.conf.internalimp.config.relation.RelationPersistHelper;
import com.solberix.common.internalimp.config.conf.relation.RelationFieldIdConf;
import com.solberix.common.internalimp.config.conf.relation.RelationPathListConf;
import com.solberix.common.internalimp.config.conf.relation.config.AttachRelationConf;
import com.solberix.common.internalimp.config.conf.relation.config.RelationInfoConf;
import com.solberix.common.internalimp.config.conf.relation.config.RelationInfoListConf;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationFieldId;
import com.solberix.spider.common.api.structure.relation.RelationImpl;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.common.api.structure.relation.fieldid.SingleRelationFieldIdImpl;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Conversions between relation API objects and their persisted configuration forms.
 */
public class RelationConfParseUtils {

    /**
     * Key used when the PathInfo is null.
     */
    private static final String EMPTY_KEY = "EMPTY";

    /**
     * Used both for stored paths and for naming paths to remove, so both sides always compute keys
     * in the same way.
     */
    static String getPathInfoKey(PathInfo pathInfo) {
        if (NullUtils.isNull(pathInfo)) {
            return EMPTY_KEY;
        }
        // The key is start followed directly by end; for example, start "a" and end "b" give "ab".
        return pathInfo.getPathStart() + pathInfo.getPathEnd();
    }

    static Map<String, RelationPathListConf> getRelationPathListConfMap(Map<PathInfo, List<RelationPath>> multiPathMap) {
        // A new map is built on each call, and the input map is left unchanged.
        Map<String, RelationPathListConf> map = new HashMap<String, RelationPathListConf>();
        // Keys are recomputed from each PathInfo; if two entries produce the same key, the later
        // one in iteration order is kept.
        for (Map.Entry<PathInfo, List<RelationPath>> entry : multiPathMap.entrySet()) {
            map.put(getPathInfoKey(entry.getKey()), RelationConfUtils.getRelationPathListConf(entry.getValue()));
        }
        return map;
    }

    /**
     * The stored string key is not read back: each PathInfo is rebuilt from the first path's start
     * and end.
     */
    static Map<PathInfo, List<RelationPath>> getMultiPathMapFromPathListConf(Map<String, RelationPathListConf> pathInfoMap) {
        // Because keys come from path contents, two stored entries whose first paths share the
        // same start and end collapse into one, and the later one in iteration order wins.
        Map<PathInfo, List<RelationPath>> multiPathMap = new HashMap<PathInfo, List<RelationPath>>();
        for (Map.Entry<String, RelationPathListConf> entry : pathInfoMap.entrySet()) {
            List<RelationPath> value = RelationPersistHelper.toRelationPathList(entry.getValue());
            // Entries whose path list converts to empty are dropped.
            if (CollectionUtils.isNotEmpty(value)) {
                // Example: a list whose first path runs from table "t1" to table "t2" is keyed by
                // PathInfo("t1", "t2"), whatever string key it had in the store.
                multiPathMap.put(new PathInfo(value.get(0).getStart(), value.get(0).getEnd()), value);
            }
        }
        return multiPathMap;
    }

    /**
     * Flattens primary table id, attached table id and relation list into one Relation per stored
     * entry.
     */
    static List<Relation> getRelations(Map<String, AttachRelationConf> map) {
        // Example: primary id "p" with attached id "a" holding two relation infos yields two
        // RelationImpl objects, each carrying "p" and "a" and its own field ids.
        List<Relation> relations = new ArrayList<Relation>();
        for (Map.Entry<String, AttachRelationConf> primaryEntry : map.entrySet()) {
            String primaryId = primaryEntry.getKey();

            AttachRelationConf attachRelationConf = primaryEntry.getValue();

            Map<String, RelationInfoListConf> attachRelationMap = attachRelationConf.getAttachRelationMap();

            // An attached id whose list is empty adds no Relation, so it leaves no trace in the
            // result.
            for (Map.Entry<String, RelationInfoListConf> attachEntry : attachRelationMap.entrySet()) {
                String attachId = attachEntry.getKey();

                RelationInfoListConf relationInfoListConf = attachEntry.getValue();

                List<RelationInfoConf> relationInfoConfs = relationInfoListConf.getValueList();
                for (RelationInfoConf relationInfoConf : relationInfoConfs) {
                    // Both field ids are converted back by RelationPersistHelper, and the
                    // one-to-one flag is copied as stored.
                    relations.add(new RelationImpl(primaryId, RelationPersistHelper.toRelationFieldId(relationInfoConf.getPrimaryField())
                            , attachId, RelationPersistHelper.toRelationFieldId(relationInfoConf.getAttachField())
                            , relationInfoConf.isOneToOne()));
                }
            }
        }
        return relations;
    }

    /**
     * Groups each primary id's relations by attached table id. A primary id with no relations
     * still gets an empty AttachRelationConf.
     */
    static Map<String, AttachRelationConf> getUpdateRelations(Map<String, Set<Relation>> updateRelationMap) {
        // A new AttachRelationConf is made for each primary id, so no two entries in the result
        // share a conf object.
        final Map<String, AttachRelationConf> updateConfMap = new HashMap<String, AttachRelationConf>();
        updateRelationMap.forEach((pid, relations) -> {
            AttachRelationConf attachRelationConf = new AttachRelationConf();
            for (Relation relation : relations) {
                // Example: relations p→a, p→a and p→b give one AttachRelationConf holding a list
                // of two under "a" and a list of one under "b".
                RelationInfoListConf relationInfoListConf = getRelationInfoListConf(attachRelationConf, relation.getAttachedTableId());
                relationInfoListConf.add(createRelationInfoConf(relation));
            }
            updateConfMap.put(pid, attachRelationConf);
        });
        return updateConfMap;
    }

    @SuppressWarnings("ConstantConditions")
    private static RelationInfoListConf getRelationInfoListConf(AttachRelationConf attachRelationConf, String attachTableId) {
        // The list is created and registered the first time an attached table id appears, so later
        // relations for that id join the same list.
        RelationInfoListConf relationInfoListConf = attachRelationConf.get(attachTableId);
        if (NullUtils.isNull(relationInfoListConf)) {
            relationInfoListConf = new RelationInfoListConf();
            attachRelationConf.put(attachTableId, relationInfoListConf);
        }
        return relationInfoListConf;
    }

    /**
     * Builds the entry that getRelations reads back: the primary field, the attached field and the
     * one-to-one flag.
     */
    private static RelationInfoConf createRelationInfoConf(Relation relation) {
        RelationInfoConf relationInfoConf = new RelationInfoConf();
        relationInfoConf.setPrimaryField(getRelationFieldIdConf(relation.getPrimaryFieldId()));
        relationInfoConf.setAttachField(getRelationFieldIdConf(relation.getAttachedFieldId()));
        relationInfoConf.setOneToOne(relation.isOneToOne());
        return relationInfoConf;
    }

    @SuppressWarnings("ConstantConditions")
    static RelationFieldIdConf getRelationFieldIdConf(RelationFieldId relationFieldId) {
        // Null in gives null out, leaving that field unset on the relation conf.
        if (NullUtils.isNull(relationFieldId)) {
            return null;
        }
        RelationFieldIdConf relationFieldIdConf = new RelationFieldIdConf();
        relationFieldIdConf.setFieldIds(relationFieldId.getIds());
        // Only SingleRelationFieldIdImpl and its subclasses are marked single; every other
        // implementation is stored as multi-field.
        if (relationFieldId instanceof SingleRelationFieldIdImpl) {
            // The flag decides how the stored ids are read back. A subclass of
            // SingleRelationFieldIdImpl also takes this branch.
            relationFieldIdConf.setIsSingleField(true);
        } else {
            relationFieldIdConf.setIsSingleField(false);
        }
        return relationFieldIdConf;
    }
}
