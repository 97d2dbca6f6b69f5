/*
 * Gives logic handlers a shared flow. handle builds the field with handleResult when
 * checkIllegalParameter returns true, and returns resultWhenIllegalParameter, a SQL NULL literal,
 * otherwise. By default every argument list passes the check.
 */
package com.fr.engine.translate.formula.function.handler.logic;

import com.fr.engine.translate.formula.function.handler.JooqFunctionHandler;

import org.jooq.Field;
import org.jooq.impl.DSL;

public interface BasicLogicFunctionHandler extends JooqFunctionHandler {

    @Override
    default Field handle(Field[] paras) {
        if (checkIllegalParameter(paras)) {
            return handleResult(paras);
        }

        return resultWhenIllegalParameter();
    }

    default boolean checkIllegalParameter(Field[] paras) {
        return true;
    }

    Field handleResult(Field[] paras);

    default Field resultWhenIllegalParameter() {
        return DSL.val((Object) null);
    }
}
