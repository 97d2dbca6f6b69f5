/*
 * Rewrites an ETL context's operator list through an expanding helper and returns a new context
 * that carries the expanded list, with the builder copying every other setting from the input. The
 * helper changes only one rule of the inherited expansion: which select table operators count as a
 * base.
 */
package com.solberix.spider.impl.fast.engine.procudure;

import com.solberix.api.etl.ETLContext;
import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.procedure.Procedure;
import com.solberix.spider.impl.etl.EtlExpandHelper;
import com.solberix.spider.impl.etl.fast.FastETLUtils;

import java.util.List;

public class FastETLExpandProcedure implements Procedure<ETLContext, ETLContext> {

    @Override
    public ETLContext process(ETLContext etlContext) {
        FastEtlExpandHelper helper = new FastEtlExpandHelper();
        List<ETLOperator> etlOperatorList = helper.expandETLOperatorList(etlContext.getETLOperatorList());
        return new ETLContext.Builder(etlContext).setETLOperatorList(etlOperatorList).build();
    }

    private class FastEtlExpandHelper extends EtlExpandHelper {

        @Override
        protected boolean checkBaseEntity(ETLSelectTableOperator etlSelectTableOperator) {
            return FastETLUtils.isFastETLEntity(etlSelectTableOperator.getBaseCriteria().getEntity());
        }
    }
}
