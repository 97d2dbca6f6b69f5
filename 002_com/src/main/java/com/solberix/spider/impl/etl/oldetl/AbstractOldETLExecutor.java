/*
 * Shared precondition checks for the old-ETL executors: each method looks at the parent criteria
 * count or at the first operator's type. When the rule fails it throws RuntimeEngineException with
 * the offending type and count, and otherwise it returns nothing.
 */
package com.solberix.spider.impl.etl.oldetl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.exception.RuntimeEngineException;

import java.util.List;

public abstract class  AbstractOldETLExecutor {

    protected void checkSingleParents(List<BaseCriteria> parentCriterias) {
        if (parentCriterias.size() != 1) {
            String msg = "error parents size for no operators:" + parentCriterias.size() + " parents";
            throw new RuntimeEngineException(msg);
        }
    }

    /**
     * Rejects SELECT_TABLE as the first operator; every other type passes.
     */
    protected void checkFirstOperator(ETLOperator firstOperator) {
        if (firstOperator.getETLType() == DefaultETLType.SELECT_TABLE) {
            String msg = "error first etl operator found:" + firstOperator.getETLType();
            throw new RuntimeEngineException(msg);
        }
    }

    /**
     * A join needs exactly two parents, the base and the joined one, so both 1 and 3 parents fail.
     */
    protected void checkJoinParents(List<BaseCriteria> parentCriterias, ETLOperator firstOperator) {
        if (parentCriterias.size() != 2) {
            String msg = "error parents for join found:" + firstOperator.getETLType() + ", " + parentCriterias.size() + " parents";
            throw new RuntimeEngineException(msg);
        }
    }

    /**
     * A union accepts any count from two up: 2 or 5 parents pass and 1 fails.
     */
    protected void checkUnionParents(List<BaseCriteria> parentCriterias, ETLOperator firstOperator) {
        if (parentCriterias.size() < 2) {
            String msg = "error parents for union found:" + firstOperator.getETLType() + ", " + parentCriterias.size() + " parents";
            throw new RuntimeEngineException(msg);
        }
    }
}
