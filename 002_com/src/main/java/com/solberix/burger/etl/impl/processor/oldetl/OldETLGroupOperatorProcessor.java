/*
 * Runs a group (aggregation) step in the old-dataset operator chain. It keeps all processing from
 * GroupOperatorProcessor and only replaces the translator the parent class asks for with the
 * old-ETL one.
 */
package com.solberix.burger.etl.impl.processor.oldetl;

import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.processor.GroupOperatorProcessor;
import com.solberix.burger.etl.impl.translator.GroupOperatorTranslator;
import com.solberix.burger.etl.impl.translator.oldetl.OldETLGroupOperatorTranslator;

import java.util.List;

/**
 * 老数据集专用分组算子
 */
public class OldETLGroupOperatorProcessor extends GroupOperatorProcessor {
    public OldETLGroupOperatorProcessor(OperatorProcessorContext context, GroupBean bean) {
        super(context, bean);
    }

    @Override
    protected GroupOperatorTranslator getGroupOperatorTranslator(List<AnalysisField> currentField) {
        // A fresh translator is built on every call from the given current fields plus this
        // processor's checker and idNameTranslator, so nothing is cached here.
        return new OldETLGroupOperatorTranslator(currentField, checker, idNameTranslator);
    }

}
