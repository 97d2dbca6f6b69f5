/*
 * Holds a single shared SqlTranslator for the whole process, starting as a JooqSqlTranslator;
 * register replaces it for every later getTranslator call.
 */
package com.fr.engine;

import com.fr.engine.translate.JooqSqlTranslator;
import com.fr.engine.translate.SqlTranslator;

public enum SqlTranslatorManager {
    INSTANCE;

    private SqlTranslator translator = new JooqSqlTranslator();

    public SqlTranslator getTranslator() {
        return translator;
    }

    public void register(SqlTranslator translator) {
        this.translator = translator;
    }
}
