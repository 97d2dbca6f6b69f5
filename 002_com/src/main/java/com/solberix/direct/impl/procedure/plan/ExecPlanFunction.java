/*
 * Plan functions turn an ETL context into a query frame; by default each reports the default
 * dialect class's string form as its family.
 */
package com.solberix.direct.impl.procedure.plan;

import com.solberix.api.etl.ETLContext;
import com.solberix.base.dialect.DialectClass;
import com.solberix.direct.impl.flow.QueryFrame;

import java.util.function.Function;

/**
 * 执行计划方程
 * 根据ETLContext组建成一个QueryFrame
 */
public interface ExecPlanFunction extends Function<ETLContext, QueryFrame> {
    default String getFamily() {
        return DialectClass.DEFAULT.getDialectClass().toString();
    }
}
