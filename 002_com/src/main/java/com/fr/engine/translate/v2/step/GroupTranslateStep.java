/*
 * Adds GROUP BY after the where step, with one field per group left after
 * TranslatorUtils.checkGroups has processed the criteria's groups for the dialect. Fields come
 * from the shared projection step so they match the select list. Impala groups by output alias.
 * Other dialects group by the projection expression, or by its position when DirectDialectHelper
 * reports that the dialect groups by index.
 */
package com.fr.engine.translate.v2.step;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.dialect.DialectClass;
import com.solberix.utils.DirectDialectUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.translate.helper.DirectDialectHelper;
import com.fr.engine.utils.TranslatorUtils;

import java.util.List;

import org.jooq.Field;
import org.jooq.SelectConditionStep;
import org.jooq.SelectGroupByStep;
import org.jooq.SelectHavingStep;

public class GroupTranslateStep extends AbstractTranslateStep<SelectHavingStep, SelectConditionStep> {
    private AbstractTranslateProjectionStep projectionStep;

    public GroupTranslateStep(BaseCriteria criteria, Dialect dialect, AbstractTranslateProjectionStep projectionStep) {
        super(criteria, dialect);
        this.projectionStep = projectionStep;
    }

    @Override
    public SelectHavingStep realTranslate(SelectConditionStep selectConditionStep) {
        return parseGroupBy(selectConditionStep);
    }

    private SelectHavingStep parseGroupBy(SelectGroupByStep groupByStep) {
        List<Group> groups = TranslatorUtils.checkGroups(criteria.getGroups(), dialect);
        // With no groups the step is passed on as is, with no GROUP BY.
        if (groups != null && groups.size() > 0) {
            Field[] fields = new Field[groups.size()];
            for (int i = 0; i < groups.size(); i++) {
                Projection projection = groups.get(i).getProjection();
                // Positional example: grouping on the second projection of the select list yields
                // the Int constant 2, so the clause reads GROUP BY 2. Custom-group case-whens are
                // not applied in that mode.
                fields[i] = isUseAliasInGroup() ? projectionStep.getProjectionAlisField(projection)
                        : projectionStep.parseProjectionToCaseWhenField(projection, DirectDialectHelper.useIndexWhenGroup(dialect));
            }
            return groupByStep.groupBy(fields);
        } else {
            return groupByStep;
        }
    }

    private boolean isUseAliasInGroup() {
        return DirectDialectUtils.equalsClass(this.dialect, DialectClass.IMPALA);
    }
}
