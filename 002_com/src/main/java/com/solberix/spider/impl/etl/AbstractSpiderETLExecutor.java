/*
 * Runs an ETL job by expanding the context's operator list and then picking a processing chain
 * from the type of the first operator. A SELECT_TABLE head becomes a DefaultETLInfo that goes to
 * the subclass's getProcedureChain. A DATA_MODEL head wraps its existing data model as engine data
 * and goes through the chain from getCacheProcedureChain. In both paths the head operator is
 * dropped and only the rest travels on.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.etl.AbstractETLExecutor;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.solberix.impl.operator.ETLDataModelOperator;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.procedure.Procedure;
import com.solberix.spider.impl.etl.data.EngineDataImpl;
import com.solberix.spider.impl.etl.procedure.ETLProcedures;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSpiderETLExecutor extends AbstractETLExecutor {
    protected AbstractSpiderETLExecutor(ETLContext etlContext) {
        super(etlContext);
    }

    abstract Procedure<ETLInfo, DataModel> getProcedureChain();

    //用于etl缓存，可重载
    protected Procedure<ETLIntermediateResult, DataModel> getCacheProcedureChain() {
        return ETLProcedures.etlCacheChain();
    }

    /**
     * 执行表算etl任务
     */
    public DataModel doExecute() {
        NormalEtlExpandHelper normalEtlExpandHelper = new NormalEtlExpandHelper();
        List<ETLOperator> etlOperatorList = etlContext.getETLOperatorList();
        etlOperatorList = normalEtlExpandHelper.expandETLOperatorList(etlOperatorList);
        // The expanded list replaces the one in etlContext, so both branches below read the
        // expanded operators rather than the caller's originals.
        etlContext = new ETLContext.Builder(etlContext)
                .setETLOperatorList(etlOperatorList)
                .build();
        ETLOperator firstElement = CollectionUtils.getFirstElement(etlContext.getETLOperatorList());
        if (firstElement.getETLType() == DefaultETLType.SELECT_TABLE) {
            return executeBaseCriteria((ETLSelectTableOperator) firstElement, etlContext);
        } else if (firstElement.getETLType() == DefaultETLType.DATA_MODEL) {
            return executeBaseDataModel((ETLDataModelOperator) firstElement, etlContext);
        } else {
            // Any other head type is logged and yields an empty data model instead of an
            // exception.
            FineLoggerFactory.getLogger().error("error first etl operator found:{}", firstElement.getETLType());
            return EmptyDataModel.create();
        }
    }

    private List<ETLOperator> getListWithoutFirstElement(List<ETLOperator> etlOperatorList) {
        if (CollectionUtils.isEmpty(etlOperatorList)) {
            return new ArrayList<>();
        }
        // subList is a view backed by the same list, so a change to either is seen by the other;
        // for three operators it holds items 1 and 2.
        return etlOperatorList.subList(1, etlOperatorList.size());
    }

    private DataModel executeBaseDataModel(ETLDataModelOperator etlDataModelOperator, ETLContext context) {
        List<ETLOperator> listWithoutFirstElement = getListWithoutFirstElement(context.getETLOperatorList());
        // Only the operator tail and the incoming limit are given to this builder.
        ETLContext etlContext = new ETLContext.Builder(listWithoutFirstElement)
                .limit(context.getLimit())
                .build();
        EngineData engineData = new EngineDataImpl(etlDataModelOperator.getDataModel(), etlDataModelOperator.getFields());
        ETLIntermediateResult etlIntermediateResult = new ETLIntermediateResultImpl(engineData, etlContext);
        return this.getCacheProcedureChain().process(etlIntermediateResult);
    }

    private DataModel executeBaseCriteria(ETLSelectTableOperator etlSelectTableOperator, ETLContext context) {
        BaseCriteria baseCriteria = etlSelectTableOperator.getBaseCriteria();
        // hasLimit lands in the constructor's boolean preview parameter, so a run with a limit is
        // described to the chain as a preview.
        DefaultETLInfo etlInfo = new DefaultETLInfo(baseCriteria,
                getListWithoutFirstElement(context.getETLOperatorList()), context.hasLimit());
        return this.getProcedureChain().process(etlInfo);
    }
}
