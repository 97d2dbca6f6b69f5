/*
 * Contract for an ETL run, split into building a Table shape that may be absent and producing a
 * DataModel.
 */
package com.solberix.direct.api;

import com.solberix.api.criterion.Table;
import com.solberix.api.model.DataModel;

import java.util.Optional;

public interface ETLExecutor {
    /**
     * 仅构造Table结构，并不计算数据
     */
    Optional<Table> process();

    /**
     * 执行etl
     */
    DataModel execute();
}
