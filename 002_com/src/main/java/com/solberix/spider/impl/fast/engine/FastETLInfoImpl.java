/*
 * Holds the criteria and context given to the constructor and returns them as they are. Equality
 * and hashing are based on the values of both fields, so two instances built from equal parts
 * compare equal and hash alike.
 */
package com.solberix.spider.impl.fast.engine;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.etl.ETLContext;
import com.fr.stable.AssistUtils;

public class FastETLInfoImpl implements FastETLInfo {
    private BaseCriteria baseCriteria;
    private ETLContext etlContext;

    public FastETLInfoImpl(BaseCriteria baseCriteria, ETLContext etlContext) {
        this.baseCriteria = baseCriteria;
        this.etlContext = etlContext;
    }

    @Override
    public BaseCriteria getBaseCriteria() {
        return baseCriteria;
    }

    @Override
    public ETLContext getETLContext() {
        return etlContext;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof accepts subclasses too; both field pairs are compared through
        // AssistUtils.equals, and reference identity short-circuits to true.
        return this == o || (o instanceof FastETLInfoImpl
                && AssistUtils.equals(this.baseCriteria, ((FastETLInfoImpl) o).baseCriteria)
                && AssistUtils.equals(this.etlContext, ((FastETLInfoImpl) o).etlContext));
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares, keeping the equals/hashCode
        // contract.
        return AssistUtils.hashCode(baseCriteria, etlContext);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
