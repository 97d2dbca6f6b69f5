/*
 * Maps each OperatorBean to the processor that runs it in the old-dataset chain, using an
 * OperatorBeanVisitor. Add-column, filter, field-setting and sort beans reuse the general
 * processors, while join, union and group get old-dataset variants. Join and union also receive
 * the right-side criteria. Four basic bean kinds map to null and a select-field bean is rejected.
 * Any exception during creation is logged and rethrown as EngineException.
 */
package com.solberix.burger.etl.impl.processor.oldetl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.burger.api.bean.configuration.table.etl.operator.AddNewColumnBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FieldSettingBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.FilterOperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBeanVisitor;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SortBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ColumnRowTransBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfSelectBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfTransferBean;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.api.processor.OperatorProcessor;
import com.solberix.burger.etl.impl.processor.AddColumnOperatorProcessor;
import com.solberix.burger.etl.impl.processor.FieldSettingProcessor;
import com.solberix.burger.etl.impl.processor.FilterOperatorProcessor;
import com.solberix.burger.etl.impl.processor.SortOperatorProcessor;
import com.solberix.exception.EngineException;
import com.solberix.exception.UnsupportedEngineException;
import com.fr.log.FineLoggerFactory;

import java.util.List;

/**
 * 老自助数据集算子生成器
 */
public enum OldETLOperatorProcessorFactory {
    /**
     * A single enum constant serves as the shared instance; it holds no state.
     */
    INSTANCE;

    /**
     * rightCriterias holds the criteria of every parent after the first.
     */
    public OperatorProcessor getOperateProcessor(OperatorBean bean, final OperatorProcessorContext context, final List<BaseCriteria> rightCriterias) {
        try {
            return bean.accept(new OperatorBeanVisitor<OperatorProcessor>() {
                @Override
                public OperatorProcessor visit(AddNewColumnBean operatorBean) {
                    return new AddColumnOperatorProcessor(context, operatorBean);
                }

                @Override
                public OperatorProcessor visit(FilterOperatorBean operatorBean) {
                    return new FilterOperatorProcessor(context, operatorBean);
                }

                @Override
                public OperatorProcessor visit(JoinBean operatorBean) {
                    // Join takes only the first right criteria; an empty list makes get(0) throw,
                    // which the catch below turns into EngineException.
                    return new OldETLJoinOperatorProcessor(context, operatorBean, rightCriterias.get(0));
                }

                @Override
                public OperatorProcessor visit(UnionBean operatorBean) {
                    // Union receives the whole right-criteria list.
                    return new OldETLUnionOperatorProcessor(context, operatorBean, rightCriterias);
                }

                @Override
                public OperatorProcessor visit(GroupBean operatorBean) {
                    return new OldETLGroupOperatorProcessor(context, operatorBean);
                }

                @Override
                public OperatorProcessor visit(SelectFieldBean operatorBean) {
                    // This exception is caught below too, so callers see EngineException for
                    // select-field beans.
                    throw new UnsupportedEngineException();
                }

                @Override
                public OperatorProcessor visit(FieldSettingBean operatorBean) {
                    return new FieldSettingProcessor(context, operatorBean);
                }

                @Override
                public OperatorProcessor visit(SortBean operatorBean) {
                    return new SortOperatorProcessor(context, operatorBean);
                }

                @Override
                public OperatorProcessor visit(CirculateOneFieldBean operatorBean) {
                    // These four basic bean kinds produce no processor; the method returns null
                    // for them.
                    return null;
                }

                @Override
                public OperatorProcessor visit(ColumnRowTransBean operatorBean) {
                    return null;
                }

                @Override
                public OperatorProcessor visit(ConfSelectBean operatorBean) {
                    return null;
                }

                @Override
                public OperatorProcessor visit(ConfTransferBean operatorBean) {
                    return null;
                }

            });
        } catch (Exception e) {
            // The cause is logged with its stack trace before being replaced by an EngineException
            // with a fixed message.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new EngineException("get Processor failed!");
        }
    }
}
