/*
 * Turns a list of parent criteria and an ordered list of ETL operators into a DataModel, either
 * for a full run or for a preview. Both public entry points go through getDataModel, which picks a
 * case from the parent count and the first operator's type. Extra parents are folded into a
 * rebuilt first join or union operator. The first parent and the operator list are then passed to
 * the procedure chain as a DefaultETLInfo. With no operators, the chain is skipped and the single
 * parent's data comes straight from its entity or from the default engine.
 */
package com.solberix.spider.impl.etl.oldetl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.impl.datamodel.EmptyDataModel;
import com.solberix.impl.operator.ETLJoinOperator;
import com.solberix.impl.operator.ETLUnionOperator;
import com.solberix.procedure.Procedure;
import com.solberix.spider.api.SpiderExecManager;
import com.solberix.spider.impl.etl.DefaultETLInfo;
import com.solberix.spider.impl.etl.ETLInfo;
import com.solberix.spider.impl.etl.procedure.ETLProcedures;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class DefaultOldETLExecutor extends AbstractOldETLExecutor {

    /**
     * Built once per instance. process reads it through getProcedureChain, so a subclass that
     * overrides that getter changes which chain runs.
     */
    private Procedure<ETLInfo, DataModel> procedureChain = ETLProcedures.etlChain();

    public Procedure<ETLInfo, DataModel> getProcedureChain() {
        return procedureChain;
    }

    public DataModel execute(List<BaseCriteria> parentCriteriaList, List<ETLOperator> etlOperators) {
        return getDataModel(parentCriteriaList, CollectionUtils.copy(etlOperators), false);
    }

    public DataModel executePreview(List<BaseCriteria> parentCriteriaList, List<ETLOperator> etlOperators) {
        return getDataModel(parentCriteriaList, CollectionUtils.copy(etlOperators), true);
    }

    private DataModel getDataModel(List<BaseCriteria> parentCriteriaList, List<ETLOperator> etlOperators, boolean isPreview) {
        // No parents yields an empty model rather than an error, even when operators are present.
        if (CollectionUtils.isEmpty(parentCriteriaList)) {
            return EmptyDataModel.create();
        }
        if (CollectionUtils.isEmpty(etlOperators)) {
            return getDataModelWithNoOperators(parentCriteriaList);
        }
        ETLOperator firstOperator = etlOperators.get(0);
        // This check runs before the type dispatch, so a leading SELECT_TABLE throws even when the
        // parents are valid.
        checkFirstOperator(firstOperator);
        if (firstOperator.getETLType() == DefaultETLType.UNION) {
            return getDataModelForUnion(parentCriteriaList, etlOperators, isPreview, firstOperator);
        }
        if (firstOperator.getETLType() == DefaultETLType.JOIN) {
            return getDataModelForJoin(parentCriteriaList, etlOperators, isPreview, firstOperator);
        }
        // Any other first operator works on a single input, so two or more parents fall through to
        // the exception below.
        if (parentCriteriaList.size() == 1) {
            return process(parentCriteriaList.get(0), etlOperators, isPreview);
        }

        String msg = "error parents and operators found:" + firstOperator.getETLType() + ", " + parentCriteriaList.size() + " parents";
        throw new RuntimeEngineException(msg);
    }

    private DataModel getDataModelWithNoOperators(List<BaseCriteria> parentCriterias) {
        checkSingleParents(parentCriterias);
        BaseCriteria firstParent = parentCriterias.get(0);
        Entity entity = firstParent.getEntity();
        // A source entity already carries its data, so the engine is not called.
        if (entity instanceof SourceEntity) {
            return ((SourceEntity) entity).getDataModel();
        }
        return SpiderExecManager.defaultEngine().apply(firstParent);
    }

    private DataModel getDataModelForJoin(List<BaseCriteria> parentCriteriaList, List<ETLOperator> etlOperators, boolean isPreview, ETLOperator firstOperator) {
        checkJoinParents(parentCriteriaList, firstOperator);
        ETLJoinOperator firstJoin = (ETLJoinOperator) firstOperator;
        // the second parent becomes the table joined onto the first one
        ETLJoinOperator newJoinOperator = new ETLJoinOperator(firstJoin.getName(), parentCriteriaList.get(1), firstJoin.getMultiJoinInfo());
        // Replaces element 0 in the list handed over by execute or executePreview, so the chain
        // sees the join already bound to its second parent.
        etlOperators.set(0, newJoinOperator);
        return process(parentCriteriaList.get(0), etlOperators, isPreview);
    }

    private DataModel getDataModelForUnion(List<BaseCriteria> parentCriteriaList, List<ETLOperator> etlOperators, boolean isPreview, ETLOperator firstOperator) {
        checkUnionParents(parentCriteriaList, firstOperator);
        ETLUnionOperator firstUnion = (ETLUnionOperator) firstOperator;
        // all parents after the first are unioned onto the first one
        ETLUnionOperator newUnionOperator = new ETLUnionOperator(firstUnion.getName(),
                parentCriteriaList.subList(1, parentCriteriaList.size()), firstUnion.getUnionInfo());
        // With three parents A, B and C, the chain starts from A and the rebuilt union holds B and
        // C.
        etlOperators.set(0, newUnionOperator);
        return process(parentCriteriaList.get(0), etlOperators, isPreview);
    }

    private DataModel process(BaseCriteria baseCriteria, List<ETLOperator> etlOperators, boolean isPreview) {
        return getProcedureChain().process(new DefaultETLInfo(baseCriteria, etlOperators, isPreview));
    }
}
