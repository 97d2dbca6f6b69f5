/*
 * Singleton ETL executor factory that delegates to a replaceable inner factory. By default, each
 * createEtlExecutor call yields a FastETLExecutor bound to the given context. register swaps in
 * another factory for all later calls, and reset restores the default.
 */
package com.solberix.spider.api.etl;

import com.solberix.api.etl.ETLContext;
import com.solberix.direct.api.ETLExecutor;
import com.solberix.api.etl.ETLExecutorFactory;
import com.solberix.spider.impl.etl.FastETLExecutor;

public enum DashBoardETLExecutorManager implements ETLExecutorFactory {
    INSTANCE;

    private ETLExecutorFactory factory = new DashboardExecutorFactory();

    @Override
    public ETLExecutor createEtlExecutor(ETLContext etlContext) {
        return factory.createEtlExecutor(etlContext);
    }

    /**
     * Replaces the delegate for all later calls; passing null makes createEtlExecutor throw
     * NullPointerException.
     */
    public void  register(ETLExecutorFactory etlExecutorFactory){
       factory = etlExecutorFactory;
    }

    public void reset(){
        factory = new DashboardExecutorFactory();
    }

    static class DashboardExecutorFactory implements ETLExecutorFactory{

        @Override
        public ETLExecutor createEtlExecutor(ETLContext etlContext) {
            return new FastETLExecutor(etlContext);
        }
    }
}
