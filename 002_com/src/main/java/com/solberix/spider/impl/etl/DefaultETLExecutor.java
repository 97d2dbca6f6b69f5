/*
 * Default executor whose criteria chain is ETLProcedures.etlChain, built once per instance at
 * construction; the inherited cache chain is kept.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.etl.ETLContext;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.Procedure;
import com.solberix.spider.impl.etl.procedure.ETLProcedures;

public class DefaultETLExecutor extends AbstractSpiderETLExecutor {
    private final Procedure<ETLInfo, DataModel> procedureChain = ETLProcedures.etlChain();

    public DefaultETLExecutor(ETLContext etlContext) {
        super(etlContext);
    }

    @Override
    Procedure<ETLInfo, DataModel> getProcedureChain() {
        return procedureChain;
    }
}
