/*
 * Guards text function translation: handle calls handleResult only when checkIllegalParameter
 * returns true, and otherwise returns an SQL NULL literal.
 */
package com.fr.engine.translate.formula.function.handler.text;

import com.fr.engine.translate.formula.function.handler.JooqFunctionHandler;

import org.jooq.Field;
import org.jooq.impl.DSL;

public interface BasicTextFunctionHandler extends JooqFunctionHandler {

    @Override
    default Field handle(Field[] paras) {
        if(checkIllegalParameter(paras)) {
            return handleResult(paras);
        }
        return resultWhenIllegalParameter();
    }

    /**
     * Accepts every argument array, so implementers without an override must cope with short
     * arrays themselves.
     */
    default boolean checkIllegalParameter(Field[] paras) {
        return true;
    }

    Field handleResult(Field[] paras);

    default Field resultWhenIllegalParameter() {
        return DSL.val((Object) null);
    }

}
