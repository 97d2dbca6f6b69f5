/*
 * Drives field type-conversion operators. It creates the type-conversion handler and reuses
 * FieldSettingOperation, tagged FIELD_TRANSTYPE, as its operation.
 */
package com.solberix.spider.impl.etl.driver;

import com.solberix.impl.operator.ETLFieldTransTypeOperator;
import com.solberix.spider.impl.etl.handler.ETLFieldTransTypeHandler;
import com.solberix.spider.impl.etl.handler.ETLHandler;
import com.solberix.spider.impl.strategy.etl.ETLOperation;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;
import com.solberix.spider.impl.strategy.etl.flow.FieldSettingOperation;
import com.solberix.spider.impl.strategy.etl.util.ETLCriteriaOperatorBuilderHandler;

public class ETLFieldTransTypeDriver implements ETLDriver<ETLFieldTransTypeOperator> {
    @Override
    public ETLHandler getETLHandle(ETLFieldTransTypeOperator operator) {
        return new ETLFieldTransTypeHandler(operator);
    }

    @Override
    public ETLOperation getETLOperation(ETLFieldTransTypeOperator operator) {
        // The same operation class as field setting is used; only the FIELD_TRANSTYPE type
        // distinguishes it.
        return new FieldSettingOperation(operator, ETLOperationType.FIELD_TRANSTYPE);
    }

    @Override
    public ETLCriteriaOperatorBuilderHandler<ETLFieldTransTypeOperator> getETLCriteriaOperatorBuilderHandler() {
        // Returns null, so this operator supplies no criteria-builder handler.
        return null;
    }
}
