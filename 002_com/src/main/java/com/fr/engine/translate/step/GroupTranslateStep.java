/*
 * Adds GROUP BY to the select that comes out of the WHERE step. The criteria's groups first pass
 * through TranslatorUtils.checkGroups for the dialect. The shared projection step then turns each
 * group's projection into a field, so custom-group CASE WHEN expressions are repeated in GROUP BY
 * exactly as in SELECT. With no groups left, the step is returned unchanged.
 */
package com.fr.engine.translate.step;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.utils.DirectDialectUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.utils.TranslatorUtils;

import java.util.List;

import org.jooq.Field;
import org.jooq.SelectConditionStep;
import org.jooq.SelectGroupByStep;
import org.jooq.SelectHavingStep;

/**
 * 解析group by
 *
 */
public class GroupTranslateStep extends AbstractTranslateStep<SelectHavingStep, SelectConditionStep> {

    private AbstractTranslateProjectionStep projectionStep;

    public GroupTranslateStep(BaseCriteria criteria, Dialect dialect,
                              AbstractTranslateProjectionStep projectionStep) {
        super(criteria, dialect);
        this.projectionStep = projectionStep;
    }


    @Override
    public SelectHavingStep realTranslate(SelectConditionStep t) {
        return parseGroupBy(t);
    }

    private SelectHavingStep parseGroupBy(SelectGroupByStep selectGroupByStep) {
        final List<Group> cGroups = criteria.getGroups();
        List<Group> groups = TranslatorUtils.checkGroups(cGroups, dialect);
        if (groups != null && groups.size() > 0) {
            Field[] fields = new Field[groups.size()];
            for (int i = 0; i < groups.size(); i++) {
                Projection groupProjection = groups.get(i).getProjection();
                // The flag from DirectDialectUtils.useIndexWhenGroup puts the projection step into
                // grouping mode: no entity alias, and for two dialect classes the select position
                // instead of the expression.
                Field field = projectionStep.parseProjectionToCaseWhenField(groupProjection, DirectDialectUtils.useIndexWhenGroup(dialect));
                fields[i] = field;
            }
            return selectGroupByStep.groupBy(fields);
        } else {
            return selectGroupByStep;
        }
    }
}
