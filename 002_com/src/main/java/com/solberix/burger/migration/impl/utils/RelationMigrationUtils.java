/*
 * Converts table relations between the id-based Relation form and a name-based
 * RelationMigrationBean, using the IdNameTranslator from IdNameTranslatorFactory in both
 * directions. Export maps table ids to names and field ids through getFineFieldId. Import first
 * checks that both tables exist, then maps names back through getTableId and getRealFieldId. It
 * returns null instead of a relation whenever a table or a field cannot be resolved. A resolved
 * relation uses single-field ids when both sides have exactly one field, and multi-field ids
 * otherwise.
 */
package com.solberix.burger.migration.impl.utils;

import com.solberix.burger.api.bean.configuration.migration.RelationMigrationBean;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationFieldId;
import com.solberix.spider.common.api.structure.relation.RelationImpl;
import com.solberix.spider.common.api.structure.relation.fieldid.MultiRelationFieldIdImpl;
import com.solberix.spider.common.api.structure.relation.fieldid.SingleRelationFieldIdImpl;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.conf.internalimp.config.session.CommonConfigManager;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.fr.stable.collections.combination.Pair;

import java.util.List;
import java.util.stream.Collectors;

public class RelationMigrationUtils {

    public static List<RelationMigrationBean> convertRelationToRelationBeans(List<Relation> relations) {
        // Each relation is converted independently, so the output keeps the input's order and
        // size.
        return relations.stream().map(r -> convertSingleRelationToRelationBean(r)).collect(Collectors.toList());
    }

    private static RelationMigrationBean convertSingleRelationToRelationBean(Relation relation) {
        IdNameTranslator idNameTranslator = IdNameTranslatorFactory.getProvider();
        String primaryTableName = idNameTranslator.getTableName(relation.getPrimaryTableId());
        String attachedTableName = idNameTranslator.getTableName(relation.getAttachedTableId());
        // Fields are exported through getFineFieldId, and import resolves them through
        // getRealFieldId, so the two translator methods must stay paired.
        List<String> primaryFieldNames = relation.getPrimaryFieldId().getIds().stream().map(idNameTranslator::getFineFieldId).collect(Collectors.toList());
        List<String> attachedFieldNames = relation.getAttachedFieldId().getIds().stream().map(idNameTranslator::getFineFieldId).collect(Collectors.toList());
        return new RelationMigrationBean(primaryTableName, attachedTableName,
                primaryFieldNames, attachedFieldNames, relation.isOneToOne());
    }

    public static Relation convertRelationBeanToRelation(RelationMigrationBean relationMigrationBean) {
        String primaryTableName = relationMigrationBean.getPrimaryTableName();
        String attachedTableName = relationMigrationBean.getAttachedTableName();
        // Both tables are looked up by name in the entry info session before any id translation; a
        // missing table gives null at once.
        if (!isTableExist(primaryTableName) || !isTableExist(attachedTableName)) {
            return null;
        } else {
            IdNameTranslator idNameTranslator = IdNameTranslatorFactory.getProvider();
            String primaryTableId = idNameTranslator.getTableId(primaryTableName);
            String attachedTableId = idNameTranslator.getTableId(attachedTableName);
            List<String> primaryFieldNames = relationMigrationBean.getPrimaryFieldNames();
            // Names that translate to an empty id are dropped here. isFieldIdIllegal then notices
            // the loss by comparing lengths: names [x, y] with y unresolved give ids [idX], and 1
            // differs from 2, so the result is null.
            List<String> primaryFieldIds = primaryFieldNames.stream().map(idNameTranslator::getRealFieldId).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
            List<String> attachedFieldNames = relationMigrationBean.getAttachedFieldNames();
            List<String> attachedFieldIds = attachedFieldNames.stream().map(idNameTranslator::getRealFieldId).filter(StringUtils::isNotEmpty).collect(Collectors.toList());
            // Callers must expect null from this method, because both this branch and the
            // missing-table branch return it instead of throwing.
            if (StringUtils.isEmpty(primaryTableId) || StringUtils.isEmpty(attachedTableId)
                    || isFieldIdIllegal(primaryFieldNames, primaryFieldIds, attachedFieldNames, attachedFieldIds)) {
                return null;
            } else {
                Pair<RelationFieldId, RelationFieldId> relationFieldIdPair = createRelationFieldId(primaryFieldIds, attachedFieldIds);
                return new RelationImpl(primaryTableId, relationFieldIdPair.getFirst(), attachedTableId,
                        relationFieldIdPair.getSecond(), relationMigrationBean.isOneToOne());
            }
        }
    }

    private static Pair<RelationFieldId, RelationFieldId> createRelationFieldId(List<String> primaryFieldIds, List<String> attachedFieldIds) {
        RelationFieldId primaryID;
        RelationFieldId attachedID;
        // Example: one field on each side gives single ids; two and two give multi ids. One
        // against two also gives multi ids, because both sides must have exactly one field.
        if (isSingleRelation(primaryFieldIds, attachedFieldIds)) {
            primaryID = new SingleRelationFieldIdImpl(primaryFieldIds.get(0));
            attachedID = new SingleRelationFieldIdImpl(attachedFieldIds.get(0));
        } else {
            primaryID = new MultiRelationFieldIdImpl(primaryFieldIds);
            attachedID = new MultiRelationFieldIdImpl(attachedFieldIds);
        }
        return new Pair<>(primaryID, attachedID);
    }

    private static boolean isSingleRelation(List<String> primaryFieldIds, List<String> attachedFieldIds) {
        return CollectionUtils.length(primaryFieldIds) == 1 && CollectionUtils.length(attachedFieldIds) == 1;
    }

    private static boolean isFieldIdIllegal(List<String> primaryFieldNames, List<String> primaryFieldIds,
                                            List<String> attachedFieldNames, List<String> attachedFieldIds) {
        // Empty name lists are rejected here, and id lengths must equal name lengths. So every
        // list that reaches createRelationFieldId has at least one element, and get(0) there
        // cannot fail on an empty list.
        return CollectionUtils.isEmpty(primaryFieldNames) || CollectionUtils.isEmpty(attachedFieldNames)
                || CollectionUtils.length(primaryFieldIds) != CollectionUtils.length(primaryFieldNames)
                || CollectionUtils.length(attachedFieldIds) != CollectionUtils.length(attachedFieldNames);
    }

    private static boolean isTableExist(String tableName) {
        // A table counts as present when the session finds an entry under that name; the id is
        // resolved separately afterwards.
        return CommonConfigManager.getEntryInfoSession().findByName(tableName) != null;
    }
}
