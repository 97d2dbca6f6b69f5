/*
 * Wires the aggregate formula pieces into DataModelCalculateProcedure: an
 * AggregateCalculateOperation, the tag "aggFormula", and an AggCalculateProjectionChecker returned
 * from initCalculateProjectionChecker.
 */
package com.solberix.spider.impl.executor.calculate;

import com.solberix.procedure.tag.Tag;

public class AggregateCalculateDataModelProcedure extends DataModelCalculateProcedure {

    public AggregateCalculateDataModelProcedure() {
        super(new AggregateCalculateOperation(),
              Tag.make(new String[]{"aggFormula"}));
    }

    @Override
    protected CalculateProjectionChecker initCalculateProjectionChecker() {
        return new AggCalculateProjectionChecker();
    }
}
