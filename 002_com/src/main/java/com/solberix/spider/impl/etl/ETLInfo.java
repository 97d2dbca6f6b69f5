/*
 * Input to the ETL procedure chains: the base table criteria, the operators applied after it, a
 * preview flag and a target table name.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.operator.ETLOperator;

import java.util.List;

public interface ETLInfo {
    BaseCriteria getBasicTableCriteria();

    List<ETLOperator> getETLOperators();

    Boolean isPreview();

    String getTableName();

}
