/*
 * Prepares a save of ETL results into a named table. execute validates the parent criteria and
 * operators, builds a DefaultETLInfo that carries the table name, and passes it to the current
 * procedure chain, returning the chain's Future. Case selection mirrors the data-model executor,
 * with extra parents folded into a rebuilt first join or union operator. Here, though, the
 * no-operator case also goes through the chain, with an empty operator list, and the join and
 * union cases work on a copy of the caller's operator list.
 */
package com.solberix.spider.impl.etl.oldetl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.base.concurrent.future.Future;
import com.solberix.exception.DSLoadException;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.impl.operator.ETLJoinOperator;
import com.solberix.impl.operator.ETLUnionOperator;
import com.solberix.procedure.Procedure;
import com.solberix.spider.impl.etl.DefaultETLInfo;
import com.solberix.spider.impl.etl.ETLInfo;
import com.solberix.spider.impl.etl.procedure.ETLProcedures;
import com.solberix.spider.sparksql.TableSavedInfo;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultOldETLSaveExecutor extends AbstractOldETLExecutor {
    /**
     * Defaults to the async save chain. register swaps it, and execute reads the field on each
     * call, so later calls use the new chain.
     */
    private Procedure<ETLInfo, Future<TableSavedInfo>> procedureChain = ETLProcedures.etlSaveChainAsync();

    public void register(Procedure<ETLInfo, Future<TableSavedInfo>> procedure) {
        this.procedureChain = procedure;
    }

    public Future<TableSavedInfo> execute(String tableName, List<BaseCriteria> parentBaseCriterias, List<ETLOperator> etlOperators) {
        ETLInfo etlInfo = getETLInfo(tableName, parentBaseCriterias, etlOperators);
        // Null means no parents were given. Every other invalid input has already thrown
        // RuntimeEngineException inside getETLInfo, so only this case becomes a DSLoadException.
        if (etlInfo != null) {
            return procedureChain.process(etlInfo);
        } else {
            throw new DSLoadException("oldETL load error");
        }
    }

    private ETLInfo getETLInfo(String tableName, List<BaseCriteria> parentBaseCriterias, List<ETLOperator> etlOperators) {
        if (CollectionUtils.isEmpty(parentBaseCriterias)) {
            return null;
        }
        if (CollectionUtils.isEmpty(etlOperators)) {
            return getETLInfoWithNoOperators(parentBaseCriterias,tableName);
        }
        ETLOperator firstOperator = etlOperators.get(0);
        checkFirstOperator(firstOperator);
        if (firstOperator.getETLType() == DefaultETLType.UNION) {
            return getETLInfoForUnion(parentBaseCriterias, etlOperators, firstOperator,tableName);
        }
        if (firstOperator.getETLType() == DefaultETLType.JOIN) {
            return getETLInfoForJoin(parentBaseCriterias, etlOperators, firstOperator,tableName);
        }
        // Operators that do not start with a join or union need exactly one parent, and the
        // caller's list is passed on as it is.
        if (parentBaseCriterias.size() == 1) {
            return process(parentBaseCriterias.get(0), etlOperators,tableName);
        }
        String msg = "error parents and operators found:" + firstOperator.getETLType() + ", " + parentBaseCriterias.size() + " parents";
        throw new RuntimeEngineException(msg);
    }

    private ETLInfo getETLInfoWithNoOperators(List<BaseCriteria> parentBaseCriterias, String tableName) {
        checkSingleParents(parentBaseCriterias);
        BaseCriteria firstParent = parentBaseCriterias.get(0);
        // A fresh empty list is passed instead of the given null or empty one, so the chain
        // receives a non-null operator list in this case.
        return process(firstParent, new ArrayList<ETLOperator>(), tableName);
    }

    private ETLInfo getETLInfoForJoin(List<BaseCriteria> parentCriteriaList, List<ETLOperator> etlOperators, ETLOperator firstOperator, String tableName) {
        checkJoinParents(parentCriteriaList, firstOperator);
        ETLJoinOperator firstJoin = (ETLJoinOperator) firstOperator;
        // the second parent becomes the table joined onto the first one
        ETLJoinOperator newJoinOperator = new ETLJoinOperator(firstJoin.getName(), parentCriteriaList.get(1), firstJoin.getMultiJoinInfo());
        // A copy of the caller's list is used here: element 0 is replaced in the copy.
        List<ETLOperator> operators = new ArrayList<ETLOperator>(etlOperators);
        operators.set(0, newJoinOperator);
        return process(parentCriteriaList.get(0), operators, tableName);
    }

    private ETLInfo getETLInfoForUnion(List<BaseCriteria> parentCriteriaList, List<ETLOperator> etlOperators, ETLOperator firstOperator, String tableName) {
        checkUnionParents(parentCriteriaList, firstOperator);
        ETLUnionOperator firstUnion = (ETLUnionOperator) firstOperator;
        // all parents after the first are unioned onto the first one
        ETLUnionOperator newUnionOperator = new ETLUnionOperator(firstUnion.getName(),
                parentCriteriaList.subList(1, parentCriteriaList.size()), firstUnion.getUnionInfo());
        // As in the join case, the copy leaves the caller's list unchanged. For example, parents
        // A, B and C give base A and a union over B and C.
        List<ETLOperator> operators = new ArrayList<ETLOperator>(etlOperators);
        operators.set(0, newUnionOperator);
        return process(parentCriteriaList.get(0), operators,tableName);
    }

    /**
     * Only wraps the inputs; nothing runs until execute hands the result to the procedure chain.
     */
    private ETLInfo process(BaseCriteria baseCriteria, List<ETLOperator> etlOperators,String tableName) {
        return new DefaultETLInfo(baseCriteria,etlOperators,tableName);
    }
}
