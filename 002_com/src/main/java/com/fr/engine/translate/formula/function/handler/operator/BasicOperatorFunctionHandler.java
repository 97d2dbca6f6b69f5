/*
 * Wraps operator translation in a guard: handle builds the jOOQ expression from handleResult only
 * when checkIllegalParameter accepts the arguments, and otherwise returns an SQL NULL literal from
 * resultWhenIllegalParameter.
 */
package com.fr.engine.translate.formula.function.handler.operator;

import com.fr.engine.translate.formula.function.handler.JooqFunctionHandler;
import com.fr.engine.utils.ArrayLengthChecker;

import org.jooq.Field;
import org.jooq.impl.DSL;

public interface BasicOperatorFunctionHandler extends JooqFunctionHandler {

    @Override
    default Field handle(Field[] paras) {
        if (this.checkIllegalParameter(paras)) {
            return handleResult(paras);
        } else {
            return resultWhenIllegalParameter();
        }
    }

    /**
     * Returns true when the arguments are usable; by default this is
     * ArrayLengthChecker.checkLengthMinRange with bound 2.
     */
    default boolean checkIllegalParameter(Field[] paras) {
        return ArrayLengthChecker.checkLengthMinRange(paras, 2);
    }

    Field handleResult(Field[] paras);

    default Field resultWhenIllegalParameter(){
        return DSL.val((Object) null);
    }

}
