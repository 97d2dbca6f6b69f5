/*
 * Saves an ETL result into a named table. The operator list must start with a SELECT_TABLE
 * operator. Its criteria, the remaining operators and the table name form a DefaultETLInfo, which
 * goes through the save chain. A null, empty or wrongly headed list returns a failure result
 * without running the chain.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.procedure.Procedure;
import com.solberix.spider.impl.etl.procedure.ETLProcedures;
import com.solberix.spider.impl.etl.result.ETLProcedureResult;
import com.solberix.spider.impl.etl.result.ETLResult;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;

public class DefaultETLSaveExecutor implements ETLSaveExecutor {
    private Procedure<ETLInfo, ETLResult> procedureChain = ETLProcedures.etlSaveChain();

    /**
     * Replaces the whole save chain for later execute calls on this instance.
     */
    public void register(Procedure<ETLInfo, ETLResult> procedure) {
        procedureChain = procedure;
    }

    @Override
    public ETLResult execute(String tableName, List<ETLOperator> etlOperators) {
        ETLInfo etlInfo = getETLInfo(tableName, etlOperators);
        if (etlInfo != null) {
            return procedureChain.process(etlInfo);
        } else {
            return ETLProcedureResult.createFailResult();
        }
    }

    private ETLInfo getETLInfo(String tableName, List<ETLOperator> etlOperators) {
        if (etlOperators == null || etlOperators.isEmpty()) {
            return null;
        }
        if (etlOperators.get(0).getETLType() == DefaultETLType.SELECT_TABLE) {
            BaseCriteria baseCriteria = ((ETLSelectTableOperator) etlOperators.get(0)).getBaseCriteria();
            // The head is removed from the list returned by CollectionUtils.copy, not from
            // etlOperators itself.
            List<ETLOperator> copy = CollectionUtils.copy(etlOperators);
            copy.remove(0);
            return new DefaultETLInfo(baseCriteria, copy, tableName);
        } else {
            FineLoggerFactory.getLogger().error("error first etl operator found:" + etlOperators.get(0).getETLType());
            return null;
        }
    }
}
