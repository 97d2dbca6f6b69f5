/*
 * Turns criteria into Spark SQL text using SparkSqlTranslator with the dialect resolved for the
 * "Hive" driver name, and produces names for temporary views.
 */
package com.solberix.spider.sparksql.helper;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.base.dialect.DialectClass;
import com.solberix.base.dialect.DirectDialectFactory;
import com.solberix.spider.sparksql.translator.SparkSqlTranslator;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.engine.translate.SqlTranslator;

import java.util.UUID;

/**
 * Sql 转换帮助类
 *
 */
public class SqlHelper {


    public static String parseSqlByDialect(BaseCriteria newCriteria) {


        DialectClass dialectClass = DirectDialectFactory.getDialectClassFromDriver("Hive");

        SqlTranslator translator = new SparkSqlTranslator();


        Dialect dialectByClass = DialectFactory.getDialectByClass(dialectClass.getDialectClass());

        return translator.translate(newCriteria, dialectByClass);
    }

    public static String getRandomViewName() {
        // The name is "D_" followed by the first six characters of a random UUID, which are hex
        // digits, for example D_ plus six hex characters.
        return "D_" + UUID.randomUUID().toString().substring(0, 6);
    }


}
