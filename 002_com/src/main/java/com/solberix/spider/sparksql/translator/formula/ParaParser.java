/*
 * Builds one typed argument array of a formula call and lists the names of its entries in order.
 */
package com.solberix.spider.sparksql.translator.formula;

import java.util.List;

public interface ParaParser {
    String parse();

    List<String> getKeys();

}
