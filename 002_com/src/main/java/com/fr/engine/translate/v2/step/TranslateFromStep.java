/*
 * Adds the FROM part after the select list: a NewSqlTranslator for the dialect renders the
 * criteria's entity onto the select step, producing the join step that the where step builds on.
 */
package com.fr.engine.translate.v2.step;

import com.solberix.api.criterion.BaseCriteria;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.translate.v2.NewSqlTranslator;

import org.jooq.SelectJoinStep;
import org.jooq.SelectSelectStep;

public class TranslateFromStep extends AbstractTranslateStep<SelectJoinStep, SelectSelectStep> {

    public TranslateFromStep(BaseCriteria criteria, Dialect dialect) {
        super(criteria, dialect);
    }

    @Override
    public SelectJoinStep realTranslate(SelectSelectStep translate) {
        return parseFrom(translate);
    }

    private SelectJoinStep parseFrom(SelectSelectStep selectStep) {
        // A new translator is created for each call.
        NewSqlTranslator translator = new NewSqlTranslator(dialect);
        return translator.translateFrom(selectStep, entity);
    }

}
