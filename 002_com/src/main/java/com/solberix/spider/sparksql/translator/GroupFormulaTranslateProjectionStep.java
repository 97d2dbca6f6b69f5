/*
 * Projection translation step that renders with the formula-aware field visitor but hides the
 * criteria's groups from it.
 */
package com.solberix.spider.sparksql.translator;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.criterion.visitor.JooqProjectionVisitor;
import com.fr.engine.translate.step.AbstractTranslateProjectionStep;
import com.fr.engine.utils.TranslatorUtils;

import java.util.ArrayList;

public class GroupFormulaTranslateProjectionStep extends AbstractTranslateProjectionStep {
    public GroupFormulaTranslateProjectionStep(BaseCriteria criteria, Dialect dialect) {
        super(criteria, dialect);
    }

    @Override
    public JooqProjectionVisitor getJooqFieldVisitor(final String tableAlias) {
        // An empty group list makes isGroups always false, so getDisFunctionName never adds
        // first(...); no special processes are passed.
        return new FormulaJooqFieldVisitor(tableAlias, dialect, entity, new ArrayList<>());
    }

    @Override
    public String getProjectionAlias(final Projection projection) {
        return TranslatorUtils.createProjectionAlias(projection);
    }
}
