/*
 * Answers relation questions from the common bundle's down-relation lookup: which tables have any
 * down relations, a readable label for each relation, and removal of relation tables from the
 * cache database. Labels are built from each side's task, using its transfer name, field transfer
 * names and package name.
 */
package com.solberix.update.core.impl.bo;

import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.compute.join.util.JoinNameUtils;
import com.solberix.spider.db.DB;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.RelationBO;
import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class RelationBOImpl implements RelationBO {
    private static final long serialVersionUID = 6406252954581405847L;
    /**
     * Matches names that start with the literal ##R# followed by the formatted entity alias, then
     * anything.
     */
    private static final String RELATION_PREFIX_REGEX_FORMAT = "^(##R#)%s.*";


    @Override
    public Set<TaskBO> allRelationOfNtoOne(Set<String> tableIds) {
        // Keeps only ids whose down-relation list is non-empty and turns each into a task,
        // collected into a set.
        return tableIds.stream()
                .filter(tableId -> CollectionUtils.isNotEmpty(UpdateCoreService.bundle().common().getDownRelationByTableId(tableId)))
                .map(tableId -> UpdateCoreService.bundle().bo().task(tableId))
                .collect(Collectors.toSet());
    }

    @Override
    public List<String> downRelationTablesByPrimaryTableId(String tableId) {
        List<Relation> downRelations = UpdateCoreService.bundle().common().getDownRelationByTableId(tableId);
        List<String> relationStrList = new ArrayList<>();
        for (Relation relation : downRelations) {
            // Each relation becomes "primary->attached", and each side is formatted by
            // getRelationTransferName. For example, table Orders with field custId in package
            // Sales gives "Orders.custId(Sales)".
            relationStrList.add(String.format("%s->%s", getRelationTransferName(relation.getPrimaryTableId(),
                    relation.getPrimaryFieldId().getIds()),
                    getRelationTransferName(relation.getAttachedTableId(),
                            relation.getAttachedFieldId().getIds())));
        }
        return relationStrList;
    }

    @Override
    public void deleteRelationDBFiles(Set<String> relationTableIds) {
        // Ids are turned into entity aliases because relation table names carry the alias after
        // the prefix.
        Set<String> relationTables = relationTableIds.stream().map(FieldUtils::createEntityAlias).collect(Collectors.toSet());
        DB db = ExecuteContext.getCacheDB();
        // Copies the table list, then selects the relation tables whose name does not start with
        // the prefix and any given alias. The given ids are therefore the ones kept: with aliases
        // {A}, "##R#A_x" survives and "##R#B_y" is deleted.
        List<String> deleteRelations = new ArrayList<>(db.listAllTablesIncludingInternal())
                .stream().filter(JoinNameUtils::isRelationTable)
                .filter(s -> relationTables.stream().noneMatch(tableId -> s.matches(String.format(RELATION_PREFIX_REGEX_FORMAT, tableId))))
                .collect(Collectors.toList());
        FineLoggerFactory.getLogger().info("[Relation] delete relation name:" + deleteRelations);
        for (String relationName : deleteRelations) {
            // A failure on one table is logged, and the loop continues with the rest.
            try {
                db.deleteTable(relationName);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error("[Relation] delete relation error ", e);
            }
        }
    }

    /**
     * Field transfer names are joined with "/", and the package name goes in parentheses after
     * them.
     */
    private String getRelationTransferName(String tableId, List<String> fieldIds) {
        TaskBO task = UpdateCoreService.bundle().bo().task(tableId);
        String primaryName = task.transferName();
        String packageName = task.packageName();
        String fieldNames = fieldIds.stream().map(task::fieldTransferName).collect(Collectors.joining("/"));
        return String.format("%s.%s(%s)", primaryName, fieldNames, packageName);
    }

}
