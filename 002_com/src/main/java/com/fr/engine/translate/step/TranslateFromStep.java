/*
 * Adds FROM after the SELECT step. The entity, cast to Fromable, supplies the table text, which is
 * wrapped by DSL.table and given the entity alias that the other steps use to qualify fields.
 */
package com.fr.engine.translate.step;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.Fromable;
import com.fr.data.core.db.dialect.Dialect;

import org.jooq.SelectJoinStep;
import org.jooq.SelectSelectStep;
import org.jooq.Table;
import org.jooq.impl.DSL;

/**
 * 解析from
 *
 */
public class TranslateFromStep extends AbstractTranslateStep<SelectJoinStep, SelectSelectStep> {

    public TranslateFromStep(BaseCriteria criteria, Dialect dialect
    ) {
        super(criteria, dialect);

    }

    @Override
    public SelectJoinStep realTranslate(SelectSelectStep t) {
        return parseFrom(t);
    }

    private SelectJoinStep parseFrom(SelectSelectStep step) {
        String table = ((Fromable) entity).getFrom();
        // DSL.table(String) takes the text as plain SQL, so it is inserted into the query as
        // written.
        Table from = DSL.table(table).as((entity).getAlias());
        return step.from(from);
    }
}
