/*
 * Decides whether a relation should be pruned because a join field on either side is missing from
 * the loaded table, or because its name contains one of the configured join-breaking strings.
 * checkRelation checks the primary side, then the attached side. For each side it resolves the
 * table's load name through the dummy map, reads that table's column names and tests each field of
 * the relation key. The outcome is cached in the map shared through JoinCacheMeta, so a relation
 * is checked once per cache. A failing field reports a message to RelationPruneManager, where
 * callers collect it later.
 */
package com.solberix.update.core.relation.pruning.prune;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.RealTimeException;
import com.solberix.honeypot.utils.LogHoneypotUtils;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationFieldId;
import com.solberix.spider.common.exception.DSTableNotExistException;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.impl.base.api.engine.UpdateEngineFactory;
import com.solberix.update.core.impl.group.meta.JoinCacheMeta;
import com.solberix.update.core.relation.pruning.SimpleTableInfoSupplier;
import com.solberix.update.core.relation.pruning.exception.RelationFieldAbsentException;
import com.solberix.update.core.relation.pruning.exception.RelationFieldInValidException;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 检查表的字段合法性，剪枝
 */
public class RelationFieldCheckPruning extends AbstractRelationFieldPruning {
    /**
     * Supplies both the shared result cache and the load context's dummy map.
     */
    private JoinCacheMeta joinCacheMeta;
    /**
     * Result cache keyed by relation: true means both sides passed, and false is also stored for
     * any relation whose check threw.
     */
    private Map<Relation, Boolean> relationFieldCheckerMap;
    /**
     * Read once at class load; a field name containing any of these four configured strings is
     * rejected even when the column exists.
     */
    private static final Set<String> JOIN_INVALID_SET = CollectionUtils.set(ClientConfig.INSTANCE.get(ClientPropertyKey.JOIN_DOT_CONSTANT),
            ClientConfig.INSTANCE.get(ClientPropertyKey.JOIN_RIGHT_SQUARE_BRACKET_CONSTANT),
            ClientConfig.INSTANCE.get(ClientPropertyKey.JOIN_RIGHT_BRACKET_CONSTANT),
            ClientConfig.INSTANCE.get(ClientPropertyKey.JOIN_LEFT_BRACKET_CONSTANT));

    public RelationFieldCheckPruning(JoinCacheMeta joinCacheMeta) {
        this.joinCacheMeta = joinCacheMeta;
        this.relationFieldCheckerMap = joinCacheMeta.getRelationFieldCheckerMap();
    }

    @Override
    public boolean checkRelation(Relation relation) {
        // null means the relation has not been checked under this cache; a cached value is only
        // logged and reused.
        Boolean isFieldCheckPassed = relationFieldCheckerMap.get(relation);
        if (isFieldCheckPassed == null) {
            try {
                // The && short-circuits, so when a primary field fails the attached side is never
                // inspected and only primary-side messages are recorded.
                isFieldCheckPassed = !isRelationFieldsAbsent(relation, relation.getPrimaryTableId(), relation.getPrimaryFieldId())
                        && !isRelationFieldsAbsent(relation, relation.getAttachedTableId(), relation.getAttachedFieldId());

            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn(e, "[RelationFieldCheckPruning] check error");
                // A check that throws counts as failed, and that false is cached like any other
                // result.
                isFieldCheckPassed = false;
            }
            relationFieldCheckerMap.put(relation, isFieldCheckPassed);
        } else {
            FineLoggerFactory.getLogger().info("[RelationFieldCheckPruning] {}-{},isOneToOne:{}, check: {}",
                    relation.getPrimaryTableId(), relation.getAttachedTableId(), relation.isOneToOne(), isFieldCheckPassed);
        }
        // Inverted: true tells the caller to prune the relation.
        return !isFieldCheckPassed;
    }

    /**
     * Returns true as soon as one key field is missing or invalid; anyMatch stops there, so later
     * fields of a composite key record no message. An empty id list gives false, so that side
     * passes.
     */
    private boolean isRelationFieldsAbsent(Relation relation, String tableId, RelationFieldId fieldId) {
        String entityAlias = FieldUtils.createEntityAlias(tableId);
        String actualTableLoadName = getDummyTableName(entityAlias);
        // Copied into a set for constant-time lookups across all key fields.
        Set<String> columnNames = new HashSet<>(getColumnNames(actualTableLoadName));
        List<String> directFieldIdIds = fieldId.getIds();
        return directFieldIdIds.stream()
                .anyMatch(directField -> !isTableFieldAbsent(relation, tableId, directField, columnNames));
    }

    private List<String> getColumnNames(String tableName) {
        try {
            return UpdateEngineFactory.INSTANCE.provider().getColumnNames(tableName);
        } catch (DSTableNotExistException e) {
            // A table that does not exist yields no columns, so every field on that side is
            // treated as missing.
            return new ArrayList<>();
        }
    }

    /**
     * Returns true when the field's name is among the columns and contains no join-breaking
     * string, reporting any failure on the way. A missing column takes precedence: its message is
     * recorded even if the name is also invalid.
     */
    private boolean isTableFieldAbsent(Relation relation, String tableId, String fieldId, Set<String> columnNames) {
        String fieldName = findFieldName(fieldId);
        boolean contains = columnNames.contains(fieldName);
        Set<String> inValidFieldConstant = getInValidFieldConstant(fieldName);
        boolean isValid = CollectionUtils.isEmpty(inValidFieldConstant);
        // Any exception while building or recording the message is swallowed, so the return value
        // still depends only on contains and isValid.
        try {
            if (!contains || !isValid) {
                RealTimeException exception;
                if (!contains) {
                    exception = new RelationFieldAbsentException(createExceptionMessage(tableId, fieldId));
                } else {
                    // Matching strings are concatenated without a separator, in set iteration
                    // order.
                    exception = new RelationFieldInValidException(createInvalidExceptionMessage(tableId, String.join("", inValidFieldConstant)));
                }
                RelationPruneManager.INSTANCE.addDistinctException(relation, exception.getMessage());
                LogHoneypotUtils.record(exception);
                FineLoggerFactory.getLogger().error(exception, "[RelationFieldCheckPruning] check true");
            }
            // CHECKSTYLE:OFF empty_block
        } catch (Exception e) {

        }
        // CHECKSTYLE:ON empty_block
        return contains && isValid;
    }

    /**
     * Returns the subset of JOIN_INVALID_SET found anywhere in the name; an empty set means the
     * name is acceptable.
     */
    private Set<String> getInValidFieldConstant(String fieldName) {
        return JOIN_INVALID_SET.stream()
                .filter(fieldName::contains)
                .collect(Collectors.toSet());
    }

    private String createInvalidExceptionMessage(String tableId, String inValidChars) {
        final TaskBO taskBO = updateBundle().bo().task(tableId);
        String tableName = taskBO.transferName();
        String packageName = taskBO.packageName();
        return RelationFieldInValidException.tips(tableName, packageName, inValidChars);
    }

    private String createExceptionMessage(String tableId, String fieldId) {
        final TaskBO taskBO = updateBundle().bo().task(tableId);
        // Without a task for the table the message is an empty string.
        if (taskBO != null) {
            return RelationFieldAbsentException.tips(new SimpleTableInfoSupplier(taskBO, CollectionUtils.list(fieldId)).get());
        }
        return "";
    }

    /**
     * Maps an entity alias to the table name it was loaded under, falling back to the alias
     * itself.
     */
    private String getDummyTableName(String entityAlias) {
        Map<String, String> dummyMap = joinCacheMeta.getLoadContext().getDummyMap();
        if (dummyMap.containsKey(entityAlias)) {
            return dummyMap.get(entityAlias);
        }
        return entityAlias;
    }
}
