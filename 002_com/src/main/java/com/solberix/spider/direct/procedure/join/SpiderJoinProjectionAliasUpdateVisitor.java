/*
 * Projection visitor that rewrites the field references inside a projection tree so that each one
 * is named after the source table that owns it, as alias.originalName. Function, formula and
 * case-when projections are rebuilt with their inner projections visited recursively through the
 * typed updateProjection helpers, field projections are renamed, and constants come back
 * unchanged. Every field is resolved against the entity given at construction, which may be a
 * relation, a join or a simple entity. A name is renamed only when an owner is found and the name
 * contains that owner's alias; otherwise it is kept as it is.
 */
package com.solberix.spider.direct.procedure.join;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.RelationEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.AggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.DisaggregateFunctionProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criteriahandler.ConditionProjectionReplaceVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.ReplaceProjectionVisitor;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.utils.data.NullUtils;

import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 对Join的外部传入字段转换为底表字段
 * 如订单明细和产品连接 订单明细配置id,name,订单id,产品id。订单明细、订单配置id,name,订单金额，产品配置id，产品名称
 * Join 传入A.订单id,B.产品id,
 * 系统合并A.id, A.name, A.订单id,B.id,B.name,B.产品id
 * <p>
 * 此时上面的传入值需要 订单明细.订单id,产品.id
 */
public class SpiderJoinProjectionAliasUpdateVisitor implements ProjectionVisitor<Projection> {
    /**
     * Entity used to find which source table owns each field; it is fixed for the life of the
     * visitor.
     */
    private Entity entity;

    public SpiderJoinProjectionAliasUpdateVisitor(Entity entity) {
        this.entity = entity;
    }

    @Override
    public Projection visit(AggregateBasicFunctionProjection aggregateBasicFunctionProjection) {
        // The inner projection is rewritten first, then a replace visitor substitutes it into a
        // copy of the aggregate, which keeps its function, type and alias.
        DisaggregateProjection dimensionProjection = updateProjection(aggregateBasicFunctionProjection.getProjection());
        AggregateBasicFunctionProjection aggregateBasicFunctionProjection2 = (AggregateBasicFunctionProjection) aggregateBasicFunctionProjection.acceptAggregate((AggregateFunctionProjectionVisitor) new ReplaceProjectionVisitor(aggregateBasicFunctionProjection, dimensionProjection));
        Condition condition = aggregateBasicFunctionProjection.getCondition();
        if (Objects.nonNull(condition)) {
            // The aggregate's filter condition can reference fields too, so every projection
            // inside it is sent back through this visitor; a new aggregate is then built from the
            // replaced copy's parts plus the rewritten condition.
            condition = (Condition) condition.accept((ConditionVisitor) new ConditionProjectionReplaceVisitor(conditionProjection -> conditionProjection.accept(this)));
            return new AggregateBasicFunctionProjection(aggregateBasicFunctionProjection2.getFunction(), aggregateBasicFunctionProjection2.getProjection(), aggregateBasicFunctionProjection2.getType(), aggregateBasicFunctionProjection2.getAlias(), condition);
        } else {
            return aggregateBasicFunctionProjection2;
        }
    }

    @Override
    public Projection visit(AggregateFormulaProjection aggregateFormulaProjection) {
        // Each formula parameter keeps its key and gets a rewritten projection; the formula text,
        // type and alias are copied unchanged.
        Map<String, AggregateProjection> paras = aggregateFormulaProjection.getParas().entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> updateProjection(entry.getValue())));
        return new AggregateFormulaProjection(aggregateFormulaProjection.getFormula(), paras, aggregateFormulaProjection.getType(), aggregateFormulaProjection.getAlias());
    }

    @Override
    public Projection visit(DisaggregateBasicFunctionProjection disaggregateBasicFunctionProjection) {
        // Same replace approach as the aggregate case, but non-aggregate functions carry no
        // condition, so the replaced copy is returned directly.
        DisaggregateProjection dimensionProjection = updateProjection(disaggregateBasicFunctionProjection.getProjection());
        return (Projection) disaggregateBasicFunctionProjection.acceptDisaggregate((DisaggregateFunctionProjectionVisitor) new ReplaceProjectionVisitor(disaggregateBasicFunctionProjection, dimensionProjection));
    }

    @Override
    public Projection visit(DisaggregateFormulaProjection disaggregateFormulaProjection) {
        Map<String, DisaggregateProjection> paras = disaggregateFormulaProjection.getParas().entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> updateProjection(entry.getValue())));
        return new DisaggregateFormulaProjection(disaggregateFormulaProjection.getFormula(), paras, disaggregateFormulaProjection.getType(), disaggregateFormulaProjection.getAlias());
    }

    @Override
    public Projection visit(FieldProjection fieldProjection) {
        // The only place where renaming actually happens: the projection is recreated with the
        // resolved name, keeping its type and alias.
        return BaseProjections.field(getNewProjectionName(fieldProjection.getFieldName()), fieldProjection.getType(), fieldProjection.getAlias());
    }

    @Override
    public Projection visit(ConstantProjection constantProjection) {
        // A constant holds no field reference, so the same instance is returned.
        return constantProjection;
    }

    @Override
    public Projection visit(CaseWhenProjection caseWhenProjection) {
        // Only the projection under test is rewritten; the case-when part is passed to the new
        // projection unchanged.
        DisaggregateProjection dimensionProjection = updateProjection(caseWhenProjection.getProjection());
        return new CaseWhenProjection(dimensionProjection, caseWhenProjection.getCaseWhen(), caseWhenProjection.getType(), caseWhenProjection.getAlias());
    }

    private DisaggregateProjection updateProjection(DisaggregateProjection projection) {
        Projection updatedProjection = projection.accept(this);
        // Assertions are usually disabled at runtime, so a visitor result of the wrong kind
        // normally shows up as a ClassCastException on the cast below instead.
        assert updatedProjection instanceof DisaggregateProjection;
        return (DisaggregateProjection) updatedProjection;
    }

    private AggregateProjection updateProjection(AggregateProjection projection) {
        Projection updatedProjection = projection.accept(this);
        assert updatedProjection instanceof AggregateProjection;
        return (AggregateProjection) updatedProjection;
    }

    private String getNewProjectionName(String fieldName) {
        // The owner is cast to DSEntity, so the lookup must yield a DSEntity or null here; any
        // other Entity type causes a ClassCastException.
        DSEntity originEntity = (DSEntity) getOriginEntity(entity, fieldName);
        if (Objects.isNull(originEntity)) {
            return fieldName;
        }
        String alias = originEntity.getAlias();
        // Names that do not contain the owner's alias are returned unchanged even when an owner
        // was found. For example, with alias T1, the name T1_name becomes T1.name, and T1.name
        // stays T1.name.
        if (isEntityField(alias, fieldName)) {
            return createNewName(alias, getOriginName(alias, fieldName));
        } else {
            return fieldName;
        }

    }

    private String getOriginName(String alias, String fieldName) {
        // Drops alias.length() + 1 leading characters, which assumes the name starts with the
        // alias followed by one separator; a name exactly equal to the alias makes substring throw
        // StringIndexOutOfBoundsException.
        return fieldName.substring(alias.length() + 1);
    }

    private boolean isEntityField(String alias, String fieldName) {
        // A substring test anywhere in the name, not a prefix test: alias T1 matches T1.name and
        // also XT1.
        return fieldName.contains(alias);
    }

    private Entity getOriginEntity(Entity entity, String fieldName) {
        // Relations resolve through their primary entity, joins delegate to the join's own lookup,
        // and any other entity is checked directly.
        if (isRelation(entity)) {
            return getOriginEntityFromRelation((RelationEntity) entity, fieldName);
        } else if (isJoin(entity)) {
            return getOriginEntityFromJoin((JoinEntity) entity, fieldName);
        } else {
            return getOriginEntityFromSimple(entity, fieldName);
        }
    }

    private Entity getOriginEntityFromJoin(JoinEntity entity, String fieldName) {
        return entity.getOriginEntity(fieldName);
    }

    private boolean isJoin(Entity entity) {
        return entity instanceof JoinEntity;
    }

    private boolean isRelation(Entity entity) {
        return entity instanceof RelationEntity;
    }

    private Entity getOriginEntityFromSimple(Entity entity, String fieldName) {
        // A name containing the alias counts as this entity's field without any lookup; otherwise
        // the entity must return a non-null field, and null tells the caller to keep the name.
        if (isEntityField(entity.getAlias(), fieldName)) {
            return entity;
        }
        Field field = entity.getField(fieldName);
        return !NullUtils.isNull(field) ? entity : null;
    }

    private Entity getOriginEntityFromRelation(RelationEntity entity, String fieldName) {
        Entity primaryEntity = entity.getPrimaryEntity();
        // Recursive, so a primary entity that is itself a relation or a join is resolved in turn.
        return getOriginEntity(primaryEntity, fieldName);
    }

    private String createNewName(String alias, String newName) {
        return alias + "." + newName;
    }

}
