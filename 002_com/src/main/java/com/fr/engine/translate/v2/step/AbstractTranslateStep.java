/*
 * Base of a chain of translation steps, each turning its predecessor's jOOQ result into the next
 * query stage. translate runs the predecessor first, so calling it on the last step runs the whole
 * chain from its head. setPreStep must be called before translate. Each step keeps the criteria,
 * the dialect and the criteria's entity, which also serves as the table.
 */
package com.fr.engine.translate.v2.step;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.impl.criterion.projection.update.ProjectionAliasCreator;
import com.solberix.utils.data.NullUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.translate.step.TranslateStep;

import org.jooq.Query;

public abstract class AbstractTranslateStep<RESULT, PARA> implements TranslateStep<RESULT, PARA> {
    protected TranslateStep<PARA, ? extends Query> preTranslateStep;

    protected ProjectionAliasCreator aliasCreator = new ProjectionAliasCreator("PA");

    protected BaseCriteria criteria;

    protected Dialect dialect;

    protected Entity entity;

    protected Table table;

    public AbstractTranslateStep(BaseCriteria criteria, Dialect dialect) {
        this.criteria = criteria;
        this.dialect = dialect;
        this.entity = criteria.getEntity();

        initTable();
    }

    private void initTable() {
        table = this.entity;
    }

    @Override
    public RESULT translate() {
        // A null result from the predecessor stops the chain: this step returns null without
        // calling realTranslate.
        PARA translate = preTranslateStep.translate();
        if (!NullUtils.isNull(translate)) {
            return realTranslate(translate);
        }
        return null;
    }

    protected abstract RESULT realTranslate(PARA para);

    @Override
    public TranslateStep<PARA, ? extends Query> setPreStep(TranslateStep<PARA, ? extends Query> translateStep) {
        this.preTranslateStep = translateStep;
        return preTranslateStep;
    }
}
