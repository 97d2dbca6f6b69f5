/*
 * Converts stored Relation and RelationPath configuration into FineBusinessRelation and
 * FineBusinessRelationPath view objects. Table, field and comment details are fetched through a
 * RelationExternalConfProvider by table id. Each Relation is converted once and memoized in
 * cachedMap, and failures are memoized too, so an instance reflects the provider's state at first
 * conversion. For a list, mirrored one-to-one pairs are collapsed before conversion. For a path,
 * each hop is converted and the order is then reversed. In each result the relation's primary
 * table is the "that" side and the attached table is the "this" side.
 */
package com.solberix.common.impl.cell.relation;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.vo.relation.FineBusinessRelation;
import com.solberix.common.api.vo.relation.FineBusinessRelationPath;
import com.solberix.common.api.vo.relation.RelationVOBuildHelper;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.field.FineFieldAbsentException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.impl.helper.field.FineFieldConstructHandler;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationFieldId;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * 将Relation及RelationPath转化为VO
 */
public class RelationConfigToRelationVOConverter {

    /**
     * Keyed by Relation equality and never cleared. The HashMap is not synchronized, so one
     * instance should not be shared across threads.
     */
    private final Map<Relation, RelationVOCacheItem> cachedMap = new HashMap<>();
    private RelationExternalConfProvider provider;

    /**
     * The provider is kept for the converter's lifetime and queried only on cache misses.
     */
    public RelationConfigToRelationVOConverter(RelationExternalConfProvider provider) {
        this.provider = provider;
    }

    /**
     * 将配置关系，转换为业务关系，并按照传入的表名，保证其在PrimaryTable
     *
     * @param relations
     * @param thisEndTableName
     * @return
     * @throws FineEngineException
     */
    public List<FineBusinessRelation> convertRelation(List<Relation> relations, String thisEndTableName) throws FineEngineException {
        // Converts the relations, then turns each one so that the given table name ends up on the
        // "this" side.
        return convertRelation(relations).stream().map(i -> transBIRelationWithGivenOrder(i, thisEndTableName)).collect(Collectors.toList());
    }

    private FineBusinessRelation transBIRelationWithGivenOrder(FineBusinessRelation birelation, String biPrimaryTableName) {
        // Matches against the converted table name, which is the entry alias. A relation whose
        // sides both differ from the given name is returned unchanged.
        if (CompareUtils.isEqual(birelation.getThatTableName(), biPrimaryTableName)) {
            int oppoRelationType = getOppositeRelationType(birelation.getRelationType());
            // Swaps both sides and flips the type. For example, this=B, that=A, ONE_TO_MANY with
            // given name A becomes this=A, that=B, MANY_TO_ONE.
            return RelationVOBuildHelper.createRelation(birelation.getThatFields(), birelation.getThisFields(),
                    birelation.getThatTableName(), birelation.getThatTableTransferName(), birelation.getThatTableComment(),
                    birelation.getThisTableName(), birelation.getThisTableTransferName(), birelation.getThisTableComment(),
                    oppoRelationType);
        }
        return birelation;
    }

    /**
     * 获取相反的relationType
     */
    private int getOppositeRelationType(int type) {
        // Only the two directional types are swapped. Any other value, including ONE_TO_ONE
        // itself, maps to ONE_TO_ONE.
        switch (type) {
            case BICommonConstants.RELATION_TYPE.ONE_TO_MANY:
                return BICommonConstants.RELATION_TYPE.MANY_TO_ONE;
            case BICommonConstants.RELATION_TYPE.MANY_TO_ONE:
                return BICommonConstants.RELATION_TYPE.ONE_TO_MANY;
            default:
                return BICommonConstants.RELATION_TYPE.ONE_TO_ONE;

        }
    }

    public List<FineBusinessRelation> convertRelation(List<Relation> relations) throws
            FineEngineException {
        // A null or empty input returns an immutable empty list.
        if (CollectionUtils.isNotEmpty(relations)) {
            //合并一对一的多对关系
            Set<Relation> oneToOneRelations = mergeOneToOneRelations(relations.stream().filter(i -> i.isOneToOne()).distinct().collect(Collectors.toList()));
            // Collecting into a set drops equal duplicates among the other relation types. Their
            // order in the result follows set iteration, so it is not stable.
            Set<Relation> otherRelations = relations.stream().filter(i -> !i.isOneToOne()).collect(Collectors.toSet());
            List<FineBusinessRelation> result = new ArrayList<FineBusinessRelation>();
            // One-to-one relations are added first, then all other relations.
            for (Relation relation : oneToOneRelations) {
                result.add(convertRelation(relation));
            }
            for (Relation relation : otherRelations) {
                result.add(convertRelation(relation));
            }
            return result;
        }
        return Collections.emptyList();
    }

    /**
     * Compares each pair with i less than j and drops the later member of any mirrored pair, so
     * the earlier relation is kept. For example, A.a→B.b followed by B.b→A.a keeps only A.a→B.b.
     */
    private Set<Relation> mergeOneToOneRelations(List<Relation> relations) {
        Set<Relation> result = new HashSet<>(relations);
        for (int i = 0; i < relations.size(); i++) {
            for (int j = i + 1; j < relations.size(); j++) {
                Relation relationI = relations.get(i);
                Relation relationJ = relations.get(j);
                if (isOneToOnePair(relationI, relationJ)) {
                    result.remove(relationJ);
                }
            }
        }
        return result;
    }

    //用于合并一对一关系
    private boolean isOneToOnePair(Relation thisRelation, Relation thatRelation) {
        // Two relations mirror each other when both are one-to-one and their primary and attached
        // sides, table ids and field ids, are exactly swapped.
        return thisRelation.isOneToOne() && thatRelation.isOneToOne() &&
                CompareUtils.isEqual(thisRelation.getPrimaryTableId(), thatRelation.getAttachedTableId()) &&
                CompareUtils.isEqual(thatRelation.getPrimaryTableId(), thisRelation.getAttachedTableId()) &&
                thisRelation.getPrimaryFieldId().equals(thatRelation.getAttachedFieldId()) &&
                thatRelation.getPrimaryFieldId().equals(thisRelation.getAttachedFieldId());
    }

    public FineBusinessRelation convertRelation(Relation relation) throws
            FineEngineException {
        // On a hit, no provider calls are made. A cached failure is rethrown as the same exception
        // object, without retrying.
        RelationVOCacheItem cached = cachedMap.get(relation);
        if (null == cached) {
            try {
                FineBusinessRelation businessRelation = createRelation(relation);
                cached = RelationVOCacheItem.create(businessRelation);
            } catch (FineEngineException e) {
                cached = RelationVOCacheItem.fail(e);
            }
            // Stored whether conversion succeeded or failed, so a missing table is not looked up
            // again.
            cachedMap.put(relation, cached);
        }
        return cached.getValue();
    }

    private FineBusinessRelation createRelation(Relation relation) throws
            FineTableAbsentException, FineFieldAbsentException {
        Optional<EntryInfo> primaryEntryInfoOpt = provider.getEntryInfo(relation.getPrimaryTableId());
        Optional<FieldInfo> primaryFieldInfoOpt = provider.getFieldInfo(relation.getPrimaryTableId());
        Optional<EntryInfoExtraInfo> primaryExtraInfoOpt = provider.getEntryInfoExtraInfo(relation.getPrimaryTableId());
        Optional<EntryInfo> attachEntryInfoOpt = provider.getEntryInfo(relation.getAttachedTableId());
        Optional<FieldInfo> attachFieldInfoOpt = provider.getFieldInfo(relation.getAttachedTableId());
        Optional<EntryInfoExtraInfo> attachExtraInfoOpt = provider.getEntryInfoExtraInfo(relation.getAttachedTableId());
        // Extra info is optional; without it the comment is null. If an entry or field info is
        // missing on either side, FineTableAbsentException is thrown, even when only the field
        // info is missing.
        if (primaryEntryInfoOpt.isPresent() && attachEntryInfoOpt.isPresent() && primaryFieldInfoOpt.isPresent() && attachFieldInfoOpt.isPresent()) {
            EntryInfo primaryEntryInfo = primaryEntryInfoOpt.get();
            EntryInfo attachEntryInfo = attachEntryInfoOpt.get();
            // tableInfo1
            String thatTableName = primaryEntryInfo.getAlias();
            String thatTransName = TransferNameUtils.getTransferName(primaryEntryInfo);
            String thatTableComment = primaryExtraInfoOpt.map(EntryInfoExtraInfo::getComment).orElse(null);
            List<FineBusinessField> thatFields = getBIFields(primaryEntryInfo, primaryFieldInfoOpt.get(),
                    relation.getPrimaryFieldId());
            // tableInfo2
            String thisTableName = attachEntryInfo.getAlias();
            String thisTransName = TransferNameUtils.getTransferName(attachEntryInfo);
            String thisTableComment = attachExtraInfoOpt.map(EntryInfoExtraInfo::getComment).orElse(null);
            List<FineBusinessField> thisFields = getBIFields(attachEntryInfo, attachFieldInfoOpt.get(),
                    relation.getAttachedFieldId());
            int relationBIType = getBIRelationType(relation);
            return RelationVOBuildHelper.createRelation(thisFields, thatFields,
                    thisTableName, thisTransName, thisTableComment,
                    thatTableName, thatTransName, thatTableComment,
                    relationBIType);
        }
        throw new FineTableAbsentException("table config not found for id: {} & {}",
                relation.getPrimaryTableId(), relation.getAttachedTableId());
    }

    private List<FineBusinessField> getBIFields(EntryInfo entryInfo, FieldInfo fieldInfo, RelationFieldId relationFieldId) throws FineFieldAbsentException {
        List<String> fields = relationFieldId.getIds();
        // Unused fields are included, so a relation on an unused field still resolves.
        List<String> fieldInfoFieldIds = Arrays.stream(fieldInfo.getFieldsIncludingUnused()).map(Field::getID).collect(Collectors.toList());
        //fields是fieldInfoFieldIds的子集
        if (fieldInfoFieldIds.containsAll(fields)) {
            return fields.stream()
                    .map(i -> FineFieldConstructHandler.translateField(entryInfo, fieldInfo, i))
                    .map(Optional::get).collect(Collectors.toList());
        }
        throw new FineFieldAbsentException("field config not found for id: {}", fields);
    }

    public List<FineBusinessRelationPath> convertRelationPath(List<RelationPath> relationPaths, Predicate<RelationPath> disablePredicate) throws FineEngineException {
        List<FineBusinessRelationPath> result = new ArrayList<FineBusinessRelationPath>();
        // The predicate is evaluated once per path. The first conversion failure aborts the whole
        // list.
        for (RelationPath relationPath : relationPaths) {
            result.add(convertRelationPath(relationPath, disablePredicate.test(relationPath)));
        }
        return result;
    }

    public FineBusinessRelationPath convertRelationPath(RelationPath relationPath, boolean disable) throws FineEngineException {
        //获取BIRelation列表
        List<FineBusinessRelation> biRelations = new ArrayList<>();
        for (Relation relation : relationPath.getPath()) {
            // Uses the cached single-relation conversion, so relations shared by several paths are
            // converted only once.
            biRelations.add(convertRelation(relation));
        }
        //将列表反转，之后所有的Relation的主表必须是之前Relation的副表
        Collections.reverse(biRelations);
        FineBusinessRelationPath biPath = RelationVOBuildHelper.createPath(biRelations);
        biPath.setPathDisable(disable);
        return biPath;
    }

    //一对一关系为1，其他关系为2
    private int getBIRelationType(Relation relation) {
        // Returns 1 for one-to-one and 2 for every other relation.
        if (relation.isOneToOne()) {
            return 1;
        }
        return 2;
    }

    //缓存内容
    private static class RelationVOCacheItem {
        /**
         * Holds either the converted relation or the failure raised while converting it, never
         * both.
         */
        private final FineBusinessRelation value;
        private final FineEngineException exception;

        private RelationVOCacheItem(FineBusinessRelation value, FineEngineException exception) {
            this.value = value;
            this.exception = exception;
        }

        static RelationVOCacheItem create(FineBusinessRelation value) {
            return new RelationVOCacheItem(value, null);
        }

        static RelationVOCacheItem fail(FineEngineException exception) {
            return new RelationVOCacheItem(null, exception);
        }

        /**
         * Rethrows the stored failure so that a cache hit behaves exactly like the original failed
         * conversion.
         */
        public FineBusinessRelation getValue() throws FineEngineException {
            if (null == exception) {
                return value;
            } else {
                throw exception;
            }
        }
    }
}
