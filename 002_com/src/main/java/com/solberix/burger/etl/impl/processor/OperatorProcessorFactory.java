/*
 * Singleton factory that picks the pipe processor for an operator bean through the bean's visitor.
 * Each bean type maps to one processor class, built with the shared context. Any exception during
 * the lookup is logged with its cause and replaced by an EngineException with a fixed message.
 * createEmpty supplies a new EmptyProcessor on each call.
 */
package com.solberix.burger.etl.impl.processor;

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
import com.solberix.exception.EngineException;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.fr.log.FineLoggerFactory;

public enum OperatorProcessorFactory {
    /**
     * Sole instance; the enum gives one shared factory.
     */
    INSTANCE();

    /**
     * Unwraps the bean and dispatches on its type. Each visit builds a new processor, so every
     * call gets its own instance that shares only the given context.
     */
    public OperatorProcessor getOperateProcessor(final OperatorBeanWrapper wrapper, final OperatorProcessorContext context) {
        try {
            OperatorBean bean = wrapper.getBean();
            // bean.accept calls the visit overload for the bean's runtime class, so adding a bean
            // type means adding a visit method here.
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
                    return new JoinOperatorProcessor(context, operatorBean);
                }

                @Override
                public OperatorProcessor visit(UnionBean operatorBean) {
                    return new UnionOperatorProcessor(context, operatorBean);
                }

                @Override
                public OperatorProcessor visit(GroupBean operatorBean) {
                    return new GroupOperatorProcessor(context, operatorBean);
                }

                @Override
                public OperatorProcessor visit(SelectFieldBean operatorBean) {
                    return new SelectFieldProcessor(context, operatorBean);
                }

                @Override
                public OperatorProcessor visit(FieldSettingBean operatorBean) {
                    return new FieldSettingProcessor(context, operatorBean);
                }

                @Override
                public OperatorProcessor visit(CirculateOneFieldBean operatorBean) {
                    return null;
                }

                @Override
                public OperatorProcessor visit(SortBean operatorBean) {
                    return new SortOperatorProcessor(context, operatorBean);
                }

                @Override
                public OperatorProcessor visit(ConfSelectBean operatorBean) {
                    return null;
                }

                @Override
                public OperatorProcessor visit(ColumnRowTransBean operatorBean) {
                    return null;
                }


                @Override
                public OperatorProcessor visit(ConfTransferBean operatorBean) {
                    return null;
                }
            });
        } catch (final Exception e) {
            // The cause is kept only in the log, because the thrown EngineException carries a
            // fixed message and no cause.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new EngineException("get Processor failed!");
        }
    }

    /**
     * Returns a new EmptyProcessor on each call rather than a shared one.
     */
    public EmptyProcessor createEmpty() {
        return new EmptyProcessor();
    }

}
