/*
 * Base of every step in the chain. It holds the criteria, the dialect and the criteria's entity.
 * translate() first runs the previous step and passes any non-null result to realTranslate, so a
 * null anywhere upstream makes every later step return null. setPreStep must be called before
 * translate() on each step except one that overrides translate().
 */
package com.fr.engine.translate.step;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.impl.criterion.projection.update.ProjectionAliasCreator;
import com.solberix.utils.data.NullUtils;
import com.fr.data.core.db.dialect.Dialect;

import org.jooq.Query;

/**
 * 抽象SQL翻译步骤类
 *
 */
public abstract class AbstractTranslateStep<RESULT, PARA> implements TranslateStep<RESULT, PARA> {
    protected BaseCriteria criteria;
    protected Dialect dialect;
    protected Entity entity;
    protected TranslateStep<PARA, ? extends Query> preTranslateStep;
    /**
     * Each step instance gets its own alias creator with the prefix "PA".
     */
    protected ProjectionAliasCreator aliasCreator = new ProjectionAliasCreator("PA");

    public AbstractTranslateStep(BaseCriteria criteria, Dialect dialect) {
        this.criteria = criteria;
        this.dialect = dialect;
        this.entity = criteria.getEntity();
    }


    @Override
    public RESULT translate() {
        PARA t = preTranslateStep.translate();
        if (!NullUtils.isNull(t)) {
            return realTranslate(t);
        } else {
            return null;
        }
    }

    protected abstract RESULT realTranslate(PARA t);

    @Override
    public TranslateStep<PARA, ? extends Query> setPreStep(TranslateStep<PARA, ? extends Query> preStep) {
        // Returns the step it was given, not this step.
        preTranslateStep = preStep;
        return preTranslateStep;
    }
}
