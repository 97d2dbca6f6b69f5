/*
 * Translation step for select projections that uses the formula-aware field visitor with a
 * FirstSpecialProcess built from the criteria's groups, and names each projection through
 * TranslatorUtils.
 */
package com.solberix.spider.sparksql.translator;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.spider.sparksql.translator.formula.FirstSpecialProcess;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.criterion.visitor.JooqProjectionVisitor;
import com.fr.engine.translate.step.AbstractTranslateProjectionStep;
import com.fr.engine.utils.TranslatorUtils;

public class FormulaTranslateProjectionStep extends AbstractTranslateProjectionStep {
    public FormulaTranslateProjectionStep(BaseCriteria criteria, Dialect dialect) {
        super(criteria, dialect);
    }

    @Override
    public JooqProjectionVisitor getJooqFieldVisitor(final String tableAlias) {
        // The groups go both to the visitor, for first(...) wrapping of date parts, and to the
        // special process.
        return new FormulaJooqFieldVisitor(tableAlias, dialect, entity, criteria.getGroups(), new FirstSpecialProcess(criteria.getGroups()));
    }

    @Override
    public String getProjectionAlias(final Projection projection) {
        return TranslatorUtils.createProjectionAlias(projection);
    }
}
