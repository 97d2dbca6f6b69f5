/*
 * Maps dialect names to execution-plan functions, with only the default dialect registered at
 * construction.
 */
package com.solberix.direct.impl.procedure.plan;

import com.solberix.base.dialect.DialectClass;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ExecPlanFactory {
    private Map<String, ExecPlanFunction> execPlanProcedureMap = new HashMap<>();

    public ExecPlanFactory() {
        initPlanPool();
    }

    private void initPlanPool() {
        register(DialectClass.DEFAULT.getDialectName(), new DefaultExecPlanFunction());
    }

    private void register(String dialectClassKey, ExecPlanFunction procedure) {
        execPlanProcedureMap.put(dialectClassKey, procedure);
    }

    /**
     * Never returns null: an unknown key, including null, yields a new DefaultExecPlanFunction
     * instead of a registered instance.
     */
    public ExecPlanFunction getPlan(String dialectClassKey) {
        ExecPlanFunction procedure = execPlanProcedureMap.get(dialectClassKey);
        return Objects.isNull(procedure) ? new DefaultExecPlanFunction() : procedure;
    }
}
