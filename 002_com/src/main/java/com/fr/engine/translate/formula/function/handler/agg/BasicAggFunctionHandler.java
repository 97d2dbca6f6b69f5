/*
 * Supplies the shared validation path for aggregate handlers. handle checks the argument count and
 * legality, then dispatches to handleResult, and a null SQL literal is the fallback for any
 * failure.
 */
package com.fr.engine.translate.formula.function.handler.agg;

import com.fr.engine.translate.formula.function.handler.JooqFunctionHandler;
import com.fr.engine.utils.ArrayLengthChecker;
import com.fr.engine.utils.IllegalParameterChecker;

import org.jooq.Field;
import org.jooq.impl.DSL;

public interface BasicAggFunctionHandler extends JooqFunctionHandler {

    @Override
    default Field handle(Field[] paras) {
        // The argument count is checked against one field plus getParaLength() extra fields, so a
        // handler needing more inputs only raises getParaLength.
        if (ArrayLengthChecker.checkStandardLength(paras, 1 + getParaLength())) {
            if (IllegalParameterChecker.checkAnyMatch(paras)) {
                return resultWhenIllegalParameter();
            } else {
                return handleResult(paras);
            }
        } else {
            return resultWhenIllegalParameter();
        }
    }

    default Field handleResult(Field para) {
        return DSL.val((Object) null);
    }

    default Field handleResult(Field[] paras) {
        // Only one-field arrays reach the single-field overload, so handlers needing more fields
        // override this array version instead.
        if (paras.length == 1) {
            return handleResult(paras[0]);
        } else {
            return DSL.val((Object) null);
        }
    }

    default Field resultWhenIllegalParameter() {
        return DSL.val((Object) null);
    }

    default int getParaLength() {
        return 0;
    }
}
