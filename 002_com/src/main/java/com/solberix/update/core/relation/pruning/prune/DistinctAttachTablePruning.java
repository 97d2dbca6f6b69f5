/*
 * Removes relations from a relation tree when their join keys would not give unique matches. It
 * checks the attached table's key and, for one-to-one relations, the primary table's key too. Each
 * check asks the update engine whether the table, resolved through the load context's dummy map,
 * is unique on the join fields. Results are stored per relation in JoinCacheMeta, and failures are
 * reported to RelationPruneManager with a localized message.
 */
package com.solberix.update.core.relation.pruning.prune;

import com.solberix.honeypot.utils.LogHoneypotUtils;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationFieldId;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.api.bo.UpdateBO;
import com.solberix.update.core.impl.base.api.engine.UpdateEngineFactory;
import com.solberix.update.core.impl.group.meta.JoinCacheMeta;
import com.solberix.update.core.relation.pruning.SimpleTableInfoSupplier;
import com.solberix.update.core.relation.pruning.exception.RelationFieldNonUniqueException;
import com.solberix.update.core.relation.pruning.meta.SimpleTableInfo;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Map;

public class DistinctAttachTablePruning extends AbstractRelationFieldPruning {
    private JoinCacheMeta joinCacheMeta;

    public DistinctAttachTablePruning(JoinCacheMeta joinCacheMeta) {
        this.joinCacheMeta = joinCacheMeta;
    }

    /**
     * Returns true, meaning prune, when the key is not unique, and any exception during the checks
     * counts as not unique. The combined result is written to the cache. For example, a one-to-one
     * relation with a unique attached key but a duplicated primary key stores false and is
     * removed.
     */
    @Override
    public boolean checkRelation(Relation relation) {
        boolean isRelationFieldAttachedKeyUnique;
        try {
            isRelationFieldAttachedKeyUnique = isRelationFieldUniqueCheck(relation, true);
            //1对1关系 主键和关联表取出的主键都要唯一
            if (relation.isOneToOne()) {
                boolean isRelationFieldPrimaryKeyUnique = isRelationFieldUniqueCheck(relation, false);
                isRelationFieldAttachedKeyUnique = isRelationFieldAttachedKeyUnique && isRelationFieldPrimaryKeyUnique;
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e, "[DistinctAttachTablePruning] check error");
            isRelationFieldAttachedKeyUnique = false;
        }
        FineLoggerFactory.getLogger().info("[DistinctAttachTablePruning] {}-{},isOneToOne:{},{}",
                getTableName(relation.getPrimaryTableId()), getTableName(relation.getAttachedTableId()),
                relation.isOneToOne(), isRelationFieldAttachedKeyUnique);
        // attachedTable结果
        joinCacheMeta.getAttachedDistinctMap().put(relation, isRelationFieldAttachedKeyUnique);
        return !isRelationFieldAttachedKeyUnique;
    }

    /**
     * The cache is keyed by relation only, not by side. Once a relation has an entry, both the
     * attached and the primary check return that stored combined value without querying the
     * engine.
     */
    private boolean isRelationFieldUniqueCheck(Relation relation, boolean isAttached) {
        Map<Relation, Boolean> attachedDistinctMap = joinCacheMeta.getAttachedDistinctMap();
        Boolean uniqueCheck = attachedDistinctMap.get(relation);
        if (NullUtils.isNull(uniqueCheck)) {
            // 检验关联表拿值时,主键是否唯一
            String tableId = isAttached ? relation.getAttachedTableId() : relation.getPrimaryTableId();
            String entityAlias = FieldUtils.createEntityAlias(tableId);
            RelationFieldId fieldId = isAttached ? relation.getAttachedFieldId() : relation.getPrimaryFieldId();
            List<String> fieldNames = findFieldNames(fieldId.getIds());
            // 从关联表里没有取到唯一主键,直接将该条关联置为制空
            uniqueCheck = checkTableJoinTypeOne(getDummyTableName(entityAlias), fieldNames);
            // The exception only carries the message: it is recorded and logged, not thrown, and
            // pruning carries on.
            if (!uniqueCheck) {
                String exceptionMessage = createExceptionMessage(relation, isAttached);
                RelationFieldNonUniqueException distinctException = new RelationFieldNonUniqueException(exceptionMessage);
                RelationPruneManager.INSTANCE.addDistinctException(relation, distinctException.getMessage());
                LogHoneypotUtils.record(distinctException);
                FineLoggerFactory.getLogger().error(exceptionMessage);
            }
        }
        return uniqueCheck;
    }

    /**
     * Delegates to the update engine provider and logs the elapsed milliseconds.
     */
    private boolean checkTableJoinTypeOne(String tableName, List<String> fieldNames) {
        long start = System.currentTimeMillis();
        boolean joinTypeOne = UpdateEngineFactory.INSTANCE.provider().checkTableJoinTypeOne(tableName, fieldNames);
        FineLoggerFactory.getLogger().info("Relation legal check cost: {}", System.currentTimeMillis() - start);
        return joinTypeOne;
    }

    /**
     * The side that was checked is passed as tips' right argument, so the message names it first
     * and repeats its fields. Any failure while resolving tasks logs the error and yields an empty
     * message.
     */
    private String createExceptionMessage(Relation relation, boolean isAttached) {
        try {
            String primaryTableId = relation.getPrimaryTableId();
            String attachedTableId = relation.getAttachedTableId();
            UpdateBO updateBO = updateBundle().bo();
            TaskBO primaryTaskBO = updateBO.task(primaryTableId);
            TaskBO attachedTaskBO = updateBO.task(attachedTableId);
            SimpleTableInfo primarySimpleTableInfo =
                    new SimpleTableInfoSupplier(primaryTaskBO, relation.getPrimaryFieldId().getIds()).get();
            SimpleTableInfo attachedSimpleTableInfo =
                    new SimpleTableInfoSupplier(attachedTaskBO, relation.getAttachedFieldId().getIds()).get();
            return isAttached ?
                    RelationFieldNonUniqueException.tips(primarySimpleTableInfo, attachedSimpleTableInfo) :
                    RelationFieldNonUniqueException.tips(attachedSimpleTableInfo, primarySimpleTableInfo);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return "";
        }
    }

    /**
     * A table replaced by a dummy in the load context is checked under the dummy's name; otherwise
     * the entity alias itself is used.
     */
    private String getDummyTableName(String entityAlias) {
        Map<String, String> dummyMap = joinCacheMeta.getLoadContext().getDummyMap();
        if (dummyMap.containsKey(entityAlias)) {
            return dummyMap.get(entityAlias);
        }
        return entityAlias;
    }

    /**
     * Supplies the readable table names for the log line in checkRelation.
     */
    private String getTableName(String tableId) {
        return updateBundle().bo().task(tableId).transferName();
    }
}
