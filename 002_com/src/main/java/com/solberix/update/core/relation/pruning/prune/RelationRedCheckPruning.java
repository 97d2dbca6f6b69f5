/*
 * Decides whether a relation should be pruned because its join keys cannot match. This happens for
 * a one-to-one relation lacking its reverse link, for key lists of different length, or for key
 * fields whose types are incompatible. Field types come from each table's field info, including
 * unused fields, and are compared position by position. Results are cached per relation in the map
 * shared through JoinCacheMeta. A missing reverse link or a type mismatch also reports a
 * RelationRedMarkException message to RelationPruneManager.
 */
package com.solberix.update.core.relation.pruning.prune;

import com.solberix.constant.Type;
import com.solberix.exception.RealTimeException;
import com.solberix.honeypot.utils.LogHoneypotUtils;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.update.core.impl.exception.RelationRedMarkException;
import com.solberix.update.core.impl.group.meta.JoinCacheMeta;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class RelationRedCheckPruning extends AbstractRelationFieldPruning {
    /**
     * true means the relation passed; false is cached for every failure, including thrown
     * exceptions.
     */
    private Map<Relation, Boolean> relationRedCheckMap;

    public RelationRedCheckPruning(JoinCacheMeta joinCacheMeta) {
        this.relationRedCheckMap = joinCacheMeta.getRelationRedCheckerMap();
    }

    @Override
    public boolean checkRelation(Relation relation) {
        Boolean notRedMark = relationRedCheckMap.get(relation);
        if (notRedMark == null) {
            try {
                // Checked before any type lookup; this failure is cached and returned immediately.
                if (isOneToOneRelationAbsent(relation)) {
                    recordException(relation);
                    relationRedCheckMap.put(relation, false);
                    return true;
                }
                notRedMark = true;
                Map<String, Type> primaryMap = createFieldTypeMap(relation.getPrimaryTableId());
                Map<String, Type> attachedMap = createFieldTypeMap(relation.getAttachedTableId());
                List<String> primaryFields = relation.getPrimaryFieldId().getIds();
                List<String> attachedFields = relation.getAttachedFieldId().getIds();
                // Keys pair up by index, so primary field i is compared with attached field i; a
                // length mismatch fails without recording a message.
                if (CompareUtils.isEqual(primaryFields.size(), attachedFields.size())) {
                    for (int i = 0; i < primaryFields.size(); i++) {
                        // A field id absent from its table's map yields null, and the call on it
                        // throws; the catch below then marks the relation failed without a
                        // message.
                        if (!isTypeEquals(primaryMap.get(primaryFields.get(i)), attachedMap.get(attachedFields.get(i)))) {
                            // Only the first mismatching pair is reported.
                            recordException(relation);
                            notRedMark = false;
                            break;
                        }
                    }
                } else {
                    notRedMark = false;
                }

            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn(e, "[RelationRedCheckPruning] check error");
                notRedMark = false;
            }
            relationRedCheckMap.put(relation, notRedMark);
        } else {
            FineLoggerFactory.getLogger().info("[RelationRedCheckPruning] {}-{},isOneToOne:{}, check: {}",
                    relation.getPrimaryTableId(), relation.getAttachedTableId(), relation.isOneToOne(), notRedMark);
        }
        // true tells the caller to prune.
        return !notRedMark;
    }

    /**
     * True only for a one-to-one relation whose attached table has no downstream relation attached
     * back to the primary table; for A to B one-to-one, B must have a relation whose attached
     * table is A.
     */
    private boolean isOneToOneRelationAbsent(Relation relation) {
        return relation.isOneToOne()
                && updateBundle().common().getDownRelationByTableId(relation.getAttachedTableId())
                .stream()
                .noneMatch(relation1 -> CompareUtils.isEqual(relation.getPrimaryTableId(), relation1.getAttachedTableId()));
    }

    private void recordException(Relation relation) {
        // Any failure while building or recording the message is ignored, so the check's outcome
        // is unaffected.
        try {
            RealTimeException exception = createException(relation);
            RelationPruneManager.INSTANCE.addDistinctException(relation, exception.getMessage());
            LogHoneypotUtils.record(exception);
            FineLoggerFactory.getLogger().error(exception, "[RelationFieldCheckPruning] check true");
        } catch (Exception e) {

        }
    }

    @NotNull
    private RelationRedMarkException createException(Relation relation) {
        String primaryTableName = getTableName(relation.getPrimaryTableId());
        String primaryPackageName = getPackageName(relation.getPrimaryTableId());
        String attachedTableName = getTableName(relation.getAttachedTableId());
        String attachedPackageName = getPackageName(relation.getAttachedTableId());
        return new RelationRedMarkException(primaryPackageName, primaryTableName, attachedPackageName, attachedTableName);
    }

    /**
     * Types match loosely: any two numeric types, any two date types, or any mix of Bool and
     * String count as equal; otherwise exact equality decides.
     */
    private boolean isTypeEquals(Type type1, Type type2) {
        if (type1.isNumberType() && type2.isNumberType()) {
            return true;
        }
        if (type1.isDateType() && type2.isDateType()) {
            return true;
        }
        if (isString(type1) && isString(type2)) {
            return true;
        }
        return CompareUtils.isEqual(type1, type2);
    }

    private boolean isString(Type type) {
        return type == Type.Bool || type == Type.String;
    }

    private String getTableName(String tableId) {
        return updateBundle().common().getTransferName(tableId);
    }

    private String getPackageName(String tableId) {
        // Empty string when the table has no package info.
        return updateBundle().common().packageInfo(tableId).map(PackageInfo::getName).orElse("");
    }

    private Map<String, Type> createFieldTypeMap(String primaryTableId) {
        Optional<FieldInfo> optional = updateBundle().common().getFieldInfoWithConfig(primaryTableId);
        // Maps field id to type; with no field info the map is empty, so every lookup fails.
        // Duplicate ids make toMap throw, which checkRelation catches as a failure.
        return optional.map(fieldInfo -> Arrays.stream(fieldInfo.getFieldsIncludingUnused()).collect(Collectors.toMap(Field::getID, Field::getType))).orElseGet(HashMap::new);
    }
}
