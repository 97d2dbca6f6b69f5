/*
 * Picks the operator processor that matches the concrete type of an operator bean, using a visitor
 * over the bean types so that each bean kind maps to one processor class. Each processor built
 * here gets the same context object that the caller passes in. Callers reach the factory through
 * its single enum constant.
 */
package com.solberix.direct.burger.etl.impl.processor;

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
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.api.processor.OperatorProcessor;
import com.solberix.exception.EngineException;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.fr.log.FineLoggerFactory;

/**
 * The single enum constant holds no state, so every call builds new processors.
 */
public enum OperatorProcessorFactory {
    INSTANCE;


    /**
     * Dispatch runs through bean.accept: the bean calls back the visit overload for its own
     * runtime type. For example, a JoinBean lands in the JoinBean overload and comes back as a
     * JoinOperatorProcessor built with this context and that bean.
     */
    public OperatorProcessor getOperateProcessor(final OperatorBeanWrapper wrapper, final OperatorProcessorContext context) {
        // Any exception raised while reading the bean, dispatching or running a processor
        // constructor is caught here, including a bean that is null.
        try {
            OperatorBean bean = wrapper.getBean();
            return bean.accept(new OperatorBeanVisitor<OperatorProcessor>() {
                @Override
                public OperatorProcessor visit(AddNewColumnBean addNewColumnBean) {
                    return new AddColumnOperatorProcessor(context, addNewColumnBean);
                }

                @Override
                public OperatorProcessor visit(FilterOperatorBean filterOperatorBean) {
                    return new FilterOperatorProcessor(context, filterOperatorBean);
                }

                @Override
                public OperatorProcessor visit(JoinBean joinBean) {
                    return new JoinOperatorProcessor(context, joinBean);
                }

                @Override
                public OperatorProcessor visit(UnionBean unionBean) {
                    return new UnionOperatorProcessor(context, unionBean);
                }

                @Override
                public OperatorProcessor visit(GroupBean groupBean) {
                    return new GroupOperatorProcessor(context, groupBean);
                }

                @Override
                public OperatorProcessor visit(SelectFieldBean selectFieldBean) {
                    return new SelectFieldProcessor(context, selectFieldBean);
                }

                @Override
                public OperatorProcessor visit(FieldSettingBean fieldSettingBean) {
                    return new FieldSettingProcessor(context, fieldSettingBean);
                }

                @Override
                public OperatorProcessor visit(SortBean sortBean) {
                    return new SortOperatorProcessor(context, sortBean);
                }

                @Override
                public OperatorProcessor visit(CirculateOneFieldBean circulateOneFieldBean) {
                    return null;
                }

                @Override
                public OperatorProcessor visit(ColumnRowTransBean columnRowTransBean) {
                    return null;
                }

                @Override
                public OperatorProcessor visit(ConfSelectBean confSelectBean) {
                    return null;
                }

                @Override
                public OperatorProcessor visit(ConfTransferBean operatorBean) {
                    return null;
                }
            });
        } catch (Exception e) {
            // The full stack trace is logged before conversion, because the thrown EngineException
            // carries only a fixed message and not the cause.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new EngineException("get Processor failed!");
        }
    }

    /**
     * Returns a fresh EmptyProcessor on each call rather than a shared instance.
     */
    public EmptyProcessor createEmpty() {
        return new EmptyProcessor();
    }
}
