/*
 * Defines the contract of one step in a chain of configuration operator processors: source and
 * parsed fields, plain and limited entities, the ETL operator list and whether this step applies.
 * The two helpers read the parameters and the limit from the nested context of getContext, and
 * substitute defaults when either level is null.
 */
package com.solberix.spider.common.impl.datasource.conf.helper;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.criterion.limit.LimitImpl;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.variable.parameter.ParameterContext;

import java.util.List;

public abstract class BaseConfOperatorProcessor {

    public abstract List<Field> sourceFields();

    public abstract List<Field> parseFields();

    public abstract Entity createEntity();

    public abstract Entity createLimitEntity();

    protected abstract ConfOperatorProcessorContext getContext();

    protected abstract List<ETLOperator> getETLOperators();

    protected abstract boolean needProcess();

    protected ParameterContext getParameterContext() {
        if (null != getContext().getContext() && null != getContext().getContext().getParam()) {
            return getContext().getContext().getParam();
        }
        // Returns a new empty ParameterContext rather than null, so callers can use the result
        // directly.
        return new ParameterContext();
    }

    protected Limit getLimit() {
        if (null != getContext().getContext() && null != getContext().getContext().getLimit()) {
            return getContext().getContext().getLimit();
        }
        // Without a configured limit, a LimitImpl built with -1 and 0 is returned, so the result
        // is never null.
        return new LimitImpl(-1, 0);
    }
}
