/*
 * Builds the processor chain for an analysis entry from its operator beans, in order, and returns
 * the last processor made. A select bean makes a starting processor from the child entry info,
 * database fields and one processor context created here. Each other bean wraps the processor made
 * just before it. With no operator beans at all, a select processor with a null bean is returned.
 */
package com.solberix.spider.common.impl.datasource.conf.helper;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ColumnRowTransBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfSelectBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfTransferBean;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.impl.datasource.visitor.ConfAnalysisOperatorBeanVisitor;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class ConfOperatorBeanProcessorHelper {

    public static BaseConfOperatorProcessor createProcessor(ConfAnalysisEntryInfo entryInfo, EntityCreateContext context, String alias) {
        EntryInfo childEntryInfo = entryInfo.getChildEntryInfo();
        List<Field> dbFields = entryInfo.getDBFields();
        ConfOperatorProcessorContext confProcessorContext = ConfOperatorProcessorContext
                .create(entryInfo.getId(), alias).setContext(context);
        List<OperatorBeanWrapper> operatorBeanWrappers = entryInfo.getOperatorBeanWrappers();
        // If the list is non-empty but every wrapper is null, the loop does not run and null is
        // returned.
        if (CollectionUtils.isNotEmpty(operatorBeanWrappers)) {
            List<OperatorBean> operatorBeans = operatorBeanWrappers.stream().filter(Objects::nonNull)
                    .map(OperatorBeanWrapper::getBean).collect(Collectors.toList());
            BaseConfOperatorProcessor processor = null;
            for (OperatorBean operatorBean : operatorBeans) {
                // Copied to an effectively final local so the anonymous visitor can use it while
                // processor is reassigned.
                BaseConfOperatorProcessor preProcessor = processor;
                processor = operatorBean.accept(new ConfAnalysisOperatorBeanVisitor<BaseConfOperatorProcessor>() {
                    @Override
                    public BaseConfOperatorProcessor visit(ConfSelectBean operatorBean) {
                        // A select processor ignores the previous processor, so a select bean
                        // later in the list starts the chain over.
                        return new ConfSelectBeanProcessor(operatorBean, childEntryInfo, dbFields, confProcessorContext);
                    }

                    @Override
                    public BaseConfOperatorProcessor visit(ConfTransferBean operatorBean) {
                        // Transfer, column-row and circle processors take the previous processor
                        // as input, which is null if such a bean comes first.
                        return new ConfTransferBeanProcessor(preProcessor, operatorBean);
                    }

                    @Override
                    public BaseConfOperatorProcessor visit(ColumnRowTransBean operatorBean) {
                        return new ColumnRowTransBeanProcessor(preProcessor, operatorBean);
                    }

                    @Override
                    public BaseConfOperatorProcessor visit(CirculateOneFieldBean operatorBean) {
                        return new CirculateOneFieldBeanProcessor(preProcessor, operatorBean);
                    }
                });
            }
            return processor;
        } else {
            return new ConfSelectBeanProcessor(null, childEntryInfo, dbFields, confProcessorContext);
        }
    }
}
