/*
 * Finds the relations whose key fields, on the side that belongs to one entry, are not all among
 * that entry's field IDs. The checker holds a single FieldInfo, and getAbsentRelations filters a
 * collection through isRelationAbsent. That method matches the entry ID against the relation's
 * primary table first and its attached table second, then checks only the field IDs of the side
 * that matched.
 */
package com.solberix.spider.common.api.structure.relation.helper;

import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationFieldId;
import com.solberix.utils.CompareUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * 查看relation是否缺失外键
 */
public class RelationFieldChecker {

    private FieldInfo fieldInfo;

    public RelationFieldChecker(FieldInfo fieldInfo) {
        this.fieldInfo = fieldInfo;
    }

    public List<Relation> getAbsentRelations(@NotNull Collection<Relation> relations) {
        return relations.stream().filter(this::isRelationAbsent).collect(Collectors.toList());
    }

    /**
     * 是否存在字段缺失,即关联字段被隐藏
     */
    private boolean isRelationAbsent(Relation relation) {
        // Only usable fields count as present, so a hidden or unused key field makes a relation
        // absent.
        Field[] fields = fieldInfo.getFields();
        // The ID list is rebuilt on each call, so every relation is checked against the fields as
        // they are at that moment.
        List<String> fieldIds = Arrays.stream(fields).map(Field::getID).collect(Collectors.toList());
        // The primary side is tested first, so a relation whose two tables both equal the entry is
        // checked only against its primary field IDs.
        if (CompareUtils.isEqual(relation.getPrimaryTableId(), fieldInfo.getEntryId())) {
            RelationFieldId primaryFieldId = relation.getPrimaryFieldId();
            // A null field ID never counts as absent; with key IDs [a, b] and field IDs [a],
            // containsAll fails and the relation is absent.
            return null != primaryFieldId && !fieldIds.containsAll(primaryFieldId.getIds());
        } else if (CompareUtils.isEqual(relation.getAttachedTableId(), fieldInfo.getEntryId())) {
            RelationFieldId attachedFieldId = relation.getAttachedFieldId();
            return null != attachedFieldId && !fieldIds.containsAll(attachedFieldId.getIds());
        } else {
            // A relation that touches neither table is never reported.
            return false;
        }
    }
}
