/*
 * Builds the ETL process for a join entity, first trying a cached join and otherwise joining the
 * tables one at a time. The constructor maps each source entity's fields to their names in the
 * join entity. handle() asks JoinCacheHandler first. If that gives nothing, it builds the root
 * entity's process and walks the relations depth-first, joining each attached entity's process
 * onto the running builder. Each join's column info extends the list kept from earlier joins, so
 * joins must be created in the order they are applied.
 */
package com.solberix.spider.etl.job.common.source.handler;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.relation.JoinEntityRelation;
import com.solberix.base.relation.RelationModel;
import com.solberix.impl.operator.join.JoinColumnInfo;
import com.solberix.impl.operator.join.MultiJoinInfo;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.job.common.EtlSourceBuilder;
import com.solberix.spider.etl.meta.FieldSettingEtlMeta;
import com.solberix.utils.StringUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class EtlProcessBuilderJoinEntityHandler extends AbstractEtlProcessBuilderEntityHandler<JoinEntity> {


    /**
     * Step names given to the field-setting and join steps that are appended to the process
     * builder.
     */
    private static final String FIELD_SETTINGS_NAME = "JoinSingleTableFieldSettings";
    private static final String JOIN_PROCESS_NAME = "EntityJoin";


    /**
     * For each source entity, maps the origin field name to that field's name in the join entity,
     * e.g. {A: {id: a_id}} when join field a_id comes from A.id; it is filled once in the
     * constructor.
     */
    private Map<Entity, Map<String, String>> fieldMap;

    /**
     * Column list built up over every join created by this handler so far; null until the first
     * join info is built.
     */
    private JoinColumnInfo[] prevJoinColumnInfoArr;


    /**
     * Casts without checking; the factory in this package registers this handler only for
     * JoinEntity instances, and the field map is built here so every later lookup can use it.
     */
    EtlProcessBuilderJoinEntityHandler(Entity entity, Supplier<EtlSourceBuilder> sourceBuilderSupplier) {
        super((JoinEntity) entity, sourceBuilderSupplier);
        //构建字段表，先使用最简单的方式
        buildFieldMap(this.entity);
    }

    /**
     * 基于简单的单表的构建，沿关系递归地依次join
     */
    @Override
    public EtlProcessBuilder handle() {
        //基于算法的判定，确认走缓存的Join还是Etl兜底
        Optional<EtlProcessBuilder> builderOptional = new JoinCacheHandler(entity, sourceBuilderSupplier).handle();
        // A cache result is used as is; the recursive join below runs only when the cache path
        // returns empty.
        if (builderOptional.isPresent()) {
            return builderOptional.get();
        }

        //基于Join兜底的操作
        Entity rootEntity = entity.getRootEntity();
        // The root entity's process is the left side of the first join, and every other entity is
        // joined onto the result.
        EtlProcessBuilder processBuilder = buildFromEntityEnsured(rootEntity, sourceBuilderSupplier);
        return buildRecursively(entity.getRootEntity(), sourceBuilderSupplier, processBuilder);
    }

    /**
     * Depth-first walk: for each relation whose primary entity is currentEntity, joins the
     * attached entity onto the running builder, then descends into it before the next sibling, so
     * for root R with children A (child C) and B the join order is A, C, B.
     */
    private EtlProcessBuilder buildRecursively(Entity currentEntity, Supplier<EtlSourceBuilder> sourceBuilderSupplier, EtlProcessBuilder etlProcessBuilder) {
        //找到所有的下层entity
        List<JoinEntityRelation> relations = findRelations(entity, currentEntity);
        //依次将每一层的entity都进行，仅仅针对于单表的join工作
        for (JoinEntityRelation relation : relations) {
            // 下层entity的构建
            Entity rightEntity = relation.getAttachedRelationModel().getEntity();
            // Must run before handleJoin for this relation because it extends the accumulated
            // column list that later joins build on.
            MultiJoinInfo multiJoinInfo = createJoinInfo(relation, entity);
            EtlProcessBuilder rightProcess = buildFromEntityEnsured(rightEntity, sourceBuilderSupplier);

            // The running builder stays the left input; the right entity's process is fed in
            // through its sink.
            etlProcessBuilder = handleJoin(etlProcessBuilder, rightProcess, multiJoinInfo);
            //递归，获取所有join的方法
            etlProcessBuilder = buildRecursively(rightEntity, sourceBuilderSupplier, etlProcessBuilder);
        }
        return etlProcessBuilder;
    }

    private EtlProcessBuilder handleJoin(EtlProcessBuilder mainProcess, EtlProcessBuilder rightProcess, MultiJoinInfo multiJoinInfo) {
        return mainProcess.join(JOIN_PROCESS_NAME, rightProcess.sinkIn(), multiJoinInfo);
    }


    /**
     * join the left to the right
     */
    private MultiJoinInfo createJoinInfo(JoinEntityRelation relation, JoinEntity joinEntity) {
        // The primary model is the left side and the attached model the right; tables are named by
        // entity alias, and join columns use join-entity field names.
        RelationModel primary = relation.getPrimaryRelationModel();
        RelationModel attached = relation.getAttachedRelationModel();
        Entity leftEntity = primary.getEntity();
        Entity rightEntity = attached.getEntity();
        String leftTable = leftEntity.getAlias();
        String rightTable = rightEntity.getAlias();
        String[] leftColumns = analyzeJoinFields(primary);
        String[] rightColumns = analyzeJoinFields(attached);
        //目前的joinColumns，都会使用最新的joinField
        JoinColumnInfo[] joinColumnInfo = buildTotalColumnInfoWithTableName(joinEntity, leftEntity, rightEntity);
        return new MultiJoinInfo(leftTable, leftColumns, rightTable, rightColumns, relation.getJoinType(), joinColumnInfo);
    }

    /**
     * Translates the relation's field names into join-entity names through fieldMap, e.g. A.id
     * becomes a_id.
     */
    private String[] analyzeJoinFields(RelationModel relationModel) {
        Entity entity = relationModel.getEntity();
        List<Field> originalFields = relationModel.getFields();
        Map<String, String> entityFieldMap = fieldMap.get(entity);
        return originalFields.stream()
                .map(Field::getName)
                .map(entityFieldMap::get)
                .toArray(String[]::new);
    }

    /**
     * Lists all mapped fields of the left entity (flagged true) and then of the right entity
     * (flagged false), taking name and type from the join entity, and stores the result for the
     * next join.
     */
    private JoinColumnInfo[] buildTotalColumnInfoWithTableName(JoinEntity joinEntity, Entity leftEntity, Entity rightEntity) {
        //累计到目前为止所有join后的字段信息
        Stream<JoinColumnInfo> leftStream = fieldMap.get(leftEntity).values().stream()
                .map(joinEntity::getField)
                .map(f -> new JoinColumnInfo(f.getName(), f.getName(), true, f.getType()));
        Stream<JoinColumnInfo> rightStream = fieldMap.get(rightEntity).values().stream()
                .map(joinEntity::getField)
                .map(f -> new JoinColumnInfo(f.getName(), f.getName(), false, f.getType()));
        Stream<JoinColumnInfo> newStream = Stream.of(leftStream, rightStream).flatMap(s -> s);
        // Columns from earlier joins are re-flagged as left because the previous join result is
        // now the left input; distinct drops entries equal to a new one.
        if (prevJoinColumnInfoArr != null) {
            //好了，再和拿出他的joinColumnInfo的源数据信息，进行再一次的梳理
            Stream<JoinColumnInfo> oldStream = Arrays.stream(prevJoinColumnInfoArr)
                    .map(c -> new JoinColumnInfo(c.getJoinedColumn(), c.getOriginColumn(), true, c.getType()));
            prevJoinColumnInfoArr = Stream.of(newStream, oldStream)
                    .flatMap(s -> s)
                    .distinct()
                    .toArray(JoinColumnInfo[]::new);
        } else {
            prevJoinColumnInfoArr = newStream.toArray(JoinColumnInfo[]::new);
        }
        return prevJoinColumnInfoArr;
    }


    /**
     * Matches on alias rather than object identity, so the start entity and the relation's primary
     * entity only need the same alias.
     */
    private List<JoinEntityRelation> findRelations(JoinEntity joinEntity, Entity startEntity) {
        return joinEntity.getRelations().stream()
                .filter(relation -> relation.getPrimaryRelationModel().getEntity().getAlias().equals(startEntity.getAlias()))
                .collect(Collectors.toList());
    }

    /**
     * Groups join fields by origin entity, e.g. join fields a_id (A.id) and b_name (B.name) give
     * {A: {id: a_id}, B: {name: b_name}}; if two join fields share an origin entity and field, the
     * later one in getFields order wins.
     */
    private void buildFieldMap(JoinEntity joinEntity) {
        Map<Entity, Map<String, String>> tempFieldMap = new HashMap<>();
        for (Field field : joinEntity.getFields()) {
            String fieldName = field.getName();
            Entity entity = joinEntity.getOriginEntity(fieldName);
            Map<String, String> map = tempFieldMap.computeIfAbsent(entity, e -> new HashMap<>());
            //key -> origin field name, value -> field name in the join entity
            String originalFieldName = joinEntity.getOriginFieldName(fieldName);

            map.put(originalFieldName, fieldName);
        }
        // Only the outer map is wrapped; the inner maps stay plain HashMaps.
        fieldMap = Collections.unmodifiableMap(tempFieldMap);
    }

    @Override
    protected Optional<EtlProcessBuilder> buildFromEntity(Entity entity, Supplier<EtlSourceBuilder> sourceBuilderSupplier) {
        // Every field of the source entity gets a setting: it is renamed to its join-entity name
        // when mapped and marked unused otherwise, e.g. A.id → a_id used and an unmapped A.note →
        // unused.
        Map<String, String> entityFieldMap = fieldMap.get(entity);
        List<FieldSettingEtlMeta> fieldSettings = entity.getFields().stream()
                .map(Field::getName)
                .map(fieldName -> {
                    String destFieldName = entityFieldMap.get(fieldName);
                    boolean isUsed = !StringUtils.isEmpty(destFieldName);
                    return new FieldSettingEtlMeta(fieldName, destFieldName, isUsed);
                })
                .collect(Collectors.toList());
        // The field-setting step is appended only when the superclass produced a builder; an empty
        // result stays empty.
        return super.buildFromEntity(entity, sourceBuilderSupplier)
                .map(builder -> builder.fieldSetting(FIELD_SETTINGS_NAME, fieldSettings));
    }

}
