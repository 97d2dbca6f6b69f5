/*
 * Defines date handlers whose handle passes the arguments straight to handleResult, with no length
 * or legality check on the way.
 */
package com.fr.engine.translate.formula.function.handler.date;

import com.fr.engine.translate.formula.function.handler.JooqFunctionHandler;
import com.fr.engine.utils.IllegalParameterChecker;

import org.jooq.Field;
import org.jooq.impl.DSL;

public interface BasicDateFunctionHandler extends JooqFunctionHandler {

    @Override
    default Field handle(Field[] paras) {
        return handleResult(paras);
    }

    /**
     * Returns true when no argument matches the illegal-parameter check, so true means the
     * arguments pass.
     */
    default boolean checkIllegalParameter(Field[] paras) {
        return !IllegalParameterChecker.checkAnyMatch(paras);
    }

    Field handleResult(Field[] paras);

    default Field resultWhenIllegalParameter() {
        return DSL.val((Object) null);
    }
}
