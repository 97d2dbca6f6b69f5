/*
 * Builds a type conversion step: the operator's origin types and setting types go into one
 * TransTypeMeta as its origin and result lists, and the builder adds the step under the operator's
 * name.
 */
package com.solberix.spider.impl.etl.handler;

import com.solberix.constant.Type;
import com.solberix.impl.operator.ETLFieldTransTypeOperator;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.meta.TransTypeMeta;

import java.util.List;

public class ETLFieldTransTypeHandler implements ETLHandler {
    private ETLFieldTransTypeOperator operator;

    public ETLFieldTransTypeHandler(ETLFieldTransTypeOperator operator) {
        this.operator = operator;
    }

    @Override
    public EtlProcessBuilder handle(EtlProcessBuilder jobBuilder) {
        List<Type> origin = operator.getOriginFields();
        // Result types come from getSettingFields, and both lists are passed to the meta as
        // returned.
        List<Type> result = operator.getSettingFields();
        TransTypeMeta meta = new TransTypeMeta();
        meta.setOriginTypes(origin);
        meta.setResultTypes(result);
        return jobBuilder.fieldTypeTrans(operator.getName(), meta);
    }
}
