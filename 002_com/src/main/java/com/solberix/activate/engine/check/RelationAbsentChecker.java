/*
 * Removes relations whose table or field no longer exists, first in the common sessions and then
 * in the analysis sessions. Each relation is checked on its attached side and its primary side
 * against the field map of the same manager, and all failing relations go to deleteRelation in one
 * call per manager.
 */
package com.solberix.activate.engine.check;

import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationFieldId;
import com.solberix.spider.conf.internalimp.config.session.CommonConfigManager;
import com.solberix.spider.conf.internalimp.config.session.analysis.AnalysisConfigManager;
import com.solberix.spider.conf.structure.config.session.FieldSession;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 检查关联被删除的配置错误
 */
public class RelationAbsentChecker {
    /**
     * 检查关联，删除脏数据
     */
    public void checkRelationAbsent() {
        // Each relation session is paired with the field session of its own manager, so no
        // relation is checked against the other manager's fields.
        checkRelationAbsent(CommonConfigManager.getFieldSession(),
            CommonConfigManager.getRelationConfigurationSession());
        checkRelationAbsent(AnalysisConfigManager.getFieldSession(),
            AnalysisConfigManager.getRelationConfigurationSession());
    }

    /**
     * 删除关联表或关联字段已不存在的关联
     */
    private void checkRelationAbsent(FieldSession fieldSession, RelationConfigurationSession spiderRelationConfigurationSession) {
        List<Relation> relations = spiderRelationConfigurationSession.getConfig().getRelations();
        Map<String, FieldInfo> fieldInfoMap = fieldSession.getAll();
        // A relation is dropped when either side fails; an empty relation list gives an empty
        // delete list.
        List<Relation> absentRelation = relations.stream().filter(r -> isRelationAbsent(r, fieldInfoMap)).collect(Collectors.toList());
        // Called even when nothing is absent, with an empty list.
        spiderRelationConfigurationSession.deleteRelation(absentRelation);
    }

    private boolean isRelationAbsent(Relation relation, Map<String, FieldInfo> fieldInfoMap) {
        try {
            // The attached side is checked first, and the primary side only if the attached side
            // passes.
            if (!isFieldValid(fieldInfoMap, relation.getAttachedTableId(), relation.getAttachedFieldId())) {
                return true;
            }
            if (!isFieldValid(fieldInfoMap, relation.getPrimaryTableId(), relation.getPrimaryFieldId())) {
                return true;
            }
            return false;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("check relation error", e);
            // A relation whose check throws is logged and kept, not deleted.
            return false;
        }
    }

    private boolean isFieldValid(Map<String, FieldInfo> fieldInfoMap, String attachTableId, RelationFieldId relationFieldId) {
        // The map is keyed by table id; a table that is missing from the map makes the field
        // invalid.
        FieldInfo fieldInfo = fieldInfoMap.get(attachTableId);
        if (fieldInfo == null) {
            return false;
        }
        // Unused fields count as existing, so a relation on a field that is marked unused is kept.
        Set<String> fieldIds = Stream.of(fieldInfo.getFieldsIncludingUnused())
                                     .map(Field::getID)
                                     .collect(Collectors.toSet());

        // Every id must be present: with table fields {f1, f2}, ids [f1] pass but [f1, f3] fail;
        // an empty id list always passes.
        return fieldIds.containsAll(relationFieldId.getIds());

    }
}
