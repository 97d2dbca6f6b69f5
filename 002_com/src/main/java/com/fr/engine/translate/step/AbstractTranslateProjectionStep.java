/*
 * Builds the SELECT list and starts the translation chain: translate() begins from an empty select
 * made for the dialect instead of asking a previous step. Each projection becomes a jOOQ field
 * under an alias supplied by the subclass. The WHERE, GROUP BY, HAVING and ORDER BY steps all call
 * back into this one instance to build fields, so a projection translates the same way in every
 * clause. A projection that has custom groups at its list position is wrapped in CASE WHEN. In
 * grouping mode for two dialect classes, the projection is replaced by its 1-based select
 * position.
 */
package com.fr.engine.translate.step;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.group.CustomGroup;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.dialect.DialectClass;
import com.solberix.constant.Type;
import com.solberix.exception.EngineException;
import com.solberix.impl.criterion.group.CustomNumGroup;
import com.solberix.impl.criterion.group.CustomStringGroup;
import com.solberix.utils.DirectDialectUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.criterion.visitor.JooqFieldVisitor;
import com.fr.engine.criterion.visitor.JooqProjectionVisitor;
import com.fr.engine.utils.TranslatorUtils;

import java.util.List;

import org.jooq.CaseConditionStep;
import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.Param;
import org.jooq.Query;
import org.jooq.SQLDialect;
import org.jooq.SelectSelectStep;
import org.jooq.impl.DSL;

/**
 * 解析select阶段
 *
 */
public abstract class AbstractTranslateProjectionStep extends AbstractTranslateStep<SelectSelectStep, Query> {

    public AbstractTranslateProjectionStep(BaseCriteria criteria, Dialect dialect) {
        super(criteria, dialect);
    }

    @Override
    public SelectSelectStep translate() {
        // Overrides the base translate(), so realTranslate is never reached through this class and
        // no previous step is needed.
        SQLDialect sqlDialect = TranslatorUtils.getSQLDialect(dialect);
        DSLContext context = DSL.using(sqlDialect);
        SelectSelectStep selectStep = context
                .select();
        List<Projection> projections = criteria.getProjections();
        // A null or empty projection list leaves the select with no fields.
        if (projections != null && !projections.isEmpty()) {
            // Projections are appended in list order, so a field's place in SELECT matches its
            // index in criteria.getProjections(), which parseProjectionToProjection relies on.
            for (Projection projection : projections) {
                String newAlias = getProjectionAlias(projection);
                selectStep = selectStep
                        .select(parseProjectionToCaseWhenField(projection).as(newAlias));
            }
        }
        return selectStep;
    }

    public abstract String getProjectionAlias(Projection projection);

    @Override
    protected SelectSelectStep realTranslate(Query query) {
        // Reached only if something calls realTranslate directly, because translate() does not
        // delegate to it.
        throw new EngineException("this is no preTranslateStep1");
    }

    public Field parseProjectionToCaseWhenField(Projection projection) {
        // Non-grouping form: the field visitor receives the entity alias.
        return parseProjectionToCaseWhenField(projection, false);
    }


    @SuppressWarnings({"rawtypes", "unchecked"})
    public Field parseProjectionToCaseWhenField(Projection projection, boolean groupby) {
        List<Projection> projections = criteria.getProjections();
        int index = projections.indexOf(projection);
        //如果有自定义分组信息，将sql转换成case when
        CustomGroupInfo customGroupInfo = criteria.getCustomGroupInfo();
        if (customGroupInfo != null && customGroupInfo.hasCustomGroup(index)) {

            CustomGroupColumn customGroupColumn = customGroupInfo.getCustomGroupColumn(index);
            List<CustomGroup> customGroups = customGroupColumn.getCustomGroups();
            //CaseConditionStep是SelectField的派生类，需分情况
            Field field = parseProjectionToField(parseProjectionToProjection(projection, groupby), groupby);
            if (customGroups.size() > 0) {
                CaseConditionStep when = null;
                for (CustomGroup customGroup : customGroups) {
                    Condition condition = null;
                    if (customGroup instanceof CustomNumGroup) {
                        // DSL.and() with no arguments starts an empty conjunction, so only the
                        // bounds that are present are ANDed in; a group with neither bound keeps
                        // that empty condition.
                        condition = DSL.and();
                        //大于小于
                        CustomNumGroup customNumGroup = (CustomNumGroup) customGroup;
                        double d = customNumGroup.getMin();
                        // A bound is missing when NullUtils treats the double as null; the closed
                        // flag picks >= over > here, and <= over < for the maximum.
                        if (!NullUtils.isNull(d)) {
                            Param<Double> val = DSL.val(d);
                            if (customNumGroup.isCloseMin()) {
                                condition = condition.and(field.ge(val));
                            } else {
                                condition = condition.and(field.gt(val));
                            }
                        }

                        d = customNumGroup.getMax();
                        if (!NullUtils.isNull(d)) {
                            Param<Double> val = DSL.val(d);
                            if (customNumGroup.isCloseMax()) {
                                condition = condition.and(field.le(val));
                            } else {
                                condition = condition.and(field.lt(val));
                            }
                        }


                        // The first group opens the CASE and later groups add WHEN branches in
                        // list order, so with overlapping ranges the earliest matching group wins.
                        if (when == null) {
                            when = DSL.when(condition, customNumGroup.getGroupName());
                        } else {
                            when = when.when(condition, customNumGroup.getGroupName());
                        }

                    } else if (customGroup instanceof CustomStringGroup) {
                        //指定变量筛选
                        CustomStringGroup customStringGroup = (CustomStringGroup) customGroup;

                        String[] members = customStringGroup.getMembers();
                        // String groups match by membership. The cast hands the array to in() as
                        // separate varargs values rather than one array value.
                        condition = field.in((Object[]) members);
                        if (when == null) {
                            when = DSL.when(condition, customStringGroup.getGroupName());
                        } else {
                            when = when.when(condition, customStringGroup.getGroupName());
                        }
                    }

                }

                // when stays null only when no group was numeric or string, and then null is
                // returned instead of a field.
                if (when != null) {
                    Field cwhen;
                    // With the others option, values matching no group get the others name;
                    // without it they keep the original field value.
                    if (customGroupColumn.isUserOthers()) {
                        String othersName = customGroupColumn.getOtherName();
                        cwhen = when.otherwise(othersName);
                    } else {
                        cwhen = when.otherwise(field);
                    }
                    return cwhen;
                } else {
                    return null;
                }
            } else {
                // With no groups at all, the others option maps every row to the others name
                // through an always-true CASE WHEN 1 = 1; without it the plain field is used.
                if (customGroupColumn.isUserOthers()) {
                    Field cwhen = DSL.when(DSL.val(1).eq(1),
                            customGroupColumn.getOtherName());
                    return cwhen;
                }
                return parseProjectionToField(parseProjectionToProjection(projection, groupby), groupby);
            }

        } else {
            return parseProjectionToField(parseProjectionToProjection(projection, groupby), groupby);
        }


    }

    /**
     * Builds a reference to the projection's select alias through TranslatorUtils; the ORDER BY
     * step uses it instead of the full expression.
     */
    public Field getProjectionAlisField(Projection projection) {
        String alias = getProjectionAlias(projection);
        return TranslatorUtils.parseProjectionAlisField(projection, alias, dialect);
    }

    public Field parseProjectionToField(Projection projection, boolean groupby) {
        // In grouping mode the visitor receives null instead of the entity alias.
        String alias = groupby ? null : entity.getAlias();
        JooqProjectionVisitor jooqFieldVisitor = getJooqFieldVisitor(alias);
        return projection.accept(jooqFieldVisitor);
    }

    public JooqProjectionVisitor getJooqFieldVisitor(String alias) {
        // A new visitor on each call; the condition step also takes its field visitor from here.
        return new JooqFieldVisitor(alias, dialect, entity);
    }

    /**
     * informix和gbase8s中将group by中的字段替换成其在select中的序号
     *
     * @param projection 字段
     * @param isgroup    是否group by
     */
    private Projection parseProjectionToProjection(Projection projection, boolean isgroup) {
        // Example: in grouping mode the projection at index 2 becomes the integer field "3".
        // Outside grouping mode, or for other dialects, the projection comes back unchanged.
        if (isgroup) {
            List<Projection> projections = criteria.getProjections();
            if (DirectDialectUtils.equalsClass(dialect, DialectClass.INFORMIX) || DirectDialectUtils.equalsClass(dialect, DialectClass.GBASE8S)) {
                int index = projections.indexOf(projection) + 1;
                String index1 = String.valueOf(index);
                return BaseProjections.field(index1, Type.Int);
            }
        }
        return projection;
    }
}
