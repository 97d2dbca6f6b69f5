/*
 * Two-way text re-encoding between a database and the engine.
 */
package com.solberix.base.charset;

/**
 * 数据库编码转换: translate把从数据库读出的文字转为正确编码, reverseTranslate把发往数据库的文字(如SQL)转回数据库的编码
 */
public interface CharSetTranslator {

    String translate(String value);

    String reverseTranslate(String value);
}
