/*
 * Renders a criteria object to SQL by running the default step chain from TranslateStepFactory. A
 * null result is reported as an EngineException rather than returned.
 */
package com.fr.engine.translate;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.exception.EngineException;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.translate.step.TranslateStepFactory;
import com.fr.engine.utils.TranslatorUtils;

import org.jooq.SelectUnionStep;

public class JooqSqlTranslator implements SqlTranslator {
  @Override
  public String translate(BaseCriteria criteria, Dialect dialect) {
    SelectUnionStep translate = TranslateStepFactory.INSTANCE.getDefaultTranslateList(criteria, dialect).translate();

    if (translate != null) {
      // toString on a jOOQ query renders its SQL text, which is then adjusted for the dialect.
      return TranslatorUtils.replace(translate.toString(), dialect);
    } else {
      throw new EngineException("sql is null");
    }
  }
}
