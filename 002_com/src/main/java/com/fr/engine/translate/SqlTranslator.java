/*
 * Turns criteria into an SQL string for a given dialect.
 */
package com.fr.engine.translate;

import com.solberix.api.criterion.BaseCriteria;
import com.fr.data.core.db.dialect.Dialect;

public interface SqlTranslator {

  String translate(BaseCriteria criteria, Dialect dialect);
}
