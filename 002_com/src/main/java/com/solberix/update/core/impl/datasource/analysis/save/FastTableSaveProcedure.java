/*
 * Fast-path counterpart of the ETL save. It builds ETL operators from a default analysis entry in
 * the same way, with variables, row authority and the result-to-name map. It then calls the
 * engine's fast operation on the entity and table chosen by the caller. On failure, it logs the
 * operator list built so far and throws whatever EngineExceptionHandlerManager returns.
 */
package com.solberix.update.core.impl.datasource.analysis.save;

import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.api.processor.OperatorProcessorManager;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.procedure.Procedure;
import com.solberix.spider.client.TableLocation;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.base.api.engine.EngineUpdateResult;
import com.solberix.update.core.impl.base.api.engine.UpdateEngineFactory;
import com.solberix.update.core.impl.utils.UpdateEntityUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.concurrent.Future;

public class FastTableSaveProcedure implements Procedure<EntryInfo, Future<EngineUpdateResult>> {
    /**
     * All three fields are set once in the constructor and reused for each process call on this
     * instance.
     */
    private final LoadContext loadContext;
    private final SourceEntity entity;
    private final TableLocation tableLocation;

    public FastTableSaveProcedure(SourceEntity entity, LoadContext loadContext, TableLocation tableLocation) {
        this.entity = entity;
        this.loadContext = loadContext;
        this.tableLocation = tableLocation;
    }

    @Override
    public Future<EngineUpdateResult> process(EntryInfo entryInfo) {
        return saveTableInDistribute(entryInfo);
    }

    /**
     * 分布式作业
     */
    private Future<EngineUpdateResult> saveTableInDistribute(EntryInfo entryInfo) {
        // Declared outside the try so the catch block can log it. It is still null if the failure
        // happened before createETLOperators returned.
        List<ETLOperator> operatorList = null;
        try {
            DefaultAnalysisEntryInfo analysisEntryInfo = check(entryInfo);
            // The variable aggregation is built from the raw entryInfo here, whereas the ETL
            // procedure passes the cast analysis entry.
            EntityCreateContext variable = UpdateEntityUtils.getVariableAggregation(entryInfo, loadContext, UpdateCoreService.bundle().provider().getEntityCreatorConfProviderForTransition());
            operatorList = OperatorProcessorManager.INSTANCE.getHandler().createETLOperators(
                    analysisEntryInfo.getBeanWrappers(),
                    OperatorProcessorContext.create().setCurrentTableId(entryInfo.getId())
                            .setInherit(analysisEntryInfo.isInheritPermissionAndRelation())
                            .setVariable(variable, UserRowAuthority.getFromVarAggregation(variable))
                            .setEntryInfo(analysisEntryInfo)
                            .setResultToIdentifyNameMap(analysisEntryInfo.getResultToIdentifyNameMap()));
            // Only the table name of the location reaches the engine; the database part of
            // tableLocation is not passed.
            return UpdateEngineFactory.INSTANCE.provider().fast(entity, operatorList, tableLocation.getTableName());
        } catch (Exception e) {
            // Logs the operators, or null, as context alongside the stack trace before the
            // exception is converted.
            FineLoggerFactory.getLogger().error(String.format("etlContext is %s", operatorList), e);
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    /**
     * Accepts only DefaultAnalysisEntryInfo and throws UnsupportedEngineException for any other
     * entry type.
     */
    private DefaultAnalysisEntryInfo check(EntryInfo entryInfo) {
        if (!(entryInfo instanceof DefaultAnalysisEntryInfo)) {
            throw new UnsupportedEngineException("unsupported entryInfo Type in AnalysisFieldInfoCreator");
        }
        return (DefaultAnalysisEntryInfo) entryInfo;
    }
}
