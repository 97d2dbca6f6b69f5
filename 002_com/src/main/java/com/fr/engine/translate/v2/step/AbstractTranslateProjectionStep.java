/*
 * Builds the SELECT list and holds the rules for turning a projection into a jOOQ field, which the
 * where, group and order steps reuse. translate starts the chain: it creates a select for the
 * dialect mapped by TranslatorUtils and adds each projection, possibly rewritten as a case-when,
 * under the alias a subclass chooses. Fields are prefixed with the owning table's name, with a
 * multiple entity resolved per field name. Each field visitor carries a condition visitor bound to
 * the entity alias.
 */
package com.fr.engine.translate.v2.step;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.MultipleEntity;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionDropAliasVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.solberix.exception.EngineException;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.StringUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.criterion.visitor.ExtendJooqProjectionVisitor;
import com.fr.engine.translate.v2.BasicFieldNameVisitor;
import com.fr.engine.translate.v2.NewJooqConditionVisitor;
import com.fr.engine.translate.v2.NewJooqFieldVisitor;
import com.fr.engine.utils.TranslatorUtils;

import java.util.List;
import java.util.Optional;

import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.Query;
import org.jooq.SQLDialect;
import org.jooq.SelectField;
import org.jooq.SelectSelectStep;
import org.jooq.impl.DSL;

/**
 * 解析 Projection
 */
public abstract class AbstractTranslateProjectionStep
        extends AbstractTranslateStep<SelectSelectStep, Query> {

    public AbstractTranslateProjectionStep(BaseCriteria criteria, Dialect dialect) {
        super(criteria, dialect);
    }

    /**
     * Overrides the chained translate because this step has no predecessor and produces the first
     * result itself.
     */
    @Override
    public SelectSelectStep translate() {
        SQLDialect sqlDialect = TranslatorUtils.getSQLDialect(dialect);
        DSLContext context = DSL.using(sqlDialect);
        // Starts from an empty select list; with no projections the select stays empty.
        SelectSelectStep selectStep = context.select(new SelectField[0]);
        List<Projection> projections = criteria.getProjections();
        if (projections != null && !projections.isEmpty()) {
            for (Projection projection : projections) {
                String alias = getProjectionAlias(projection);
                Field jooqField = parseProjectionToCaseWhenField(projection).as(alias);
                selectStep = selectStep.select(jooqField);
            }
        }

        return selectStep;
    }

    @Override
    protected SelectSelectStep realTranslate(Query query) {
        throw new EngineException("this is no preTranslateStep1");
    }

    /**
     * 解析projection部分，需要定制化的操作
     */
    public Field parseProjectionToCaseWhenField(Projection projection) {
        return parseProjectionToCaseWhenField(projection, false);
    }

    /**
     * A custom-grouped index gives a case-when over its group column. With isIndex true the
     * projection becomes its 1-based position as an Int constant, for example the third projection
     * becomes 3, and no table alias is applied. indexOf uses equals and takes the first match. A
     * projection not in the list becomes 0.
     */
    public Field parseProjectionToCaseWhenField(Projection projection, boolean isIndex) {
        List<Projection> projections = criteria.getProjections();
        int projectionIndex = projections.indexOf(projection);
        CustomGroupInfo customGroupInfo = criteria.getCustomGroupInfo();
        Projection newProjection = parseProjectionToProjection(projection, isIndex);
        // Custom grouping is looked up by the projection's index in the select list and applies
        // only to non-positional output; the projection must then be a DisaggregateProjection, as
        // the cast requires.
        if (!isIndex && customGroupInfo != null && customGroupInfo.hasCustomGroup(projectionIndex)) {
            newProjection = BaseProjections.caseWhen((DisaggregateProjection) projection, customGroupInfo.getCustomGroupColumn(projectionIndex));
        }
        return parseProjectionToField(newProjection, isIndex);
    }

    /**
     * Used by dialects that group or sort by output alias: the projection becomes a field named by
     * the alias it has in the select list.
     */
    public Field getProjectionAlisField(Projection projection) {
        String alias = getProjectionAliasFromSelect(projection);
        return TranslatorUtils.parseProjectionAlisField(projection, alias, dialect);
    }

    private String getProjectionAliasFromSelect(Projection projection) {
        // 忽略别名比较，在查询列中找到对应的 projection 并取其别名
        Projection tmp = projection.accept(new ProjectionDropAliasVisitor());

        Optional<Projection> opt = criteria.getProjections().stream()
                .filter((field) -> field.accept(new ProjectionDropAliasVisitor()).equals(tmp)).findFirst();
        // A match with an empty or missing alias, or no match at all, falls back to the
        // projection's field name.
        if (opt.isPresent() && StringUtils.isNotEmpty(opt.get().getAlias())) {
            return opt.get().getAlias();
        }
        return projection.accept(new ProjectionFieldNameVisitor());


    }

    /**
     * With hasAlias true no table prefix is applied; callers pass their isIndex flag here, so
     * positional constants are never qualified.
     */
    public Field parseProjectionToField(Projection projection, boolean hasAlias) {
        String tableAlias = hasAlias ? null : getTableAlias(projection);
        ExtendJooqProjectionVisitor visitor = getJooqFieldVisitor(tableAlias);

        return projection.accept(visitor);
    }

    /**
     * Chooses the table prefix. A field projection without a field name gets null. On a multiple
     * entity, constants and fields whose table is not found get null, and any other field gets the
     * name of the table that owns its field name. On a single entity the prefix is the entity's
     * table name, or null when there is no entity.
     */
    private String getTableAlias(Projection projection) {
        if (projection instanceof FieldProjection) {
            if (((FieldProjection) projection).getFieldName() == null) {
                return null;
            }
        }
        if (entity instanceof MultipleEntity) {
            if (TranslatorUtils.isConstant(projection)) {
                return null;
            }
            MultipleEntity multipleEntity = (MultipleEntity) entity;
            String fieldName = projection.accept(new BasicFieldNameVisitor());
            Table table = multipleEntity.getTableByFieldName(fieldName);
            return table == null ? null : table.getTableName();
        }
        return entity == null ? null : entity.getTableName();
    }

    /**
     * Each call builds a new field visitor with the given prefix, the dialect, the table and a
     * fresh condition visitor from getConditionVisitor.
     */
    public ExtendJooqProjectionVisitor getJooqFieldVisitor(String tableAlias) {
        return new NewJooqFieldVisitor(tableAlias, dialect, table, getConditionVisitor());
    }

    /**
     * isGroup receives the caller's isIndex flag.
     */
    private Projection parseProjectionToProjection(Projection projection, boolean isGroup) {
        if (isGroup) {
            List<Projection> projections = criteria.getProjections();
            int projectionIndex = projections.indexOf(projection) + 1;
            projection = BaseProjections.constant(projectionIndex, Type.Int);
            return projection;
        } else {
            return projection;
        }
    }

    /**
     * Subclasses choose the output alias used in the select list.
     */
    public abstract String getProjectionAlias(Projection projection);

    /**
     * The field visitor used by this condition visitor qualifies columns with the entity alias and
     * carries no condition visitor of its own, which keeps getJooqFieldVisitor and this method
     * from building each other endlessly.
     */
    protected NewJooqConditionVisitor getConditionVisitor() {
        NewJooqConditionVisitor jooqConditionVisitor = new NewJooqConditionVisitor();
        jooqConditionVisitor.setVisitor(getJooqConditionFieldVisitor());
        jooqConditionVisitor.setDialect(dialect);
        jooqConditionVisitor.setTableAlias(entity.getAlias());
        jooqConditionVisitor.setEntry(entity);
        return jooqConditionVisitor;
    }

    private ExtendJooqProjectionVisitor getJooqConditionFieldVisitor() {
        return new NewJooqFieldVisitor(entity.getAlias(), dialect, table);
    }
}
