/*
 * Contract for objects that rewrite one operator bean's field ids and return it.
 */
package com.solberix.spider.common.impl.datasource.analysis.translate;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;

public interface OperatorTableIdTranslator {

    OperatorBean translate();
}
