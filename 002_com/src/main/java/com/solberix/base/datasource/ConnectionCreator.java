/*
 * Source of new JDBC connections for one data connection, together with the dialect and text
 * re-encoding that apply to every connection it makes.
 */
package com.solberix.base.datasource;

import com.solberix.base.charset.CharSetTranslator;
import com.fr.data.core.db.dialect.Dialect;

import java.sql.Connection;

/**
 * 创建数据库连接, 并给出该连接的方言与编码转换
 */
public interface ConnectionCreator {

    /**
     * @return a new connection; the caller closes it
     */
    Connection create();

    Dialect getDialect();

    CharSetTranslator getCharSetTranslator();
}
