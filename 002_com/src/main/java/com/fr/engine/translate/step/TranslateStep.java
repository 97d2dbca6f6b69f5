/*
 * Contract for one chain step: translate() yields RESULT, and setPreStep links the step that
 * produces PARA.
 */
package com.fr.engine.translate.step;

import org.jooq.Query;

/**
 * 翻译步骤
 *
 */
public interface TranslateStep<RESULT, PARA> {
    RESULT translate();

    TranslateStep<PARA,? extends Query> setPreStep(TranslateStep<PARA,? extends Query> preStep);

}
