/*
 * Uses the same handle flow as the logic handlers. By default, though, an argument list passes
 * only when checkLengthMinRange with 1 holds and IllegalParameterChecker.checkAnyMatch finds no
 * match, and a list that fails yields a SQL NULL literal.
 */
package com.fr.engine.translate.formula.function.handler.math;

import com.fr.engine.translate.formula.function.handler.JooqFunctionHandler;
import com.fr.engine.utils.ArrayLengthChecker;
import com.fr.engine.utils.IllegalParameterChecker;

import org.jooq.Field;
import org.jooq.impl.DSL;

public interface BasicMathFunctionHandler extends JooqFunctionHandler {

    @Override
    default Field handle(Field[] paras) {
        if (checkIllegalParameter(paras)) {
            return handleResult(paras);
        }

        return resultWhenIllegalParameter();
    }

    default boolean checkIllegalParameter(Field[] paras) {
        return ArrayLengthChecker.checkLengthMinRange(paras, 1) && !IllegalParameterChecker.checkAnyMatch(paras);
    }

    Field handleResult(Field[] paras);

    default Field resultWhenIllegalParameter() {
        return DSL.val((Object) null);
    }
}
