/*
 * Turns a default analysis entry into ETL operators and hands them to the update engine, returning
 * the engine's future result. It builds a variable context from the load context. It then creates
 * operators from the entry's bean wrappers with those variables, the derived row authority and the
 * entry's result-to-name map. The target table is named from the entry id, or its dummy form, and
 * the source entity is rebuilt from the entry. Any failure is logged and then thrown as whatever
 * EngineExceptionHandlerManager returns for it.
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
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.db.table.sync.loading.TableLoadImpl;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.base.api.engine.EngineUpdateResult;
import com.solberix.update.core.impl.base.api.engine.UpdateEngineFactory;
import com.solberix.update.core.impl.utils.UpdateEntityUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.concurrent.Future;

public class ETLTableSaveProcedure implements Procedure<EntryInfo, Future<EngineUpdateResult>> {
    /**
     * Supplies the variable aggregation, the dummy-load flag and the source entity lookup for each
     * process call.
     */
    private LoadContext loadContext;

    public ETLTableSaveProcedure(LoadContext loadContext) {
        this.loadContext = loadContext;
    }

    @Override
    public Future<EngineUpdateResult> process(EntryInfo entryInfo) {
        return saveTableInDistribute(entryInfo);
    }

    /**
     * 分布式作业
     */
    private Future<EngineUpdateResult> saveTableInDistribute(EntryInfo entryInfo) {
        try {
            // The type check comes first, so a non-analysis entry fails with
            // UnsupportedEngineException before any operator work. That exception also goes
            // through the catch block below.
            DefaultAnalysisEntryInfo analysisEntryInfo = check(entryInfo);
            EntityCreateContext variable = UpdateEntityUtils.getVariableAggregation(analysisEntryInfo, loadContext, UpdateCoreService.bundle().provider().getEntityCreatorConfProviderForTransition());
            // The operator context ties the operators to this table id and says whether
            // permissions and relations are inherited. It also passes the variables together with
            // the row authority taken from them.
            List<ETLOperator> operatorList = OperatorProcessorManager.INSTANCE.getHandler().createETLOperators(
                    analysisEntryInfo.getBeanWrappers(), OperatorProcessorContext.create().setCurrentTableId(entryInfo.getId())
                            .setInherit(analysisEntryInfo.isInheritPermissionAndRelation())
                            .setVariable(variable, UserRowAuthority.getFromVarAggregation(variable))
                            .setEntryInfo(analysisEntryInfo)
                            .setResultToIdentifyNameMap(analysisEntryInfo.getResultToIdentifyNameMap()));
            // Here the table name is derived from the entry id, not from an entity alias as on the
            // fast path.
            String tableName = FieldUtils.createEntityAlias(entryInfo.getId());
            if (loadContext.isLoadToDummy()) {
                tableName = TableLoadImpl.getDummyName(tableName);
            }
            SourceEntity sourceEntity = UpdateEntityUtils.getSourceEntityWithEntryInfo(entryInfo, loadContext);
            return UpdateEngineFactory.INSTANCE.provider().etl(sourceEntity, operatorList, tableName);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            // Callers receive the exception produced by the handler, not the original one.
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    /**
     * Narrows the generic entry to the analysis entry type that the operator creation needs, or
     * throws for any other type.
     */
    private DefaultAnalysisEntryInfo check(EntryInfo entryInfo) {
        if (!(entryInfo instanceof DefaultAnalysisEntryInfo)) {
            throw new UnsupportedEngineException("unsupported entryInfo Type in AnalysisFieldInfoCreator");
        }
        return (DefaultAnalysisEntryInfo) entryInfo;
    }
}
